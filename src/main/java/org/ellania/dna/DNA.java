package org.ellania.dna;

import java.io.IOException;

import org.ellania.dataset.DataSet;
import org.ellania.dna.hbb.HBB;
import org.ellania.dna.intrainterclassdistances.InterIntraClassDistances;
import org.ellania.imbalancedmeasures.ImbalancedPatternRatio;
import org.ellania.imbalancedmeasures.ImbalancedRatio;

/**
 * Command line tool. It reads one dataset, or two files joined into one, and prints class counts
 * and several imbalance and noise measures.
 */
public class DNA {
	
	/**
	 * Program to calculate different measures related to noisy concepts
	 */
	public static void main(String[] args) throws IOException{

		// Variables for the datasets
		double[][] inputs = null;
		double[][] outputs = null;
		
		// Check the parameters
		if (args.length < 1 || args.length > 2) {
			System.out.println(help());
			System.exit(-1);

		}else{
			
			// If there are two, we use cross-validation
			if (args.length == 2) {
				
				// With two files, the rows are joined with the first file's observations first and
				// the second file's after them.
				DataSet trainDataset = new DataSet();			
				DataSet testDataset = new DataSet();
				
				// Assign the filenames
				trainDataset.setFileName(args[0]);
				testDataset.setFileName(args[1]);

				// Read the two datasets
				try {
					trainDataset.read();
					testDataset.read();
				} catch (IOException e) {
					// A FileNotFoundException comes out here as a plain IOException with a
					// prefixed message.
					throw new IOException("Input/Output Error: " + e.getLocalizedMessage());
				} catch (NumberFormatException e) {
					throw new NumberFormatException("Number Format Exception: " + e.getLocalizedMessage());
				}

				// Dataset statistics
				System.out.println(statistics(trainDataset, testDataset));
				
				// Obtain the complete inputs and corresponding outputs
				inputs = getInputs(trainDataset, testDataset);
				outputs = getOutputs(trainDataset, testDataset);

				// Release memory resources
				trainDataset = null;
				testDataset = null;
			}

			if (args.length == 1) {
				
				// Load the data from the file
				DataSet dataset = new DataSet();
				dataset.setFileName(args[0]);
		
				try {
					dataset.read();
				} catch (IOException e) {
					throw new IOException("Input/Output Error: " + e.getLocalizedMessage());
				} catch (NumberFormatException e) {
					throw new NumberFormatException("Number Format Exception: " + e.getLocalizedMessage());
				}

				// Get the inputs and outputs
				inputs = dataset.getAllInputs();
				outputs = dataset.getAllOutputs();
				
				// Dataset statistics
				System.out.println(statistics(dataset));

				// Release memory resources
				dataset = null;
				
			}		
		}
		
		// Now we have the data
		
		// Print out the number of patterns in each class
		System.out.println(patternsInEachClass(inputs, outputs));

		// header of the next printouts
		System.out.print("OAO\t");
		System.out.print("OAA\t");
		System.out.print("(M/N)\t");
		System.out.print("HBB\n");

		// 1. Imbalanced Ratio (OAO formulation)
		ImbalancedRatio ir = new ImbalancedRatio();
		
		// Print the IR
		System.out.print(ir.getRatio(inputs, outputs) + "\t");
		
		// Release Memory Resources
		ir = null;

		// 2. Imbalanced Ratio (OAA formulation)
		ImbalancedPatternRatio ipr = new ImbalancedPatternRatio();
		
		// Print the IPR
		System.out.print(ipr.getRatio(inputs, outputs) + "\t");

		// Release Memory Resources
		ipr = null;
		
		// 3. Inter/Intra class distances
		InterIntraClassDistances iicd = new InterIntraClassDistances();
		
		// Assign the datasets to the measure class
		iicd.setInputs(inputs);
		iicd.setOutputs(outputs);
		
		// Print the inter intra class distances
		System.out.print(iicd.getRatio() + "\t");
		
		// Release memory resources
		iicd = null;
		
		// 4. HBB measure
		HBB hbb = new HBB();

		// Print the ratio
		System.out.println(hbb.getRatio(inputs, outputs) + "\n");

		// Print the phi parameters
		double phi[] = hbb.getPhi();
		
		// Header for the next printing
		for(int i=0;i<phi.length;i++){
			System.out.print("Phi " + i + "\t");
		}
		
		
		// Series of phi parameters
		System.out.println();
		for(int i=0;i<phi.length;i++){
			System.out.print(phi[i] + "\t");
		}
		
		// Release Memory Resources
		hbb = null;
		
		// Exits explicitly with status 0 after a full run.
		System.exit(0);

	}
	
	/**
	 * Obtain the dataset statistics for the cross-validation file
	 * 
	 * @param trainDataset The first dataset to consider
	 * @param testDataset The other dataset to consider
	 * @return The statistics of the dataset
	 */
	private static String statistics(DataSet trainDataset, DataSet testDataset){
		
		String statString = "Dataset Information:\n";
		statString = statString + "Filename\tSamples\tInputs\tOutputs\t\n";
		
		statString = statString + trainDataset.getFileName() + "-" + testDataset.getFileName();
		// Samples is the sum of both files' observations.
		statString = statString + "\t" + (trainDataset.getNofobservations()+testDataset.getNofobservations());
		statString = statString + "\t";
		
		if(trainDataset.getNofinputs()==testDataset.getNofinputs()){
			statString = statString + trainDataset.getNofinputs();
			statString = statString + "\t";
		}else{
			statString = statString + "ERROR\t";
		}
		
		
		if(trainDataset.getNofoutputs()==testDataset.getNofoutputs()){
			statString = statString + trainDataset.getNofoutputs();
			statString = statString + "\n";
		}else{
			statString = statString + "ERROR\n";
		}
		
		return statString;
		
	}

	/**
	 * Obtain the dataset statistics for a normal dataset
	 * 
	 * @param dataset The dataset
	 * @return The statistics of the dataset
	 */
	private static String statistics(DataSet dataset){
		
		String statString = "Dataset Information:\n";
		statString = statString + "Filename\tSamples\tInputs\tOutputs\t\n";
		
		statString = statString + dataset.getFileName();
		statString = statString + "\t" + dataset.getNofobservations();
		statString = statString + "\t" + dataset.getNofinputs();
		statString = statString + "\t" + dataset.getNofoutputs();
		
		statString = statString + "\n";
		
		return statString;
		
	}

	/**
	 * Obtain the inputs from the cross-validation files
	 * 
	 * @param trainDataset The first dataset of the cross-validation containing the inputs
	 * @param testDataset The other dataset of the cross-validation containing the inputs
	 * @return The complete dataset of inputs
	 */
	private static double[][] getInputs(DataSet trainDataset, DataSet testDataset){
		
		int nofObservations = trainDataset.getNofobservations() + testDataset.getNofobservations();
		// The input count is taken from the first file only. The second file must have the same
		// number of inputs.
		int nofInputs = trainDataset.getNofinputs();
		double[][] inputs = new double[nofInputs][nofObservations];
		
		double[][] aux = trainDataset.getAllInputs();
		int trainSize = trainDataset.getNofobservations(); 
		
		// Save the train inputs
		for(int i=0;i<nofInputs;i++){
			for(int j=0;j<trainSize;j++){
				inputs[i][j] = aux[i][j];
			}
		}
		
		
		// Save the test inputs
		aux = testDataset.getAllInputs();
		
		for(int i=0;i<nofInputs;i++){
			// Second-file values are shifted by trainSize. For example, with 100 training rows,
			// test row 0 goes to column 100.
			for(int j=0;j<aux[i].length;j++){
				inputs[i][j+trainSize] = aux[i][j];
			}
		}
		
		return inputs; 
		
	}
	

	/**
	 * Obtain the outputs from the cross-validation files
	 * 
	 * @param trainDataset The first dataset of the cross-validation containing the outputs
	 * @param testDataset The other dataset of the cross-validation containing the outputs
	 * @return The complete dataset of outputs
	 */
	private static double[][]  getOutputs(DataSet trainDataset, DataSet testDataset){

		int nofObservations = trainDataset.getNofobservations() + testDataset.getNofobservations();
		// The output count comes from the second file, while the first file's rows are copied for
		// that same count. Both files must agree.
		int nofOutputs = testDataset.getNofoutputs();
		double[][] outputs = new double[nofOutputs][nofObservations];
		
		double[][] aux = trainDataset.getAllOutputs();
		int trainSize = trainDataset.getNofobservations(); 
		
		// Save the train outputs
		for(int i=0;i<nofOutputs;i++){
			for(int j=0;j<trainSize;j++){
				outputs[i][j] = aux[i][j];
			}
		}
		
		
		// Save the test outputs
		aux = testDataset.getAllOutputs();
		
		for(int i=0;i<nofOutputs;i++){
			for(int j=0;j<aux[i].length;j++){
				outputs[i][j+trainSize] = aux[i][j];
			}
		}
		
		return outputs; 		
	}
	
	/**
	 * Calculate the number of patterns in each class so as to obtain the complete information about
	 * the baseline statistics
	 * 
	 * @param inputs The input values
	 * @param outputs The output values in dummy format (either taking a 1 or 0)
	 * @return The number of patterns in each class
	 */
	private static String patternsInEachClass(double[][] inputs, double[][] outputs){
		
		// Number of outputs and observations
		int nofOutputs = outputs.length;
		// Needs at least one output. The observation count is taken from the last output row.
		int nofObservations = outputs[nofOutputs-1].length;

		// String to print
		String outputString = "";
		
		// Container
		int[] patternsInClass = new int[nofOutputs];

		// Initialisation
		for(int i=0;i<nofOutputs;i++){
			patternsInClass[i] = 0;
		}

		// Count the number of patterns in each class
		for(int j=0;j<nofObservations;j++){
			for(int i=0;i<nofOutputs;i++){
				// Only values exactly equal to 1 count towards a class.
				if(outputs[i][j]==1){
					patternsInClass[i]++;
				}
			}
		}
		
		// Print the header
		for(int i=0;i<nofOutputs;i++){
			outputString = outputString + "Class " + i + "\t";
		}
		outputString = outputString + "\n";
		
		// Print the information
		for(int i=0;i<nofOutputs;i++){
			outputString = outputString + patternsInClass[i] + "\t";
		}
		
		outputString = outputString + "\n";
		
		// Return
		return outputString;
		
	}
	
	public static String help() {

		String helpString = new String();
		helpString = "Data Noise Analysis\n\n";
		helpString = helpString + "Usage:\n"
				+ "dna /path/to/train_dataset [/path/to/test_dataset]\n";
		return helpString;
	}
}
