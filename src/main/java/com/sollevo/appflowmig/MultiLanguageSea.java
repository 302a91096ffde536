/*
 * Lists the SEA project's language resource files as sorted base names.
 */
package com.sollevo.appflowmig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MultiLanguageSea {

	private SEAProjectInfo seaProjectInfo;

	public MultiLanguageSea(SEAProjectInfo seaProjectInfo) {
		this.seaProjectInfo = seaProjectInfo;

	}

	public Collection<String> getLanguagesFilesNames() {
		ArrayList<String> filesNames = new ArrayList<String>();
		File list[] = seaProjectInfo.getSrcPath().listFiles();
		String name = null;

		// Keeps only file names that contain the fixed resource marker, each with its first
		// .properties removed; the result is then sorted in case-sensitive String order.
		for (int i = 0; i < list.length; i++) {
			name = list[i].getName();
			if (name.contains("AllianzResource"))
				filesNames.add(name.replaceFirst("\\.properties", ""));
		}

		Collections.sort(filesNames);

		return filesNames;
	}

}
