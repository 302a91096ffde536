/*
 * Holds one servlet entry of a web.xml: name, class, init parameters and an optional
 * load-on-startup order. Equality and hash code use the servlet name only, so two entries with the
 * same name count as one in sets and maps, and lists treat them as equal in contains and remove.
 */
package com.sollevo.appflowmig;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Servlet {
	
	private String servletName;
	private String servletClass;
	private Collection<InitParam> initParams;
	/**
	 * Null when web.xml gives no load-on-startup value.
	 */
	private Integer loadOnStartup;
	
	public Servlet() {
		servletName = "";
		servletClass = "";
		initParams = new ArrayList<InitParam>();
		loadOnStartup = null;
	}
	
	/**
	 * Leaves loadOnStartup null, meaning no startup order.
	 */
	public Servlet(String servletName, String servletClass) {
		this.servletName = servletName;
		this.servletClass = servletClass;
		initParams = new ArrayList<InitParam>();
		
	}
	
	public Servlet(String servletName, String servletClass, Integer loadOnStartup) {
		this.servletName = servletName;
		this.servletClass = servletClass;
		initParams = new ArrayList<InitParam>();
		this.loadOnStartup = loadOnStartup;	
	}
	
	public String getServletName() {
		return servletName;
	}
	
	public void setServletName(String servletName) {
		this.servletName = servletName;
	}
	
	public String getServletClass() {
		return servletClass;
	}
	
	public void setServletClass(String servletClass) {
		this.servletClass = servletClass;
	}
	
	/**
	 * Returns the live list, so adding through it changes this servlet.
	 */
	public Collection<InitParam> getInitParams() {
		return initParams;
	}
	
	public void addInitParam(InitParam initParam) {
		this.initParams.add(initParam);
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
	
	public Integer getLoadOnStartup() {
		return loadOnStartup;
	}
	
	public void setLoadOnStartup(Integer loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}
	
	@Override
	public boolean equals(Object o) {
		
		boolean equals = false;
		
		if (this == o) {
			equals = true;

		}
		// Two servlets with the same name are equal whatever their class, parameters or startup
		// order.
		if (this.getServletName().equals(((Servlet)o).getServletName())) {
			equals =true;
		}
		
		return  equals;		
	}
	
	 @Override
	    public int hashCode() {
	        return this.servletName.hashCode();
	    }
}
