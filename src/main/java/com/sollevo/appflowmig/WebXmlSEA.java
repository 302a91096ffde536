/*
 * Reads a J2EE web.xml into plain collections of environment entries, filters, filter mappings,
 * servlets, servlet mappings and listeners. parse() creates empty lists, parses the file with
 * XMLBeans and runs one loader per element kind, each appending in document order. The getters
 * then expose the filled lists. Each loader only reads the document and writes its own collection,
 * so their order does not matter. Only parse() can create an instance, so the collections are
 * never null on an object it returns.
 */
package com.sollevo.appflowmig;

import com.sun.java.xml.ns.j2Ee.EnvEntryType;
import com.sun.java.xml.ns.j2Ee.FilterMappingType;
import com.sun.java.xml.ns.j2Ee.FilterType;
import com.sun.java.xml.ns.j2Ee.ListenerType;
import com.sun.java.xml.ns.j2Ee.ParamValueType;
import com.sun.java.xml.ns.j2Ee.ServletMappingType;
import com.sun.java.xml.ns.j2Ee.ServletType;
import com.sun.java.xml.ns.j2Ee.WebAppDocument;
import com.sun.java.xml.ns.j2Ee.XsdIntegerType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlException;

public class WebXmlSEA {

	private Collection<EnvEntry> envEntries;
	private Collection<Filter> filters;
	private Collection<FilterMapping> filtersMapping;
	private Collection<Servlet> servlets;
	private Collection<ServletMapping> servletsMapping;
	private Collection<Listener> listeners;

	private WebXmlSEA() {}

	/**
	 * Malformed XML throws XmlException before any loader runs.
	 */
	public static WebXmlSEA parse(File webXml) throws XmlException, IOException {

		WebXmlSEA dd = new WebXmlSEA();
		dd.envEntries = new ArrayList<EnvEntry>();
		dd.filters = new ArrayList<Filter>();
		dd.filtersMapping = new ArrayList<FilterMapping>();
		dd.servlets = new ArrayList<Servlet>();
		dd.servletsMapping = new ArrayList<ServletMapping>();
		dd.listeners = new ArrayList<Listener>();

		WebAppDocument document = WebAppDocument.Factory.parse(webXml);
		loadEnvEntries(dd, document);
		loadFilters(dd, document);
		loadFiltersMapping(dd, document);
		loadServlets(dd, document);
		loadServletsMapping(dd, document);
		loadListeners(dd, document);

		return dd;	
	}

	private static void loadListeners(WebXmlSEA dd, WebAppDocument document) {
		List<ListenerType> listeners = document.getWebApp().getListenerList();
		ListenerType listenerType = null;
		Listener listener = null; 

		for (Iterator<ListenerType> it = listeners.iterator(); it.hasNext(); ) {

			listenerType = it.next();
			// Each listener keeps only its class name.
			listener = new Listener(listenerType.getListenerClass().getStringValue());
			dd.listeners.add(listener);
		}			
	}

	private static void loadServletsMapping(WebXmlSEA dd, WebAppDocument document) {
		List<ServletMappingType> servletsMapping = document.getWebApp().getServletMappingList();
		ServletMappingType servletMappingType = null;
		ServletMapping servletMapping = null; 

		for (Iterator<ServletMappingType> it = servletsMapping.iterator(); it.hasNext(); ) {

			servletMappingType = it.next();
			// Each servlet-mapping element becomes its own ServletMapping with a fresh list
			// holding the single url-pattern read; two mappings for the same servlet stay separate
			// entries in the list, although they compare equal.
			servletMapping = new ServletMapping(servletMappingType.getServletName().getStringValue(), new ArrayList<String>());
			servletMapping.addUrlPattern(servletMappingType.getUrlPattern().getStringValue());
			dd.servletsMapping.add(servletMapping);
		}
	}

	private static void loadServlets(WebXmlSEA  dd, WebAppDocument document) {

		List<ServletType> servlets = document.getWebApp().getServletList();
		ServletType servletType = null;
		Servlet servlet = null; 

		for (Iterator<ServletType> it = servlets.iterator(); it.hasNext(); ) {

			servletType = it.next();
			// The servlet-name and servlet-class texts become the Servlet's name and class; init
			// parameters are added before the startup order is read.
			servlet = new Servlet(servletType.getServletName().getStringValue(), servletType.getServletClass().getStringValue());
			addParamsToServlet(servletType, servlet);
			// load-on-startup is optional; when absent the servlet's value stays null, otherwise
			// the text is converted to Integer, so 1 becomes 1 and non-numeric text throws
			// NumberFormatException.
			XsdIntegerType xsdLoadOnStartup = servletType.getLoadOnStartup();
			if (xsdLoadOnStartup != null) 
				servlet.setLoadOnStartup(new Integer(xsdLoadOnStartup.getStringValue()));
			dd.servlets.add(servlet);	
		}			
	}

	/**
	 * Copies each init-param as a name/value pair, in document order.
	 */
	private static void addParamsToServlet(ServletType servletType, Servlet servlet) {

		List<ParamValueType> paramList = servletType.getInitParamList();
		for (Iterator<ParamValueType> itParamValues = paramList.iterator(); itParamValues.hasNext();) {

			ParamValueType paramValue = itParamValues.next();
			InitParam initParam = new InitParam(paramValue.getParamName().getStringValue(), paramValue.getParamValue().getStringValue() ); 
			servlet.addInitParam(initParam);
		}
	}

	private static void loadFiltersMapping(WebXmlSEA dd, WebAppDocument document) {
		List<FilterMappingType> filtersMapping = document.getWebApp().getFilterMappingList();
		FilterMappingType filterMappingType = null;
		FilterMapping filterMapping = null; 

		for (Iterator<FilterMappingType> it = filtersMapping.iterator(); it.hasNext(); ) {

			filterMappingType = it.next();
			// Starts with an empty list that gets exactly one entry from the branch below.
			filterMapping = new FilterMapping(filterMappingType.getFilterName().getStringValue(), new ArrayList<String>());
			// Each filter mapping gives either a url-pattern or a servlet-name.
			if (filterMappingType.isSetUrlPattern())
				filterMapping.addUrlPattern(filterMappingType.getUrlPattern().getStringValue());
			else
				filterMapping.addServletName(filterMappingType.getServletName().getStringValue());
			dd.filtersMapping.add(filterMapping);
		}
	}

	private static void loadFilters(WebXmlSEA dd, WebAppDocument document) {
		List<FilterType> filters = document.getWebApp().getFilterList();
		FilterType filterType = null;
		Filter filter = null; 

		for (Iterator<FilterType> it = filters.iterator(); it.hasNext(); ) {

			filterType = it.next();
			// Only the first description and the first display name are used; a missing one is null.
			filter = new Filter(filterType.sizeOfDescriptionArray() > 0 ? filterType.getDescriptionArray(0).getStringValue() : null,
					filterType.sizeOfDisplayNameArray() > 0 ? filterType.getDisplayNameArray(0).getStringValue() : null,
					filterType.getFilterName().getStringValue(), filterType.getFilterClass().getStringValue());
			dd.filters.add(filter);
		}
	}

	private static void loadEnvEntries(WebXmlSEA dd, WebAppDocument document) {

		List<EnvEntryType> entries = document.getWebApp().getEnvEntryList();
		Iterator<EnvEntryType> it = entries.iterator();
		EnvEntryType entry = null;
		EnvEntry seaEntry = null;

		while (it.hasNext()) {
			entry = it.next();
			// Only the first description is used. A missing description or value is null.
			seaEntry = new EnvEntry(entry.sizeOfDescriptionArray() > 0 ? entry.getDescriptionArray(0).getStringValue() : null, entry.getEnvEntryName().getStringValue(),
					entry.getEnvEntryType().getStringValue(), entry.isSetEnvEntryValue() ? entry.getEnvEntryValue().getStringValue() : null);
			dd.envEntries.add(seaEntry);    		
		}
	}

	/**
	 * These getters return the live collections filled by parse(), so changes made through them
	 * alter this object.
	 */
	public Collection<EnvEntry> getEnvEntries() {
		return envEntries;
	}

	public Collection<Filter> getFilters() {
		return filters;
	}

	public Collection<FilterMapping> getFiltersMapping() {
		return filtersMapping;
	}

	public Collection<Servlet> getServlets() {
		return servlets;
	}

	public Collection<ServletMapping> getServletsMapping() {
		return servletsMapping;
	}

	public Collection<Listener> getListeners() {
		return listeners;
	}

}
