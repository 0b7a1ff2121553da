/*
 * Checks Holdout1, Holdout2 and ClassificationStratificator on 13 patterns of three classes: each
 * class sends its share to test, training and test together hold every pattern once, the complete
 * file keeps the original order, and the same seed gives the same split.
 */
package org.ellania.holdout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.ellania.ProgramTest;
import org.ellania.dataset.DataSet;
import org.junit.Test;

public class HoldoutTest extends ProgramTest {

	/**
	 * 4, 6 and 3 patterns of classes 0, 1 and 2: round(25%) of them, 1, 2
	 * (1.5 rounded up) and 1, go to test
	 */
	private static final int[] CLASSES = { 0, 1, 2, 1, 0, 1, 1, 2, 0, 1, 2, 0, 1 };

	/**
	 * Training then gets the rest, 3, 4 and 2, as assertSplit checks.
	 */
	private static final int[] TEST_PER_CLASS = { 1, 2, 1 };

	/**
	 * The first input is the pattern's index, which makes every pattern distinct and lets its
	 * class be looked up in CLASSES; pattern(1) is 1 0.5 0 1 0.
	 */
	private static String pattern(int i) {
		return i + " 0.5 " + (CLASSES[i] == 0 ? "1 0 0" : CLASSES[i] == 1 ? "0 1 0" : "0 0 1");
	}

	/**
	 * dataset(9, 13) gives header 4 2 3, the schema, and patterns 9 to 12.
	 */
	private static String[] dataset(int from, int to) {
		String[] lines = new String[to - from + 2];
		lines[0] = (to - from) + " 2 3";
		lines[1] = "1 1 2 2 2";
		for (int i = from; i < to; i++)
			lines[i - from + 2] = pattern(i);
		return lines;
	}

	/**
	 * The class of a pattern read by patterns(), from its last three values
	 */
	private static int classOf(String pattern) {
		// The last 14 characters hold the three outputs, as in 0.0, 1.0, 0.0]; the 1.0 starts at
		// 0, 5 or 10, and dividing by 5 gives class 0, 1 or 2.
		return pattern.substring(pattern.length() - 14).indexOf("1.0") / 5;
	}

	private static int[] perClass(List<String> patterns) {
		int[] counts = new int[3];
		for (String pattern : patterns)
			counts[classOf(pattern)]++;
		return counts;
	}

	/**
	 * Checks a stratified split of all the patterns, and the complete dataset
	 */
	private void assertSplit(String train, String test, String complete) throws Exception {
		List<String> all = new ArrayList<String>();
		// Each pattern is rebuilt through doubles and Arrays.toString, the same form patterns()
		// returns, so the strings compare equal.
		for (int i = 0; i < CLASSES.length; i++)
			all.add(Arrays.toString(Arrays.stream(pattern(i).split(" ")).mapToDouble(Double::parseDouble).toArray()));
		assertEquals(all, patterns(complete, "2 3", "1 1 2 2 2"));

		List<String> trainPatterns = patterns(train, "2 3", "1 1 2 2 2");
		List<String> testPatterns = patterns(test, "2 3", "1 1 2 2 2");
		assertArrayEquals(TEST_PER_CLASS, perClass(testPatterns));
		assertArrayEquals(new int[] { 3, 4, 2 }, perClass(trainPatterns));

		// Sorting both sides compares them as multisets: every pattern lands in exactly one of the
		// two files, with none lost or repeated.
		List<String> joined = new ArrayList<String>(trainPatterns);
		joined.addAll(testPatterns);
		Collections.sort(joined);
		List<String> expected = new ArrayList<String>(all);
		Collections.sort(expected);
		assertEquals(expected, joined);
	}

	@Test
	public void holdout1SplitsEachClass() throws Exception {
		write("data.dat", dataset(0, CLASSES.length));

		run(Holdout1.class, "data.dat", "train.dat", "test.dat", "complete.dat");

		assertEquals(0, status);
		assertSplit("train.dat", "test.dat", "complete.dat");
	}

	@Test
	public void holdout2JoinsAndSplitsEachClass() throws Exception {
		// Patterns 0 to 8 and 9 to 12 go in two files; the complete file must list them in that
		// order.
		write("train.dat", dataset(0, 9));
		write("test.dat", dataset(9, CLASSES.length));

		run(Holdout2.class, "train.dat", "test.dat", "newtrain.dat", "newtest.dat", "complete.dat");

		assertEquals(0, status);
		assertSplit("newtrain.dat", "newtest.dat", "complete.dat");
	}

	/**
	 * Checks that a DataSet holds the given patterns, in order
	 */
	private static void assertHolds(DataSet dataset, List<double[]> inputs, List<double[]> outputs) {
		assertEquals(inputs.size(), dataset.getNofobservations());
		assertEquals(2, dataset.getNofinputs());
		assertEquals(3, dataset.getNofoutputs());
		for (int j = 0; j < inputs.size(); j++) {
			assertArrayEquals(inputs.get(j), dataset.getInputs(j), 0.0);
			assertArrayEquals(outputs.get(j), dataset.getOutputs(j), 0.0);
			// The class found from the first input must match the one-hot output, so each input
			// row is still paired with its own output.
			assertEquals(CLASSES[(int) inputs.get(j)[0]], classOf(Arrays.toString(outputs.get(j))));
		}
	}

	@Test
	public void partitionsAsDataSetsAndSameSeedSamePartition() throws Exception {
		// The arrays are indexed by variable and then pattern; each pattern's output column has
		// one 1 and the rest left at zero.
		double[][] inputs = new double[2][CLASSES.length];
		double[][] outputs = new double[3][CLASSES.length];
		for (int i = 0; i < CLASSES.length; i++) {
			inputs[0][i] = i;
			inputs[1][i] = 0.5;
			outputs[CLASSES[i]][i] = 1;
		}
		ClassificationStratificator stratificator = new ClassificationStratificator();
		stratificator.setSeed(7);
		stratificator.stratify(inputs, outputs);

		DataSet training = stratificator.obtainTrainingDataset();
		DataSet testing = stratificator.obtainTestingDataset();

		assertHolds(training, stratificator.inputsTraining, stratificator.outputsTraining);
		assertHolds(testing, stratificator.inputsTesting, stratificator.outputsTesting);
		assertEquals(9, training.getNofobservations());
		assertEquals(4, testing.getNofobservations());

		ClassificationStratificator again = new ClassificationStratificator();
		again.setSeed(7);
		again.stratify(inputs, outputs);
		// For arrays of double[] the assertion compares element by element, so both splits must
		// hold the same rows in the same order.
		assertArrayEquals(stratificator.inputsTraining.toArray(), again.inputsTraining.toArray());
		assertArrayEquals(stratificator.inputsTesting.toArray(), again.inputsTesting.toArray());
	}
}
