/*
 * Mirrors the SEA web content tree into the JSF web content path. It copies only regular files
 * that are not yet in the target and that pass a name filter. Target paths come from stripping the
 * normalised source root off each file's absolute path, the same way the Java source copier does.
 */
package com.sollevo.parsers;

import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Copies the web content files from the SEA webcontent directory to the
 * JSFProjectInfo, skipping JSP, TLD and XHTML files, Struts configuration,
 * web.xml, the old framework libraries and compiled classes
 * 
 */
public class CopyWebContentFiles extends CopyFiles {
	/**
	 * Absolute web content root with forward slashes only, so it matches the normalised paths in
	 * getFileInJsfProject.
	 */
	private String canSrcFile;

	public CopyWebContentFiles(SEAProjectInfo seaProjectInfo,
			JSFProjectInfo jsfProjectInfo) {
		super(seaProjectInfo, jsfProjectInfo);
		try {
			canSrcFile = seaProjectInfo.getWebcontentPath().getAbsolutePath();
			canSrcFile = canSrcFile.replaceAll("\\\\", "/");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void copy() {
		visitAllDirsAndFiles(seaProjectInfo.getWebcontentPath());
	}

	@Override
	public void process(File file) {
		if (file.isFile()) {
			File jsfFile = getFileInJsfProject(file);
			// The tests run on the target file. Suffix tests drop names ending in jsp, tld or
			// xhtml. The contains tests drop a name that holds any listed jar or config name
			// anywhere, so myweb.xml is dropped too. The last test skips every file whose absolute
			// target path contains classes in any folder or file name.
			if (!jsfFile.exists() && !jsfFile.getName().endsWith("jsp")
					&& !jsfFile.getName().endsWith("tld")
					&& !jsfFile.getName().endsWith("xhtml")
					&& !jsfFile.getName().contains("struts-config")
					&& !jsfFile.getName().contains("web.xml")
					&& !jsfFile.getName().contains("aspectjrt.jar")
					&& !jsfFile.getName().contains("aspectjweaver.jar")
					&& !jsfFile.getName().contains("bsh-core-2.0b4.jar")
					&& !jsfFile.getName().contains("commons-beanutils.jar")
					&& !jsfFile.getName().contains("commons-collections.jar")
					&& !jsfFile.getName().contains("commons-digester.jar")
					&& !jsfFile.getName().contains("commons-fileupload.jar")
					&& !jsfFile.getName().contains("commons-lang.jar")
					&& !jsfFile.getName().contains("commons-logging.jar")
					&& !jsfFile.getName().contains("commons-validator.jar")
					&& !jsfFile.getName().contains("ezmorph-0.8.1.jar")
					&& !jsfFile.getName().contains("jakarta-oro.jar")
					&& !jsfFile.getName().contains("javassist.jar")
					&& !jsfFile.getName().contains("jaxen-1.1-beta-2.jar")
					&& !jsfFile.getName().contains("json-lib-0.8.jar")
					&& !jsfFile.getName().contains("sea_rt.jar")
					&& !jsfFile.getName().contains("sea_struts_frontend.jar")
					&& !jsfFile.getName().contains("SeaContainer.jar")
					&& !jsfFile.getName().contains("struts.jar")
					&& !jsfFile.getName().contains("widgets_allianz.jar")
					&& !jsfFile.getName().contains("xbean_xpath.jar")
					&& !jsfFile.getName().contains("xbean.jar")
					&& !jsfFile.getAbsolutePath().contains("classes")) {
				try {
					FileUtils.copyFile(file, jsfFile);
				} catch (IOException io) {
					throw new RuntimeException(io);
				}
			}
		}
	}

	@Override
	File getFileInJsfProject(File file) {
		String canFile = "", relativePath = "";
		try {
			canFile = file.getAbsolutePath();
			canFile = canFile.replaceAll("\\\\", "/");
			// Pattern.quote makes the root match literally. For example, root /w/WebContent and
			// file /w/WebContent/css/a.css give /css/a.css. A path not starting with the root
			// stays whole and is appended as is.
			relativePath = canFile.replaceFirst(Pattern.quote(canSrcFile), "");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		return new File(jsfProjectInfo.getWebcontentPath() + relativePath);
	}

}
