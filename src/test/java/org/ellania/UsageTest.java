/*
 * Runs each command-line program with an argument count the test treats as wrong, and checks that
 * it prints its usage text rather than an exception.
 */
package org.ellania;

import static org.junit.Assert.assertTrue;

import org.ellania.dna.DNA;
import org.ellania.holdout.Holdout1;
import org.ellania.holdout.Holdout2;
import org.ellania.stratify.kfold.TenFold;
import org.junit.Test;

public class UsageTest extends ProgramTest {

	@Test
	public void wrongNumberOfArgumentsPrintsUsage() throws Exception {
		assertUsage(run(DNA.class), "dna /path/to/train_dataset [/path/to/test_dataset]");
		assertUsage(run(DNA.class, "a.dat", "b.dat", "c.dat"), "dna /path/to/train_dataset [/path/to/test_dataset]");
		assertUsage(run(Holdout1.class, "a.dat", "b.dat", "c.dat"), "/path/to/complete_dataset");
		assertUsage(run(Holdout2.class, "a.dat", "b.dat", "c.dat", "d.dat"), "/path/to/test_output");
		assertUsage(run(TenFold.class, "a.dat", "b"), "Ten Fold Stratificator");
	}

	/**
	 * Output holds standard error too, since run merges the streams, so a stack trace from the
	 * child JVM would bring in the word Exception and fail here.
	 */
	private void assertUsage(String output, String expected) {
		assertTrue(output, output.contains("Usage:") && output.contains(expected));
		assertTrue(output, !output.contains("Exception"));
	}
}
