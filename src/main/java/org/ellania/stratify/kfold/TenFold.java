/*
 * Splits a dataset file into ten stratified train/test pairs and checks them. main reads the file
 * named by the first argument, and KFoldClassificationStratificator deals each class's patterns
 * across the folds. For each fold i, fold i is the test set and the other nine form the training
 * set. Before writing, it confirms that every original pattern turns up in one of the two sets
 * with the same output and prints per-class shares; mismatches print messages rather than
 * stopping.
 */
package org.ellania.stratify.kfold;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ellania.dataset.DataSet;

public class TenFold {
public static void main(String[] args) throws IOException{
		
        double[][] inputs = null; 
        double[][] outputs = null;
        int k = 10; //number of folds

        // Needs the dataset, a train prefix and a test prefix; with fewer arguments it prints
        // usage and exits with -1.
        if(args.length<3)
        {
            System.out.println(help());
            System.exit(-1);
        }
          
       
        /*read dataset*/
        DataSet dataset = new DataSet();
        dataset.setFileName(args[0]);

        try {
        	dataset.read();
        } catch (IOException e) {
        	throw new IOException("Input/Output Error: "+e.getLocalizedMessage());
        } catch (NumberFormatException e) {
        	throw new NumberFormatException("Number Format Exception: "+e.getLocalizedMessage());
        } 
        
        // Both matrices are indexed [variable][pattern], the layout stratify and
        // patternsInEachClass expect.
        inputs = dataset.getAllInputs();
        outputs = dataset.getAllOutputs();
        
         
        System.out.println(statistics(dataset));
          
        KFoldClassificationStratificator stratificator = new KFoldClassificationStratificator();
        stratificator.setNfolds(k);
        // No seed is set, so the stratifier seeds from the current time and fold contents differ
        // between runs.
        stratificator.stratify(inputs,outputs);
  
	    for(int i=0;i<k;i++)
	  	    {
	    // Fold files are numbered from zero, so train prefix t with fold 3 gives t-3.dat.
	    Writer traindataset = new FileWriter(args[1]+"-"+i+".dat");
	    Writer testdataset = new FileWriter(args[2]+"-"+i+".dat");
	    List<double[]> TrainingInputs = new ArrayList<double[]>(); 
	    List<double[]> TrainingOutputs = new ArrayList<double[]>(); 
	    List<double[]> TestingInputs = new ArrayList<double[]>(); 
	    List<double[]> TestingOutputs = new ArrayList<double[]>(); 

	        TestingInputs.addAll(stratificator.getFoldInputs()[i]);
	        TestingOutputs.addAll(stratificator.getFoldOutputs()[i]);
	        for(int j=0;j<k;j++) {
	        	if(i!=j) {
					TrainingInputs.addAll(stratificator.getFoldInputs()[j]);
					TrainingOutputs.addAll(stratificator.getFoldOutputs()[j]);
	        	}
	        }

	    	// Inputs are matched element by element with Arrays.equals; when several rows share
	    	// the same inputs, the last match is the one whose output is compared.
	    	for(int x=0;x<dataset.getNofobservations();x++)
	      	  {
		      	double[] patternInput = dataset.getInputs(x);
		      	double[] patternOutput = dataset.getOutputs(x);

		      	int indexA=-1;
		      	
		      	for(int y = 0;y<TrainingInputs.size();y++)
		      	{
		      		if(Arrays.equals(TrainingInputs.get(y),patternInput))
		      		{
		      			indexA=y;
		      		}
		      	}
	      		if(indexA!=-1)
	      		{
	      			if(!Arrays.equals(TrainingOutputs.get(indexA),patternOutput)) {
		      			System.out.println("ERROR: Dataset pattern input found in Training but incorrect output associated");
		      			
	      			}
	      			else
	      			{
	      				continue;
	      			}
	      		}
	      		else
	      		{
	      			// Testing is searched only when the inputs were absent from training.
	      			int indexB=-1;
	        	
		      		for(int y = 0;y<TestingInputs.size();y++)
			      	{
			      		if(Arrays.equals(TestingInputs.get(y),patternInput))
			      		{
			      			indexB=y;
			      		}
			      	}
	      			if(indexB!=-1) {
		      			if(!Arrays.equals(TestingOutputs.get(indexB),patternOutput)) {
			      			System.out.println("ERROR: Dataset pattern input found in Testing but incorrect output associated");
		      			} else {
		      				continue;
		      			}
	        		
	      			}
	      			else
	      			{
		      			System.out.println("ERROR: Dataset pattern not found in this fold (" + i + ")");
	      			}
	      		}
	      		
	      	  }
	 
	        // Full-data counts come from the matrix overload and fold counts from the list
	        // overload. A class of 25 patterns gets 2 per fold in the first phase, and its 5
	        // leftovers are dealt round-robin, so this fold tests 2 or 3 of them: Testing 0.08 or
	        // 0.12, Training 0.92 or 0.88. A class with no patterns prints NaN.
	        int [] before = stratificator.patternsInEachClass(outputs);
	        int [] TrainingAfter = stratificator.patternsInEachClass(TrainingOutputs);
	        int [] TestingAfter = stratificator.patternsInEachClass(TestingOutputs);
	        for(int ii=0;ii<before.length;ii++) {
		      	System.out.println("Fold " + i + ": Class " + ii + ": " + (double)TrainingAfter[ii]/before[ii] + " Training");
		      	System.out.println("Fold " + i + ": Class " + ii + ": " + (double)TestingAfter[ii]/before[ii] + " Testing");
	    	}
	        
        /*now we write the two datasets (train and test) of this fold*/
        stratificator.writeTrainDataset(traindataset, TrainingInputs, TrainingOutputs);
        stratificator.writeTestDataset(testdataset, TestingInputs, TestingOutputs);
		// Closing flushes each FileWriter, so the fold files are complete only after these calls.
		traindataset.close();
		testdataset.close();
	  	    }

    	System.exit(0);
	}

	
	/**
	 * Obtain the statistics of the dataset to show
	 * @param dataset
	 * @return
	 */
	private static String statistics(DataSet dataset)
	{

		  String statString ="Dataset Information:\n";
			  
		  statString += "Filename\tSamples\tInputs\tOutputs\t\n";
	      statString += dataset.getFileName()+"\t";
	      statString += dataset.getNofobservations()+"\t";
	      statString += dataset.getNofinputs()+"\t";
	      statString += dataset.getNofoutputs()+"\n";

	      return statString;
	}

	public static String help(){

	      String helpString = new String();

	      helpString = "Ten Fold Stratificator\n\n";
	      helpString += "Usage:\n";
	      helpString += "dna /path/to/dataset /path/to/train_dataset /path/to/test_dataset\n";

	      return helpString;
	}
	
}
