/*
 * Describes the project being migrated: its root directory plus the source and web content
 * directories used by the ProjectInfo helpers.
 */
package com.sollevo.appflowmig;

import java.io.File;

public class SEAProjectInfo extends ProjectInfo {

	private File projectDirectory;
	
	public SEAProjectInfo(File projectDirectory, File srcPath, File webcontentPath) {
		
		this.projectDirectory = projectDirectory;
		this.srcPath = srcPath;
		this.webcontentPath = webcontentPath;		
	}
	
	public File  getProjectDirectory() {
		return projectDirectory;
	}
	
	
}
