/*
 * Holds the next draw date and kei as strings, an animal string and an Integer-to-Integer map.
 */
package hk.braderix.m6.obj;

import java.util.Map;

public class DrawingStuff{

	public String nextDrawDate;

	public String nextDrawKei;

	public String animal;
	
	public Map<Integer, Integer> wxmap;

}
