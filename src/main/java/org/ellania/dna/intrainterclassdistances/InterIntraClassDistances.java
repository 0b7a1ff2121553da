package org.ellania.dna.intrainterclassdistances;

/**
 * Ratio of observations whose nearest neighbour, by Euclidean distance, belongs to a different
 * class.
 */
public class InterIntraClassDistances {
	// Inputs and outputs of dataset
	private double[][] inputs = null;
	private double[][] outputs = null;

	/**
	 * Constructor even empty.
	 */
	public InterIntraClassDistances() {
	}

	/**
	 * @param inputs
	 *            as double matrix
	 */
	public void setInputs(double[][] inputs) {
		this.inputs = inputs;
	}

	/**
	 * @param outputs
	 *            as double matrix
	 */
	public void setOutputs(double[][] outputs) {
		this.outputs = outputs;
	}

	/**
	 * @return double The intrainterclass distances ratio
	 */
	public double getRatio() {
		if (inputs == null || outputs == null) {
			// Returns -1 when the data is unset; computed ratios always lie between 0 and 1.
			return -1;
		}

		// Auxiliary variables
		int nofInputs = inputs.length;
		int nofOutputs = outputs.length;
		int nofObservations = inputs[nofInputs - 1].length;

		// Total number of samples whose nearest neighbor belongs to another class
		int M = 0;

		// The class of each observation
		int[] classes = new int[nofObservations];
		for (int i = 0; i < nofObservations; i++) {
			for (int j = 0; j < nofOutputs; j++) {
				if (outputs[j][i] == 1) {
					// The class is the first output equal to 1. An observation with no 1 keeps the
					// default class 0.
					classes[i] = j;
					break;
				}
			}
		}

		for (int i = 0; i < nofObservations; i++) {
			// Initializes the distances at extreme values
			double d_s = Double.MAX_VALUE; // Nearest sample of the same class
			double d_o = Double.MAX_VALUE; // Nearest sample of another class

			for (int j = 0; j < nofObservations; j++) {
				if (i != j) {
					// Distance between node i and node j
					double distance = distance(i, j);

					if (classes[i] == classes[j]) {
						// Samples belonging to the same class
						if (distance < d_s) {
							d_s = distance;
						}
					} else {
						// Samples belonging to other classes
						if (distance < d_o) {
							d_o = distance;
						}
					}

				}
			}

			// Ties count as same class. With a single class, d_o stays at MAX_VALUE, so M never
			// grows.
			if (d_s > d_o) {
				M++;
			}

		}

		// Example: 6 of 50 observations with a nearer other-class neighbour gives 0.12.
		return (double) M / nofObservations;
	}

	// Euclidean distance between the samples i and j
	private double distance(int i, int j) {
		int nofInputs = inputs.length;

		double distance = 0.0;
		for (int k = 0; k < nofInputs; k++) {
			distance += Math.pow(inputs[k][i] - inputs[k][j], 2);
		}
		distance = Math.sqrt(distance);

		return distance;
	}
}
