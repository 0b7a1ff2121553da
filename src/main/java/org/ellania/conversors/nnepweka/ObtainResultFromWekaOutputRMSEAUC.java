package org.ellania.conversors.nnepweka;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * This class obtains the classification results from an Weka experiment output
 */
public class ObtainResultFromWekaOutputRMSEAUC {
	
		/***************************************************************/
		/******************* ATTRIBUTES ********************************/
		/***************************************************************/
	
		/**
		 * Path name of the Weka experiment
		 */
		protected String wekaFileNameRoot = null;				
		
		/**
		 * Writer used to create the results file
		 */	
		protected BufferedWriter writer = null;
	

		/***************************************************************/
		/***************** External Methods ****************************/
		/***************************************************************/
		
		/**
		 * Default constructor of the class ObtainResultFromWekaOutputRMSEAUC 
		 */
		public ObtainResultFromWekaOutputRMSEAUC() {
		}
		
		/**
		 * Constructor of the class ObtainResultFromWekaOutputRMSEAUC. It establishes
		 * the path of the Weka experiment.
		 * 
		 * @param wekaFileNameRoot		Path name of the Weka experiment
		 */
		public ObtainResultFromWekaOutputRMSEAUC(String wekaFileNameRoot) {			
			this.wekaFileNameRoot = wekaFileNameRoot;
		}	
		
		/**
		 * Establish the path of the Weka experiment
		 * 
		 * @param wekaFileNameRoot Path of the Weka experiment
		 */
		public void setWekaFileName(String wekaFileNameRoot) {
			this.wekaFileNameRoot = wekaFileNameRoot;
		}

		/**
		 * Returns the path of the Weka experiment
		 * 
		 * @return String Path of the Weka experiment
		 */
		public String getWekaFileName() {
			return wekaFileNameRoot;
		}	
		
	
		/**
		 * Obtains the CCR, minimum sensitivity, RMSE and AUC from all the
		 * output files and writes their means and deviations to a results file.
		 */
		protected void obtainResults(){
			BufferedReader reader;
			String line;
			double[] CCR_train,minSen_train,CCR_test,minSen_test,RMSE_train,AUC_train,RMSE_test,AUC_test;
			double minSensitivityAux = 0.0;
			File directorio;
			String[] files,elements;					
			
			// Here the root is a directory read whole, not a path plus file prefix.
			directorio = new File(wekaFileNameRoot);			
			
			TXTFilter filter = new TXTFilter();
			// list(filter) returns null only if the path cannot be listed, which is handled next.
			// An empty directory gives an empty array.
			files = directorio.list(filter);
			
			if(files == null) {
				System.out.println("No hay ficheros en el directorio especificado");
				System.exit(-1);
			}
			
			// One slot per file. A file missing a section leaves 0.0 in that slot, and that zero
			// still counts in the mean.
			CCR_train = new double[files.length];
			minSen_train = new double[files.length];
			CCR_test = new double[files.length];
			minSen_test = new double[files.length];
			RMSE_train = new double[files.length];
			AUC_train = new double[files.length];
			RMSE_test = new double[files.length];
			AUC_test = new double[files.length];
			

			//Para todos los ficheros
			for ( int i=0; i<files.length; i++ ){
				
					try{
						//Lee el fichero
						reader = new BufferedReader(new FileReader(directorio.getAbsolutePath() + "//" + files[i]));
						
						// Section flags are reset for each file, so one file's state does not
						// carry into the next.
						boolean beginTrainSet = false;
						boolean beginTestSet = false;
						
						//Recorre todas las líneas del fichero
						while((line = reader.readLine()) != null){
							//Si es una línea de training
							if(line.equals("=== Error on training data ===")){
								beginTrainSet = true;
								beginTestSet=false;
							}
							//Si es una línea de test
							else if(line.equals("=== Error on test data ===")){
								beginTrainSet = false;
								beginTestSet = true;
							}
							else if(beginTrainSet && line.startsWith("Correctly Classified Instances")){
								elements = line.split("\\s+");
								// "Correctly Classified Instances  145  96.6667 %" splits into
								// Correctly, Classified, Instances, 145, 96.6667, %. Index 4 is
								// the percentage, so CCR here is in percent.
								CCR_train[i] = Double.parseDouble(elements[4]);
							}
							else if(beginTrainSet && line.startsWith("Root mean squared error")){
								elements = line.split("\\s+");
								// "Root mean squared error  0.1234" splits into five tokens, and
								// index 4 is the value.
								RMSE_train[i] = Double.parseDouble(elements[4]);
							}
							else if(beginTrainSet && line.equals("=== Detailed Accuracy By Class ===")){
								//Lee la línea 4
								line = reader.readLine();
								
								//Lee la línea 5
								line = reader.readLine();
								
								//Lee la línea 6
								line = reader.readLine();
								// The third line after the heading must be a class row starting
								// with a blank, so index 0 is empty. Index 1 is read as
								// sensitivity and index 6 as AUC. AUC comes from this first row
								// only.
								elements = line.split("\\s+");
								AUC_train[i] = Double.parseDouble(elements[6]);
								minSensitivityAux = Double.parseDouble(elements[1]);
								
								//Lee la línea 7
								line = reader.readLine();
								elements = line.split("\\s+");
								
								// Only this row and the one before are compared, so the minimum
								// covers the first two classes.
								if(minSensitivityAux > Double.parseDouble(elements[1])){
									minSensitivityAux = Double.parseDouble(elements[1]);
								}
								
								minSen_train[i] = minSensitivityAux;																
							}
							else if(beginTestSet && line.startsWith("Correctly Classified Instances")){
								elements = line.split("\\s+");
								CCR_test[i] = Double.parseDouble(elements[4]);
							}
							else if(beginTestSet && line.startsWith("Root mean squared error")){
								elements = line.split("\\s+");
								RMSE_test[i] = Double.parseDouble(elements[4]);
							}
							else if(beginTestSet && line.equals("=== Detailed Accuracy By Class ===")){
								//Lee la línea 4
								line = reader.readLine();
								
								//Lee la línea 5
								line = reader.readLine();
								
								//Lee la línea 6
								line = reader.readLine();
								// Same fixed column layout as the training block.
								elements = line.split("\\s+");
								AUC_test[i] = Double.parseDouble(elements[6]);
								minSensitivityAux = Double.parseDouble(elements[1]);									
								
								//Lee la línea 7
								line = reader.readLine();
								elements = line.split("\\s+");
								
								if(minSensitivityAux > Double.parseDouble(elements[1])){
									minSensitivityAux = Double.parseDouble(elements[1]);
								}
								
								minSen_test[i] = minSensitivityAux;
							}
						}						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}					
			}
			
			try{
				//Se abre el fichero de resultados
				writer = new BufferedWriter(new FileWriter(wekaFileNameRoot+File.separator+"MeanStdResults.txt",true));
				
				//Se escriben los resultados
				writeResults(CCR_train,minSen_train,RMSE_train,AUC_train,CCR_test,minSen_test,RMSE_test,AUC_test);
				writer.close();				
			}
			catch(IOException e){
				System.out.println("Error I/O");
				e.printStackTrace();
			}
		}
		
		/**
		 * Only means and deviations are written, with values as parsed: CCR in percent and the
		 * rest unscaled.
		 */
		private void writeResults(double[] CCRArrayTraining,double[] minSenArrayTraining,double[] RMSEArrayTraining, double[] AUCArrayTraining,
				double[] CCRArrayTesting,double[] minSenArrayTesting,double[] RMSEArrayTesting,double[] AUCArrayTesting){
			double meanCCR,meanMinSens,meanRMSE,meanAUC,stdvCCR,stdvMinSens,stdvRMSE,stdvAUC;
			
			try{										
				//TRAINING
				writer.write("TRAINING\n");
				writer.write("\n-----------\n");
				
				//CCR
				writer.write("\n\nCCR Values:");
				writer.write("\n-----------\n");
				
				meanCCR = mean(CCRArrayTraining);
				stdvCCR = stdev(CCRArrayTraining, meanCCR);
				
				writer.write("Mean CCR: " + meanCCR+"\n");
				writer.write("Stdv CCR: " + stdvCCR+"\n");
				
				//Minimum Sensitivity
				writer.write("\n\nMinimum Sensitivity Values:");
				writer.write("\n---------------------------\n");
				
				meanMinSens = mean(minSenArrayTraining);
				stdvMinSens = stdev(minSenArrayTraining, meanMinSens);
				
				writer.write("Mean Minimum Sensitivity: " + meanMinSens+"\n");
				writer.write("Stdv Minimum Sensitivity: " + stdvMinSens+"\n");
								
				//RMSE
				writer.write("\n\nRMSE Values:");
				writer.write("\n---------------------------\n");
				
				meanRMSE = mean(RMSEArrayTraining);
				stdvRMSE = stdev(RMSEArrayTraining, meanRMSE);
				
				writer.write("Mean RMSE: " + meanRMSE+"\n");
				writer.write("Stdv RMSE: " + stdvRMSE+"\n");
								
				//ROC AUC
				writer.write("\n\nAUC Values:");
				writer.write("\n---------------------------\n");
				
				meanAUC = mean(AUCArrayTraining);
				stdvAUC = stdev(AUCArrayTraining, meanAUC);
				
				writer.write("Mean AUC: " + meanAUC+"\n");
				writer.write("Stdv AUC: " + stdvAUC+"\n");
				
				
				
				//TESTING
				writer.write("\nTESTING\n");
				writer.write("\n-----------\n");
				
				//CCR
				writer.write("\n\nCCR Values:");
				writer.write("\n-----------\n");
				
				meanCCR = mean(CCRArrayTesting);
				stdvCCR = stdev(CCRArrayTesting, meanCCR);
				
				writer.write("Mean CCR: " + meanCCR+"\n");
				writer.write("Stdv CCR: " + stdvCCR+"\n");
				
				//Minimum Sensitivity
				writer.write("\n\nMinimum Sensitivity Values:");
				writer.write("\n---------------------------\n");
				
				meanMinSens = mean(minSenArrayTesting);
				stdvMinSens = stdev(minSenArrayTesting, meanMinSens);
				
				writer.write("Mean Minimum Sensitivity: " + meanMinSens+"\n");
				writer.write("Stdv Minimum Sensitivity: " + stdvMinSens+"\n");
								
				//RMSE
				writer.write("\n\nRMSE Values:");
				writer.write("\n---------------------------\n");
				
				meanRMSE = mean(RMSEArrayTesting);
				stdvRMSE = stdev(RMSEArrayTesting, meanRMSE);
				
				writer.write("Mean RMSE: " + meanRMSE+"\n");
				writer.write("Stdv RMSE: " + stdvRMSE+"\n");
								
				//ROC AUC
				writer.write("\n\nAUC Values:");
				writer.write("\n---------------------------\n");
				
				meanAUC = mean(AUCArrayTesting);
				stdvAUC = stdev(AUCArrayTesting, meanAUC);
				
				writer.write("Mean AUC: " + meanAUC+"\n");
				writer.write("Stdv AUC: " + stdvAUC+"\n");
			}
			catch (IOException e){
				System.out.println("Error I/O");
				e.printStackTrace();
			}
		}
		
		private double mean(double[] values){
			double mean = 0.0;
			
			for(int i=0; i<values.length; i++){
				mean += values[i];
			}
			
			// Zero files give 0.0/0 = NaN.
			return mean/values.length;
		}
		
		private double stdev(double[] values, double mean){
			double stdev = 0.0;
			
			for(int i=0; i<values.length; i++){
				stdev += (values[i] - mean)*(values[i] - mean);
			}
			
			// Population deviation, dividing by n rather than n-1.
			return Math.sqrt(stdev/values.length);
		}
		
		class TXTFilter implements FilenameFilter {
		    @Override
		    public boolean accept(File dir, String name) {
		    	// The suffix is checked without a dot, so any name ending in txt passes.
		    	return name.endsWith("txt") && !name.equals("MeanStdResults.txt");
		    }
		}
	
	/***************************************************************/
	/******************* MAIN METHOD *******************************/
	/***************************************************************/
	      
	/**
	 * Main method. It creates an instance of this class with the program
	 * arguments and obtains the results.
	 * 
	 * @param args Program arguments
	 */
	public static void main(String[] args) {
		//Program arguments
		String wekaFileNameRoot;
	    ObtainResultFromWekaOutputRMSEAUC resultObtainer;
	    
	    //Gets the arguments
	    wekaFileNameRoot = args[0];
	    
		//Creates an instance
		resultObtainer = new ObtainResultFromWekaOutputRMSEAUC(wekaFileNameRoot);
		
		//Obtains the results of the classification process
		resultObtainer.obtainResults();
		
	}
}
