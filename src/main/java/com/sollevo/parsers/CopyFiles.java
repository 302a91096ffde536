package com.sollevo.parsers;

import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;

/**
 * Walks a folder of the SEA project and hands each file and folder to process, which copies it
 * into the JSF project.
 */
public abstract class CopyFiles {
	protected SEAProjectInfo seaProjectInfo;
	protected JSFProjectInfo jsfProjectInfo;

	public CopyFiles(SEAProjectInfo seaProjectInfo, JSFProjectInfo jsfProjectInfo) {
		this.seaProjectInfo = seaProjectInfo;
		this.jsfProjectInfo = jsfProjectInfo;
	}

	public abstract void copy();

	public abstract void process(File file);

	/**
	 * The place the file takes in the JSF project.
	 */
	abstract File getFileInJsfProject(File file);

	/**
	 * Hands dir itself, then everything below it, to process.
	 */
	public void visitAllDirsAndFiles(File dir) {
		process(dir);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				visitAllDirsAndFiles(new File(dir, children[i]));
			}
		}
	}
}
