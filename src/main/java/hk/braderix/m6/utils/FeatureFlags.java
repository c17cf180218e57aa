/*
 * Holds one global, mutable on/off switch that starts out off.
 */
package hk.braderix.m6.utils;

public abstract class FeatureFlags
{

	public static boolean enabled = false;
	
}
