/*
 * Maps one servlet name to its URL patterns as read from a web.xml; equality and hash code depend
 * only on the servlet name, as in Servlet.
 */
package com.sollevo.appflowmig;

import java.util.ArrayList;
import java.util.Collection;

public class ServletMapping {

	private String servletName;
	private Collection<String> urlPatterns;
	
	public ServletMapping() {
		servletName = "";
		urlPatterns = new ArrayList<String>();
	}
	
	/**
	 * Keeps the given collection itself, so addUrlPattern writes into the caller's collection.
	 */
	public ServletMapping (String servletName, Collection<String> urlPatterns) {
		
		this.servletName = servletName;
		this.urlPatterns = urlPatterns;
	}
	
	public String getServletName() {
		return servletName;
	}
	
	public void setServletName(String servletName) {
		this.servletName = servletName;
	}
	
	public Collection<String> getUrlPatterns() {
		return urlPatterns;
	}
	
	public void addUrlPattern(String pattern) {
		this.urlPatterns.add(pattern);
	}
	
	@Override
	public boolean equals(Object o) {
		
		boolean equals = false;
		
		if (this == o) {
			equals = true;

		}
		if (this.getServletName().equals(((ServletMapping)o).getServletName())) {
			equals =true;
		}
		
		return  equals;		
	}
	
	 @Override
	    public int hashCode() {
	        return this.servletName.hashCode();
	    }
}
