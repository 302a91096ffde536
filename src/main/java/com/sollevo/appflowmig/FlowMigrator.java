/*
 * Migrates each web bean's flow into a JSF project. For every web bean it first registers the bean
 * classes in the faces configuration and copies their sources into the JSF tree, then walks the
 * bean's flow graph and generates a page, a Java class or a view for each state. The faces
 * configuration is shared state that every step appends managed beans to, and each name is
 * registered only once, so a bean registered earlier in the run keeps its class and scope. The
 * FlowStateList built at construction holds every web bean's parsed flow and is passed to each
 * XHTML generation.
 */
package com.sollevo.appflowmig;

import com.atsistemas.webbeans.model.v1.BeanSection;
import com.sollevo.parsers.JavaState;
import com.sollevo.parsers.ViewState;
import com.sollevo.parsers.XHTMLState;
import com.sun.java.xml.ns.javaee.FacesConfigManagedBeanScopeOrNoneType;
import com.sun.java.xml.ns.javaee.FacesConfigManagedBeanType;
import com.sun.java.xml.ns.javaee.FacesConfigType;
import com.sun.java.xml.ns.javaee.FullyQualifiedClassType;
import com.sun.java.xml.ns.javaee.JavaIdentifierType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class FlowMigrator {
	List<WebBean> webbeans;

	SEAProjectInfo seaProjectInfo;
	JSFProjectInfo jsfProjectInfo;
	FacesConfigType facesConfig;
	/**
	 * Holds the parsed root of every web bean's flow, built once here; writeFlow parses its own
	 * copy of each flow again for the walk.
	 */
	FlowStateList flowStateList;

	File templateDir;

	public FlowMigrator(List<WebBean> webbeans,
			SEAProjectInfo seaProjectInfo, JSFProjectInfo jsfProjectInfo,
			FacesConfigType facesConfig, File templateDir) {
		this.webbeans = webbeans;

		this.seaProjectInfo = seaProjectInfo;
		this.jsfProjectInfo = jsfProjectInfo;
		this.facesConfig = facesConfig;
		flowStateList = new FlowStateList(webbeans);

		this.templateDir = templateDir;

	}

	/**
	 * Managed beans are written before the flow for each web bean, so a bean-section name wins
	 * over a state class with the same simple name, which addManagedBean then skips.
	 */
	public void migrate() throws IOException {

		Iterator<WebBean> it = webbeans.iterator();
		WebBean webbean = null;

		while (it.hasNext()) {
			webbean = it.next();
			writeManagedBeans(webbean);
			writeFlow(webbean);
		}
	}

	/**
	 * Each web bean gets a fresh processed set, so state ids are deduplicated only within one
	 * flow; the same id in two web beans is generated twice.
	 */
	void writeFlow(WebBean webBean) {

		FlowStateNode root = FlowStateNode.parse(webBean.getFlow(),
				webBean.getId(), webBean.getViews());

		ArrayList<FlowStateNode> nodes = new ArrayList<FlowStateNode>();
		nodes.add(root);

		Set<String> processed = new HashSet<String>();

		processNodes(nodes, webBean, processed);

	}

	/**
	 * Walks depth-first: a node is handled, then its children, before its later siblings. parse
	 * can link one node under several parents, so the graph may contain cycles, and the check
	 * against processed is what ends them.
	 */
	void processNodes(Collection<FlowStateNode> nodes, WebBean webBean,
			Set<String> processed) {
		Iterator<FlowStateNode> itNodes = nodes.iterator();
		FlowStateNode node = null;
		Collection<FlowStateNode> children = null;
		while (itNodes.hasNext()) {
			node = itNodes.next();
			if (!processed.contains(node.getState().getId())) {

				processNode(node, webBean, processed);

				children = node.getChildren();

				if (children != null && children.size() > 0) {

					processNodes(node.getChildren(), webBean, processed);
				}
			}
		}
	}

	private void xhtmlGenerate(FlowStateNode node, String webContentPath,
			String className, FlowStateList flowStateList) {

		XHTMLState xhtmlGenerator = new XHTMLState(node, webContentPath,
				className, flowStateList);

		xhtmlGenerator.generateFile();

	}

	private void jsfJavaFileGenerate(FlowStateNode node) {

		JavaState jstate = new JavaState(node, this.seaProjectInfo,
				this.jsfProjectInfo);

		jstate.generateJSFJavaFile();

	}

	/**
	 * The id is marked first, so a cycle leading back to this state stops in processNodes. Views
	 * go through ViewState. A fork has no class and gets nothing. Every other type gets an XHTML
	 * page, a Java class and a managed bean with scope "none", named by the class's simple name.
	 */
	void processNode(FlowStateNode node, WebBean webBean, Set<String> processed) {

		processed.add(node.getState().getId());

		if ("view".equals(FlowStateNode.getType(node))) {
			ViewState viewState = new ViewState(node, this.seaProjectInfo,
					this.jsfProjectInfo, this.templateDir);
			viewState.writeView();
		} else if (!"fork".equals(FlowStateNode.getType(node))) {
			String webContentPath = jsfProjectInfo.getWebcontentPath()
					.getAbsolutePath();

			xhtmlGenerate(node, webContentPath,
					FlowStateNode.getClassName(node), flowStateList);

			jsfJavaFileGenerate(node);

			addManagedBean(FlowStateNode.getClassName(node),
					FlowStateNode.getPackageAndClass(node), "none");

		}

	}

	/**
	 * Each bean becomes a session-scoped managed bean named by its id, with its type as the class.
	 * Its source file is copied from the SEA source tree to the same class path in the JSF tree.
	 * The Stack bean is requested for every web bean, but only the first call registers it.
	 */
	void writeManagedBeans(WebBean webBean) {
		// Copy to java source directory
		List<BeanSection.BEAN> beans = webBean.getBeans();
		if (beans != null) {
			Iterator<BeanSection.BEAN> itBean = beans.iterator();
			BeanSection.BEAN bean = null;
			String beanClass = "";
			while (itBean.hasNext()) {

				bean = itBean.next();
				addManagedBean(bean.getId(), bean.getType(), "session");

				beanClass = bean.getType();

				copy(seaProjectInfo.concatSrcPathToClass(beanClass),
						jsfProjectInfo.concatSrcPathToClass(beanClass));

			}

		}

		addManagedBean("ManagementInvocation", "java.util.Stack", "session");

	}

	/**
	 * Scans the list in order and stops at the first name match; a null managed-bean list counts
	 * as no match.
	 */
	private boolean existManagedBean(String name) {
		boolean exist = false;

		List<FacesConfigManagedBeanType> list = facesConfig.getManagedBeanList();
		if (list != null) {
			Iterator<FacesConfigManagedBeanType> it = list.iterator();

			while (!exist && it.hasNext())
				if (it.next().getManagedBeanName().getStringValue().equals(name))
					exist = true;
		}

		return exist;
	}

	/**
	 * Adds a managed bean with this name, class and scope unless the name already exists; a
	 * duplicate name is ignored and the existing entry is never updated.
	 */
	private void addManagedBean(String name, String clazz, String scope) {

		if (!existManagedBean(name)) {
			FacesConfigManagedBeanType mb = facesConfig.addNewManagedBean();

			JavaIdentifierType mbname = mb.addNewManagedBeanName();
			mbname.setStringValue(name);
			mb.setManagedBeanName(mbname);

			FullyQualifiedClassType mbClazz = FullyQualifiedClassType.Factory
					.newInstance();
			mbClazz.setStringValue(clazz);
			mb.setManagedBeanClass(mbClazz);

			FacesConfigManagedBeanScopeOrNoneType fScope = FacesConfigManagedBeanScopeOrNoneType.Factory
					.newInstance();
			fScope.set(scope);
			mb.setManagedBeanScope(fScope);
		}
	}

	/**
	 * A missing source file is skipped without error; a failure while copying is rethrown
	 * unchecked, which ends migrate.
	 */
	private void copy(String source, String dest) {

		File fileSeaBean = new File(source);
		File fileJsfBean = new File(dest);

		try {
			if (fileSeaBean.exists())
				FileUtils.copyFile(fileSeaBean, fileJsfBean);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
