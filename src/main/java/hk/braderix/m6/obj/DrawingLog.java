/*
 * Keeps one append-only log file per Hong Kong day in the app's cache, named drawing_ plus the
 * date with each slash turned into an underscore plus .log, since a slash can't appear in a file
 * name. All three static methods synchronize on the same lock, so within this class a read, write
 * or cleanup never overlaps another.
 */
package hk.braderix.m6.obj;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import hk.braderix.m6.utils.CacheFileUtils;
import hk.braderix.m6.utils.HkDateUtils;

public class DrawingLog{

	private static String filePrefix = "drawing_";
	private static String fileSuffix = ".log";
	private static Object lock = new Object();

	public static boolean _housekeep(Context context){

		synchronized(lock){
			String drawingDate = HkDateUtils.getHongKongDate().replaceAll("/", "_");

			String todayDrawingFileName = filePrefix + drawingDate + fileSuffix;

			return CacheFileUtils.deleteOtherCacheFiles(context, filePrefix, todayDrawingFileName);
		}
	}

	public static String _read(Context context){
		String result = "";
		synchronized(lock){
			String drawingDate = HkDateUtils.getHongKongDate().replaceAll("/", "_");

			String todayDrawingFileName = filePrefix + drawingDate + fileSuffix;
			result = CacheFileUtils.readCacheFile(context, todayDrawingFileName);

		}
		return result;
	}

	public static boolean _write(Context context, String line){
		synchronized(lock){
			String drawingDate = HkDateUtils.getHongKongDate();
			String timestamp = HkDateUtils.getHongKongDateTime();

			drawingDate = drawingDate.replaceAll("/", "_");

			String todayDrawingFileName = filePrefix + drawingDate + fileSuffix;

			String header = "";
			// The existence check and the append below run under one hold of the lock, so the
			// header is written only when the file is absent and lands at the top of a new day's
			// file.
			boolean exists = CacheFileUtils.cacheFileExists(context, todayDrawingFileName);
			if(!exists){
				String versionName = null;
				int versionCode = 0;
				try{
					PackageManager packageManager = context.getPackageManager();
					PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
					versionName = packageInfo.versionName;
					versionCode = packageInfo.versionCode;
				}catch(Exception e){}

				header = timestamp + " " + context.getPackageName() + "\n";
				header += timestamp + " version name " + versionName + "\n";
				header += timestamp + " version code " + versionCode + "\n";
			}

			// Every line, header included, starts with the Hong Kong date-time taken once at the
			// start of the call, so all lines written by one call share a timestamp.
			return CacheFileUtils.appendToCacheFile(context, todayDrawingFileName, header + timestamp + " " + line + "\n");
		}
	}
}
