/*
 * Holds one listener class name from web.xml, fixed at construction.
 */
package com.sollevo.appflowmig;

/**
 * One listener declaration from web.xml.
 */
public class Listener {
	private String listenerClass;

	public Listener(String listenerClass) {
		this.listenerClass = listenerClass;
	}

	public String getListenerClass() {
		return listenerClass;
	}
}
