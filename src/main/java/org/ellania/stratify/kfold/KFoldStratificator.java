package org.ellania.stratify.kfold;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.ellania.dataset.DataSet;

/**
 * Stratify data using folds. Can be enough for a classification problem or a regression problem
 * 
 *
 */
public abstract class KFoldStratificator {


	public abstract void stratify(double[][] inputs, double[][] outputs);
	
	/**
	 * Obtain a list with the number of patterns in each class. The list is not binarized
	 * and must be applied to the target (outputs)
	 * @param outputs
	 * @return
	 */
	public int[] patternsInEachClass(double[][] outputs)
	{    
		/*now we obtain the number of outputs of the file*/
		int nofOutputs=outputs.length;
		/*now we obtain the number of patterns of the file*/
		int nofObservations = (outputs[nofOutputs-1]).length;
		
		/*now, we create an array with the number of patterns of the file*/
		int[] patternsInClass=new int[nofOutputs];
		
		/*we initialize the array that codify each class to 0 patterns*/
		for(int i=0;i<nofOutputs;i++)
		    patternsInClass[i]=0;
		
		/*now we count the number of patterns for each class*/
		/*scan all outputs*/
		for(int j=0; j<nofObservations;j++)
		{
			/*scan all classes*/
		    for(int i=0; i<nofOutputs;i++)
		    	/*if the class of the i position is set to 1*/
		    	if(outputs[i][j]==1)
		    		patternsInClass[i]++;
		}		
		
		return patternsInClass;
	}
	

	/**
	 * Obtain a transposed matrix of a double
	 *
	 *Java has not a easy way to calculate the transposed matrix of the
	 *given matrix
	 *
	 * @param matrix The matrix to traspose
	 * @return the transposed matrix
	 */
	public double[][] transposedMatrix(double[][] matrix)
	{
		int max1=matrix.length;
		int max2=matrix[max1-1].length;
		
		double transposed[][]=new double[max2][max1];
		
		for (int i = 0; i < max1; i++) {
			  for (int j = 0; j < max2; j++) {
			        transposed[j][i] = matrix[i][j];
			  }
			}
		
		
		return transposed;
	}
	



	/**
	 * Write a training dataset to a writer, given its inputs and outputs
	 * Used in stratification and unsupervised methods
	 * @param writer writer used to write the dataset
	 */
	public void writeTrainDataset(Writer writer, List<double[]> inputsTraining,List<double[]> outputsTraining) throws IOException
	{
		
		double pattern[];
		int npatterns = inputsTraining.size();
		
		/*write the type of inputs and output who is (in nominal data would be writen more entries)*/

		
		writer.write(npatterns + " ");
		int ninputs = inputsTraining.get(0).length;
		int noutputs = outputsTraining.get(0).length;
		writer.write(ninputs + " ");
		writer.write(noutputs +"\n");
		

		/*write the type of inputs and output who is
		 * 1 for numerical value and 2 for integer class
		 */
		
		for(int i=0;i<ninputs;i++)
			writer.write("1 ");
		for(int i=0;i<noutputs;i++)
		{
			if(i==noutputs-1)
				writer.write("2\n");
			else
				writer.write("2 ");
		}
		
		for(int i=0;i<npatterns;i++)
		{
			pattern = inputsTraining.get(i);
			for(int j=0;j<pattern.length;j++)
				writer.write(pattern[j] + " ");
			pattern = outputsTraining.get(i);
			// Several outputs are written as integers, while a single output keeps its double
			// value.
			if(pattern.length!=1) {
					for (int j = 0; j < pattern.length; j++) {
						if (j == pattern.length - 1)
							writer.write((int) pattern[j] + "\n");
						else
							writer.write((int) pattern[j] + " ");
					}
				} 
			else	
					writer.write(pattern[0] + "\n");
			
		}
	}
	
	
	/**
	 * Write a test dataset to a writer, given its inputs and outputs
	 * Used in stratification and unsupervised methods
	 * @param writer writer used to write the dataset
	 */
	public void writeTestDataset(Writer writer, List<double[]> inputsTesting,List<double[]> outputsTesting) throws IOException
	{
		
		double pattern[];
		int npatterns = inputsTesting.size();
		
		/*write the type of inputs and output who is (in nominal data would be writen more entries)*/

		
		writer.write(npatterns + " ");
		int ninputs = inputsTesting.get(0).length;
		int noutputs = outputsTesting.get(0).length;
		writer.write(ninputs + " ");
		writer.write(noutputs +"\n");
		

		/*write the type of inputs and output who is
		 * 1 for numerical value and 2 for integer class
		 */
		
		for(int i=0;i<ninputs;i++)
			writer.write("1 ");
		for(int i=0;i<noutputs;i++)
		{
			if(i==noutputs-1)
				writer.write("2\n");
			else
				writer.write("2 ");
		}
		
		for(int i=0;i<npatterns;i++)
		{
			pattern = inputsTesting.get(i);
			for(int j=0;j<pattern.length;j++)
				writer.write(pattern[j] + " ");
			pattern = outputsTesting.get(i);
			if(pattern.length!=1) {
					for (int j = 0; j < pattern.length; j++) {
						if (j == pattern.length - 1)
							writer.write((int) pattern[j] + "\n");
						else
							writer.write((int) pattern[j] + " ");
					}
				} 
			else	
					writer.write(pattern[0] + "\n");
			
		}
	}
	
	
	
	/**
	 * Write a Data set to a writer
	 * 
	 * @param writer Java's writer where to write the Data set
	 * @throws IOException 
	 */
	public void writeDataSet(Writer writer, double inputs[][], double outputs[][]) throws IOException
	{
		double[][] tinputs = transposedMatrix(inputs);
		double[][] toutputs = transposedMatrix(outputs);
		int npatterns = tinputs.length;
		int ninputs = inputs.length;
		int noutputs = outputs.length;
		double []pattern;
		int i,j;
		
		/*write the type of inputs and output who is (in nominal data would be writen more entries)*/

		
		writer.write(npatterns+" ");
		writer.write(ninputs+" ");
		writer.write(noutputs+"\n");
		

		/*write the type of inputs and output who is
		 * 1 for numerical value and 2 for integer class
		 */
		
		for(i=0;i<ninputs;i++)
			writer.write("1 ");
		for(i=0;i<noutputs;i++)
		{
			if(i==noutputs-1)
				writer.write("2\n");
			else
				writer.write("2 ");
		}
		
		for(i=0;i<npatterns;i++)
		{
			pattern=tinputs[i];
			for(j=0;j<ninputs;j++)
				writer.write(pattern[j]+" ");
			pattern=toutputs[i];
			if(noutputs!=1)
			{
				for(j=0;j<noutputs;j++)
				{
					if(j==pattern.length-1)
						writer.write((int)pattern[j]+"\n");
					else
						writer.write((int)pattern[j]+" ");
				}
			}
			else
				writer.write(pattern[0]+"\n");
		}		
	
	}
	
	/**
	 * Converts per-pattern lists into [feature][pattern] matrices. Dimensions come from the first
	 * element, so the lists must not be empty.
	 */
	public DataSet obtainDataset(List<double[]> inputs,List<double[]> outputs) {
		
		int ninputs = inputs.get(0).length;
		int npatterns = inputs.size();
		int noutputs = outputs.get(0).length;
		double [][] minputs;
		double [][] moutputs;
		
		
		minputs = new double[ninputs][npatterns];
		moutputs = new double[noutputs][npatterns];
		
		for(int i=0;i<ninputs;i++)
			for(int j=0;j<npatterns;j++)
				minputs[i][j]=inputs.get(j)[i];
		for(int i=0;i<noutputs;i++)
			for(int j=0;j<npatterns;j++)
				moutputs[i][j]=outputs.get(j)[i];
		
		return obtainDataset(minputs, moutputs);
		
	}
	
	/*
	 * Generate an JCLEC DataSet, using a matrix as much with the inputs as with the outputs
	 */
public DataSet obtainDataset(double [][] inputs, double [][] outputs) {
		
		DataSet dataset = new DataSet();
		
		// The observation count comes from inputs[0], so the inputs must hold at least one row.
		dataset.setNofobservations(inputs[0].length);
		dataset.setNofinputs(inputs.length);
		dataset.setNofoutputs(outputs.length);
		
		
		dataset.setAllInputs(inputs);
		dataset.setAllOutputs(outputs);
		
		return dataset;
		
	}

}
