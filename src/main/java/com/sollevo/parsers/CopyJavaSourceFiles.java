/*
 * Copies each regular file under the SEA source directory to the same relative place under the JSF
 * source path, keeping any file the target already has. getFileInJsfProject rebuilds each target
 * path by stripping the normalised source root.
 */
package com.sollevo.parsers;

import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Copies the java source files from the SEA source directory into the
 * JSFProjectInfo
 * 
 */
public class CopyJavaSourceFiles extends CopyFiles {
	/**
	 * Absolute source root with backslashes turned into forward slashes, so it matches file paths
	 * normalised the same way.
	 */
	private String canSrcFile;

	public CopyJavaSourceFiles(SEAProjectInfo seaProjectInfo,
			JSFProjectInfo jsfProjectInfo) {
		super(seaProjectInfo, jsfProjectInfo);
		try {
			canSrcFile = seaProjectInfo.getSrcPath().getAbsolutePath();
			canSrcFile = canSrcFile.replaceAll("\\\\", "/");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	@Override
	public void copy() {
		visitAllDirsAndFiles(seaProjectInfo.getSrcPath());
	}

	@Override
	public void process(File file) {
		if (file.isFile()) {
			File jsfFile = getFileInJsfProject(file);
			// Existing targets are left as they are, and names ending in webbean are skipped.
			if (!jsfFile.exists() && !jsfFile.getName().endsWith("webbean")) {
				try {
					FileUtils.copyFile(file, jsfFile);
				} catch (IOException io) {
					throw new RuntimeException(io);
				}
			}
		}
	}

	@Override
	File getFileInJsfProject(File file) {
		String canFile = "", relativePath = "";
		try {
			canFile = file.getAbsolutePath();
			canFile = canFile.replaceAll("\\\\", "/");
			// For example, root C:/p/src and file C:\p\src\a\B.java give /a/B.java, which is
			// appended to the JSF src path.
			relativePath = canFile.replaceFirst(Pattern.quote(canSrcFile), "");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return new File(jsfProjectInfo.getSrcPath() + relativePath);
	}

}
