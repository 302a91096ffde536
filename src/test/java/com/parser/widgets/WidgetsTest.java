/*
 * Tests WidgetPage and WidgetTranslator on small inputs. The first test feeds a JSP through a byte
 * stream and checks which tags become widgets and in what order. The second writes templates to a
 * temporary folder and checks the page they assemble.
 */
package com.parser.widgets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsOnlyTheTagsOfDeclaredPrefixesInPageOrder() throws Exception {
		// Only w and v are declared, so x:text is skipped, and the quoted value a > b shows that a
		// > inside quotes does not end the tag.
		WidgetPage page = new WidgetPage(new ByteArrayInputStream(("<%@ taglib uri=\"/w.tld\" prefix=\"w\" %>\n"
				+ "<%@ taglib prefix='v' uri='/v.tld' %>\n<html><x:text value=\"no\"/>\n"
				+ "<w:panel title=\"Main\">\n<v:text value=\"a > b\" id='t'/></w:panel><w:text/>\n</html>")
				.getBytes(StandardCharsets.UTF_8)));
		page.parsePage();

		Iterator<Widget> widgets = page.getWidgets().iterator();
		// Attributes print in page order because Widget keeps them in a LinkedHashMap, and the
		// closing </w:panel> yields no widget.
		assertEquals("panel {title=Main}", describe(widgets.next()));
		assertEquals("text {value=a > b, id=t}", describe(widgets.next()));
		assertEquals("text {}", describe(widgets.next()));
		assertEquals(3, page.getWidgets().size());
	}

	private static String describe(Widget widget) {
		return widget.getName() + " " + widget.getAttributes();
	}

	@Test
	public void translatesWidgetsWithTemplatesAndTheirEventsViews() throws Exception {
		File templates = tmp.getRoot();
		FileUtils.writeStringToFile(new File(templates, "page.xhtml"), "<body>\n@widgets</body>", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(templates, "button.xhtml"), "<b label=\"@label\" to=\"@viewXHTML\"/>",
				StandardCharsets.UTF_8);
		Widget save = new Widget("button");
		save.getAttributes().put("label", "Save");
		save.getAttributes().put("message", "save");
		Widget help = new Widget("button");
		help.getAttributes().put("label", "Help");
		help.getAttributes().put("message", "help");

		// Only the save event has a view, so help's @viewXHTML has nothing to resolve to.
		String page = new WidgetTranslator(Arrays.asList(save, new Widget("chart"), help), templates,
				Arrays.asList(new EventView("save", "/command/A.p.Save.xhtml"))).translate();

		// The chart widget has no template and is dropped, and help's @viewXHTML becomes empty;
		// the expected text assumes S_LINE_SEPARATOR is a newline.
		assertEquals("<body>\n<b label=\"Save\" to=\"/command/A.p.Save.xhtml\"/>\n<b label=\"Help\" to=\"\"/>\n</body>", page);
	}
}
