package org.ellania.dna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.ellania.ProgramTest;
import org.junit.Test;

public class DNATest extends ProgramTest {

	/**
	 * Class 0 spans the box [0,4]x[0,4] and class 1 the box [1,5]x[1,5]:
	 * (4,4) of class 0, and (1,1) and (2,2) of class 1, fall in the other's
	 * box. The nearest neighbours of (4,4), (1,1) and (5,5) are of another
	 * class; (1,0) and (0,1) are as near to (0,0) as to (1,1), which does not
	 * count.
	 */
	private static final String[] PATTERNS = {
		"0 0 1 0 0", "1 0 1 0 0", "0 1 1 0 0", "4 4 1 0 0",
		"1 1 0 1 0", "5 5 0 1 0", "2 2 0 1 0", "8 8 0 0 1", "9 9 0 0 1" };

	/**
	 * Checks the figures of the nine patterns: 4, 3 and 2 in each class,
	 * OAO 2/4, OAA 2/7, M/N 3/9, HBB 3/9 and phi 1/4, 2/3 and 0
	 * 
	 * @param output What DNA printed
	 */
	private void assertFigures(String output) {
		// Four patterns of class 0, three of class 1, two of class 2.
		assertTrue(output, output.contains("Class 0\tClass 1\tClass 2\t\n4\t3\t2\t\n"));
		// As doubles: 2/4 = 0.5, 2/7 = 0.2857..., 3/9 = 0.333....
		assertTrue(output, output.contains("OAO\tOAA\t(M/N)\tHBB\n0.5\t0.2857142857142857\t0.3333333333333333\t0.3333333333333333\n"));
		assertTrue(output, output.contains("Phi 0\tPhi 1\tPhi 2\t\n0.25\t0.6666666666666666\t0.0\t"));
	}

	@Test
	public void measuresOfOneDataset() throws Exception {
		String[] lines = new String[PATTERNS.length + 2];
		// Nine patterns, two inputs, three outputs; the schema gives 1 for an input and 2 for an
		// output.
		lines[0] = "9 2 3";
		lines[1] = "1 1 2 2 2";
		System.arraycopy(PATTERNS, 0, lines, 2, PATTERNS.length);
		write("data.dat", lines);

		String output = run(DNA.class, "data.dat");

		assertEquals(0, status);
		assertTrue(output, output.contains("data.dat\t9\t2\t3\n"));
		assertFigures(output);
	}

	@Test
	public void measuresOfTrainAndTestJoined() throws Exception {
		// The nine patterns are split in another order; joined they give the same figures as one
		// file.
		write("train.dat", "5 2 3", "1 1 2 2 2", PATTERNS[0], PATTERNS[1], PATTERNS[4], PATTERNS[6], PATTERNS[7]);
		write("test.dat", "4 2 3", "1 1 2 2 2", PATTERNS[2], PATTERNS[3], PATTERNS[5], PATTERNS[8]);

		String output = run(DNA.class, "train.dat", "test.dat");

		// The joined dataset is named by both files with a dash.
		assertTrue(output, output.contains("train.dat-test.dat\t9\t2\t3\n"));
		assertFigures(output);
	}
}
