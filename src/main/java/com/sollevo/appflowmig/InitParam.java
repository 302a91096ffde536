package com.sollevo.appflowmig;

/**
 * One init-param of a servlet declaration from web.xml.
 */
public class InitParam {
	private String paramName;
	private String paramValue;

	public InitParam(String paramName, String paramValue) {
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
