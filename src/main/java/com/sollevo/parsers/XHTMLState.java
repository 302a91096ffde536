/*
 * Writes a default xhtml page for one flow state, at the path XHTMLPathGenerator gives for the
 * node, under the web content folder. The IResources template's @javaManaged marker is replaced by
 * a call managedBeanId.jsfExecute('{...}'). Its argument names the state type and maps keys to the
 * pages of the states that follow. Keys and targets come from the node's children and the state's
 * body: a true/false outcome, a switch result, or the target and return state of an invoke. An
 * existing page is never overwritten.
 */
package com.sollevo.parsers;

import com.atsistemas.webbeans.model.v1.Case;
import com.atsistemas.webbeans.model.v1.IfBody;
import com.atsistemas.webbeans.model.v1.InvokeBody;
import com.atsistemas.webbeans.model.v1.State;
import com.atsistemas.webbeans.model.v1.SwitchBody;
import com.sollevo.appflowmig.FlowStateList;
import com.sollevo.appflowmig.FlowStateNode;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Given a webbean, his package and class names and a {@link FlowStateNode} it
 * generates the default xhtml page associated with a state.
 */
// The page contains a javascript call that redirects the request based on
// the state, e.g. /command/Book.org.test.service.GetBooks.xhtml
public class XHTMLState {

	private FlowStateNode node;
	private String webbeanName;
	private String webcontentPath;
	/**
	 * Bean name written before .jsfExecute in the generated call.
	 */
	private String managedBeanId;
	/**
	 * Used only to find the root node of the webbean named as an invoke target.
	 */
	private FlowStateList flowStateList;

	public XHTMLState(FlowStateNode node, String webcontentPath,
			String managedBeanId, FlowStateList flowStateList) {
		this.node = node;
		this.webbeanName = node.getWebbeanId();
		this.webcontentPath = webcontentPath;
		this.managedBeanId = managedBeanId;
		this.flowStateList = flowStateList;
	}

	/**
	 * replaceFirst treats its replacement as a regex replacement, so each doubled backslash built
	 * by getRedirect collapses to one and the page ends up with \' quotes; a page already on disk
	 * is left unchanged.
	 */
	public void generateFile() {
		String absolutePathFile = getXHTMLAbsolutePath();
		String template = IResources.XHTML_TEMPLATE;
		template = template.replaceFirst("@javaManaged", getRedirect());

		File file = new File(absolutePathFile);
		if (!file.exists()) {
			generateFile(template, file);
		}

	}

	private String getXHTMLAbsolutePath() {
		XHTMLPathGenerator generator = new XHTMLPathGenerator(node);
		String relativePath = generator.getPath();

		StringBuffer sb = new StringBuffer();
		sb.append(webcontentPath);
		sb.append("/");
		sb.append(relativePath);
		return sb.toString();
	}

	/**
	 * Builds one quoted key:path pair. A view target uses /view/<webbeanId>/<value>.xhtml and
	 * other types use a dot, matching XHTMLPathGenerator. E.g. type command, webbean Book and
	 * value org.test.service.GetBooks give the path /command/Book.org.test.service.GetBooks.xhtml.
	 */
	private String appendRedirectValues(String childType, String key,
			String value, String webbeanId) {
		StringBuffer sb = new StringBuffer();
		sb.append("\\\\'");
		sb.append(key);
		sb.append("\\\\'");
		sb.append(":");
		sb.append("\\\\'");
		sb.append("/");
		sb.append(childType);
		sb.append("/");
		sb.append(webbeanId);
		if ("view".equals(childType)) {
			sb.append("/");
		} else {
			sb.append(".");
		}
		sb.append(value);
		sb.append(".xhtml");
		sb.append("\\\\'");
		return sb.toString();
	}

	/**
	 * The branch is chosen by which element is set on the State; if none of these is set, the
	 * result is just the bean name, a dot and the closing text.
	 */
	private String getRedirect() {
		State st = node.getState();
		Collection<FlowStateNode> children = node.getChildren();
		StringBuffer sb = new StringBuffer();
		sb.append(managedBeanId);
		sb.append(".");
		if (st.isSetCOMMAND()) {
			Iterator<FlowStateNode> nodes = children.iterator();
			// A command state needs at least one child; only the first is used, with an empty key.
			FlowStateNode child = nodes.next();
			sb
					.append("jsfExecute('{\\\\'type\\\\':\\\\'command\\\\',\\\\'values\\\\':{");
			if (child != null) {
				sb.append(appendRedirectValues(FlowStateNode.getType(child), "", FlowStateNode
						.getPackageAndClass(child), webbeanName));
			}
		} else if (st.isSetEXECUTEVIEW() || st.isSetFORK()) {
			// No values to append
			sb.append("jsfExecute('{\\\\'type\\\\':\\\\'" + FlowStateNode.getType(node)
					+ "\\\\',\\\\'values\\\\':{");
		} else if (st.isSetIF()) {
			// An if state needs two children. The one whose id equals the then state gets key true
			// and the other gets false, e.g. children A and B with then state B give A:false and
			// B:true.
			sb.append("jsfExecute('{\\\\'type\\\\':\\\\'if\\\\',\\\\'values\\\\':{");
			IfBody body = st.getIF();
			String thenGoToState = body.getThenGoState();

			Iterator<FlowStateNode> nodes = children.iterator();
			FlowStateNode child1 = nodes.next();
			FlowStateNode child2 = nodes.next();
			String key1 = "";
			String key2 = "";
			if (child1.getState().getId().equals(thenGoToState)) {
				key1 = "true";
				key2 = "false";
			} else {
				key1 = "false";
				key2 = "true";
			}
			if (child1 != null) {
				sb.append(appendRedirectValues(FlowStateNode.getType(child1), key1, FlowStateNode
						.getPackageAndClass(child1), webbeanName));
				sb.append(",");
			}
			if (child2 != null) {
				sb.append(appendRedirectValues(FlowStateNode.getType(child2), key2, FlowStateNode
						.getPackageAndClass(child2), webbeanName));
			}
		} else if (st.isSetINVOKE()) {
			InvokeBody body = st.getINVOKE();
			sb
					.append("jsfExecute('{\\\\'type\\\\':\\\\'invoke\\\\',\\\\'values\\\\':{");
			String webbeanTarget = body.getTarget();
			// The target page is the root of the invoked webbean and its path uses that webbean's
			// id. The return page is searched in the whole flow from this node's root and uses
			// this webbean's id.
			FlowStateNode root = flowStateList.getFlowStateNode(webbeanTarget)
					.getRoot();//this is because we need the root of the webbean/subflow
			sb.append(appendRedirectValues(FlowStateNode.getType(root), "target", FlowStateNode
					.getPackageAndClass(root), webbeanTarget));
			sb.append(",");
			FlowStateNode gotostate = FlowStateNode.getChildInAllFlow(body
					.getGoState(), node.getRoot(), new HashSet<>(), false,
					null);
			sb.append(appendRedirectValues(FlowStateNode.getType(gotostate),
					"gotostate", FlowStateNode.getPackageAndClass(gotostate), webbeanName));

		} else if (st.isSetRETURN()) {
			sb
					.append("jsfExecute('{\\\\'type\\\\':\\\\'return\\\\',\\\\'values\\\\':{");
		} else if (st.isSetSWITCH()) {
			sb
					.append("jsfExecute('{\\\\'type\\\\':\\\\'switch\\\\',\\\\'values\\\\':{");
			SwitchBody body = st.getSWITCH();
			FlowStateNode child = null;
			Iterator<FlowStateNode> nodes = children.iterator();
			// For each child the cases are scanned in order, and the first whose go-state equals
			// the child's id supplies the key; a child matched by no case gets an empty key. Every
			// pair ends with a comma, so the default pair closes the list.
			List<Case> cases = body.getCASEList();
			while (nodes.hasNext()) {
				Case pointer = null;
				String key = "";
				child = nodes.next();
				// find the case
				boolean found = false;
				int i = 0;
				while (!found && i < cases.size()) {
					pointer = cases.get(i);
					if (pointer.getGoState().equals(child.getState().getId())) {
						found = true;
						key = pointer.getResult();
					} else {
						i++;
					}
				}

				if (child != null) {
					sb.append(appendRedirectValues(FlowStateNode.getType(child), key,
							FlowStateNode.getPackageAndClass(child), webbeanName));
					sb.append(",");
				}
			}

			// Now put the default state
			String defaultState = body.getDEFAULT().getGoState();
			// The default state is looked up among the children by id; if no child matches, no
			// default pair is written.
			child = FlowStateNode.getChild(defaultState, children);
			if (child != null) {
				sb.append(appendRedirectValues(FlowStateNode.getType(child), "default",
						FlowStateNode.getPackageAndClass(child), webbeanName));
			}
		}
		// Closes the values object, the outer object and the jsfExecute call.
		sb.append("}}')");// example: jsfExecute('{
		// \\'type\\':\\'return\\',\\'values\\':{}}');
		return sb.toString();
	}

	/**
	 * Write failures are printed and rethrown unchecked, so the caller stops.
	 */
	private void generateFile(String template, File file) {
		try {
			FileUtils.writeStringToFile(file, template);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}
}
