package org.ellania.stratify.kfold;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellania.ProgramTest;
import org.ellania.dataset.DataSet;
import org.junit.Test;

public class TenFoldTest extends ProgramTest {

	/**
	 * 12 patterns of class 0 and 5 of class 1, as rows of inputs and outputs
	 */
	private static final int NOFPATTERNS = 17;

	private static boolean isClass0(int i) {
		// Class 1 is i = 2, 5, 8, 11, 14, five patterns; the other twelve are class 0.
		return i % 3 != 2 || i > 14;
	}

	/**
	 * The lines of a NNEP file of the patterns
	 */
	private static String[] lines() {
		String[] lines = new String[NOFPATTERNS + 2];
		lines[0] = NOFPATTERNS + " 2 2";
		lines[1] = "1 1 2 2";
		for (int i = 0; i < NOFPATTERNS; i++)
			lines[i + 2] = i + " " + (i * 0.5) + (isClass0(i) ? " 1 0" : " 0 1");
		return lines;
	}

	@Test
	public void tenFoldPutsEachPatternInOneTestFold() throws Exception {
		write("data.dat", lines());

		run(TenFold.class, "data.dat", "train", "test");

		assertEquals(0, status);
		List<String> all = patterns("data.dat", "2 2", "1 1 2 2");
		Collections.sort(all);
		List<String> tested = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			List<String> test = patterns("test-" + i + ".dat", "2 2", "1 1 2 2");
			List<String> folds = patterns("train-" + i + ".dat", "2 2", "1 1 2 2");
			tested.addAll(test);
			// In every fold, training plus test must be the whole dataset.
			folds.addAll(test);
			Collections.sort(folds);
			assertEquals("fold " + i, all, folds);
		}
		Collections.sort(tested);
		// Sorted and compared with duplicates kept, so each pattern is in exactly one test fold.
		assertEquals(all, tested);
	}

	/**
	 * Pattern 16, of class 0, is given the inputs of pattern 2, of class 1:
	 * in each fold the check finds one of the two with the other's output,
	 * and checks on to the end of the dataset
	 */
	@Test
	public void checkGoesThroughEveryPatternOfEachFold() throws Exception {
		String[] lines = lines();
		lines[18] = "2 1.0 1 0";
		write("data.dat", lines);

		String output = run(TenFold.class, "data.dat", "train", "test");

		// Pieces minus one counts the message: one per fold.
		assertEquals(output, 10, output.split("incorrect output associated").length - 1);
		assertFalse(output, output.contains("not found"));
	}

	private KFoldClassificationStratificator stratify() {
		double[][] inputs = new double[2][NOFPATTERNS];
		double[][] outputs = new double[2][NOFPATTERNS];
		for (int i = 0; i < NOFPATTERNS; i++) {
			inputs[0][i] = i;
			inputs[1][i] = i * 0.5;
			outputs[isClass0(i) ? 0 : 1][i] = 1;
		}
		KFoldClassificationStratificator stratificator = new KFoldClassificationStratificator();
		// A fixed seed makes the folds the same on every run.
		stratificator.setSeed(3);
		stratificator.stratify(inputs, outputs);
		return stratificator;
	}

	/**
	 * One pattern of class 0 to each fold; its two left over to folds 0 and 1,
	 * then the five of class 1, fewer than the folds, to folds 2 to 6
	 */
	@Test
	public void remaindersSpreadOverTheFolds() {
		KFoldClassificationStratificator stratificator = stratify();

		for (int i = 0; i < 10; i++) {
			int[] expected = i < 2 ? new int[] { 2, 0 } : i < 7 ? new int[] { 1, 1 } : new int[] { 1, 0 };
			assertArrayEquals("fold " + i, expected,
					stratificator.patternsInEachClass(stratificator.getFoldOutputs()[i]));
		}
	}

	@Test
	public void foldAsDataSet() {
		KFoldClassificationStratificator stratificator = stratify();
		// With seed 3, fold 4 holds one pattern of each class.
		List<double[]> inputs = stratificator.getFoldInputs()[4];
		List<double[]> outputs = stratificator.getFoldOutputs()[4];

		DataSet dataset = stratificator.obtainDataset(inputs, outputs);

		assertEquals(2, dataset.getNofobservations());
		assertEquals(2, dataset.getNofinputs());
		assertEquals(2, dataset.getNofoutputs());
		for (int j = 0; j < 2; j++) {
			assertArrayEquals(inputs.get(j), dataset.getInputs(j), 0.0);
			assertArrayEquals(outputs.get(j), dataset.getOutputs(j), 0.0);
			// Output 0 of pattern j is 1 only for class 0.
			assertEquals(isClass0((int) inputs.get(j)[0]) ? 1.0 : 0.0, dataset.getAllOutputs()[0][j], 0.0);
		}
	}
}
