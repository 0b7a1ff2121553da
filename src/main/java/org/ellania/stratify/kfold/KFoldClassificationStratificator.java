package org.ellania.stratify.kfold;

import java.util.ArrayList;
import java.util.List;

import org.ellania.utils.Randomizer;

public class KFoldClassificationStratificator extends KFoldStratificator {

	/** fold inputs and outputs. Contain the calculated folds and are accessible and settable **/
	
	public List<double[]>[] getFoldInputs() {
		// Returns the field itself, so changes made by the caller alter the stored folds.
		return foldInputs;
	}


	public void setFoldInputs(List<double[]>[] foldInputs) {
		this.foldInputs = foldInputs;
	}


	public List<double[]>[] getFoldOutputs() {
		return foldOutputs;
	}


	public void setFoldOutputs(List<double[]>[] foldOutputs) {
		this.foldOutputs = foldOutputs;
	}


    /**
     *  Contains the inputs of each Fold (foldInputs[BLOCK #][PATTERN] = Array with all inputs of a Pattern) 
     */	
	protected List<double[]>[] foldInputs ;


	/**
     *  Contains the outputs of each Fold, coded in a binary manner
     */	
	protected List<double[]>[] foldOutputs;


	/**
	 * Random seed, -1 to use System.currentTimeMillis
	 */
	protected long seed = -1;

	/**
	 * Number of Folds in which we divide the dataset
	 */
	protected int nfolds = 10;
	
	
	/**
	 * Obtain the number of folds
	 * @return
	 */
	public int getNfolds() {
		return nfolds;
	}

	/**
	 * Set the number of folds to create
	 * @param nfolds
	 */
	public void setNfolds(int nfolds) {
		this.nfolds = nfolds;
	}

	/**
	 * @see org.ellania.stratify.kfold.KFoldStratificator#stratify(double[][], double[][])
	 */

	@Override
	@SuppressWarnings("unchecked")
	public void stratify(double[][] inputs, double[][] outputs) {


		
		/*now we obtain the number of patterns of the file*/
		int nofInputs = inputs.length;
		int nofOutputs = outputs.length;
		int nofObservations = inputs[nofInputs-1].length;
		int[] patternsInClass = patternsInEachClass(outputs);
		List patterns[];
		int i,j,k;
		Randomizer randomizer;
		
		/*transposition of the matrix inputs*/
		double[][] transInputs = transposedMatrix(inputs);
		
		/*Now, we create as many lists as possible outputs*/
		patterns=new List[nofOutputs];
		for(i=0;i<nofOutputs;i++)
		    patterns[i]= new ArrayList<double[]>(); 
		
		/*We add to each list the patterns of its class*/
		for(j=0; j<nofObservations;j++)
		{
		    // A row with several outputs equal to 1 is added to each of those class lists. The
		    // lists share the same row arrays as transInputs.
		    for(k=0;k<nofOutputs;k++)
		    	if(outputs[k][j]==1)
		    		patterns[k].add(transInputs[j]);
		}

		/*randomization is applied to ensure the randomness of the folding of the folds
		 * if the seed is not set, then used the current time in millis
		 */
		if(seed==-1)
	        randomizer = new Randomizer(System.currentTimeMillis());
		else 
	        randomizer = new Randomizer(seed);

        for(i=0;i<nofOutputs;i++)		
	        randomizer.randomize(patterns[i]);
        
        for(i=0;i<nofOutputs;i++)			
			if(patterns[i].size()!=patternsInClass[i])
			      System.out.println("ERROR: Patterns in each class failure!!");

		System.out.println("Divide into " + nfolds + " folds.");

		/*initialization of foldInputs, that will contain the inputs of a fold
		 */
		foldInputs = new List[nfolds];
		foldOutputs = new List[nfolds];
		for(i=0;i<nfolds;i++)
		{
			foldInputs[i] = new ArrayList<double []>();
			foldOutputs[i] = new ArrayList<double []>();
		}
		
			/*
			 * First phase: fill with folds
			 */

			for(i=0;i<nofOutputs;i++)
			{
				int mcd;
				// mcd is the number of patterns every fold takes from this class. Example: 23
				// patterns and 10 folds give 2 per fold, leaving 3.
				mcd=patterns[i].size();
				mcd=mcd/nfolds;
				if(mcd!=0)
				{
					for(j=0;j<nfolds;j++)
					{
						if(mcd!=0)
						{
							for(k=0;k<mcd;k++)
							{
						    	/* we move the pattern from the class list to the fold*/
								foldInputs[j].add((double[]) patterns[i].remove(0));
								// Labels are rebuilt as one-hot vectors from the class index, not
								// copied from outputs.
								foldOutputs[j].add(intToBinary(nofOutputs,i));
							}	
						}
					}
				}
			}

			/*
			 * Second phase: fill remaining elements into various folds
			 */
			int fold=0;
			for(i=0;i<nofOutputs;i++)
			{
				while(patterns[i].size()>0)
				{
					foldInputs[fold].add((double[]) patterns[i].remove(0));
					foldOutputs[fold].add(intToBinary(nofOutputs,i));
					fold=(fold+1)%nfolds;
				}
			
			}
			for(i=0;i<nofOutputs;i++)
			{
				// After the second phase every list is empty, so this always prints 0.
				System.out.println("Patterns left in class " + i + " are: " + patterns[i].size());
			}
	}
	
	/**
	 * Obtain the binary coding of a class: an array of the given size with
	 * a 1 in the position of the class, or null if the class is out of range
	 * @param size
	 * @param number
	 * @return
	 */
	public double []intToBinary(int size, int number)
	{
		double []output;

		// A class index that is not below size returns null instead of a vector. Example: (3,1)
		// gives {0,1,0}.
		if(size<=number)
			return null;
		
		output=new double[size];
		output[number]=1.0;
		return output;
		
		
	}
	/**
	 * Obtain a list with the number of patterns in each class. The list is not binarized
	 * and must be applied to the target (outputs)
	 * @param outputs
	 * @return
	 */
	public int[] patternsInEachClass(List<double[]> outputs)
	{
		int nofObservations,nofOutputs;
		int patternsInClass[];
		
		/*now we obtain the number of patterns of the file*/
		nofObservations = outputs.size();
		
		/*now we obtain the number of outputs of the file*/
		nofOutputs=outputs.get(0).length;
		
		/*now, we create an array with the number of patterns of the file*/
		patternsInClass=new int[nofOutputs];
		
		int i,j;
		/*we initialize the array that codify each class to 0 patterns*/
		for(i=0;i<nofOutputs;i++)
		    patternsInClass[i]=0;
		
		/*now we count the number of patterns for each class*/
		/*scan all outputs*/
		for(j=0; j<nofObservations;j++)
		{
			/*scan all classes*/
		    for(i=0; i<nofOutputs;i++)
		    	/*if the class of the i position is set to 1*/
		    	if(outputs.get(j)[i]==1)
		    		patternsInClass[i]++;
		}		
		
		return patternsInClass;
	}
	
	/**
	 * Set the random seed
	 * @param seed
	 */
	public void setSeed(long seed) {
		this.seed = seed;
		
	}

}
