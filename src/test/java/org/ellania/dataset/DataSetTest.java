/*
 * Reads small NNEP files into a DataSet, checking that a schema of the wrong length is refused and
 * that constant inputs are found and removed while the others keep their values.
 */
package org.ellania.dataset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSetTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DataSet read(String... lines) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		DataSet dataset = new DataSet();
		dataset.setFileName(file.getPath());
		dataset.read();
		return dataset;
	}

	@Test
	public void readRefusesSchemaThatDisagreesWithHeader() throws Exception {
		try {
			// The header declares 2 inputs and 2 outputs, four variables, but the schema line
			// lists three.
			read("2 2 2", "1 2 2", "0.5 1 0", "0.7 0 1");
			fail("a schema of three variables read for four");
		} catch (IOException e) {
			assertEquals("Illegal Text Format", e.getMessage());
		}
	}

	@Test
	public void constantInputsRemoved() throws Exception {
		// Header 3 3 2 means three patterns of three inputs and two outputs; the second input is 7
		// in every pattern.
		DataSet dataset = read("3 3 2", "1 1 1 2 2", "1 7 4 1 0", "2 7 5 0 1", "3 7 6 1 0");

		boolean[] toRemove = dataset.obtainConstantsInputs();
		assertArrayEquals(new boolean[] { false, true, false }, toRemove);
		dataset.removeInputs(toRemove, 2);

		assertEquals(2, dataset.getNofinputs());
		assertEquals(4, dataset.getNofvariables());
		// getAllInputs is indexed by variable, then pattern, so row 1 now holds what was the third
		// input.
		assertArrayEquals(new double[] { 1, 2, 3 }, dataset.getAllInputs()[0], 0.0);
		assertArrayEquals(new double[] { 4, 5, 6 }, dataset.getAllInputs()[1], 0.0);
		assertArrayEquals(new double[] { 1, 0, 1 }, dataset.getAllOutputs()[0], 0.0);
		assertArrayEquals(new double[] { 0, 1, 0 }, dataset.getAllOutputs()[1], 0.0);
	}
}
