package org.ellania.holdout;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.ellania.dataset.DataSet;

/**
 * Program that provides a stratified random partition of a dataset into a
 * train and a test dataset, and also writes the complete dataset.
 */
public class Holdout1 {

	/**
	 * Constructor
	 */
	public Holdout1() {

	}

	/**
	 * Expects the dataset path, then the train, test and complete output paths. With fewer than
	 * four arguments it prints usage and exits with -1.
	 */
	public static void main(String[] args) throws IOException {
		// Inputs and outputs
		double[][] inputs = null;
		double[][] outputs = null;

		// Definition of names for dataset files
		if (args.length < 4) {
			System.out.println(help());
			System.exit(-1);
		}

		// Initialize the variables for the dataset
		DataSet dataset = new DataSet();
		// Setting the names of Output files
		dataset.setFileName(args[0]);
		// The output files are created or truncated before the dataset is read, so they exist even
		// when reading fails.
		Writer traindataset= new FileWriter(args[1]);
		Writer testdataset = new FileWriter(args[2]);
		Writer complete = new FileWriter(args[3]);

		// Reading the dataset and creation of the double[] input and output
		// set
		try {
			// Reading the input dataset
			dataset.read();
		} catch (IOException e) {
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new IOException("Input/Output Error: "
					+ e.getLocalizedMessage());
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Number Format Exception: "
					+ e.getLocalizedMessage());
		}

		inputs = dataset.getAllInputs();
		outputs = dataset.getAllOutputs();

		System.out.println(statistics(dataset));

		Stratificator stratificator = new ClassificationStratificator();
		// A quarter of each class goes to the test file.
		stratificator.setPercentTest(0.25);
		stratificator.stratify(inputs, outputs);
		stratificator.writeTrainDataset(traindataset);
		stratificator.writeTestDataset(testdataset);
		stratificator.writeDataSet(complete, inputs, outputs);
		
		// The writers must be closed before System.exit, or buffered output may never reach the
		// files.
		traindataset.close();
		testdataset.close();
		complete.close();
		
		System.exit(0);
	}

	// Printing the dataset head
	private static String statistics(DataSet dataset) {
		String statString = "Dataset Information:\n";
		statString += "Filename\tSamples\tInputs\tOutputs\t\n";
		statString += dataset.getFileName() + "\t"
				+ dataset.getNofobservations() + "\t"
				+ dataset.getNofinputs() + "\t" + dataset.getNofoutputs()
				+ "\n";
		
		return statString;
	}

	public static String help() {
		String helpString = new String();
		helpString = "Data Noise Analysis\n\n";
		helpString += "Usage:\n" + "dna /path/to/dataset /path/to/train_dataset /path/to/test_dataset /path/to/complete_dataset\n";

		return helpString;
	}
}
