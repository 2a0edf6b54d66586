package com.om.apphabits;

/**
 * This class is used for delays.
 * 
 */
public final class DelayConstants {
	/**
	 * Delay values to choose from.
	 */
	public static final int[] delays = { 2000, 3000, 4000 };
}
