/*
 * Static forms of the ProjectInfo path helpers that take the base directory as an argument, e.g.
 * com.x.Foo under src gives <absolute src>/com/x/Foo.java.
 */
package com.sollevo.appflowmig;

import java.io.File;

public class ProjectUtils {

	public static String concatSrcPathToClass(File srcPath, String clazz) {

		String relative = clazz.replaceAll("\\.", "/");
		String sSrcPath = srcPath.getAbsolutePath();
		return sSrcPath.concat("/").concat(relative).concat(".java");
	}
	
	public static String concatWebContentPathToFile(File webcontentPath, String file) {

		String sWebContentPath = webcontentPath.getAbsolutePath();
		return sWebContentPath.concat("/").concat(file);
	}
}
