package com.parser.widgets;

/**
 * One ON-MESSAGE of a view: the message and the page shown after it.
 */
public class EventView {
	private String messageId;
	private String viewXHTML;

	public EventView(String messageId, String viewXHTML) {
		this.messageId = messageId;
		this.viewXHTML = viewXHTML;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getViewXHTML() {
		return viewXHTML;
	}
}
