/*
 * Stand-in for the rate prompt library (package b.a.a), which no registry serves: when the prompt
 * comes back after "later". INCREMENTAL asks at every multiple of the initial launch count,
 * EXPONENTIAL at the initial count times a power of two.
 */
package b.a.a;

public enum n {
	INCREMENTAL, EXPONENTIAL
}
