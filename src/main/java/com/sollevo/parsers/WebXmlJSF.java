/*
 * Builds a Java EE 3.0 web.xml in memory with XMLBeans and writes it under the project's web
 * content folder. writeWebXml drives the sequence: it first adds a fixed JSF base, then copies in
 * the listeners, servlets, servlet mappings, env entries, filters and filter mappings held by dd,
 * skipping any found in the static exclusion sets. Each add* method appends one element to the
 * shared webAppType tree. The merge step reaches those methods through reflection, so they have to
 * stay public. Saving comes last and serialises whatever the tree holds at that moment.
 */
package com.sollevo.parsers;

import com.sollevo.appflowmig.ContextParam;
import com.sollevo.appflowmig.EnvEntry;
import com.sollevo.appflowmig.Filter;
import com.sollevo.appflowmig.FilterMapping;
import com.sollevo.appflowmig.InitParam;
import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.Listener;
import com.sollevo.appflowmig.Servlet;
import com.sollevo.appflowmig.ServletMapping;
import com.sollevo.appflowmig.WebXmlSEA;
import com.sun.java.xml.ns.javaee.DescriptionType;
import com.sun.java.xml.ns.javaee.DisplayNameType;
import com.sun.java.xml.ns.javaee.EnvEntryType;
import com.sun.java.xml.ns.javaee.EnvEntryTypeValuesType;
import com.sun.java.xml.ns.javaee.FilterMappingType;
import com.sun.java.xml.ns.javaee.FilterNameType;
import com.sun.java.xml.ns.javaee.FilterType;
import com.sun.java.xml.ns.javaee.FullyQualifiedClassType;
import com.sun.java.xml.ns.javaee.JndiNameType;
import com.sun.java.xml.ns.javaee.ListenerType;
import com.sun.java.xml.ns.javaee.ParamValueType;
import com.sun.java.xml.ns.javaee.ServletMappingType;
import com.sun.java.xml.ns.javaee.ServletNameType;
import com.sun.java.xml.ns.javaee.ServletType;
import com.sun.java.xml.ns.javaee.UrlPatternType;
import com.sun.java.xml.ns.javaee.WebAppDocument;
import com.sun.java.xml.ns.javaee.WebAppType;
import com.sun.java.xml.ns.javaee.XsdStringType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlOptions;

public class WebXmlJSF {

	private JSFProjectInfo jsfProjectInfo;
	private WebXmlSEA dd;
	private WebAppDocument webApp;
	/**
	 * Root web-app element of webApp; every add* method appends children to it, so one instance
	 * builds one descriptor.
	 */
	WebAppType webAppType;

	/**
	 * The exclusion sets are static, so all instances share them, and membership is tested with
	 * Set.contains, so matching follows the equals and hashCode of each element class.
	 */
	private static Set<Listener> listenersToExclude = new HashSet<Listener>();
	private static Set<Servlet> servletsToExclude = new HashSet<Servlet>();
	private static Set<ServletMapping> servletsMappingToExclude = new HashSet<ServletMapping>();
	static {
		// Each exclusion carries only a name, with null for the other field; whether a dd servlet
		// or mapping named action or sea_ajax is dropped therefore depends on how Servlet and
		// ServletMapping define equality.
		servletsToExclude.add(new Servlet("action", null));
		servletsToExclude.add(new Servlet("sea_ajax", null));
		servletsMappingToExclude.add(new ServletMapping("action", null));
		servletsMappingToExclude.add(new ServletMapping("sea_ajax", null));
	}

	/**
	 * These private sets start empty and nothing in this class adds to them, so every env entry,
	 * filter and filter mapping from dd is copied.
	 */
	private static Set<EnvEntry> envEntriesToExclude = new HashSet<EnvEntry>();
	private static Set<Filter> filtersToExclude = new HashSet<Filter>();
	private static Set<FilterMapping> filtersMappingToExclude = new HashSet<FilterMapping>();
	private static Set<ContextParam> contextParamsToExclude = new HashSet<ContextParam>();

	/**
	 * Starts from a fresh document with an empty web-app root; nothing is read from disk, so the
	 * output depends only on jsfProjectInfo and dd.
	 */
	public WebXmlJSF(JSFProjectInfo jsfProjectInfo, WebXmlSEA dd) {
		this.jsfProjectInfo = jsfProjectInfo;
		this.dd = dd;
		webApp = WebAppDocument.Factory.newInstance();
		webAppType = webApp.addNewWebApp();

	}

	/**
	 * Both the base entries and the merge must run before writeFile, which saves the tree as it
	 * stands; calling this twice on one instance appends every element a second time.
	 */
	public void writeWebXml() throws Exception {
		buildBasicWebXml();
		mergeBasicWebXmlWithSeaWebXml();
		writeFile();

	}

	/**
	 * Only the listener class is copied into the new listener element.
	 */
	public void addListener(Listener listener) {
		ListenerType listenerType = webAppType.addNewListener();
		FullyQualifiedClassType listenerClass = listenerType
				.addNewListenerClass();
		listenerClass.setStringValue(listener.getListenerClass());
	}

	/**
	 * Each pattern in the collection becomes its own url-pattern child in iteration order, e.g.
	 * the Faces mapping gets *.jsf at index 0 and *.xhtml at index 1; an empty collection yields a
	 * mapping with a name and no pattern.
	 */
	public void addServletMapping(ServletMapping servletMapping) {
		ServletMappingType servletMappingType = webAppType
				.addNewServletMapping();
		ServletNameType servletName = servletMappingType.addNewServletName();
		servletName.setStringValue(servletMapping.getServletName());

		Collection<String> urlPatterns = servletMapping.getUrlPatterns();
		Iterator<String> it = urlPatterns.iterator();
		String pattern = null;
		UrlPatternType url = null;
		int i = 0;
		while (it.hasNext()) {
			pattern = it.next();
			url = servletMappingType.addNewUrlPattern();
			url.setStringValue(pattern);
			servletMappingType.setUrlPatternArray(i, url);
			i++;
		}
	}

	/**
	 * Patterns are handled as in addServletMapping, then one servlet-name child is added per
	 * servlet name, after the url patterns.
	 */
	public void addFilterMapping(FilterMapping filterMapping) {
		FilterMappingType filterMappingType = webAppType.addNewFilterMapping();
		FilterNameType filterName = filterMappingType.addNewFilterName();
		filterName.setStringValue(filterMapping.getFilterName());

		Collection<String> urlPatterns = filterMapping.getUrlPatterns();
		Iterator<String> it = urlPatterns.iterator();
		String pattern = null;
		UrlPatternType url = null;
		int i = 0;
		while (it.hasNext()) {
			pattern = it.next();
			url = filterMappingType.addNewUrlPattern();
			url.setStringValue(pattern);
			filterMappingType.setUrlPatternArray(i, url);
			i++;
		}
		for (String servletName : filterMapping.getServletNames())
			filterMappingType.addNewServletName().setStringValue(servletName);
	}

	/**
	 * Copies name, class and each init param as a param-name/param-value pair, in the order
	 * getInitParams returns them.
	 */
	public void addServlet(Servlet servlet) {
		ServletType servletType = webAppType.addNewServlet();
		ServletNameType servletName = servletType.addNewServletName();
		servletName.setStringValue(servlet.getServletName());
		FullyQualifiedClassType servletClass = servletType.addNewServletClass();
		servletClass.setStringValue(servlet.getServletClass());
		for (InitParam initParam : servlet.getInitParams()) {
			ParamValueType param = servletType.addNewInitParam();
			param.addNewParamName().setStringValue(initParam.getParamName());
			param.addNewParamValue().setStringValue(initParam.getParamValue());
		}
		// A null value means the SEA servlet had no load-on-startup, so none is written.
		if (servlet.getLoadOnStartup() != null)
			servletType.setLoadOnStartup(servlet.getLoadOnStartup());
	}

	public void addFilter(Filter filter) {
		FilterType filterType = webAppType.addNewFilter();
		FilterNameType filterName = filterType.addNewFilterName();
		filterName.setStringValue(filter.getFilterName());
		FullyQualifiedClassType filterClass = filterType.addNewFilterClass();
		filterClass.setStringValue(filter.getFilterClass());
	}

	public void addContextParam(ContextParam contextParam) {
		ParamValueType param = webAppType.addNewContextParam();
		// The param name uses the schema's own String type, not java.lang.String, hence the fully
		// qualified name.
		com.sun.java.xml.ns.javaee.String name = param.addNewParamName();
		name.setStringValue(contextParam.getParamName());

		XsdStringType xsdString = param.addNewParamValue();
		xsdString.setStringValue(contextParam.getParamValue());
	}

	public void addEnvEntry(EnvEntry envEntry) {
		EnvEntryType entryType = webAppType.addNewEnvEntry();

		// A null description or value means the SEA entry had none, so none is written.
		if (envEntry.getDescription() != null) {
			DescriptionType description = entryType.addNewDescription();
			description.setStringValue(envEntry.getDescription());
		}

		JndiNameType name = entryType.addNewEnvEntryName();
		name.setStringValue(envEntry.getName());

		EnvEntryTypeValuesType values = entryType.addNewEnvEntryType();
		// The type text is looked up among the schema's enumerated env-entry types, so it has to
		// match one of them exactly, e.g. java.lang.String.
		values.set(EnvEntryTypeValuesType.Enum.forString(envEntry.getType()));

		if (envEntry.getValue() != null) {
			XsdStringType value = entryType.addNewEnvEntryValue();
			value.setStringValue(envEntry.getValue());
		}
	}

	public void addDisplayName(String name) {
		DisplayNameType displayName = webAppType.addNewDisplayName();
		displayName.setStringValue(name);
	}

	/**
	 * Adds xsi:schemaLocation and version 3.0 to the root web-app element, then saves to
	 * <webcontent>/WEB-INF/web.xml, replacing any file already there.
	 */
	private void writeFile() throws IOException {
		// Format web.xml
		XmlCursor cursor = webApp.newCursor();
		// toFirstChild moves from the document node to the web-app element; if there were no root,
		// no attributes would be set but the file would still be saved.
		if (cursor.toFirstChild()) {
			cursor.setAttributeText(new QName(
					"http://www.w3.org/2001/XMLSchema-instance",
					"schemaLocation"),
					"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_3_0.xsd");
			cursor.toNextAttribute();
			cursor.setAttributeText(new QName("", "version"), "3.0");
		}
		// Disposing releases the cursor from the XMLBeans store.
		cursor.dispose();
		File f = new File(jsfProjectInfo.getWebcontentPath()
				+ "/WEB-INF/web.xml");
		// Writing an empty string creates the file and any missing WEB-INF directory, so save has
		// a destination.
		FileUtils.write(f, "");
		XmlOptions options = new XmlOptions();
		// Pretty printing indents the output, and the default-namespace option writes javaee
		// elements without a prefix.
		options.setSavePrettyPrint();
		options.setUseDefaultNamespace();

		webApp.save(f, options);
	}

	/**
	 * JSF base: STATE_SAVING_METHOD set to server, the Faces servlet with load-on-startup 1, and
	 * its mapping to *.jsf and *.xhtml.
	 */
	private void buildBasicWebXml() {
		addDisplayName(jsfProjectInfo.getProjectName());
		addContextParam(new ContextParam("javax.faces.STATE_SAVING_METHOD",
				"server"));
		addServlet(new Servlet("Faces Servlet",
				"javax.faces.webapp.FacesServlet", new Integer(1)));

		ArrayList<String> urlPatterns = new ArrayList<String>();
		urlPatterns.add("*.jsf");
		urlPatterns.add("*.xhtml");
		addServletMapping(new ServletMapping("Faces Servlet", urlPatterns));

	}

	/**
	 * Each step reads one collection from dd and passes it to add together with its exclusion set
	 * and the matching public adder.
	 */
	private void mergeBasicWebXmlWithSeaWebXml() throws Exception {
		addSeaListeners();
		addSeaServlets();
		addSeaServletsMapping();
		addSeaEnvEntries();
		addSeaFilters();
		addSeaFiltersMapping();
	}

	private void addSeaFiltersMapping() {
		try {
			Collection<FilterMapping> col = dd.getFiltersMapping();
			// getMethod finds only public methods, so renaming addFilterMapping or narrowing its
			// visibility raises NoSuchMethodException here, which is wrapped in RuntimeException.
			Method method = this.getClass().getMethod("addFilterMapping",
					new Class[] { FilterMapping.class });
			add(col, filtersMappingToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	private void addSeaFilters() {
		try {
			Collection<Filter> col = dd.getFilters();
			Method method = this.getClass().getMethod("addFilter",
					new Class[] { Filter.class });
			add(col, filtersToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	private void addSeaEnvEntries() {
		try {
			Collection<EnvEntry> col = dd.getEnvEntries();
			Method method = this.getClass().getMethod("addEnvEntry",
					new Class[] { EnvEntry.class });
			add(col, envEntriesToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	private void addSeaServletsMapping() {
		try {
			Collection<ServletMapping> col = dd.getServletsMapping();
			Method method = this.getClass().getMethod("addServletMapping",
					new Class[] { ServletMapping.class });
			add(col, servletsMappingToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Declares throws Exception, yet like the other steps it wraps any failure in
	 * RuntimeException.
	 */
	private void addSeaListeners() throws Exception {
		try {
			Collection<Listener> col = dd.getListeners();
			Method method = this.getClass().getMethod("addListener",
					new Class[] { Listener.class });
			add(col, listenersToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	private void addSeaServlets() {
		try {
			Collection<Servlet> col = dd.getServlets();
			Method method = this.getClass().getMethod("addServlet",
					new Class[] { Servlet.class });
			add(col, servletsToExclude, method);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Walks col and invokes method on this for each element not in toExclude; duplicates in col
	 * are added again, and an exception thrown inside an adder reaches the caller as
	 * InvocationTargetException.
	 */
	@SuppressWarnings("unchecked")
	private void add(Collection col, Set toExclude, Method method)
			throws Exception {
		Iterator it = col.iterator();
		Object o = null;
		while (it.hasNext()) {
			o = it.next();
			if (!toExclude.contains(o)) {
				method.invoke(this, new Object[] { o });
			}
		}
	}

}
