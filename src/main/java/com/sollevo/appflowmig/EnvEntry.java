package com.sollevo.appflowmig;

/**
 * One env-entry declaration from web.xml. The type is the Java class name, e.g.
 * "java.lang.String".
 */
public class EnvEntry {
	private String description;
	private String name;
	private String type;
	private String value;

	public EnvEntry(String description, String name, String type, String value) {
		this.description = description;
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
