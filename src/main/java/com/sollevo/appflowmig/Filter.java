/*
 * Holds a web.xml filter's description, display name, filter name and filter class as given to the
 * constructor; callers can read back only the name and the class.
 */
package com.sollevo.appflowmig;

/**
 * One filter declaration from web.xml.
 */
public class Filter {
	private String description;
	private String displayName;
	private String filterName;
	private String filterClass;

	public Filter(String description, String displayName, String filterName, String filterClass) {
		this.description = description;
		this.displayName = displayName;
		this.filterName = filterName;
		this.filterClass = filterClass;
	}

	public String getFilterName() {
		return filterName;
	}

	public String getFilterClass() {
		return filterClass;
	}
}
