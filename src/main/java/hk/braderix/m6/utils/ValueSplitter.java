/*
 * Splits an encoded multi-group value into one comma-joined string per group. Null or empty input
 * gives null.
 */
package hk.braderix.m6.utils;

import org.apache.commons.lang3.StringUtils;

public class ValueSplitter
{
	// Groups are separated by "<X>"; values inside a group like "<1><2>" become "1,2".
	public String[] splitValues(String origValue)
	{
		if (StringUtils.isEmpty(origValue))
		{
			return null;
		}
		
		String newValue = origValue;
		// Example: "<1><2><X><3><X>" becomes "<1><2>X<3>X". The trailing X is cut, the split gives
		// ["<1><2>", "<3>"], and the brackets are then replaced to give ["1,2", "3"].
		newValue = newValue.replaceAll("<X>", "X");
		if (newValue.endsWith("X"))
		{
			int idx = newValue.lastIndexOf("X");
			newValue = newValue.substring(0, idx);
		}
		
		String [] resultArray = newValue.split("X");
		for (int i = 0; i < resultArray.length; i++)
		{
			String item = resultArray[i];
			item = item.replaceAll("><", ",");
			item = item.replaceAll("<", "");
			item = item.replaceAll(">", "");
			resultArray[i] = item;
		}
		
		return resultArray;		
	}
}
