/*
 * Reads, appends to, checks for and deletes text files in the app's cache directory. The public
 * helpers resolve a bare file name against ctx.getCacheDir() and hand the File to readTextFile or
 * appendTextFile. Failures are logged through AppLogger and come back as null or false instead of
 * being thrown. deleteOtherCacheFiles clears every cache file whose name contains a keyword,
 * except one name that is kept.
 */
package hk.braderix.m6.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

public abstract class CacheFileUtils
{
	public static boolean appendToCacheFile(Context ctx, String filename, String text)
	{
		File cacheDir = ctx.getCacheDir();
		File file = new File(cacheDir, filename);
		
		return appendTextFile(file, text);
	}
	
	public static String readCacheFile(Context ctx, String filename)
	{
		File cacheDir = ctx.getCacheDir();
		File file = new File(cacheDir, filename);
		
		return readTextFile(file);	
	}
	
	public static boolean cacheFileExists(Context ctx, String filename)
	{
		File cacheDir = ctx.getCacheDir();
		File file = new File(cacheDir, filename);
		
		return file.exists();
	}
	
	public static boolean deleteOtherCacheFiles(Context ctx, final String keyword, final String noDelFile)
	{
		File cacheDir = ctx.getCacheDir();
		if (!cacheDir.exists())
		{
			return false;
		}	
		
		File [] matchedFiles;
		try
		{
			matchedFiles = cacheDir.listFiles(new FilenameFilter(){

				public boolean accept(File dir, String filename)
				{
					// Plain substring match anywhere in the name, so an empty keyword matches
					// every file in the cache directory.
					return (filename.indexOf(keyword) > -1);
				}
				
			});
			
			// listFiles gives null on an I/O error. That case and an empty match are both treated
			// as nothing to delete and count as success.
			if ((matchedFiles == null) || (matchedFiles.length <= 0))
			{
				return true;
			}	
			
			for (int i = 0; i < matchedFiles.length; i++)
			{
				File file = matchedFiles[i];
				// The kept name is compared exactly and case-sensitively against the bare file
				// name, not the path.
				if (!noDelFile.equals(file.getName()))
				{
					// The result of delete is ignored, so the method still returns true when some
					// files could not be removed.
					file.delete();
				}
			}
			
			return true;
		}
		catch (Exception e)
		{
			AppLogger.logException("housekeepCacheFile error", e);
			return false;
		}	
	}
	
	private static String readTextFile(File file)
	{
		// A missing file gives null, while an existing empty file gives "", so callers can tell
		// the two apart. A read error also gives null.
		if (!file.exists())
		{
			return null;
		}
		
		String text = null;
		StringBuffer sb = new StringBuffer();
		FileReader reader = null;
		BufferedReader bReader = null;
		String line = null;
		
		try
		{
			reader = new FileReader(file);
			bReader = new BufferedReader(reader);
			while (true)
			{
				line = bReader.readLine();
				if (line == null)
				{
					break;
				}
				// Every line gets "\n", including the last one, and any "\r\n" endings become
				// "\n". A file holding "a\r\nb" is returned as "a\nb\n".
				sb.append(line + "\n");
			}
			
			text = sb.toString();
		}
		catch (Exception readEx)
		{
			AppLogger.logException("_readTextFile error", readEx);
		}
		finally
		{
			// Closing the BufferedReader also closes the FileReader under it. The second close has
			// no further effect.
			if (bReader != null)
			{
				try
				{
					bReader.close();
				}
				catch (Exception closeEx)
				{
					;
				}
			}
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception closeEx)
				{
					;
				}
			}
		}
		
		return text;
	}
	
	public static boolean appendTextFile(File file, String text)
	{
		File pFile = file.getParentFile();
		// Missing parent directories are created first. The result of mkdirs is ignored, so a
		// failure only shows up as an exception from FileWriter.
		if (!pFile.exists())
		{
			pFile.mkdirs();
		}	
		
		FileWriter writer = null;
		try
		{
			// Append mode with a newline added each time. Appending "a" and then "b" to a new file
			// leaves "a\nb\n", and readTextFile returns exactly that.
			writer = new FileWriter(file, true);
			writer.write(text + "\n");
			writer.flush();
			
			return true;
		}
		catch (Exception appendEx)
		{
			AppLogger.logException("_appendTextFile error", appendEx);
			return false;
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (Exception closeEx)
				{
					;
				}
			}
		}	
	}
	
}
