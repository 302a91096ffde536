/*
 * Checks that JavaState rewrites an if-state class in the JSF source folder. The class already
 * imports FacesContext, so only the other three imports may be added; the evaluate method block
 * goes right after the class line, and blank lines disappear.
 */
package com.sollevo.parsers;

import static org.junit.Assert.assertEquals;

import com.sollevo.appflowmig.FlowStateNodeTest;
import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaStateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void addsTheMissingImportsAfterTheImportsAndTheMethodAfterTheClassLine() throws Exception {
		File src = tmp.newFolder("src");
		// The class imports java.util.List and javax.faces.context.FacesContext, with blank lines
		// after the package line and after the imports.
		FileUtils.writeStringToFile(new File(src, "p/Check.java"), "package p;\n\n"
				+ "import java.util.List;\nimport javax.faces.context.FacesContext;\n\n"
				+ "public class Check {\n\tpublic boolean evaluate(Object ctx) {\n\t\treturn true;\n\t}\n}\n",
				StandardCharsets.UTF_8);
		JSFProjectInfo jsf = new JSFProjectInfo("App", tmp.getRoot());

		// A single IF state whose then and else both point back to itself, with condition p.Check
		// naming the file to rewrite.
		new JavaState(FlowStateNodeTest.parse("<STATE id='check'><IF condition='p.Check' thenGoState='check' elseGoState='check'/></STATE>",
				"check"), new SEAProjectInfo(tmp.getRoot(), src, null), jsf).generateJSFJavaFile();

		// The output keeps the original imports, adds HttpServletRequest, RedirectorValues and
		// JSONObject without repeating FacesContext, and puts JSF_IF_EVALUATE before the original
		// body.
		assertEquals("package p;\nimport java.util.List;\nimport javax.faces.context.FacesContext;\n"
				+ "import javax.servlet.http.HttpServletRequest;\nimport com.sollevo.api.RedirectorValues;\n"
				+ "import net.sf.json.JSONObject;\npublic class Check {\n" + IResources.JSF_IF_EVALUATE + "\n"
				+ "\tpublic boolean evaluate(Object ctx) {\n\t\treturn true;\n\t}\n}\n",
				FileUtils.readFileToString(new File(jsf.getSrcPath(), "p/Check.java"), StandardCharsets.UTF_8));
	}
}
