package com.sollevo.commandline;

import com.sollevo.appflowmig.Project;

import java.io.File;
import java.io.IOException;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.ExampleMode;
import org.kohsuke.args4j.Option;

/**
 * Command line entry point of the migration
 * 
 */
public class CommandLine {

	@Option(name = "-sprojectpath", usage = "Sets a sprojectpath")
	public File sprojectpath = null;
	@Option(name = "-seasrcpath", usage = "Sets a seasrcpath")
	public File seasrcpath = null;
	@Option(name = "-seawebcontentpath", usage = "Sets a seawebcontentpath")
	public File seawebcontentpath = null;
	@Option(name = "-output", usage = "Sets a output")
	public File output = null;
	@Option(name = "-jsfprojectname", usage = "Sets a jspprojectname")
	public String jsfprojectname = null;
	@Option(name = "-configdir", usage = "Sets a config directory")
	public File configdir = null;
	@Option(name = "-templateDir", usage = "Sets a config directory")
	public File templateDir = null;

	/**
	 * Parses the arguments and runs the migration
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// args4j fills the annotated fields of this instance, so doMain must run before any field
		// is passed to Project.
		CommandLine cm = new CommandLine();
		if (!cm.doMain(args))
			System.exit(1);
		Project migrator = new Project(cm.sprojectpath, cm.seasrcpath,
				cm.seawebcontentpath, cm.output, cm.jsfprojectname,
				cm.configdir,cm.templateDir);
		migrator.migrate();
	}

	/**
	 * Parses the arguments and prints out the list of command line options
	 * when they are invalid
	 * 
	 * @param args
	 * @return false when the arguments were rejected
	 * @throws IOException
	 */
	public boolean doMain(String[] args) throws IOException {
		CmdLineParser parser = new CmdLineParser(this);
		// Usage and example text printed on error is wrapped at 80 columns.
		parser.setUsageWidth(80);
		try {
			// parse the arguments.
			parser.parseArgument(args);
			// All seven options are required. A missing one is reported through CmdLineException,
			// the same path as a malformed argument.
			if (output == null || seasrcpath == null
					|| seawebcontentpath == null || sprojectpath == null
					|| jsfprojectname == null || configdir == null
					|| templateDir == null)
				throw new CmdLineException(parser, "No argument is given");

		} catch (CmdLineException e) {
			// if there's a problem in the command line,
			// you'll get this exception. this will report
			// an error message.
			System.err.println(e.getMessage());
			System.err
					.println("java com.sollevo.commandline.CommandLine [options...] arguments...");
			// print the list of available options
			parser.printUsage(System.err);
			System.err.println();

			// print option sample. This is useful some time
			System.err.println("  Example: java com.sollevo.commandline.CommandLine"
					+ parser.printExample(ExampleMode.ALL));

			// Errors are printed to stderr, and main ends the program with a non-zero status.
			return false;
		}
		return true;
	}

}
