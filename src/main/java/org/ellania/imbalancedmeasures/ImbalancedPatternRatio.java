package org.ellania.imbalancedmeasures;

public class ImbalancedPatternRatio {

	/**
	 * Returns the smallest ratio between the patterns of one class and the patterns of all other
	 * classes. outputs is indexed [class][observation], and a 1 marks membership. Example: counts
	 * {2,6,12} give 2/18, 6/14 and 12/8, so the result is about 0.111.
	 */
	public double getRatio(double inputs[][], double outputs[][])
	{
		double beta,aux;
		int sum,patternsInClass[],nofObservations,i,j,nofOutputs,nofInputs;
		
		//number of inputs
		nofInputs=inputs.length;
		//number of outputs
		nofOutputs=outputs.length;
		
		//number of observations (might be wrong!)
		nofObservations=inputs[nofInputs-1].length;
		
		//number of patterns in a each class
		patternsInClass=new int[nofOutputs];
		
		for(i=0;i<nofOutputs;i++)
			patternsInClass[i]=0;
		
		for(j=0; j<nofObservations;j++)
		{
			for(i=0; i<nofOutputs;i++)
			{
				if(outputs[i][j]==1)
					patternsInClass[i]++;
			}
		}
			
		//the minimum value of IPR is initialized to a very big number
		beta=Double.MAX_VALUE;
		
		//we navigate to search the miminum value of the ratio between elements in a class
		//and the rest of patterns
		for(i=0;i<nofOutputs;i++)
		{
			sum=0;
			for(j=0;j<nofOutputs;j++)
			{
				if(i!=j)
					sum+=patternsInClass[j];
			}
			
			// The cast makes this a floating-point division; integer division would turn every
			// ratio below 1 into 0.
			aux=(double)patternsInClass[i]/sum;
			if(aux<beta)
				beta=aux;
		}
		
		return beta;
	}
}
