package com.sollevo.appflowmig;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Holds one filter name and its URL patterns or servlet names. The no-arg form starts with an
 * empty name and an empty, growable pattern list.
 */
public class FilterMapping {
	private String filterName;
	private Collection<String> urlPatterns;
	private Collection<String> servletNames = new ArrayList<String>();

	public FilterMapping() {
		filterName = "";
		urlPatterns = new ArrayList<String>();
	}

	/**
	 * Keeps the given collection itself, so addUrlPattern writes into the caller's collection and
	 * throws if it is null or unmodifiable.
	 */
	public FilterMapping(String filterName, Collection<String> urlPatterns) {
		this.filterName = filterName;
		this.urlPatterns = urlPatterns;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public Collection<String> getUrlPatterns() {
		return urlPatterns;
	}

	public void addUrlPattern(String pattern) {
		urlPatterns.add(pattern);
	}

	public Collection<String> getServletNames() {
		return servletNames;
	}

	public void addServletName(String servletName) {
		servletNames.add(servletName);
	}

	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}
}
