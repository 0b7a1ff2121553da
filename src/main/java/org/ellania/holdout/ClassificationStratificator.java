/*
 * Splits a labelled dataset into train and test lists class by class, so each class keeps about
 * the same test fraction. Input columns are transposed into one row per observation, rows are
 * grouped by the class whose output holds 1, each group goes through the randomizer, and the first
 * part of each group is used for training and the rest for testing.
 */
package org.ellania.holdout;

import java.util.ArrayList;
import java.util.List;

import org.ellania.utils.Randomizer;

public class ClassificationStratificator extends Stratificator {

	/**
	 * The value -1 means no fixed seed, so stratify seeds from the current time and runs differ;
	 * setSeed makes the split repeatable.
	 */
	protected long seed = -1;
	
	public ClassificationStratificator() {
		
	}
	
	@Override
	public void stratify(double[][] inputs, double[][] outputs) {

		int nofInputs = inputs.length;
		int nofOutputs = outputs.length;
		int nofObservations = inputs[nofInputs-1].length;
		double[][] transInputs;

		int [] patternsInClass = patternsInEachClass(outputs);
		transInputs = transposedMatrix(inputs);
		
		// Holds one list of rows per class; an observation marked 1 in several classes goes into
		// several lists, and one with no 1 goes into none.
		List[] patterns = new List[nofOutputs];
		for (int i = 0; i < nofOutputs; i++) 
			patterns[i] = new ArrayList<double []>();

		for (int j = 0; j < nofObservations; j++) 
			for (int k = 0; k < nofOutputs; k++) 
				if (outputs[k][j] == 1) 
					patterns[k].add(transInputs[j]);

		
		// Randomize the partition
		Randomizer randomizer;
		if (seed == -1)
			randomizer = new Randomizer(System.currentTimeMillis());
		else
			randomizer = new Randomizer(seed);
		for (int i = 0; i < nofOutputs; i++) 
			randomizer.randomize(patterns[i]);
		
		for (int i = 0; i < nofOutputs; i++) 
			if (patterns[i].size() != patternsInClass[i]) 
				System.out.println("ERROR: Patterns in each class failure!!");

		inputsTraining = new ArrayList<double []>();
		inputsTesting = new ArrayList<double []>();
		outputsTraining= new ArrayList<double []>();
		outputsTesting = new ArrayList<double []>();

		// Split each class
		for(int i = 0; i < nofOutputs; i++) {
			
			int notest;
			// With a nonnegative percentTest the count is rounded: for example, 10 patterns at
			// 0.25 give round(2.5) = 3 test and 7 train, and a class of 1 gives 0 test.
			if (patternsInClass[i] == 1 || patternsInClass[i] * percentTest >= 0)
				notest = (int) Math.round(patternsInClass[i] * percentTest);
			else notest = (int) (patternsInClass[i] * percentTest);
			
			int notrain = patternsInClass[i] - notest;
			
			System.out.println("Clase: " + i + " Patrones: " + 
					patternsInClass[i] + " Reparto: " + notrain + "/" + 
					notest);

			// Add the patterns of class i to the train and test lists
			for (int j = 0; j < notrain; j++) {
				inputsTraining.add((double[]) patterns[i].get(j));
				// The output is rebuilt as a one-hot row for class i, and the original output
				// values are not reused.
				double [] output = new double[nofOutputs];
				output[i] = 1.0;
				outputsTraining.add(output);
			}

			for (int j = notrain; j < notrain + notest; j++) {
				inputsTesting.add((double[]) patterns[i].get(j));
				double [] output = new double[nofOutputs];
				output[i] = 1.0;
				outputsTesting.add(output);
			}


		} // for (int i = 0; i < nofOutputs; i++) 

	}


	public void setSeed(long seed) {
		this.seed = seed;
	}

}
