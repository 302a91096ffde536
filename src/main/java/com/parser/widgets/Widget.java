package com.parser.widgets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One widget tag of a JSP: its name without the prefix and its attributes in page order.
 */
public class Widget {
	private String name;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	public Widget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
