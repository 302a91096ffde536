package com.parser.widgets;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Reads the widgets of a JSP: the tags whose prefix the page declares in a taglib directive.
 */
public class WidgetPage {

	private static final Pattern TAGLIB = Pattern.compile(
			"<%@\\s*taglib\\b[^%]*?\\bprefix\\s*=\\s*[\"']([^\"']+)[\"'][^%]*%>");
	private static final String ATTRIBUTE = "([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')";
	private static final Pattern TAG = Pattern.compile(
			"<([\\w-]+):([\\w.-]+)((?:\\s+" + ATTRIBUTE + ")*)\\s*/?>");
	private static final Pattern ATTRIBUTES = Pattern.compile(ATTRIBUTE);

	private InputStream in;
	private Collection<Widget> widgets = new ArrayList<Widget>();

	public WidgetPage(InputStream in) {
		this.in = in;
	}

	/**
	 * Makes one Widget for each start or empty tag with a declared prefix, in page order. Other
	 * tags and text are ignored.
	 */
	public void parsePage() throws IOException {
		String page = IOUtils.toString(in, StandardCharsets.UTF_8);

		Set<String> prefixes = new HashSet<String>();
		Matcher taglib = TAGLIB.matcher(page);
		while (taglib.find()) {
			prefixes.add(taglib.group(1));
		}

		Matcher tag = TAG.matcher(page);
		while (tag.find()) {
			if (prefixes.contains(tag.group(1))) {
				Widget widget = new Widget(tag.group(2));
				Matcher attribute = ATTRIBUTES.matcher(tag.group(3));
				while (attribute.find()) {
					String value = attribute.group(2) != null ? attribute.group(2) : attribute.group(3);
					widget.getAttributes().put(attribute.group(1), value);
				}
				widgets.add(widget);
			}
		}
	}

	public Collection<Widget> getWidgets() {
		return widgets;
	}
}
