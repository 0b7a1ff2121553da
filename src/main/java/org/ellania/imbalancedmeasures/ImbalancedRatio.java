package org.ellania.imbalancedmeasures;

public class ImbalancedRatio {

	/**
	 * Returns the size of the smallest class divided by the size of the largest. outputs is
	 * indexed [class][observation]. Example: counts {2,6,12} give 2/12, about 0.167.
	 */
	public double getRatio(double inputs[][], double outputs[][])
	{
		double beta;
		int nofInputs,patternsInClass[],nofObservations,i,j,minni,maxni;
		
		//number of inputs
		nofInputs=inputs.length;
		//number of outputs
		int nofOutputs=outputs.length;
		
		//number of observations (Might be wrong!)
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
			
		// Both bounds start from class 0, so outputs must hold at least one class row.
		minni=patternsInClass[0];
		maxni=patternsInClass[0];			
		for(i=0;i<nofOutputs;i++)
		{
			if(patternsInClass[i]<minni)
				minni=patternsInClass[i];
			if(patternsInClass[i]>maxni)
				maxni=patternsInClass[i];
		}
		
		beta=(double)minni/maxni;
		return beta;
	}
}
