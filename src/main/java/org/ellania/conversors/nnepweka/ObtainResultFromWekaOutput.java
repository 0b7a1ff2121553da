package org.ellania.conversors.nnepweka;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class obtains the classification results from an Weka experiment output
 */
public class ObtainResultFromWekaOutput {
	
	/***************************************************************/
	/******************* ATTRIBUTES ********************************/
	/***************************************************************/
	
	/**
	 * Path name of the Weka experiment
	 */
	protected String wekaFileNameRoot = null;
	
	/**
	 * Results file name 
	 */
	protected String resultsFileName = null;
	
	/**
	 * Writer used to create the results files
	 */	
	protected BufferedWriter writer = null;
	
		/***************************************************************/
		/***************** External Methods ****************************/
		/***************************************************************/
		
		/**
		 * Default constructor of the class ObtainResultFromWekaOutput 
		 */
		public ObtainResultFromWekaOutput() {
		}
		
		/**
		 * Constructor of the class ObtainResultFromWekaOutput. It establishes the
		 * path of the Weka experiment and the results file name.
		 * 
		 * @param wekaFileNameRoot		Path name of the Weka experiment
		 * @param resultsFileName		Name of the results file
		 */
		public ObtainResultFromWekaOutput(String wekaFileNameRoot,
				String resultsFileName) {			
			this.wekaFileNameRoot = wekaFileNameRoot;
			this.resultsFileName = resultsFileName;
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
		 * Returns the results file name
		 * @return String Results file name
		 */
		public String getResultsFileName() {
			return resultsFileName;
		}
		
		/**
		 * Set the results file name
		 * @param resultsFileName Results file name
		 */
		public void setResultsFileName(String resultsFileName) {
			this.resultsFileName = resultsFileName;
		}
		
		/**
		 * Obtains the CCR from all iterations and writes the results files.
		 */
		protected void obtainResults(){
			boolean beginTrainSet,beginTestSet,beginMatrix;
			int columnCounter,nOfClasses,rowCounter,j;
			BufferedReader reader;
			String line,dir,data;
			int[][] confussionMatrixTrain,confussionMatrixTest;
			File directorio;
			String[] files,elementsAux;
			List<int[][]> trainConfussionMatrixes = new ArrayList<int[][]>();
			List<int[][]> testConfussionMatrixes = new ArrayList<int[][]>();
			
			//Se coge el nombre del directorio y los ficheros a leer del nombre
			//root que se utilizó como parámetro de entrada a Weka
			dir = this.wekaFileNameRoot.substring(0, this.wekaFileNameRoot.lastIndexOf(File.separator));
			// The root is cut at its last File.separator, so it must contain one. For
			// /exp/out/iris, the directory scanned is /exp/out and the file prefix is iris.
			data = this.wekaFileNameRoot.substring(this.wekaFileNameRoot.lastIndexOf(File.separator)+1, this.wekaFileNameRoot.length());
			
			directorio = new File(dir);
			// list() gives null when the directory cannot be listed, so the root's directory must
			// exist.
			files = directorio.list();
			
			//Para todos los ficheros
			for ( int i=0; i<files.length; i++ ){
				// Reset for each file, so a file that never reaches a matrix header adds nothing
				// to either list.
				confussionMatrixTrain = confussionMatrixTest = null;
				
				//Si el fichero pertenece al conjunto de datos
				if(files[i].startsWith(data)){
					try{
						//Lee el fichero
						reader = new BufferedReader(new FileReader(directorio.getAbsolutePath() + "//" + files[i]));
						
						// rowCounter stays at -1 until a matrix header row has been read. Row
						// lines are only accepted after that.
						beginTrainSet = beginTestSet = beginMatrix = false;
						nOfClasses = 0;
						rowCounter = -1;
						
						//Recorre todas las líneas del fichero
						while((line = reader.readLine()) != null){
							//Si es una línea de training
							if(line.equals("=== Error on training data ===")){
								// Whichever error header came last decides whether the next matrix
								// is stored as training or test.
								beginTrainSet = true;
								beginTestSet=false;
							}
							//Si es una línea de test
							else if(line.equals("=== Error on test data ===")){
								beginTrainSet = false;
								beginTestSet = true;
							}
							//Si es una línea que marca el inicio de una matriz 
							//de confusión
							else if(line.equals("=== Confusion Matrix ===")){
								beginMatrix = true;
							}
							//Si es el inicio de una matriz de confusión
							else if(beginMatrix && line.endsWith("   <-- classified as")){
								//Se ajustan los espacios en la línea
								line = line.replace("   <-- classified as", "");
								// Whitespace is collapsed before splitting. For "   a   b   c"
								// this gives " a b c", which splits into "", a, b, c.
								line = line.replaceAll("\\s+", " ");
								elementsAux = line.split("\\s");
								
								// The -1 drops the empty token left by the leading blank. In the
								// example, 4 tokens give 3 classes. This relies on the header row
								// starting with whitespace.
								nOfClasses = elementsAux.length - 1;
								
								//Se crea una matriz para rellenarla con los valores
								//de la matriz de confusión
								if(beginTrainSet){
									confussionMatrixTrain = new int[nOfClasses][nOfClasses];
								}
								else if(beginTestSet){
								     confussionMatrixTest = new int[nOfClasses][nOfClasses];
								}
										                   			                   		                   
								rowCounter=0;
							}
							//Si es el final de una matriz de confusión
							else if(beginMatrix && nOfClasses != 0 && rowCounter == nOfClasses){
								// This branch is tested before the element branch. Once nOfClasses
								// rows are stored, the next line closes the matrix whatever it
								// holds. The section flag is cleared so later lines are not
								// assigned to it.
								beginMatrix = false;
								nOfClasses = 0;
								rowCounter = -1;
								
								if(beginTrainSet){
									beginTrainSet=false; 												
								}
								else if(beginTestSet){
									beginTestSet = false;
								}
							}
							//Si es un elemento de la matriz de confusión
							else if(beginMatrix && nOfClasses!=0 && rowCounter != -1 && !line.equals("")){
								// Rows start with spaces, so the first token is empty and skipped
								// below. For "  50  0  0 |  a = x", only 50, 0 and 0 are stored.
								elementsAux = line.split("\\s+");
								
								columnCounter = 0;
								
								//Se recorre la línea y se coge el número de patrones de cada
								//clase hasta rellenar el número de clases
								for(j=0; j < elementsAux.length; j++){									
									if(!elementsAux[j].equals("")){
										//Se recoge el valor de la matriz de confusión
										if(beginTrainSet){
											confussionMatrixTrain[rowCounter][columnCounter] = Integer.parseInt(elementsAux[j]);
										}
										else if(beginTestSet){
											confussionMatrixTest[rowCounter][columnCounter] = Integer.parseInt(elementsAux[j]);
										}
										 	
										columnCounter++;
																			
										//Cuando se han cogido todos los elementos, se acaba con la línea
										if(columnCounter == nOfClasses){
											// Setting j to the length ends the loop, so the "| a =
											// label" tail is never parsed.
											j = elementsAux.length;
										}													
									}
								}
								rowCounter++;
							}							
						}						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The train and test lists grow independently. A file with only one of the two
					// matrices shifts the iteration numbers of .tra against those of .tst.
					if(confussionMatrixTrain != null)
						trainConfussionMatrixes.add(confussionMatrixTrain);
					if(confussionMatrixTest != null)
						testConfussionMatrixes.add(confussionMatrixTest); 
				}
			}
			
			// Both files are opened in append mode, so repeated runs add to earlier output. The
			// writer field must be set before writeConfussionMatrixes, which writes to it.
			try{
				//Se abre el fichero de resultados
				writer = new BufferedWriter(new FileWriter(resultsFileName+".tra",true));
				
				//Se escriben las matrices de confusión
				writeConfussionMatrixes("Training",trainConfussionMatrixes);
				writer.close();
				writer = new BufferedWriter(new FileWriter(resultsFileName+".tst",true));
				writeConfussionMatrixes("Testing",testConfussionMatrixes);
				
				writer.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Rows are summed as the patterns of one class and the diagonal counts as correct. For
		 * rows [8 2] and [1 9], the sensitivities are 0.8 and 0.9, the minimum is 0.8 and CCR is
		 * 17/20 = 0.85.
		 */
		private void writeConfussionMatrixes(String set, List<int[][]> confussionMatrixes){
			int i,j,k,nOfTotalPatterns,nOfTotalCorrectPatterns,nOfPatterns,nOfCorrectPatterns;
			double sensitivity,minSensitivity,CCR,CCRValues[],minSensValues[],meanCCR,meanMinSens,stdvCCR,stdvMinSens;
			
			i=0;
			
			// One slot per matrix, filled in step with i. With no matrices the arrays are empty
			// and the mean below is NaN.
			CCRValues = new double[confussionMatrixes.size()];
			minSensValues = new double[confussionMatrixes.size()];
			
			try{
				//Para todas las matrices de confusión
				for(int[][] confussionMatrix:confussionMatrixes){					
					//Se escribe una cabecera de la matriz de confusión
					writer.write("\nIteration: "+i+"\n");
					
					// 1 is the highest possible sensitivity, so any class below it replaces it.
					minSensitivity = 1;
					nOfTotalPatterns = nOfTotalCorrectPatterns = 0;
					
					for(j=0; j < confussionMatrix.length; j++){
						// A row with no patterns gives 0/0 = NaN. NaN never compares as less, so
						// that class never lowers the minimum.
						nOfPatterns = nOfCorrectPatterns = 0;
						
						for(k=0; k < confussionMatrix[j].length; k++){
							nOfPatterns += confussionMatrix[j][k];
							
							if(j == k){
								nOfCorrectPatterns += confussionMatrix[j][k];
							}
							
							writer.write(Integer.toString(confussionMatrix[j][k]));
							
							if(k == (confussionMatrix[j].length-1)){
								writer.write("\n");
							}
							else{
								writer.write(" ");
							}
						}
						
						//Se calcula la sensibilidad de los patrones de una clase
						sensitivity = ((double)nOfCorrectPatterns)/nOfPatterns;
						
						//Se comprueba si la sensibilidad es la mínima
						if(sensitivity < minSensitivity){
							minSensitivity = sensitivity;
						}
						
						nOfTotalPatterns += nOfPatterns;
						nOfTotalCorrectPatterns += nOfCorrectPatterns;						
					}
					
					//Se calcula el CCR
					CCR = ((double)nOfTotalCorrectPatterns)/nOfTotalPatterns;
					//Escribe los resultados
					writer.write("CCR "+set+": "+CCR*100+"\n");
					writer.write("Minimum Sensitivity "+set+": "+minSensitivity*100+"\n");
					
					// Fractions are stored and only the written text is scaled to percent. 0.85 is
					// written as 85.0.
					CCRValues[i] = CCR;
					minSensValues[i] = minSensitivity;
					
					//Pasa a la siguiente matriz de confusión
					i++;
				}
				
				writer.write("\n\nCCR Values:");
				writer.write("\n-----------\n");
				
				for(i=0; i<CCRValues.length; i++){
					writer.write(Double.toString(CCRValues[i]*100));
					writer.write("\n");
				}
				
				// Mean and deviation are computed on fractions and then multiplied by 100, which
				// scales both linearly.
				meanCCR = this.mean(CCRValues);
				stdvCCR = this.stdev(CCRValues, meanCCR);
				
				writer.write("Mean CCR: " + meanCCR*100+"\n");
				writer.write("Stdv CCR: " + stdvCCR*100+"\n");
				
				writer.write("\n\nMinimum Sensitivity Values:");
				writer.write("\n---------------------------\n");
				
				for(i=0; i<minSensValues.length; i++){
					writer.write(Double.toString(minSensValues[i]*100));
					writer.write("\n");
				}
				
				meanMinSens = this.mean(minSensValues);
				stdvMinSens = this.stdev(minSensValues, meanMinSens);
				
				writer.write("Mean Minimum Sensitivity: " + meanMinSens*100+"\n");
				writer.write("Stdv Minimum Sensitivity: " + stdvMinSens*100+"\n");								
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
		
		/**
		 * An empty array gives 0.0/0 = NaN.
		 */
		private double mean(double[] values){
			double mean = 0.0;
			
			for(int i=0; i<values.length; i++){
				mean += values[i];
			}
			
			return mean/values.length;
		}
		
		/**
		 * Population deviation, dividing by n. For 0.8 and 0.9 with mean 0.85, this is
		 * sqrt(0.005/2) = 0.05.
		 */
		private double stdev(double[] values, double mean){
			double stdev = 0.0;
			
			for(int i=0; i<values.length; i++){
				stdev += (values[i] - mean)*(values[i] - mean);
			}
			
			return Math.sqrt(stdev/values.length);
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
		String resultsFileName;
	    ObtainResultFromWekaOutput resultObtainer;
	    
	    //Gets the arguments
	    wekaFileNameRoot = args[0];
		// This is a base name, and .tra and .tst are appended to it.
		resultsFileName = args[1];
	    
		//Creates an instance
		resultObtainer = new ObtainResultFromWekaOutput(wekaFileNameRoot, resultsFileName);
		
		//Obtains the results of the classification process
		resultObtainer.obtainResults();
	}
}
