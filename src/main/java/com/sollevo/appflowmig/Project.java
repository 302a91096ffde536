/*
 * Migrates a project into a JSF project under the output path. migrate() pairs each .webbean file
 * found under the source tree with its struts-config file and parses each pair into a WebBean. It
 * then hands the WebBeans to FlowMigrator, which fills the faces-config model held in facesDoc.
 * After that it adds the application section with resource and message bundles, writes the new
 * web.xml from the old one, saves faces-config.xml and copies the remaining source, web content
 * and configuration files. facesDoc is created in migrate() and read by writeFacesConfigFile, so
 * the writing steps only work once migrate() has built it.
 */
package com.sollevo.appflowmig;

import com.sollevo.parsers.CopyConfigurationFiles;
import com.sollevo.parsers.CopyJavaSourceFiles;
import com.sollevo.parsers.CopyWebContentFiles;
import com.sollevo.parsers.WebXmlJSF;
import com.sun.java.xml.ns.javaee.FacesConfigApplicationResourceBundleType;
import com.sun.java.xml.ns.javaee.FacesConfigApplicationType;
import com.sun.java.xml.ns.javaee.FacesConfigDocument;
import com.sun.java.xml.ns.javaee.FacesConfigType;
import com.sun.java.xml.ns.javaee.FullyQualifiedClassType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

public class Project{

	private File seaProjectPath;
	private File seaSrcPath;
	private File seaWebContentPath;
	private File outputPath;
	private String projectName;
	private File configDir;
	private File templateDir;
	/**
	 * Root of the faces-config document; null until migrate() runs, then shared between the flow
	 * migration and writeFacesConfigFile.
	 */
	FacesConfigDocument facesDoc = null;
	
	public Project( File seaProjectPath, File seaSrcPath, File seaWebContentPath, File outputPath, String projectName, File configDir, File templateDir) {
		this.seaProjectPath = seaProjectPath;
		this.seaSrcPath = seaSrcPath;
		this.seaWebContentPath =  seaWebContentPath;
		this.outputPath = outputPath;
		this.projectName = projectName;
		this.configDir = configDir;
		this.templateDir = templateDir;
	}

	public void migrate () {

		SEAProjectInfo seaPrjInfo = new SEAProjectInfo(seaProjectPath, seaSrcPath, seaWebContentPath);

		JSFProjectInfo jsfPrjInfo = new JSFProjectInfo(projectName, outputPath);
		facesDoc = FacesConfigDocument.Factory.newInstance();
		FacesConfigType facesConfig = facesDoc.addNewFacesConfig();
		FlowMigrator fMigrator  = null;
		
		List<WebBean> webbeans = new ArrayList<WebBean>();

		try {

			// Walks the source tree recursively and yields only files whose extension is webbean.
			Iterator<File> webbeansFiles = FileUtils.iterateFiles(seaSrcPath, new String[] {"webbean"}, true);
			File strutsFile = null;
			File webbeanFile = null;
			String webbeanName = "";

			while(webbeansFiles.hasNext()) {

				webbeanFile = webbeansFiles.next();
				// For a file named Order.webbean the name is Order, so the matching Struts file is
				// WEB-INF/struts-config-Order.xml under the web content path; a webbean without
				// that file makes WebBean.parse throw, which aborts the whole migration.
				webbeanName = webbeanFile.getName().replaceAll("\\.webbean", "");
				strutsFile = new File(seaWebContentPath + "/WEB-INF/struts-config-" + webbeanName + ".xml" );

				webbeans.add(WebBean.parse(webbeanFile, strutsFile));
			}

			// FlowMigrator must run before faces-config.xml is written, since it adds its entries
			// to facesConfig.
			fMigrator = new FlowMigrator(webbeans, seaPrjInfo, jsfPrjInfo, facesConfig, this.templateDir);

			fMigrator.migrate();

			FacesConfigApplicationType app = addApplicationFaces(facesConfig);
			addResourceBundle(seaPrjInfo, app);
			writeWebXml(seaPrjInfo, jsfPrjInfo);
			writeFacesConfigFile(jsfPrjInfo);
			copyAllFiles(seaPrjInfo, jsfPrjInfo);

		} catch (Exception e) {
			// Any failure, even in a single webbean or Struts file, is printed and rethrown
			// unchecked with the original exception as its cause.
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	private FacesConfigApplicationType addApplicationFaces(FacesConfigType facesConfig){
		
		FacesConfigApplicationType app = facesConfig.addNewApplication();
		return app;
		
	}
	
	/**
	 * Registers the project's language files. The first name yields a resource-bundle whose base
	 * name is the text before the first underscore and whose EL variable is msg. Every name, the
	 * first included, is added as a message-bundle. For example, messages_es and messages_en give
	 * the base name messages plus two message bundles. With no language files nothing is added,
	 * and the application element stays empty.
	 */
	private void addResourceBundle(SEAProjectInfo seaPrjInfo, FacesConfigApplicationType app){
		
		MultiLanguageSea ml = new MultiLanguageSea(seaPrjInfo);
		Collection<String> col = ml.getLanguagesFilesNames();
		Iterator<String> it = col.iterator();
		String sFirst;
		String resource = null;
		boolean first= true;
		
		while (it.hasNext()){
			resource = it.next();
			if(first){
				// The bundle base name is the part before the language suffix
				if(resource.contains("_")){
					StringTokenizer st = new StringTokenizer(resource, "_");
					sFirst= st.nextToken();
				} else 
					sFirst = resource;
				
				FacesConfigApplicationResourceBundleType resourceType = app.addNewResourceBundle();
				FullyQualifiedClassType name = resourceType.addNewBaseName();
				name.setStringValue(sFirst);
				com.sun.java.xml.ns.javaee.String var = resourceType.addNewVar();
				var.setStringValue("msg");
				com.sun.java.xml.ns.javaee.String message = app.addNewMessageBundle();
				message.setStringValue(resource);
				first = false;
			}else {
				com.sun.java.xml.ns.javaee.String message = app.addNewMessageBundle();
				message.setStringValue(resource);
			}
		}
	}
	

	/**
	 * Sets xsi:schemaLocation and version 2.0 on the faces-config root element, then saves the
	 * document pretty-printed, with the default namespace, to WEB-INF/faces-config.xml under the
	 * JSF web content path.
	 */
	private void writeFacesConfigFile (JSFProjectInfo jsfPrjInfo) throws IOException {
		
		XmlCursor cursor = facesDoc.newCursor();
		if (cursor.toFirstChild()) {
			cursor.setAttributeText(new QName("http://www.w3.org/2001/XMLSchema-instance",  "schemaLocation"), 
									"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-facesconfig_2_0.xsd");
			cursor.toNextAttribute();
			cursor.setAttributeText(new QName("", "version"), "2.0");			
		}
		// Releases the cursor once the root attributes are set.
		cursor.dispose();
		XmlOptions options = new XmlOptions();
		options.setUseDefaultNamespace();	
		options.setSavePrettyPrint();
		File f = new File(jsfPrjInfo.getWebcontentPath().getAbsolutePath() + "/WEB-INF/faces-config.xml");
		// Writing an empty string first creates the file and any missing parent directories before
		// the document is saved into it.
		FileUtils.write(f, "");
		facesDoc.save(f , options);		
	}

	/**
	 * Copies Java sources and web content from the old project, then the files of the
	 * configuration directory, into the JSF project.
	 */
	private void copyAllFiles (SEAProjectInfo seaPrjInfo, JSFProjectInfo jsfPrjInfo) {

		CopyJavaSourceFiles copyJavaSource = new CopyJavaSourceFiles(seaPrjInfo, jsfPrjInfo );
		copyJavaSource.copy();
		CopyWebContentFiles copyWebContent = new CopyWebContentFiles(seaPrjInfo, jsfPrjInfo);
		copyWebContent.copy();
		CopyConfigurationFiles copyConf = new CopyConfigurationFiles(configDir, jsfPrjInfo);
		copyConf.copy();
	}

	/**
	 * Reads the old WEB-INF/web.xml into a WebXmlSEA model and lets WebXmlJSF write the JSF
	 * web.xml from it; a missing or unparsable file throws and aborts migrate().
	 */
	private void writeWebXml (SEAProjectInfo seaPrjInfo, JSFProjectInfo jsfPrjInfo ) throws XmlException, IOException, Exception {

		WebXmlSEA webXmlSea = WebXmlSEA.parse(new File(seaPrjInfo.getWebcontentPath() + "/WEB-INF/web.xml"));
		WebXmlJSF webXmlJsf = new WebXmlJSF(jsfPrjInfo, webXmlSea);
		webXmlJsf.writeWebXml();
	}
}
