package org.ellania.utils;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Shuffles lists of patterns with a seeded random generator, so that the
 * same seed always gives the same order
 */
public class Randomizer {

	/**
	 * The random generator
	 */
	protected Random random;

	/**
	 * Constructor
	 * 
	 * @param seed The random seed
	 */
	public Randomizer(long seed) {
		random = new Random(seed);
	}

	/**
	 * Shuffles a list in place
	 * 
	 * @param list The list to shuffle
	 */
	public void randomize(List<?> list) {
		Collections.shuffle(list, random);
	}
}
