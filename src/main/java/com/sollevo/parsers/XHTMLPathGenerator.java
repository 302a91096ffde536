package com.sollevo.parsers;

import com.sollevo.appflowmig.FlowStateNode;

/**
 * Given a {@link FlowStateNode} it returns the expected relative path of a
 * xhtml file named /<type>/<webbeanId>.<packageAndClass>.xhtml.
 * For instance "/command/Book.org.test.service.GetBooks.xhtml"
 */
public class XHTMLPathGenerator {
	private FlowStateNode node;
	private String type;
	private String webbeanId;
	private String path;

	public XHTMLPathGenerator(FlowStateNode node) {
		this.node = node;
		// Type and webbeanId are read from the node only at construction.
		this.type = FlowStateNode.getType(node);
		this.webbeanId = node.getWebbeanId();
		// The path is computed once here, so later changes to the node do not alter getPath().
		this.path = generatePath();
	}

	private String generatePath() {
		StringBuffer sb = new StringBuffer();
		sb.append("/");
		sb.append(type);
		sb.append("/");
		sb.append(webbeanId);
		sb.append(".");
		sb.append(FlowStateNode.getPackageAndClass(node));
		sb.append(".xhtml");
		return sb.toString();
	}

	public String getPath() {
		return path;
	}
}
