/*
 * Checks which web content files CopyWebContentFiles brings into the JSF project. Each source file
 * holds its own path as text, and a file that already exists in the target must keep its content.
 */
package com.sollevo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyWebContentFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void leavesOutViewsStrutsFilesOldLibrariesClassesAndExistingFiles() throws Exception {
		File web = tmp.newFolder("web");
		// Kept: static assets, a JSF jar and a properties file under WEB-INF.
		String[] kept = { "css/site.css", "WEB-INF/lib/jsf-api.jar", "WEB-INF/faces.properties" };
		// Left out: JSPs, tag descriptors, xhtml pages, struts configs, web.xml, the struts and
		// sea_rt jars, and WEB-INF/classes.
		String[] left = { "index.jsp", "WEB-INF/widgets.tld", "old.xhtml", "WEB-INF/struts-config-Order.xml",
				"WEB-INF/web.xml", "WEB-INF/lib/struts.jar", "WEB-INF/lib/sea_rt.jar",
				"WEB-INF/classes/app.properties" };
		for (String path : kept) {
			FileUtils.writeStringToFile(new File(web, path), path, StandardCharsets.UTF_8);
		}
		for (String path : left) {
			FileUtils.writeStringToFile(new File(web, path), path, StandardCharsets.UTF_8);
		}
		FileUtils.writeStringToFile(new File(web, "img/logo.txt"), "old", StandardCharsets.UTF_8);
		JSFProjectInfo jsf = new JSFProjectInfo("App", tmp.newFolder("out"));
		// The target already holds img/logo.txt with "new", while the source copy says "old".
		FileUtils.writeStringToFile(new File(jsf.getWebcontentPath(), "img/logo.txt"), "new", StandardCharsets.UTF_8);

		// No source folder is given, because only web content is copied here.
		new CopyWebContentFiles(new SEAProjectInfo(tmp.getRoot(), null, web), jsf).copy();

		for (String path : kept) {
			assertTrue(path, new File(jsf.getWebcontentPath(), path).isFile());
		}
		for (String path : left) {
			assertFalse(path, new File(jsf.getWebcontentPath(), path).exists());
		}
		// Still "new", so an existing file is not overwritten.
		assertEquals("new", FileUtils.readFileToString(new File(jsf.getWebcontentPath(), "img/logo.txt"),
				StandardCharsets.UTF_8));
	}
}
