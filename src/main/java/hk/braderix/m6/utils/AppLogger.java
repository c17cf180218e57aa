package hk.braderix.m6.utils;

/**
 * The app's logger: LogUtils under the name that most of the code imports.
 */
public abstract class AppLogger extends LogUtils
{
	public static void debug(String msg)
	{
		logDebug(msg);
	}

	public static void info(String msg)
	{
		logInfo(msg);
	}
}
