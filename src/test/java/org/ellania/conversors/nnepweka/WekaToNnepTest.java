/*
 * Converts a three-pattern ARFF file to the NNEP format and checks every line of the result.
 */
package org.ellania.conversors.nnepweka;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.ellania.ProgramTest;
import org.junit.Test;

public class WekaToNnepTest extends ProgramTest {

	@Test
	public void nominalInputMadeBinaryAndClassOneHot() throws Exception {
		write("data.arff", "@relation shapes",
				"@attribute size numeric",
				"@attribute colour {red,green,blue}",
				"@attribute class {p,q,r}",
				"@data",
				"1.5,green,r", "2,red,p", "0.25,blue,q");

		run(WekaToNnep.class, "data.arff", "data.dat");

		// Header 3 4 3 means three patterns, four inputs (size plus a column per colour) and three
		// outputs; green becomes 0 1 0 and class r becomes 0 0 1.
		assertEquals(Arrays.asList("3 4 3", "1 1 1 1 2 2 2 ",
				"1.5 0 1 0 0 0 1", "2 1 0 0 1 0 0", "0.25 0 0 1 0 1 0"), read("data.dat"));
	}
}
