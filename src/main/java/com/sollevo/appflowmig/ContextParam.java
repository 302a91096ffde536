/*
 * A web.xml context parameter's name and value, set only by the constructor and then read through
 * the getters.
 */
package com.sollevo.appflowmig;

/**
 * One context-param of web.xml.
 */
public class ContextParam {
	private String paramName;
	private String paramValue;

	public ContextParam(String paramName, String paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}
}
