package org.ellania.dataset;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Holds a table read from a text file as array[variable][observation], with input variables first
 * and output variables after them. A count of -1 means the count has not been set yet.
 */
public class DataSet {

	private static final long serialVersionUID = -7161371989002786655L;

	String fileName;

	/**
	 * The number of observations in the dataset
	 */
	protected int nofobservations = -1;
	/**
	 * The number of variables in the dataset
	 */
	protected int nofvariables = -1;
	/**
	 * The number of variables used as inputs
	 */
	protected int nofinputs = -1;
	/**
	 * The number of variables used as outputs
	 */
	protected int nofoutputs = -1;
	/**
	 * The data of the dataset
	 */
	protected double[][] array;
	/**
	 * The means of each output
	 */
	protected double outputMeans[];

	/**
	 * The maximum distance between two observations
	 */
	protected double maximumDistance;

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Retrieves the number of inputs of the data
	 * 
	 * @return The number of inputs
	 */
	public int getNofinputs() {
		return nofinputs;
	}

	/**
	 * Changes the number of inputs of the data.
	 * Also reinitializes the array data if necessari 
	 * 
	 * @param nofinputs
	 *            The new number of inputs
	 */
	public void setNofinputs(int nofinputs) {
		this.nofinputs = nofinputs;
		// The array is only allocated once all three counts are set. Every later call to a count
		// setter allocates a new zeroed array and drops the values already stored.
		if ((nofoutputs != -1) && (nofobservations != -1))
			init();
	}

	/**
	 * Retrieves the number of observations of the data
	 * 
	 * @return The number of observations
	 */
	public int getNofobservations() {
		return nofobservations;
	}

	/**
	 * Changes the number of observations of the data.
	 * Also reinitializes the array data if necessari 
	 * 
	 * @param nofobservations The new number of observations
	 */
	public void setNofobservations(int nofobservations) {
		this.nofobservations = nofobservations;
		if ((nofoutputs != -1) && (nofinputs != -1))
			init();
	}

	/**
	 * Retrieves the number of variables of the data
	 * 
	 * @return The number of variables
	 */
	public int getNofvariables() {
		return nofvariables;
	}

	/**
	 * Changes the number of variables of the data.
	 * 
	 * @param newVariables The new number of variables
	 */
	public void setNofvariables(int newVariables) {
		nofvariables = newVariables;
	}

	/**
	 * Retrieves the number of outputs of the data
	 * 
	 * @return The number of outputs
	 */
	public int getNofoutputs() {
		return nofoutputs;
	}

	/**
	 * Changes the number of outputs of the data.
	 * Also reinitializes the array data if necessari 
	 * 
	 * @param nofoutputs The new number of outputs
	 */
	public void setNofoutputs(int nofoutputs) {
		this.nofoutputs = nofoutputs;
		if ((nofinputs != -1) && (nofobservations != -1))
			init();
	}

	/**
	 * Retrieves an observation, with all its variables 
	 * 
	 * @param nofobservation The observation number to retrieve
	 * @return The requested observation
	 */
	public double[] getObservation(int nofobservation) {
		// Returns a copy, so changing the result leaves the dataset unchanged.
		double[] observation = new double[nofvariables];
		for (int i = 0; i < nofvariables; i++) {
			observation[i] = array[i][nofobservation];
		}
		return observation;
	}

	/**
	 * Modifies an observation, with all its variables 
	 * 
	 * @param nofobservation The observation number to modify
	 * @param observation The new observation
	 */
	public void setObservation(int nofobservation, double[] observation) {
		for (int i = 0; i < nofvariables; i++) {
			array[i][nofobservation] = observation[i];
		}
	}

	/**
	 * Retrieves the outputs of an observation of the dataset 
	 * 
	 * @param nofobservation The observation number to retrieve
	 * @return The outputs of the requested observation
	 */
	public double[] getOutputs(int nofobservation) {
		double[] outputs = new double[nofoutputs];
		for (int i = nofinputs; i < nofvariables; i++) {
			outputs[i - nofinputs] = array[i][nofobservation];
		}
		return outputs;
	}

	/**
	 * Retrieves all the outputs of the dataset 
	 * 
	 * @return All the outputs of the dataset
	 */
	public double[][] getAllOutputs() {
		// The rows allocated here are replaced by the dataset's own rows. Writing into the result
		// therefore changes the dataset.
		double[][] outputs = new double[nofoutputs][nofobservations];
		for (int i = nofinputs; i < nofvariables; i++) {
			outputs[i - nofinputs] = array[i];
		}
		return outputs;
	}

	/**
	 * Changes all the outputs of the dataset 
	 * 
	 * @param outputs The new outputs, one row for each output variable
	 */
	public void setAllOutputs(double[][] outputs) {
		for (int i = 0; i < nofoutputs; i++) {
			// Stores the given rows themselves, not copies of them.
			array[nofinputs + i] = outputs[i];
		}
	}

	/**
	 * Retrieves the inputs of an observation of the dataset 
	 * 
	 * @param nofobservation
	 *            The observation number to retrieve
	 * @return The inputs of the requested observation
	 */
	public double[] getInputs(int nofobservation) {
		double[] inputs = new double[nofinputs];
		for (int i = 0; i < nofinputs; i++) {
			inputs[i] = array[i][nofobservation];
		}
		return inputs;
	}

	/**
	 * Retrieves all the inputs of the dataset 
	 * 
	 * @return All the inputs of the dataset
	 */
	public double[][] getAllInputs() {
		double[][] inputs = new double[nofinputs][nofobservations];
		for (int i = 0; i < nofinputs; i++) {
			// Shares the dataset's rows, as in getAllOutputs.
			inputs[i] = array[i];
		}
		return inputs;
	}

	/**
	 * Changes all the inputs of the dataset 
	 * 
	 * @param inputs The new inputs, one row for each input variable
	 */
	public void setAllInputs(double[][] inputs) {
		for (int i = 0; i < nofinputs; i++) {
			array[i] = inputs[i];
		}
	}

	/**
	 * Retrieves the observations corresponding to a specific output variable
	 * 
	 * @param nofoutput The output of interest
	 * @return All the observations
	 */
	public double[] getOutput(int nofoutput) {
		// Returns the live row, so writes to it change the dataset.
		return array[nofinputs + nofoutput];
	}

	/**
	 * Changes the observations corresponding to a specific output variable
	 * 
	 * @param nofoutput The output of interest
	 * @param observations The new observations
	 */
	public void setOutput(int nofoutput, double[] observations) {
		array[nofinputs + nofoutput] = observations;
	}

	/**
	 * Retrieves the observations of an specific variable
	 * 
	 * @param nofvariable The variable of interest
	 * @return The observations of the variable
	 */
	public double[] getObservationsOf(int nofvariable) {
		return array[nofvariable];
	}

	/**
	 * Changes the observations of an specific variable
	 * 
	 * @param nofvariable
	 *            The variable of interest
	 * @param observations
	 *            The new observations for the variable
	 */
	public void setObservationsOf(int nofvariable, double[] observations) {
		array[nofvariable] = observations;
	}
	
	/**
	 * Retrieves the mean value of an output
	 * 
	 * @param nofoutput The number of the output of interest
	 * @return The mean value of the output
	 */
	public double getOutputMean(int nofoutput) {
		return outputMeans[nofoutput];
	}
	
	public double getMaxValueOf(int attribute){
		
		// Needs at least one observation, or indexing element 0 throws.
		double maxValue = array[attribute][0];
		
		for(int i=0;i<this.nofobservations;i++){
			if (this.array[attribute][i] > maxValue){
				maxValue = this.array[attribute][i];
			}
		}
		
		return maxValue;

	}
	
	public double getMinValueOf(int attribute){
		
		double minValue = array[attribute][0];
		
		for(int i=0;i<this.nofobservations;i++){
			if (this.array[attribute][i] < minValue){
				minValue = this.array[attribute][i];
			}
		}
		
		return minValue;

	}
	
	public double getMaximumDistance() {
		return maximumDistance;
	}

	public void setMaximumDistance(double maximumDistance) {
		this.maximumDistance = maximumDistance;
	}

	public void read() throws IOException, NumberFormatException {
		try {
			BufferedReader input = new BufferedReader(new FileReader(fileName));
			String[] line;
			// The first line holds observations, inputs and outputs. The split is on a single
			// whitespace character, so two separators in a row yield an empty token and parseInt
			// fails on it.
			line = input.readLine().split("[\\s\\t]");
			if (line.length < 3) {
				throw new IOException("Illegal Text Format");
			}
			// Order matters: the third setter triggers init, which sets nofvariables. The schema
			// check below relies on that value.
			setNofobservations(Integer.parseInt(line[0]));
			setNofinputs(Integer.parseInt(line[1]));
			setNofoutputs(Integer.parseInt(line[2]));
			// The second line is a schema with one code per column: 1 for an input, 2 for an
			// output, and anything else for a column that is read but dropped. The number of 1s
			// and 2s together must equal inputs plus outputs.
			line = input.readLine().split("[\\s\\t]");
			int nofrealvariables = 0;
			for (int i = 0; i < line.length; i++)
				if ((Byte.parseByte(line[i]) == 1)
						|| (Byte.parseByte(line[i]) == 2))
					nofrealvariables++;
			if (nofrealvariables != nofvariables) {
				throw new IOException("Illegal Text Format");
			}
			byte[] iSchema = new byte[line.length];
			for (int i = 0; i < iSchema.length; i++)
				iSchema[i] = Byte.parseByte(line[i]);
			int ic = 0;
			int oc = 0;
			for (int i = 0; i < nofobservations; i++) {
				// Columns beyond the schema length are ignored. Rows with fewer columns are
				// rejected.
				line = input.readLine().split("[\\s\\t]");
				if (line.length < iSchema.length)
					throw new IOException("Illegal Text Format");
				for (int j = 0; j < iSchema.length; j++) {
					double value = Double.parseDouble(line[j]);
					if (iSchema[j] == 1) {
						// ic keeps counting across rows, so the modulo turns it back into a column
						// index. With 3 inputs, the first input of row two has ic = 3, and 3 % 3 =
						// 0.
						array[ic % nofinputs][i] = value;
						ic++;
					}
					if (iSchema[j] == 2) {
						array[nofinputs + (oc % nofoutputs)][i] = value;
						oc++;
					}
				}
			}
		} catch (EOFException eofe) {
			System.out.println("Illegal Text Format");
			throw new IOException("Illegal Text Format");
		} catch (NumberFormatException nfe) {
			System.out.println("Number format exception");
			throw nfe;
		} catch (FileNotFoundException fnfe) {
			System.out.println("File not found");
			throw fnfe;
		}
		// Means and maximum distance are computed only after a read that completes.
		calculateMeans();

	}

	public void calculateMeans() {
		// Allocated on the first call only, using the output count at that time.
		if (outputMeans == null)
			outputMeans = new double[nofoutputs];
		for (int j = 0; j < nofoutputs; j++)
			outputMeans[j] = 0.0;
		for (int i = 0; i < nofobservations; i++)
			for (int j = 0; j < nofoutputs; j++)
				outputMeans[j] += array[nofinputs + j][i];
		for (int j = 0; j < nofoutputs; j++) {
			// With zero observations this divides 0.0 by 0, so every mean becomes NaN.
			outputMeans[j] /= nofobservations;
		}
		// Quadratic in observations and linear in inputs, so this dominates the cost of read and
		// copy.
		obtainMaximumDistance();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("<DataSet>\n");
		sb.append("<nofobservations>" + nofobservations
				+ "</nofobservations>\n");
		sb.append("<nofinputs>" + nofinputs + "</nofinputs>\n");
		sb.append("<nofoutputs>" + nofoutputs + "</nofoutputs>\n");
		sb.append("<observations>\n");
		for (int i = 0; i < nofobservations; i++) {
			for (int j = 0; j < nofvariables; j++)
				sb.append(array[j][i] + " ");
			sb.append("\n");
		}
		sb.append("</observations>\n");
		sb.append("</DataSet>");

		return sb.toString();
	}

	public DataSet copy() {
		// The setters allocate result.array before the copy below fills it.
		DataSet result = new DataSet();
		result.fileName = fileName;
		result.setNofobservations(nofobservations);
		result.setNofinputs(nofinputs);
		result.setNofoutputs(nofoutputs);
		for (int i = 0; i < nofvariables; i++) {
			System.arraycopy(array[i], 0, result.array[i], 0, nofobservations);
		}
		result.calculateMeans();
		return result;
	}

	public boolean[] obtainConstantsInputs() {
		boolean[] toRemove = new boolean[nofinputs];
		for (int i = 0; i < nofinputs; i++) {
			toRemove[i] = false;
			// Needs at least one observation. With exactly one observation, every input is flagged
			// as constant.
			double value = array[i][0];
			int j;
			// A column containing NaN is never flagged, because NaN never equals itself.
			for (j = 1; (j < nofobservations) && (array[i][j] == value); j++)
				;
			if (j == nofobservations)
				toRemove[i] = true;
		}
		return (toRemove);
	}

	public void removeInputs(boolean[] toRemove, int newNofinputs) {
		// The snapshot must come before setNofinputs, because that call reallocates the array and
		// wipes its values.
		DataSet aux = this.copy();
		setNofinputs(newNofinputs);
		int j = 0;
		// Outputs are always kept and stay after the surviving inputs. newNofinputs must equal the
		// number of false entries in toRemove. Means and maximum distance are not recomputed here.
		for (int i = 0; i < aux.nofvariables; i++)
			if ((i >= aux.nofinputs)
					|| ((i < aux.nofinputs) && (!toRemove[i]))) {
				System.arraycopy(aux.array[i], 0, array[j], 0, nofobservations);
				j++;
			}
	}

	private void init() {
		// Replaces the array, so any stored values are lost.
		setNofvariables(nofinputs + nofoutputs);
		array = new double[nofvariables][nofobservations];
	}

	/**
	 * Largest Euclidean distance between any two observations, using inputs only. It stays 0.0
	 * when there are fewer than two observations.
	 */
	private void obtainMaximumDistance() {

		maximumDistance = 0.0;

		for (int i = 0; i < this.getNofobservations(); i++) {
			for (int j = i + 1; j < this.getNofobservations(); j++) {

				double distance = 0.0;
				for (int k = 0; k < this.getNofinputs(); k++) {

					double firstComponent = this.getInputs(i)[k];
					double secondComponent = this.getInputs(j)[k];
					distance += Math.pow(firstComponent - secondComponent, 2.0);
				}

				distance = Math.sqrt(distance);

				if (distance > maximumDistance) {
					maximumDistance = distance;
				}
			}
		}

	}
}
