package org.ellania.conversors.nnepweka;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import weka.core.Instances;
import weka.core.converters.ArffLoader;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.NominalToBinary;

/**
 * This class converts a .arff Weka file to a NNEP file
 */
public class WekaToNnep {
	
	/***************************************************************/
	/******************* ATTRIBUTES ********************************/
	/***************************************************************/
	
	/**
	 * NNEP file name
	 */
	protected String nnepFileName = null;
	
	/**
	 * Weka file name
	 */
	protected String wekaFileName = null;
	
	/**
	 * Writer used to create the NNEP file
	 */
	protected BufferedWriter writer = null;
	
		/***************************************************************/
		/***************** External Methods ****************************/
		/***************************************************************/
		
		/**
		 * Default constructor of the class WekaToNnep 
		 */
		public WekaToNnep() {
		}
		
		/**
		 * Constructor of the class WekaToNnep. It establishes the Weka file 
		 * name and the NNEP file name.
		 * 
		 * @param wekaFileName	Name of the Weka file
		 * @param nnepFileName	Name of the NNEP file
		 */
		public WekaToNnep(String wekaFileName,String nnepFileName) {			
			this.wekaFileName = wekaFileName;
			this.nnepFileName = nnepFileName;
		}	
		
		/**
		 * Establish the NNEP file name
		 * 
		 * @param NnepFileName Path of the file
		 */
		public void setNnepFileName(String NnepFileName) {
			nnepFileName = NnepFileName;
		}

		/**
		 * Returns the NNEP file's name
		 * 
		 * @return String Name of the NNEP file
		 */
		public String getNnepFileName() {
			return nnepFileName;
		}	
		
		/**
		 * Returns the Weka file's name
		 * @return String Name of the Weka file
		 */
		public String getWekaFileName() {
			return wekaFileName;
		}

		/**
		 * Set the Weka file's name
		 * @param wekaFileName Name of the Weka file
		 */
		public void setWekaFileName(String wekaFileName) {
			this.wekaFileName = wekaFileName;
		}

		/**
		 * This method creates the NNEP file, reading the Weka file specified when
		 * it's invocated (using the constructor) and writing the information 
		 * in the NNEP file which name was specified at the beginning.
		 * 
		 * @throws Exception
		 */
		public void transform() throws Exception {			
			
			Instances dataset,newDataset;
			ArffLoader cargadorARFF;
			Filter filtro;
						
			int numInstances,numAttributes,numClasses;
			
			String string;
			
			Enumeration enume;
			
			//Load a Weka file
			cargadorARFF = new ArffLoader();
			cargadorARFF.setSource(new FileInputStream(this.getWekaFileName()));
			dataset = cargadorARFF.getDataSet();
			// The last attribute is taken as the class, so the first filter leaves it unconverted.
			dataset.setClass(dataset.attribute(dataset.numAttributes()-1));

			//Filter to transform the nominal atributes
			filtro = new NominalToBinary();
			filtro.setInputFormat(dataset);
			
			newDataset = Filter.useFilter(dataset, filtro);
			
			//Filter to transform the nominal class, if it is necesary
			if(newDataset.attribute(newDataset.numAttributes()-1).isNominal()){
				// Moving the class index off the last attribute lets the filter convert the class
				// column itself. -A gives one binary column per value even for two values, so two
				// classes still yield two columns.
				newDataset.setClassIndex(0);
				filtro = new NominalToBinary();
				((NominalToBinary)filtro).setOptions(new String[]{"-A"});
				filtro.setInputFormat(newDataset);
				newDataset = Filter.useFilter(newDataset, filtro);
			}			
			
			//Creates the NNEP file
			createNnepFile();
			
			//Gets the number of instances, atributes and classes
			numInstances = newDataset.numInstances();
			numAttributes = newDataset.numAttributes();
			// Class count is taken from the unfiltered data. It assumes the class was expanded
			// into exactly that many trailing columns. For 4 inputs and 3 classes, 7 - 3 leaves 4
			// inputs.
			numClasses = dataset.numClasses();			
			numAttributes -= numClasses;
			
			//Start writing the obtained data
			string = "";
			
			// Header line with instances, inputs and outputs, for example "150 4 3".
			string += numInstances + " " + numAttributes + " " + numClasses + "\n";
	
			writer.write(string);
			
			//Writes the identifier of the NNEP data set
			string = "";
			
			// Type line with 1 per input column and 2 per output column, for example "1 1 1 1 2 2
			// 2".
			for( int i=0; i<numAttributes; i++){
				string += "1 ";
			}
			
			for( int i=0; i<numClasses; i++){
				string += "2 ";
			}
			
			string += "\n";
	
			writer.write(string);
			
			//Enumerates the instances
			enume = newDataset.enumerateInstances();
			
			//Writes the atributes and the class of each instance
			while(enume.hasMoreElements()){
				
				// Each instance prints as comma-separated values, and commas become spaces in the
				// row.
				string = enume.nextElement().toString();
				
				string = string.replace(",", " ");
				
				string += "\n";
		
				writer.write(string);
			}
		
			//Closes the writer
			writer.close();
		}
		
		/**
		 * Creates the NNEP file
		 */
		protected void createNnepFile(){
			try{
				// false overwrites any existing file. If opening fails, the error is only printed.
				writer = new BufferedWriter(new FileWriter(nnepFileName,false));
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		
	/***************************************************************/
	/******************* MAIN METHOD *******************************/
	/***************************************************************/
	      
	/**
	 * Main method. It creates an instance of this class with the program
	 * arguments and converts the Weka file.
	 * 
	 * @param args Program arguments
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		//Program arguments
		String wekaFileName;
		String nnepFileName;
	    WekaToNnep wekaNnep;
	    
	    //Gets the arguments
	    wekaFileName = args[0];
		nnepFileName = args[1];
	    
		//Creates an instance
		wekaNnep = new WekaToNnep(wekaFileName,nnepFileName);
		
		//Converts the Weka file to a NNEP file
		wekaNnep.transform();
		
		System.out.println("Fichero " + args[0] + " de Weka importado a " + args[1] + " de NNEP!!!");
	}
}
