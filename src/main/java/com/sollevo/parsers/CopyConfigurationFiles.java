/*
 * Recreates the Eclipse project setup of the migrated JSF project from a template config
 * directory. copy() runs four steps in a fixed order: .project, then .classpath, then the
 * .settings files, then lib. All but lib write into a folder named after the project under the
 * output directory; lib goes to WEB-INF/lib of the JSF web content path. Any failure is wrapped in
 * a RuntimeException, so a failing step stops every step after it.
 */
package com.sollevo.parsers;

import com.sollevo.appflowmig.JSFProjectInfo;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Copies the files for the .project, .classpath, .settings and lib from a
 * config directory into the JSFProjectInfo
 * 
 */
public class CopyConfigurationFiles {
	/**
	 * Template directory; it must contain .project, .classpath, lib and a .settings folder holding
	 * each fixed file name used in copySettings.
	 */
	private File configDirectory;
	/**
	 * Supplies the output directory, project name and web content path that every target location
	 * is built from.
	 */
	private JSFProjectInfo jsfProjectInfo;

	public CopyConfigurationFiles(File configDirectory,
			JSFProjectInfo jsfProjectInfo) {
		this.configDirectory = configDirectory;
		this.jsfProjectInfo = jsfProjectInfo;
	}

	/**
	 * Steps that finish before a failing one keep whatever they wrote on disk.
	 */
	public void copy() {
		copyProject();
		copyClasspath();
		copySettings();
		copyLib();
	}

	void copyLib() {
		try {
			// Copies the whole template lib tree, including subfolders, into WEB-INF/lib.
			FileUtils.copyDirectory(new File(configDirectory + "/lib"), new File(
					jsfProjectInfo.getWebcontentPath() + "/WEB-INF/lib"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void copyClasspath() {
		try {
			// Copied byte for byte; no project-name substitution is done here.
			FileUtils.copyFile(new File(configDirectory + "/.classpath"), new File(
					jsfProjectInfo.getOutputDirectory() + "/"
							+ jsfProjectInfo.getProjectName() + "/.classpath"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void copyProject() {
		/*
		 * Copy the .project file. Load the template file and replace the name of
		 * the project.
		 */
		try {
			File project = new File(configDirectory + "/.project");
			// Read with the platform default charset, which the write below also uses.
			String content = FileUtils.readFileToString(project);
			// Only the first @projectName is replaced, while the component file below replaces all
			// of them. The name is used as a regex replacement string, so a $ or backslash in it
			// is read as a group reference or escape.
			content = content.replaceFirst("@projectName", jsfProjectInfo
					.getProjectName());
			FileUtils.write(new File(jsfProjectInfo.getOutputDirectory() + "/"
					+ jsfProjectInfo.getProjectName() + "/.project"), content);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void copySettings() {
		File settings = new File(configDirectory + "/.settings");
		File jsfPrDir = new File(jsfProjectInfo.getOutputDirectory() + "/"
				+ jsfProjectInfo.getProjectName());
		// Target is <output>/<projectName>/.settings, and each file keeps its template name there.
		File jsfPrDirSettings = new File(jsfProjectInfo.getOutputDirectory()
				+ "/" + jsfProjectInfo.getProjectName() + "/.settings");
		try {
			// If any template file is missing, copyFile throws, and neither the remaining files
			// nor the component file are written.
			FileUtils.copyFile(new File(settings + "/.jsdtscope"), new File(
					jsfPrDirSettings + "/.jsdtscope"));
			FileUtils.copyFile(new File(settings + "/org.eclipse.jdt.apt.core.prefs"),
					new File(jsfPrDirSettings + "/org.eclipse.jdt.apt.core.prefs"));

			FileUtils.copyFile(new File(settings + "/org.eclipse.jdt.core.prefs"),
					new File(jsfPrDirSettings + "/org.eclipse.jdt.core.prefs"));
			FileUtils.copyFile(new File(settings
					+ "/org.eclipse.wst.common.project.facet.core.xml"), new File(
					jsfPrDirSettings + "/org.eclipse.wst.common.project.facet.core.xml"));
			FileUtils.copyFile(new File(settings
					+ "/org.eclipse.wst.jsdt.ui.superType.container"), new File(
					jsfPrDirSettings + "/org.eclipse.wst.jsdt.ui.superType.container"));
			FileUtils.copyFile(new File(settings + "/org.eclipse.wst.jsdt.ui.superType.name"),
					new File(jsfPrDirSettings + "/org.eclipse.wst.jsdt.ui.superType.name"));
			FileUtils.copyFile(new File(settings + "/org.eclipse.wst.common.project.facet.core.prefs.xml"),
					new File(jsfPrDirSettings + "/org.eclipse.wst.common.project.facet.core.prefs.xml"));
			/*
			 * Copy the .settings/org.eclipse.wst.common.component file. Load the
			 * template file and replace the name of the project.
			 */
			File commonComponent = new File(configDirectory
					+ "/.settings/org.eclipse.wst.common.component");
			String content = FileUtils.readFileToString(commonComponent);
			// Every placeholder is replaced here; for example, with project name shop, each
			// @projectName in the file becomes shop.
			content = content.replaceAll("@projectName", jsfProjectInfo
					.getProjectName());
			FileUtils
					.write(
							new File(
									jsfProjectInfo.getOutputDirectory()
											+ "/"
											+ jsfProjectInfo.getProjectName()
											+ "/.settings/org.eclipse.wst.common.component"),
							content);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
