/*
 * Base for project descriptions, holding the source and web content directories that subclasses
 * assign, with helpers that turn class names and relative names into absolute path strings.
 */
package com.sollevo.appflowmig;

import java.io.File;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class ProjectInfo {

	protected File srcPath;
	protected File webcontentPath;
	
	public File getSrcPath() {
		return srcPath;
	}
	public File getWebcontentPath() {
		return webcontentPath;
	}
	
	/**
	 * Turns a dotted class name into its source file path, e.g. com.x.Foo becomes <absolute
	 * src>/com/x/Foo.java; the separator is always a forward slash.
	 */
	public String concatSrcPathToClass(String clazz) {

		String relative = clazz.replaceAll("\\.", "/");
		String sSrcPath = this.srcPath.getAbsolutePath();
		return sSrcPath.concat("/").concat(relative).concat(".java");
	}
	
	public String concatWebContentPathToFile(String file) {

		String sWebContentPath = this.webcontentPath.getAbsolutePath();
		return sWebContentPath.concat("/").concat(file);
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
}
