/*
 * Stand-in for the rate prompt library (package b.a.a), which no registry serves: its string
 * resources, taken from the app's resources.
 */
package b.a.a;

public final class m {

	/**
	 * The prompt's message.
	 */
	public static final int dra_rate_app = com.om.apphabits.R.string.dra_rate_app;
}
