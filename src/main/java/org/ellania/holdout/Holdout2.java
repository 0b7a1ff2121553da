package org.ellania.holdout;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.ellania.dataset.DataSet;

/**
 * Program that joins two datasets (one for train and one for test) and makes
 * a new stratified random partition of all the patterns.
 * 
 * TODO We suppose that the order of inputs and outputs in both datasets is the
 * same.
 */
public class Holdout2 {

	/**
	 * Constructor
	 */
	public Holdout2() {

	}

	/**
	 * Expects train and test input paths, then the train, test and complete output paths. With
	 * fewer than five arguments it prints usage and exits with -1.
	 */
	public static void main(String[] args) throws IOException {
		// Inputs and outputs
		double[][] inputs = null;
		double[][] outputs = null;

		if (args.length < 5) {
			System.out.println(help());
			System.exit(-1);
		}

		// Initialize the variables for both datasets
		DataSet trainDataset = new DataSet();
		DataSet testDataset = new DataSet();
		// Setting the names of Input datasets
		trainDataset.setFileName(args[0]);
		testDataset.setFileName(args[1]);
		Writer outputTrain= new FileWriter(args[2]);
		Writer outputTest = new FileWriter(args[3]);
		Writer complete = new FileWriter(args[4]);

		// Reading both dataset and creation of the double[] input and output
		// set
		try {
			// Reading the input "training" dataset
			trainDataset.read();
			// Reading the input "test" dataset
			testDataset.read();
		} catch (IOException e) {
			throw new IOException("Input/Output Error: "
					+ e.getLocalizedMessage());
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Number Format Exception: "
					+ e.getLocalizedMessage());
		}

		// See the definition of the sets
		System.out.println(statistics(trainDataset, testDataset));
		// Joins train then test into one matrix so the new partition is drawn from all patterns.
		// Columns are matched by position only.
		inputs = getInputs(trainDataset, testDataset);
		outputs = getOutputs(trainDataset, testDataset);

		Stratificator stratificator = new ClassificationStratificator();
		stratificator.setPercentTest(0.25);
		stratificator.stratify(inputs, outputs);
		stratificator.writeTrainDataset(outputTrain);
		stratificator.writeTestDataset(outputTest);
		stratificator.writeDataSet(complete, inputs, outputs);
		
		outputTrain.close();
		outputTest.close();
		complete.close();
		System.exit(0);

	}
	 
	// Printing the dataset head
	private static String statistics(DataSet trainDataset, DataSet testDataset) {
		String statString = "Dataset Information:\n";
		statString += "Filename\tSamples\tInputs\tOutputs\t\n";
		statString += trainDataset.getFileName() + "-"
				+ testDataset.getFileName() + "\t"
				+ (trainDataset.getNofobservations() + testDataset.getNofobservations())
				+ "\t";
		// A mismatch is only marked as ERROR in the printed text; joining still goes ahead.
		if (trainDataset.getNofinputs() == testDataset.getNofinputs())
			statString += trainDataset.getNofinputs() + "\t";
		else
			statString += "ERROR\t";
		if (trainDataset.getNofoutputs() == testDataset.getNofoutputs())
			statString += trainDataset.getNofoutputs() + "\n";
		else
			statString += "ERROR\n";
		return statString;
	}

	/**
	 * Joins the inputs of train dataset and test dataset
	 * 
	 * @param trainDataset
	 * @param testDataset
	 * @return all inputs
	 */
	private static double[][] getInputs(DataSet trainDataset, DataSet testDataset) {
		int nofObservations = trainDataset.getNofobservations() + testDataset.getNofobservations();
		// The input count comes from the train dataset, and test rows are read up to this same
		// count.
		int nofInputs = trainDataset.getNofinputs();
		double[][] inputs = new double[nofInputs][nofObservations];
		double[][] aux = trainDataset.getAllInputs();
		int trainSize = trainDataset.getNofobservations();
		// Train dataset inputs
		for (int i = 0; i < nofInputs; i++)
			for (int j = 0; j < trainSize; j++)
				inputs[i][j] = aux[i][j];
		// Test dataset inputs, placed after the train ones
		aux = testDataset.getAllInputs();
		for (int i = 0; i < nofInputs; i++)
			for (int j = 0; j < aux[i].length; j++)
				inputs[i][j + trainSize] = aux[i][j];

		return inputs;
	}

	/**
	 * Join the outputs of train and test dataset
	 * 
	 * @param trainDataset
	 * @param testDataset
	 * @return outputs from both datasets
	 */
	private static double[][] getOutputs(DataSet trainDataset, DataSet testDataset) {
		int nofObservations = trainDataset.getNofobservations() + testDataset.getNofobservations();
		// Unlike getInputs, the output count here comes from the test dataset.
		int nofOutputs = testDataset.getNofoutputs();
		double[][] outputs;
		double[][] aux;
		int trainSize;
		
		outputs = new double[nofOutputs][nofObservations];
		aux = trainDataset.getAllOutputs();
		trainSize = trainDataset.getNofobservations();
		// Train dataset outputs
		for (int i = 0; i < nofOutputs; i++)
			for (int j = 0; j < trainSize; j++)
				outputs[i][j] = aux[i][j];
		// Test dataset outputs, placed after the train ones
		aux = testDataset.getAllOutputs();
		for (int i = 0; i < nofOutputs; i++)
			for (int j = 0; j < aux[i].length; j++)
				outputs[i][j + trainSize] = aux[i][j];
		
		return outputs;
	}

	public static String help() {
		String helpString = new String();
		helpString = "Data Noise Analysis\n\n";
		helpString += "Usage:\n" + "dna /path/to/train_dataset /path/to/test_dataset /path/to/train_output /path/to/test_output /path/to/complete_dataset\n";

		return helpString;
	}

}
