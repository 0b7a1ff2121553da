package org.ellania.dna.hbb;

/**
 * Builds one axis-aligned bounding box per class over the inputs. A pattern counts as in range
 * when every one of its inputs lies inside the box of some other class.
 */
public class HBB {
	
	double[][] hbbmin;
	double[][] hbbmax;
	double[] phi;

	/**
	 * 
	 * @return the ratio of patterns in range for each class
	 */
	public double[] getPhi() {
		return phi;
	}

	/**
	 * 
	 * @param inputs the inputs
	 * @param outputs the outputs
	 * @return the ratio of patterns inside the hbb
	 */
	public double getRatio(double[][] inputs, double[][] outputs) {
		
		int nofInputs = inputs.length;			// The number of inputs
		int nofOutputs = outputs.length;		// The number of outputs

		// inputs[i][j] is input i of observation j, and outputs[k][j] is 1 when observation j is
		// in class k. The observation count comes from the last input row, so all rows must be the
		// same length.
		int nofObservations = inputs[nofInputs - 1].length;				// The number of observations
		int i, j, k, m;

		// Cleared first so that a call which throws part way through leaves phi null instead of
		// holding the previous call's ratios.
		phi = null;
		
		// Creation of the double[][] arrays for the bounding box of each
		// class
		this.hbbmin = new double[nofOutputs][nofInputs];
		this.hbbmax = new double[nofOutputs][nofInputs];

		// Values initialization
		for (i = 0; i < nofOutputs; i++) {
			for (j = 0; j < nofInputs; j++) {
				// Boxes start inverted so that the first member value sets both bounds. A class
				// with no members keeps an inverted box that no pattern can fall inside.
				this.hbbmin[i][j] = Double.MAX_VALUE;
				this.hbbmax[i][j] = -Double.MAX_VALUE;
			}
		}

		// Generating the hyperbox for each class
		// TODO This is very INEFFICIENT!!
		for (k = 0; k < nofOutputs; k++) {
			for (i = 0; i < nofInputs; i++) {
				for (j = 0; j < nofObservations; j++) {
					if (outputs[k][j] == 1) {
						if (inputs[i][j] < this.hbbmin[k][i]) {
							this.hbbmin[k][i] = inputs[i][j];
						}
						if (inputs[i][j] > this.hbbmax[k][i]) {
							this.hbbmax[k][i] = inputs[i][j];
						}
					}
				}
			}
		}

		// Patterns in range
		int[] inRangePatterns = new int[nofOutputs];

		// INEFFICIENT EXHAUSTIVE SEARCH
		boolean inRange = true; // Flag: if all the inputs of pattern j
								// in class m are within another class
								// range k

		// Initialization of the array (Could it be done earlier ?
		for (i = 0; i < nofOutputs; i++) {
			inRangePatterns[i] = 0;
		}

		// For every observation
		for (j = 0; j < nofObservations; j++) {
			// In every class
			for (m = 0; m < nofOutputs; m++) {
				// If pattern j is of class m
				if (outputs[m][j] == 1) {
					// Check if the pattern is within another class
					for (k = 0; k < nofOutputs; k++) {
						// If different class
						if (m != k) {
							inRange = true;
							// Check for all the inputs
							for (i = 0; i < nofInputs; i++) {
								// Bounds are inclusive: a value equal to another class's min or
								// max still counts as inside.
								if ((inputs[i][j] < this.hbbmin[k][i])
										|| (inputs[i][j] > this.hbbmax[k][i])) {
									inRange = false;
									// Force the exit of
									// the i-for as we know
									// one input of the
									// pattern is not in
									// range of the HBB
									i = nofInputs;
								}
							}
							// If all the inputs are within
							// class range
							if (inRange == true) {
								// increase the number of patterns in range
								inRangePatterns[m]++;
								// Force the exit of the k-for
								k = nofOutputs;
							}
						}
					}
					// Force the exit of the m-for, as we know that the
					// pattern will be added at most once
					m = nofOutputs;
				}
			}
		}

		// Number of patterns in each class
		int[] patternsInClass = new int[nofOutputs];

		// Initialization of the array (Could it be done earlier ?
		for (i = 0; i < nofOutputs; i++) {
			patternsInClass[i] = 0;
		}

		// For every output
		for (j = 0; j < nofObservations; j++) {
			for (i = 0; i < nofOutputs; i++) {
				if (outputs[i][j] == 1) {
					// Increase the number of patterns in class i
					patternsInClass[i]++;
				}
			}
		}

		this.phi = new double[nofOutputs];

		// Sum of all the phis (for global phi calculation)
		double sum = 0;
		// Calculation of phi for each class as the rate of patterns that
		// has all its inputs within another class range and belongs to
		// each class
		for (i = 0; i < nofOutputs; i++) {
			// A class with no patterns gives 0/0, which is NaN. Example: 3 of 12 class patterns in
			// range gives 0.25.
			this.phi[i] = (double) inRangePatterns[i]
					/ patternsInClass[i];
			// This adds the counts, not the phis. Example: 5 in-range patterns out of 40
			// observations returns 0.125.
			sum += inRangePatterns[i];
		}

		// Returns hbb ratio as the sum of all patterns in range
		// divided by the total number of patterns in the dataset
		return sum / nofObservations;
	}
}
