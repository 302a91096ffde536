package com.sollevo.appflowmig;

/**
 * One global forward of a struts config: the JSP path and the forward name, e.g. "goView:login".
 */
public class View {
	private String path;
	private String name;

	public View(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}
}
