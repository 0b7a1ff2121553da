/*
 * Writes Weka result files for two runs of a two-class problem and runs each reader on them in a
 * child JVM, checking the figures of each run and the mean and deviation over the runs. Both
 * result tests then run the reader a second time with the same arguments and expect the results
 * file to hold the first output twice, so output is appended.
 */
package org.ellania.conversors.nnepweka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.ellania.ProgramTest;
import org.junit.Test;

/**
 * The two readers of Weka 3.6 result files, each with a training and a test
 * section, two classes
 */
public class WekaResultsTest extends ProgramTest {

	/**
	 * One section of a Weka 3.6 result file made with -i
	 */
	private static String section(String title, String ccr, String rmse, String tp0, String tp1, String auc,
			String row0, String row1) {
		// Every section has four instances, two per class, and the ROC Area column repeats auc for
		// both classes, so the AUC of a section is auc under any averaging of the two.
		return "=== Error on " + title + " data ===\n\n"
				+ "Correctly Classified Instances           3               " + ccr + "      %\n"
				+ "Root mean squared error                  " + rmse + "\n"
				+ "Total Number of Instances                4     \n\n\n"
				+ "=== Detailed Accuracy By Class ===\n\n"
				+ "               TP Rate   FP Rate   Precision   Recall  F-Measure   ROC Area  Class\n"
				+ "                 " + tp0 + "         0          1         " + tp0 + "         1          " + auc + "        a\n"
				+ "                 " + tp1 + "         0          1         " + tp1 + "         1          " + auc + "        b\n"
				+ "Weighted Avg.    1         0          1         1         1          1\n\n\n"
				+ "=== Confusion Matrix ===\n\n"
				+ " a b   <-- classified as\n"
				+ " " + row0 + " | a = a\n"
				+ " " + row1 + " | b = b\n\n";
	}

	/**
	 * Run 0: training all right, test CCR 50%; run 1: training CCR 75% with
	 * class a at 50%, test all right
	 */
	private void writeRuns(String folder) throws Exception {
		write(folder + "/run-0.txt", "J48 pruned tree\n",
				section("training", "100", "0", "1", "1", "1", "2 0", "0 2"),
				section("test", "50", "0.5", "0.5", "0.5", "0.5", "1 1", "1 1"));
		write(folder + "/run-1.txt", "J48 pruned tree\n",
				section("training", "75", "0.5", "0.5", "1", "0.75", "1 1", "0 2"),
				section("test", "100", "0", "1", "1", "1", "2 0", "0 2"));
	}

	/**
	 * read drops line terminators; joining with newlines and ending with one rebuilds text that
	 * can be searched across lines and doubled for the append checks.
	 */
	private String text(List<String> lines) {
		return String.join("\n", lines) + "\n";
	}

	/**
	 * The results go beside the runs, under their prefix: a second run reads
	 * them too, finds no confusion matrix in them and leaves them out
	 */
	@Test
	public void ccrAndMinimumSensitivityOfPrefixedFiles() throws Exception {
		writeRuns("runs");
		// other.txt lacks the run prefix; if it were counted, its CCR of 0 would pull the training
		// mean from 87.5 down to about 58.33.
		write("runs/other.txt", section("training", "0", "1", "0", "0", "0", "0 2", "2 0"),
				section("test", "0", "1", "0", "0", "0", "0 2", "2 0"));

		run(ObtainResultFromWekaOutput.class, "runs/run", "runs/run-results");

		String training = text(read("runs/run-results.tra"));
		assertTrue(training, training.contains("0 2\nCCR Training: 100.0\nMinimum Sensitivity Training: 100.0\n"));
		// In run 1 training, class a has one of its two patterns right, so minimum sensitivity is
		// 50 and CCR is 3 of 4, 75.
		assertTrue(training, training.contains("1 1\n0 2\nCCR Training: 75.0\nMinimum Sensitivity Training: 50.0\n"));
		// Mean (100 + 75) / 2 = 87.5; the deviation divides by the number of runs, sqrt((12.5² +
		// 12.5²) / 2) = 12.5, where dividing by one less would give about 17.68.
		assertTrue(training, training.contains("Mean CCR: 87.5\nStdv CCR: 12.5\n"));
		assertTrue(training, training.contains("Mean Minimum Sensitivity: 75.0\nStdv Minimum Sensitivity: 25.0\n"));
		assertFalse(training, training.contains("Iteration: 2"));
		String testing = text(read("runs/run-results.tst"));
		// In run 0 test, each class has one of two right, giving CCR 50 and minimum sensitivity
		// 50.
		assertTrue(testing, testing.contains("1 1\n1 1\nCCR Testing: 50.0\nMinimum Sensitivity Testing: 50.0\n"));
		assertTrue(testing, testing.contains("Mean CCR: 75.0\nStdv CCR: 25.0\n"));
		assertTrue(testing, testing.contains("Mean Minimum Sensitivity: 75.0\nStdv Minimum Sensitivity: 25.0\n"));
		assertFalse(testing, testing.contains("Iteration: 2"));

		run(ObtainResultFromWekaOutput.class, "runs/run", "runs/run-results");

		assertEquals(training + training, text(read("runs/run-results.tra")));
		assertEquals(testing + testing, text(read("runs/run-results.tst")));
	}

	/**
	 * A second run appends the same figures: it does not read the results
	 * file of the first
	 */
	@Test
	public void meanAndDeviationOfCcrSensitivityRmseAuc() throws Exception {
		writeRuns("runs");

		run(ObtainResultFromWekaOutputRMSEAUC.class, "runs");

		String results = text(read("runs/MeanStdResults.txt"));
		// Both sets go to one file, training first, then a line TESTING; splitting there gives the
		// two halves.
		String[] sets = results.split("\nTESTING\n");
		assertTrue(sets[0], sets[0].startsWith("TRAINING\n"));
		assertTrue(sets[0], sets[0].contains("Mean CCR: 87.5\nStdv CCR: 12.5\n"));
		// This reader gives minimum sensitivity as a fraction, 0.75 here, where the other reader
		// gives 75.0 for the same runs.
		assertTrue(sets[0], sets[0].contains("Mean Minimum Sensitivity: 0.75\nStdv Minimum Sensitivity: 0.25\n"));
		// RMSE per run is 0 and 0.5 in training and 0.5 and 0 in test, so both sets give mean 0.25
		// and deviation 0.25.
		assertTrue(sets[0], sets[0].contains("Mean RMSE: 0.25\nStdv RMSE: 0.25\n"));
		assertTrue(sets[0], sets[0].contains("Mean AUC: 0.875\nStdv AUC: 0.125\n"));
		assertTrue(sets[1], sets[1].contains("Mean CCR: 75.0\nStdv CCR: 25.0\n"));
		assertTrue(sets[1], sets[1].contains("Mean Minimum Sensitivity: 0.75\nStdv Minimum Sensitivity: 0.25\n"));
		assertTrue(sets[1], sets[1].contains("Mean RMSE: 0.25\nStdv RMSE: 0.25\n"));
		// Test AUC of the two runs is 0.5 and 1.
		assertTrue(sets[1], sets[1].contains("Mean AUC: 0.75\nStdv AUC: 0.25\n"));

		run(ObtainResultFromWekaOutputRMSEAUC.class, "runs");

		assertEquals(results + results, text(read("runs/MeanStdResults.txt")));
	}

	@Test
	public void missingResultsFolder() throws Exception {
		// No runs folder is created, so the reader finds nothing to read.
		String output = run(ObtainResultFromWekaOutputRMSEAUC.class, "runs");

		assertTrue(output, output.contains("No hay ficheros en el directorio especificado"));
	}
}
