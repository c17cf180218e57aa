/*
 * Writes timestamped lines to the Android log, but only while AppConstants.isVipEnabled is set;
 * otherwise the log methods return before formatting anything. Each message starts with the local
 * time as HH:mm:ss. In the From, OfClass and Sourced variants, the class name from its last dot
 * follows the time. The print methods make the Log call at info, error or debug level, and then
 * pass the text to sink.
 */
package hk.braderix.m6.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class AppLogger
{
	
	private static String timePattern = "HH:mm:ss";
	/**
	 * One formatter is built once from timePattern and shared by every method.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);
	private static String logTag = "acme dev";
	
	public static void logDebugFrom(String msg, Object src)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		}	
		
		String className = src.getClass().getName();
		// substring from the last dot keeps the dot, so for class a.b.Foo a message "loaded" at
		// 14:05:09 becomes "14:05:09 .Foo loaded". A class in no package has no dot, and
		// substring(-1) throws.
		className = className.substring(className.lastIndexOf("."));
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);
		
		msg = text + " " + className + " " + msg;
		
		printDebug(logTag, msg);
	}
	
	public static void logDebug(String msg)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		}	
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);
		
		msg = text + " " + msg;
		
		printDebug(logTag, msg);	
	}
	
	public static void logError(String msg)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		}	
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);	
		
		msg = text + " " + msg;
		
		printError(logTag, msg);	
	}
	
	public static void logException(String msg, Exception e)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);	
		
		// A null exception message prints as "null", so the line ends ", error null".
		msg = text + " " + msg + ", error " + e.getMessage();
		
		printError(logTag, msg);
		// The stack trace goes to standard error, not to the tagged log line.
		e.printStackTrace();	
	}
	
	public static void logExceptionFrom(String msg, Exception e, Object source)
	{
		// Uses the default tag; the source may be null, which logSourcedException allows.
		logSourcedException(logTag, msg, e, source);
	}
	
	public static void logInfoFrom(String msg, Object source)
	{
		if (AppConstants.isVipEnabled)
		{
			String className = source.getClass().getName();
			className = className.substring(className.lastIndexOf("."));
			
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			String text = timeFormat.format(date);
			msg = text + " " + className + " " + msg;
			
			printInfo(logTag, msg);	
		}
		
		// When logging is enabled, sink gets the prefixed text a second time, after the call
		// inside printInfo; when disabled, it gets the raw message.
		sink(msg);
	}
	
	public static void logInfo(String msg)
	{
		if (AppConstants.isVipEnabled)
		{
			Calendar cal = Calendar.getInstance();		
			Date date = cal.getTime();
			String text = timeFormat.format(date);	
			msg = text + " " + msg;
			
			printInfo(logTag, msg);
		}	
	}
	
	public static void sink(String msg)
	{
		
	}	
	
	/**
	 * Takes a Class instead of an instance, and a tag chosen by the caller. Unlike
	 * logSourcedException, it needs a non-null exception, because it calls getMessage on it.
	 */
	public static void logExceptionOfClass(String tag, String msg, Exception e, Class cls)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		}
		
		String className = cls.getName();
		className = className.substring(className.lastIndexOf("."));
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);	
		
		msg = text + " " + className + " " + msg + ", error " + e.getMessage();
		
		printError(tag, msg);
		e.printStackTrace();	
	}
	
	public static void logSourcedException(String tag, String msg, Exception e, Object source)
	{
		if (!AppConstants.isVipEnabled)
		{
			return;
		} 
		
		// A null source leaves the class name empty, so the line reads time, two spaces, then the
		// message.
		String className = "";
		if (source != null)
		{
			className = source.getClass().getName();
			className = className.substring(className.lastIndexOf("."));
		}	
		
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String text = timeFormat.format(date);	
		
		// A null exception logs only the message, with no error suffix and no stack trace.
		if (e == null)
		{
			msg = text + " " + className + " " + msg;
			
			printError(tag, msg);
		}	
			
		else
		{
			msg = text + " " + className + " " + msg + ", error " + e.getMessage();
			
			printError(tag, msg);
			e.printStackTrace();
		}
	}
	
	public static void printInfo(String tag, String msg)
	{
		if (AppConstants.isVipEnabled)
		{
			Log.i(tag, msg);
		}	
		sink(msg);
	}
	
	public static void printError(String tag, String msg)
	{
		if (AppConstants.isVipEnabled)
		{
			Log.e(tag, msg);
		}	
		sink(msg);
	}	
	
	public static void printDebug(String tag, String msg)
	{
		if (AppConstants.isVipEnabled)
		{
			Log.d(tag, msg);
		}	
		sink(msg);
	}	
	
}
