/*
 * Runs ScriptCondor on a job list and checks the two shell scripts it writes in the list's folder,
 * one submitting each experiment and one archiving each.
 */
package org.ellania.scriptCondor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.ellania.ProgramTest;
import org.junit.Test;

public class ScriptCondorTest extends ProgramTest {

	@Test
	public void scriptsForEachExperiment() throws Exception {
		// The .xml ending is dropped and spaces are trimmed, so first.xml and the padded second
		// become first and second.
		write("jobs/jobs.txt", "first.xml", " second ");

		run(ScriptCondor.class, "jobs/jobs.txt");

		assertEquals(Arrays.asList(
				"sh experiment.sh first 998", "cd first", "cd condorConfigs",
				"condor_submit_dag jclec-nnep-remote.dag", "cd ..", "cd ..",
				"sh experiment.sh second 998", "cd second", "cd condorConfigs",
				"condor_submit_dag jclec-nnep-remote.dag", "cd ..", "cd .."), read("jobs/lanzar.sh"));
		assertEquals(Arrays.asList(
				"cd first", "tar -c condorConfigs data results XMLConfigs |bzip2 > first.tar.bz2",
				"cp first.tar.bz2 ../", "rm first.tar.bz2", "cd ..",
				"cd second", "tar -c condorConfigs data results XMLConfigs |bzip2 > second.tar.bz2",
				"cp second.tar.bz2 ../", "rm second.tar.bz2", "cd .."), read("jobs/comprimir.sh"));
	}

	@Test
	public void missingJobFile() throws Exception {
		// jobs.txt is not in the temporary folder, which is the child's working directory.
		String output = run(ScriptCondor.class, "jobs.txt");

		assertTrue(output, output.contains("Job file not found"));
	}
}
