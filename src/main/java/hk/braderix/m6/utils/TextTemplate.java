/*
 * Fills numbered placeholders "#1#", "#2#" and so on in template strings, and parses integers
 * without throwing.
 */
package hk.braderix.m6.utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class TextTemplate
{
	
	public static synchronized String replacePlaceholders(String aTemplate, List replacements)
	{
		if (StringUtils.isBlank(aTemplate))
		{
			return aTemplate;
		}	
		
		if (CollectionUtils.isEmptyList(replacements))
		{
			return aTemplate;
		}	
		
		for (int i = 0; i < replacements.size(); i++)
		{
			CharSequence aDest = (CharSequence)replacements.get(i);
			// Replacements run in order. "a #1# b #2#" with ["x", "y"] gives "a x b y". A
			// replacement that itself contains "#2#" would be replaced in the next pass.
			aTemplate = aTemplate.replace("#" + (i + 1) + "#", aDest);
		}
		
		return aTemplate;
	}	
	
	public static synchronized String replacePlaceholder(String aTemplate, String aDest)
	{
		// A blank replacement becomes "", so the placeholder is removed rather than filled with
		// null.
		if (StringUtils.isBlank(aDest))
		{
			aDest = "";
		}
		
		if (!StringUtils.isBlank(aTemplate))
		{
			aTemplate = aTemplate.replace("#1#", aDest);
		}	
		
		return aTemplate;
	}	
	
	/**
	 * Returns null for null or non-numeric text instead of throwing.
	 */
	public static Integer parseIntegerOrNull(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch (Exception ignored)
		{
			return null;
		}	
	}
	
}
