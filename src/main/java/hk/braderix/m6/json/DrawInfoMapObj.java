/*
 * Holds a map from string key to DrawInfoObj that starts empty.
 */
package hk.braderix.m6.json;

import java.util.HashMap;
import java.util.Map;

public class DrawInfoMapObj{
	public Map<String, DrawInfoObj> draw_info_map = new HashMap<String, DrawInfoObj>();
}
