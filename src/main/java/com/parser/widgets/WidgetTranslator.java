package com.parser.widgets;

import com.sollevo.parsers.IResources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Turns the widgets of a JSP into a JSF page through the templates of templateDir: page.xhtml for
 * the page, and one <name>.xhtml for each kind of widget.
 */
public class WidgetTranslator {

	private Collection<Widget> widgets;
	private File templateDir;
	private Collection<EventView> eventsView;

	public WidgetTranslator(Collection<Widget> widgets, File templateDir,
			Collection<EventView> eventsView) {
		this.widgets = widgets;
		this.templateDir = templateDir;
		this.eventsView = eventsView;
	}

	/**
	 * The page template with @widgets replaced by the widgets' fragments, one a line. A widget
	 * with no template is left out.
	 */
	public String translate() throws IOException {
		StringBuilder sb = new StringBuilder();
		Iterator<Widget> it = widgets.iterator();
		while (it.hasNext()) {
			Widget widget = it.next();
			File template = new File(templateDir, widget.getName() + ".xhtml");
			if (template.isFile()) {
				sb.append(translate(widget, FileUtils.readFileToString(template, StandardCharsets.UTF_8)));
				sb.append(IResources.S_LINE_SEPARATOR);
			}
		}
		String page = FileUtils.readFileToString(new File(templateDir, "page.xhtml"),
				StandardCharsets.UTF_8);
		return page.replace("@widgets", sb.toString());
	}

	/**
	 * @viewXHTML becomes the page of the event named by the widget's message attribute, then each
	 * @<attribute> becomes that attribute's value.
	 */
	private String translate(Widget widget, String fragment) {
		fragment = fragment.replace("@viewXHTML", getViewXHTML(widget.getAttributes().get("message")));
		Iterator<Map.Entry<String, String>> it = widget.getAttributes().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> attribute = it.next();
			fragment = fragment.replace("@" + attribute.getKey(), attribute.getValue());
		}
		return fragment;
	}

	private String getViewXHTML(String messageId) {
		Iterator<EventView> it = eventsView.iterator();
		while (it.hasNext()) {
			EventView eventView = it.next();
			if (eventView.getMessageId().equals(messageId)) {
				return eventView.getViewXHTML();
			}
		}
		return "";
	}
}
