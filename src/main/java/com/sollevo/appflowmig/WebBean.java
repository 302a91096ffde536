/*
 * Reads one web bean definition from two files: the .webbean XML gives its flow and model beans,
 * and the matching Struts config gives its views from the global forwards. parse() is the only way
 * to build an instance. It fills the id, flow and beans from the webbean file first and then the
 * views, so a failure in either file yields no object.
 */
package com.sollevo.appflowmig;

import com.atsistemas.webbeans.model.v1.BeanSection;
import com.atsistemas.webbeans.model.v1.Flow;
import com.atsistemas.webbeans.model.v1.WEBBEANDocument;
import com.atsistemas.webbeans.model.v1.WebbeanType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WebBean {
	
	/**
	 * Null when the webbean has no MODEL section.
	 */
	private List<BeanSection.BEAN> beans;
	private Flow flow;
	private String id;
	private List<View> views;

	private WebBean() {}
	
	public List<BeanSection.BEAN> getBeans() {
		return beans;
	}
	
	public Flow getFlow() {
		return flow;
	}
	
	public String getId() {
		return id;
	}
	
	private static WebBean parseWebbeanFile(File webbeanFile) throws IOException, XmlException {
	
		WEBBEANDocument webbeanDoc = null;
		WebBean wb = new WebBean();
		
		webbeanDoc = WEBBEANDocument.Factory.parse(webbeanFile);
		WebbeanType webbean = webbeanDoc.getWEBBEAN();
		wb.flow = webbean.getFLOW();
		BeanSection model = webbean.getMODEL();
		if (model != null) {
			wb.beans = model.getBEANList();	
		} else {
			wb.beans = null;
		}
		// The id is the file name with the first .webbean removed, e.g. Order.webbean gives Order.
		wb.id = webbeanFile.getName().replaceFirst("\\.webbean", "");
		
		return wb;
	}
	
	
	private static List<View> parseStrutsConfigFile(File strutsConfigFile) throws IOException, XPathExpressionException {
		
		ArrayList<View> list = new ArrayList<View>();
		XPathFactory xFactory = XPathFactory.newInstance(); 
	 	XPath xPath = xFactory.newXPath();  
	 	NodeList nodes;
	 	// The stream is closed once evaluate returns; the node list belongs to the document
	 	// already parsed from it, so it stays readable afterwards.
	 	try (FileInputStream in = new FileInputStream(strutsConfigFile)) {
	 		InputSource inputSource = new InputSource(in); 
	 		// Selects every forward element inside any global-forwards element, at any depth.
	 		nodes = (NodeList) xPath.evaluate("//global-forwards/forward", inputSource,XPathConstants.NODESET );
	 	}
	 	Node node = null;
	 	String name = "";
		String path = "";
		for (int i=0; i<nodes.getLength(); i++) {
		
			node = nodes.item(i);
			// An absent name or path attribute reads as an empty string, so the View is still
			// added.
			name = ((Element)node).getAttribute("name");
			path = ((Element)node).getAttribute("path");
			list.add(new View(path, name));			
		}
	 	
		return list;
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
	
	/**
	 * A missing Struts file throws FileNotFoundException after the webbean file has already been
	 * parsed.
	 */
	public static WebBean parse(File webbeanFile, File strutsConfigFile) throws IOException, XmlException, FileNotFoundException, XPathExpressionException  {
		
		WebBean b = parseWebbeanFile(webbeanFile);
		b.views = parseStrutsConfigFile(strutsConfigFile);
		return b;
	}

	public List<View> getViews() {
		return views;
	}

	
}
