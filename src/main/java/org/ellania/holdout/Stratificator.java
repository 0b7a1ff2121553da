/*
 * Holds shared state and file output for train/test splits: a subclass's stratify fills four
 * parallel lists, where entry i of an inputs list and entry i of its outputs list form one
 * pattern. The write methods save these lists, or a whole column-major dataset, as text with a
 * line of counts and a line of per-column markers, and the obtain methods turn the lists back into
 * DataSet objects. Matrices passed in are indexed [input or class][observation], while list
 * entries are rows.
 */
package org.ellania.holdout;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.ellania.dataset.DataSet;

public abstract class Stratificator {

	/**
	 * Filled by stratify and null until then, so stratify or the setters must run before any write
	 * or obtain method.
	 */
	List< double [] > inputsTraining;
	List< double [] > inputsTesting;
	List< double [] > outputsTraining;
	List< double [] > outputsTesting;
	
	/**
	 * The fraction of each class that goes to the test set; 0.25 means a quarter.
	 */
	double percentTest = 0.25;
	
	public List<double[]> getInputsTraining() {
		return inputsTraining;
	}

	public List<double[]> getInputsTesting() {
		return inputsTesting;
	}

	public void setInputsTraining(List<double[]> inputsTraining) {
		this.inputsTraining = inputsTraining;
	}

	public void setInputsTesting(List<double[]> inputsTesting) {
		this.inputsTesting = inputsTesting;
	}

	public double getPercentTest() {
		return percentTest;
	}

	public void setPercentTest(double percentTest) {
		this.percentTest = percentTest;
	}

	/**
	 * Implementations must assign all four lists; inputs are [input][observation] and outputs are
	 * [class][observation], with 1 marking membership.
	 */
	public abstract void stratify(double[][] inputs, double[][] outputs);

	/**
	 * Calculations the number of pattern for each class
	 */
	public int[] patternsInEachClass(double[][] outputs) {
		int nofOutputs = outputs.length;
		int nofObservations = outputs[nofOutputs-1].length;
		int[] patternsInClass;
		
		patternsInClass = new int[nofOutputs];

		for (int i = 0; i < nofOutputs; i++)
			patternsInClass[i] = 0;

		// Only values exactly equal to 1 count, so an observation marked in two classes is counted
		// in both, and one with no 1 in none.
		for (int j = 0; j < nofObservations; j++)
			for (int i = 0; i < nofOutputs; i++)
				if (outputs[i][j] == 1)
					// Increase the number of patterns in class i
					patternsInClass[i]++;
		
		return patternsInClass;
	}

	/**
	 * Transposed matrix
	 * 
	 * @param matrix
	 * @return the transposed matrix
	 */
	public double[][] transposedMatrix(double[][] matrix) {

		int rows = matrix.length;
		// The column count comes from the last row, so the matrix must be rectangular; a 3x5
		// matrix gives a 5x3 result.
		int cols = matrix[rows-1].length;
		double[][] transposedMatrix;

		transposedMatrix = new double[cols][rows];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				transposedMatrix[j][i] = matrix[i][j];

		return transposedMatrix;
	}

	/**
	 * Writes a file containing the train part of the dataset
	 * 
	 * @param writer File writer
	 * @throws IOException
	 */
	public void writeTrainDataset(Writer writer) throws IOException {

		// Header
		writer.write(inputsTraining.size() + " ");
		// Widths come from the first pattern, so an empty training list throws here after the
		// pattern count has already been written.
		int inputs = inputsTraining.get(0).length;
		int outputs = outputsTraining.get(0).length;
		writer.write(inputs + " ");
		writer.write(outputs + "\n");
		// The marker line holds a 1 for each input column and a 2 for each output column, and the
		// last one ends the line.
		for (int i = 0; i < inputs; i++)
			writer.write("1 ");
		for (int i = 0; i < outputs; i++)
			if (i == outputs - 1)
				writer.write("2\n");
			else
				writer.write("2 ");

		// Data
		for (int i = 0; i < inputsTraining.size(); i++) {
			double[] pattern = inputsTraining.get(i);
			for (int j = 0; j < pattern.length; j++)
				writer.write(pattern[j] + " ");
			pattern = outputsTraining.get(i);
			// Write for multi-class
			if (pattern.length != 1) {
				for (int j = 0; j < pattern.length; j++)
					if (j == pattern.length - 1)
						writer.write((int) pattern[j] + "\n");
					else
						writer.write((int) pattern[j] + " ");
			} 
			// Write for two classes
			else {
				writer.write(pattern[0] + "\n");
			}
		}
	}

	/**
	 * Writes a file containing the test part of the dataset
	 * 
	 * @param writer File writer
	 * @throws IOException
	 */
	public void writeTestDataset(Writer writer) throws IOException {

		// Header
		writer.write(inputsTesting.size() + " ");
		// Uses the same layout as writeTrainDataset but reads the testing lists; an empty test
		// list fails at get(0).
		int inputs = inputsTesting.get(0).length;
		int outputs = outputsTesting.get(0).length;
		writer.write(inputs + " ");
		writer.write(outputs + "\n");
		for (int i = 0; i < inputs; i++)
			writer.write("1 ");
		for (int i = 0; i < outputs; i++)
			if (i == outputs - 1)
				writer.write("2\n");
			else
				writer.write("2 ");

		// Data
		for (int i = 0; i < inputsTesting.size(); i++) {
			double[] pattern = inputsTesting.get(i);
			for (int j = 0; j < pattern.length; j++)
				writer.write(pattern[j] + " ");
			pattern = outputsTesting.get(i);
			// Multi-class
			if (pattern.length != 1) {
				for (int j = 0; j < pattern.length; j++)
					if (j == pattern.length - 1)
						writer.write((int) pattern[j] + "\n");
					else
						writer.write((int) pattern[j] + " ");
			} 
			// Two class
			else
				writer.write(pattern[0] + "\n");
		}
	}

	/**
	 * Writes a file containing the whole dataset
	 * @param  writer File writer
	 * @throws IOException
	 */
	public void writeDataSet(Writer writer, double[][] inputs, double[][] outputs) throws IOException {

		double[][] tinputs = transposedMatrix(inputs);
		double[][] toutputs = transposedMatrix(outputs);

		// The pattern count is the number of observations, because the transpose turns each
		// observation into a row.
		int npatterns = tinputs.length;
		int ninputs = inputs.length;
		int noutputs = outputs.length;

		// Header
		writer.write(npatterns + " ");
		writer.write(ninputs + " ");
		writer.write(noutputs + "\n");
		for (int i = 0; i < ninputs; i++)
			writer.write("1 ");
		for (int i = 0; i < noutputs; i++)
			if (i == noutputs - 1)
				writer.write("2\n");
			else
				writer.write("2 ");

		// Data
		for (int i = 0; i < npatterns; i++) {
			// Input
			double[] pattern = tinputs[i];
			for (int j = 0; j < ninputs; j++)
				writer.write(pattern[j] + " ");
			// Output
			pattern = toutputs[i];

			// Multi-class
			if (noutputs != 1) {
				// Here pattern.length equals noutputs, so the last class value ends the line.
				for (int j = 0; j < noutputs; j++)
					if (j == pattern.length - 1)
						writer.write((int) pattern[j] + "\n");
					else
						writer.write((int) pattern[j] + " ");
			} 
			// Two classes
			else
				writer.write(pattern[0] + "\n");
		}

	}
	
	public DataSet obtainTrainingDataset() {

		int ninputs = inputsTraining.get(0).length;
		int npatterns = inputsTraining.size();
		int noutputs = outputsTraining.get(0).length;

		double [][] trainingInputs = new double[ninputs][npatterns];
		double [][] trainingOutputs = new double[noutputs][npatterns];
		
		// The lists hold one row per pattern, so each row is copied back into column j of the
		// [input][pattern] arrays that DataSet takes.
		for (int i = 0; i < ninputs; i++)
			for (int j = 0; j < npatterns; j++)
				trainingInputs[i][j] = inputsTraining.get(j)[i];
		for (int i = 0; i < noutputs; i++)
			for (int j = 0; j < npatterns; j++)
				trainingOutputs[i][j] = outputsTraining.get(j)[i];

		return obtainDataset(trainingInputs, trainingOutputs);
		
	}
	
	public DataSet obtainTestingDataset() {

		// Works like obtainTrainingDataset but uses the testing lists, which must not be empty.
		int ninputs = inputsTesting.get(0).length;
		int npatterns = inputsTesting.size();
		int noutputs = outputsTesting.get(0).length;

		double [][] testingInputs = new double[ninputs][npatterns];
		double [][] testingOutputs = new double[noutputs][npatterns];
		
		for (int i = 0; i < ninputs; i++)
			for (int j = 0; j < npatterns; j++)
				testingInputs[i][j] = inputsTesting.get(j)[i];
		for (int i = 0; i < noutputs; i++)
			for (int j = 0; j < npatterns; j++)
				testingOutputs[i][j] = outputsTesting.get(j)[i];

		return obtainDataset(testingInputs, testingOutputs);
		
	}
	
	
	public DataSet obtainDataset(double[][] inputs, double[][] outputs) {
		DataSet dataset= new DataSet();
		// The observation count is read from the first input column, so inputs must have at least
		// one row.
		dataset.setNofobservations(inputs[0].length);
		dataset.setNofinputs(inputs.length);
		dataset.setNofoutputs(outputs.length);
		dataset.setAllInputs(inputs);
		dataset.setAllOutputs(outputs);
		
		return dataset;
	}

}
