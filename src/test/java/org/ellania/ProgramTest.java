package org.ellania;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that run a program as a user does: in a child JVM,
 * on files written to a temporary folder
 */
public abstract class ProgramTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The exit status of the last program run
	 */
	protected int status;

	/**
	 * Writes a file in the temporary folder
	 * 
	 * @param name The file name
	 * @param lines The lines of the file
	 * @return The file
	 */
	protected File write(String name, String... lines) throws IOException {
		File file = new File(folder.getRoot(), name);
		// Names may hold folders, as "runs/run-0.txt", so the parent is made first; it is never
		// null because the file always sits under the root.
		file.getParentFile().mkdirs();
		// Each line, the last one too, is ended with the platform line separator.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	/**
	 * Reads a file of the temporary folder
	 * 
	 * @param name The file name
	 * @return The lines of the file
	 */
	protected List<String> read(String name) throws IOException {
		return Files.readAllLines(new File(folder.getRoot(), name).toPath());
	}

	/**
	 * Reads the patterns of a NNEP file, after checking its two header lines
	 * 
	 * @param name The file name
	 * @param sizes The inputs and outputs the first line gives after the patterns
	 * @param schema The expected second line
	 * @return Each pattern, its values as doubles
	 */
	protected List<String> patterns(String name, String sizes, String schema) throws IOException {
		List<String> lines = read(name);
		// The first line counts only pattern lines, so two header lines come off: 13 patterns with
		// sizes "2 3" must read "13 2 3".
		String header = (lines.size() - 2) + " " + sizes;
		if (!lines.get(0).trim().equals(header) || !lines.get(1).trim().equals(schema))
			throw new AssertionError(name + " header: " + lines.subList(0, 2));
		List<String> patterns = new ArrayList<String>();
		for (String line : lines.subList(2, lines.size())) {
			String[] values = line.trim().split("\\s+");
			double[] pattern = new double[values.length];
			for (int i = 0; i < values.length; i++)
				pattern[i] = Double.parseDouble(values[i]);
			// Parsing and printing as doubles makes "1" and "1.0" the same text, so patterns
			// compare however the program formats numbers.
			patterns.add(Arrays.toString(pattern));
		}
		return patterns;
	}

	/**
	 * Runs a program in a child JVM, in the temporary folder
	 * 
	 * @param main The main class
	 * @param args The arguments
	 * @return What the program printed; its exit status goes to status
	 */
	protected String run(Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		// Error output is merged in, so usage text and stack traces both reach the returned
		// string.
		Process process = new ProcessBuilder(command).directory(folder.getRoot())
				.redirectErrorStream(true).start();
		// Reading to the end before waitFor keeps the child from blocking on a full output pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		status = process.waitFor();
		return output;
	}
}
