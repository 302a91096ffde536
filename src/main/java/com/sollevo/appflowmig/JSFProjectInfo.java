/*
 * Describes the generated JSF project, whose web content and Java source folders are WebContent
 * and JavaSource under outputDirectory/projectName.
 */
package com.sollevo.appflowmig;

import java.io.File;

public class JSFProjectInfo extends ProjectInfo {

	private String projectName;

	private File outputDirectory;


	public JSFProjectInfo(String projectName, File outputDirectory) {

		this.projectName = projectName;
		this.outputDirectory = outputDirectory;

		// Builds the paths by string concatenation with forward slashes; for example, output
		// directory out and project demo give out/demo/WebContent.
		webcontentPath = new File(outputDirectory + "/" + projectName
				+ "/WebContent");
		srcPath = new File(outputDirectory + "/" + projectName + "/JavaSource");

	}

	public String getProjectName() {
		return projectName;
	}

	public File getOutputDirectory() {
		return outputDirectory;
	}

}
