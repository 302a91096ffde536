/*
 * Runs CommandLine in a child JVM, using the same java binary and classpath, with -templateDir
 * left out. It expects exit status 1, a message starting "No argument is given" with no stack
 * trace, and no output folder.
 */
package com.sollevo.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aMissingOptionEndsWithAnErrorStatusAndWritesNothing() throws Exception {
		File output = new File(tmp.getRoot(), "out");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), CommandLine.class.getName(), "-sprojectpath",
				"example/sea", "-seasrcpath", "example/sea/src", "-seawebcontentpath", "example/sea/WebContent",
				"-output", output.getPath(), "-jsfprojectname", "OrderJSF", "-configdir", "example/config")
				.redirectErrorStream(true).start();
		// Reading the merged output to its end before waitFor drains the pipe, so the child cannot
		// block on a full buffer.
		String printed = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);

		assertEquals(1, process.waitFor());
		assertTrue(printed, printed.startsWith("No argument is given"));
		assertFalse(printed, printed.contains("Exception"));
		assertFalse(output.exists());
	}
}
