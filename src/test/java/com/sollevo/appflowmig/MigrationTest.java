/*
 * Runs one full migration of the example SEA project before any test and checks the JSF project it
 * writes. The checks cover the pages and classes made for each flow state, the translated views,
 * faces-config.xml, the merged web.xml and the copied project files. The output sits in a
 * class-level temporary folder, so every test reads the same result. The fork test copies the
 * example instead, edits one flow and migrates it again through Project into folders of its own.
 */
package com.sollevo.appflowmig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollevo.commandline.CommandLine;
import com.sun.java.xml.ns.javaee.FacesConfigApplicationType;
import com.sun.java.xml.ns.javaee.FacesConfigDocument;
import com.sun.java.xml.ns.javaee.FacesConfigManagedBeanType;
import com.sun.java.xml.ns.javaee.ServletMappingType;
import com.sun.java.xml.ns.javaee.ServletType;
import com.sun.java.xml.ns.javaee.WebAppDocument;
import com.sun.java.xml.ns.javaee.WebAppType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Migrates example/ as the README's run command does, and checks what it writes.
 */
public class MigrationTest {

	/**
	 * A ClassRule folder exists before the BeforeClass method runs and is removed only after the
	 * last test, so the shared output outlives each single test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Root of the migrated project, set once by migrateExample and only read afterwards.
	 */
	private static File out;

	@BeforeClass
	public static void migrateExample() throws Exception {
		File output = tmp.newFolder("out");
		// The example paths are relative, so they resolve against the working directory, and the
		// tests must run from the project root.
		CommandLine.main(new String[] { "-sprojectpath", "example/sea", "-seasrcpath",
				"example/sea/src", "-seawebcontentpath", "example/sea/WebContent", "-output",
				output.getPath(), "-jsfprojectname", "OrderJSF", "-configdir", "example/config",
				"-templateDir", "example/templates" });
		// The project is written into a subfolder named after -jsfprojectname.
		out = new File(output, "OrderJSF");
	}

	/**
	 * Reads path under dir as a UTF-8 string; a missing file fails the test with an IOException.
	 */
	static String read(File dir, String path) throws IOException {
		return FileUtils.readFileToString(new File(dir, path), StandardCharsets.UTF_8);
	}

	/**
	 * Builds the escaped key-to-page pair the generated pages hold, e.g. redirect("true",
	 * "/x.xhtml") gives \'true\':\'/x.xhtml\' with a backslash before each single quote.
	 */
	private static String redirect(String key, String to) {
		return "\\'" + key + "\\':\\'" + to + "\\'";
	}

	@Test
	public void writesAPageAClassAndAManagedBeanForEachFlowState() throws Exception {
		// Walks the Order flow page by page: the SaveOrder command redirects with an empty key to
		// the InStock page, whose true and false keys lead to ShippingMode and to the edit view.
		String save = read(out, "WebContent/command/Order.com.example.order.SaveOrder.xhtml");
		assertTrue(save, save.contains("#{SaveOrder.jsfExecute("));
		assertTrue(save, save.contains(redirect("", "/if/Order.com.example.order.InStock.xhtml")));
		String inStock = read(out, "WebContent/if/Order.com.example.order.InStock.xhtml");
		assertTrue(inStock, inStock.contains(redirect("true", "/switch/Order.com.example.order.ShippingMode.xhtml")));
		assertTrue(inStock, inStock.contains(redirect("false", "/view/Order/edit.xhtml")));
		String shipping = read(out, "WebContent/switch/Order.com.example.order.ShippingMode.xhtml");
		// ShippingMode sends express to the done view and default to the invoke page, which
		// targets the Payment card view and goes to done afterwards.
		assertTrue(shipping, shipping.contains(redirect("express", "/view/Order/done.xhtml")));
		assertTrue(shipping, shipping.contains(redirect("default", "/invoke/Order.es.allianz.invoke.OrderToPayment.xhtml")));
		String pay = read(out, "WebContent/invoke/Order.es.allianz.invoke.OrderToPayment.xhtml");
		assertTrue(pay, pay.contains(redirect("target", "/view/Payment/card.xhtml")));
		assertTrue(pay, pay.contains(redirect("gotostate", "/view/Order/done.xhtml")));
		// Only the existence of the return page is checked.
		assertTrue(new File(out, "WebContent/return/Payment.es.allianz.ret.Payment_endStack.xhtml").isFile());

		// Each flow class gets a JSF entry point: the command gets jsfExecute and the FacesContext
		// import, while the if and switch classes call evaluate and keep its result type, boolean
		// or String.
		String saveOrder = read(out, "JavaSource/com/example/order/SaveOrder.java");
		assertTrue(saveOrder, saveOrder.contains("import javax.faces.context.FacesContext;"));
		assertTrue(saveOrder, saveOrder.contains("public void jsfExecute(String redirect)"));
		assertTrue(read(out, "JavaSource/com/example/order/InStock.java").contains("boolean result = evaluate(ctx);"));
		String shippingMode = read(out, "JavaSource/com/example/order/ShippingMode.java");
		assertTrue(shippingMode, shippingMode.contains("String result = evaluate(ctx);"));
		assertTrue(shippingMode, shippingMode.contains("if (r.getValues().get(result) != null && "));
		// The invoke and return classes are checked only for their leading package declaration.
		assertTrue(read(out, "JavaSource/es/allianz/invoke/OrderToPayment.java").startsWith("package es.allianz.invoke;"));
		assertTrue(read(out, "JavaSource/es/allianz/ret/Payment_endStack.java").startsWith("package es.allianz.ret;"));

		// Maps each managed bean's name to its class and scope, e.g. "SaveOrder" to
		// "com.example.order.SaveOrder none".
		Map<String, String> beans = new HashMap<String, String>();
		for (FacesConfigManagedBeanType bean : facesConfig(out).getFacesConfig().getManagedBeanList()) {
			beans.put(bean.getManagedBeanName().getStringValue(), bean.getManagedBeanClass()
					.getStringValue() + " " + bean.getManagedBeanScope().getStringValue());
		}
		assertEquals("com.example.order.SaveOrder none", beans.get("SaveOrder"));
		assertEquals("com.example.order.InStock none", beans.get("InStock"));
		assertEquals("com.example.order.ShippingMode none", beans.get("ShippingMode"));
		assertEquals("com.example.payment.ChargeCard none", beans.get("ChargeCard"));
		assertEquals("es.allianz.invoke.OrderToPayment none", beans.get("OrderToPayment"));
		assertEquals("es.allianz.ret.Payment_endStack none", beans.get("Payment_endStack"));
		// Besides the six beans with scope none, the form and a java.util.Stack named
		// ManagementInvocation are session beans, eight in total.
		assertEquals("com.example.model.OrderForm session", beans.get("orderForm"));
		assertEquals("java.util.Stack session", beans.get("ManagementInvocation"));
		assertEquals(8, beans.size());
	}

	@Test
	public void translatesEachViewWithItsEventsWired() throws Exception {
		// The text is matched exactly, newlines included, so a change to the widget templates or
		// the line separator breaks this check; each button's outcome is the page of the event it
		// sends.
		String edit = read(out, "WebContent/view/Order/edit.xhtml");
		assertTrue(edit, edit.contains("<h:form>\n<h:outputText value=\"Quantity\" />\n"
				+ "<h:inputText id=\"quantity\" value=\"#{orderForm.quantity}\" />\n"
				+ "<h:button value=\"Save\" outcome=\"/command/Order.com.example.order.SaveOrder.xhtml\" />\n"
				+ "<h:button value=\"Pay\" outcome=\"/invoke/Order.es.allianz.invoke.OrderToPayment.xhtml\" />\n"
				+ "</h:form>"));
		String card = read(out, "WebContent/view/Payment/card.xhtml");
		// The Payment card view reaches the return page, and the done view links back to edit.
		assertTrue(card, card.contains("outcome=\"/return/Payment.es.allianz.ret.Payment_endStack.xhtml\""));
		String done = read(out, "WebContent/view/Order/done.xhtml");
		assertTrue(done, done.contains("<h:button value=\"New order\" outcome=\"/view/Order/edit.xhtml\" />"));
	}

	@Test
	public void declaresTheResourceBundles() throws Exception {
		// Expects exactly one resource bundle, bound to the variable msg, and two message bundles:
		// the same base name and its _es variant.
		FacesConfigApplicationType app = facesConfig(out).getFacesConfig().getApplicationArray(0);
		assertEquals("AllianzResource", app.getResourceBundleArray(0).getBaseName().getStringValue());
		assertEquals("msg", app.getResourceBundleArray(0).getVar().getStringValue());
		assertEquals(1, app.getResourceBundleArray().length);
		assertEquals("AllianzResource", app.getMessageBundleArray(0).getStringValue());
		assertEquals("AllianzResource_es", app.getMessageBundleArray(1).getStringValue());
	}

	@Test
	public void mergesTheWebXmlWithoutTheStrutsServlet() throws Exception {
		// The merged web.xml takes the project name as its display name and puts the JSF
		// state-saving parameter first.
		WebAppType webApp = WebAppDocument.Factory.parse(new File(out, "WebContent/WEB-INF/web.xml")).getWebApp();
		assertEquals("OrderJSF", webApp.getDisplayNameArray(0).getStringValue());
		assertEquals("javax.faces.STATE_SAVING_METHOD", webApp.getContextParamArray(0).getParamName().getStringValue());
		List<String> servlets = new ArrayList<String>();
		for (ServletType servlet : webApp.getServletList()) {
			servlets.add(servlet.getServletName().getStringValue());
		}
		// Only the Faces Servlet and report remain, in that order; the Faces Servlet loads on
		// startup with 1, and report has no load-on-startup.
		assertEquals("[Faces Servlet, report]", servlets.toString());
		assertEquals("1", webApp.getServletArray(0).getLoadOnStartup().toString());
		ServletType report = webApp.getServletArray(1);
		assertFalse(report.isSetLoadOnStartup());
		// report keeps its two init-params in order, format=pdf then pageSize=A4.
		assertEquals(2, report.getInitParamArray().length);
		assertEquals("format=pdf", report.getInitParamArray(0).getParamName().getStringValue() + "="
				+ report.getInitParamArray(0).getParamValue().getStringValue());
		assertEquals("pageSize=A4", report.getInitParamArray(1).getParamName().getStringValue() + "="
				+ report.getInitParamArray(1).getParamValue().getStringValue());
		List<String> mappings = new ArrayList<String>();
		for (ServletMappingType mapping : webApp.getServletMappingList()) {
			mappings.add(mapping.getServletName().getStringValue() + " " + mapping.getUrlPatternArray(0).getStringValue());
		}
		assertEquals("[Faces Servlet *.jsf, report /report/*]", mappings.toString());
		assertEquals("com.example.web.StartupListener", webApp.getListenerArray(0).getListenerClass().getStringValue());
		assertEquals("com.example.web.EncodingFilter", webApp.getFilterArray(0).getFilterClass().getStringValue());
		assertEquals("/*", webApp.getFilterMappingArray(0).getUrlPatternArray(0).getStringValue());
		assertEquals("com.example.web.AuditFilter", webApp.getFilterArray(1).getFilterClass().getStringValue());
		assertEquals("report", webApp.getFilterMappingArray(1).getServletNameArray(0).getStringValue());
		assertEquals(0, webApp.getFilterMappingArray(1).sizeOfUrlPatternArray());
		// The first env-entry has type java.lang.Integer and value 10; the second, reportTitle,
		// has neither a description nor a value set.
		assertEquals("java.lang.Integer", webApp.getEnvEntryArray(0).getEnvEntryType().getStringValue());
		assertEquals("10", webApp.getEnvEntryArray(0).getEnvEntryValue().getStringValue());
		assertEquals("reportTitle", webApp.getEnvEntryArray(1).getEnvEntryName().getStringValue());
		assertEquals(0, webApp.getEnvEntryArray(1).sizeOfDescriptionArray());
		assertFalse(webApp.getEnvEntryArray(1).isSetEnvEntryValue());
	}

	@Test
	public void copiesTheProjectFilesWithItsName() throws Exception {
		// The .project and the component settings carry the new name with no @projectName
		// placeholder left, and .settings must hold exactly eight files.
		assertTrue(read(out, ".project").contains("<name>OrderJSF</name>"));
		String component = read(out, ".settings/org.eclipse.wst.common.component");
		assertTrue(component, component.contains("deploy-name=\"OrderJSF\"") && !component.contains("@projectName"));
		assertEquals(8, new File(out, ".settings").list().length);
		assertTrue(new File(out, ".classpath").isFile());
		assertTrue(new File(out, "WebContent/WEB-INF/lib/README.txt").isFile());

		// Static web content and Java sources are copied with identical text, while JSP views,
		// struts configs and .webbean flow files are not copied.
		assertEquals(read(new File("example/sea/WebContent"), "css/site.css"), read(out, "WebContent/css/site.css"));
		assertFalse(new File(out, "WebContent/WEB-INF/Order/edit.jsp").exists());
		assertFalse(new File(out, "WebContent/WEB-INF/struts-config-Order.xml").exists());

		assertEquals(read(new File("example/sea/src"), "com/example/model/OrderForm.java"),
				read(out, "JavaSource/com/example/model/OrderForm.java"));
		assertTrue(new File(out, "JavaSource/AllianzResource_es.properties").isFile());
		assertFalse(new File(out, "JavaSource/webbeans/Order.webbean").exists());
	}

	@Test
	public void migratesTheRestOfAFlowThatReachesAFork() throws Exception {
		File sea = tmp.newFolder("fork");
		// Works on a copy of example/sea, so the shared example stays untouched.
		FileUtils.copyDirectory(new File("example/sea"), sea);
		File payment = new File(sea, "src/webbeans/Payment.webbean");
		// Sends ChargeCard to a new state holding an empty FORK; if the COMMAND text in
		// Payment.webbean changes, replace matches nothing and the fork is never added.
		FileUtils.writeStringToFile(payment, read(sea, "src/webbeans/Payment.webbean")
				.replace("<COMMAND code=\"com.example.payment.ChargeCard\" goState=\"end\"/>",
						"<COMMAND code=\"com.example.payment.ChargeCard\" goState=\"split\"/>")
				.replace("</FLOW>", "<STATE id=\"split\"><FORK/></STATE></FLOW>"), StandardCharsets.UTF_8);
		File output = tmp.newFolder("forkOut");

		// Calls Project.migrate directly with the project name App instead of going through
		// CommandLine.
		new Project(sea, new File(sea, "src"), new File(sea, "WebContent"), output, "App",
				new File("example/config"), new File("example/templates")).migrate();

		File web = new File(output, "App/WebContent");
		List<FacesConfigManagedBeanType> beans = facesConfig(new File(output, "App")).getFacesConfig().getManagedBeanList();
		// The states before the fork still get their pages, the fork gets no page folder, and
		// every managed bean must have a non-empty name.
		assertTrue(new File(web, "command/Payment.com.example.payment.ChargeCard.xhtml").isFile());
		assertTrue(new File(web, "return/Payment.es.allianz.ret.Payment_endStack.xhtml").isFile());
		assertFalse(new File(web, "fork").exists());
		for (FacesConfigManagedBeanType bean : beans) {
			assertFalse(bean.getManagedBeanName().getStringValue().isEmpty());
		}
	}

	/**
	 * Parses WEB-INF/faces-config.xml under the given project root.
	 */
	private static FacesConfigDocument facesConfig(File project) throws Exception {
		return FacesConfigDocument.Factory.parse(new File(project, "WebContent/WEB-INF/faces-config.xml"));
	}
}
