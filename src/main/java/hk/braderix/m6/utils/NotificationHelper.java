/*
 * Posts two kinds of system notification: a general alert that opens the app's launch activity,
 * and a rate prompt that opens a store link built from the package name. On API 26 and above,
 * notifications are built with NotificationCompat on the "default" channel, which
 * createDefaultChannel must have registered first. Older releases use Notification.Builder. Every
 * general alert uses the fixed id 9528, so a new alert replaces the one already shown. The rate
 * prompt uses its own id. The show methods are synchronized on the class.
 */
package hk.braderix.m6.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import hk.braderix.twlottory.R;

public abstract class NotificationHelper
{

	/**
	 * Notification channels exist only from API 26. Must run before notifying on the "default"
	 * channel.
	 */
	public static void createDefaultChannel(Context ctx)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setShowBadge(true);
			mgr.createNotificationChannel(channel);
		}
	}

	public static synchronized void showNotification(Context ctx, String firstLine, String secondLine, String thirdLine)
	{
		NotificationHelper.showNotificationCustom(ctx, firstLine, secondLine, thirdLine, R.drawable.ic_notification_small, R.drawable.ic_notification_large);
	}

	public static synchronized void showNotificationCustom(Context ctx, String firstLine, String secondLine, String thirdLine, int smallLogoId, int largeLogoId)
	{
		// The pattern means no delay, vibrate for 1000 ms, then pause for 1000 ms.
		long[] vibraPattern = new long[] { 0, 1000, 1000 };
		
		// The vibration setting is read from the stored system settings on every call, so a change
		// applies to the next alert.
		boolean isVibra = DBStoreUtils.instance.getSystemSetting(ctx).is_vibra;
		AppLogger.logInfo("notification vibra " + isVibra);
		
		NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// Request code 0 with the same launch intent each time, so every alert shares one
		// PendingIntent. FLAG_IMMUTABLE is required for PendingIntents from API 31 onward.
		PendingIntent pending = PendingIntent.getActivity(ctx, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
		
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), largeLogoId);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// On this branch both the title and the ticker use secondLine, and firstLine is not
			// used. From API 26 the channel, not the builder, controls vibration, so the device is
			// vibrated directly before posting.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx).setSmallIcon(smallLogoId).setLargeIcon(bitmap).setContentTitle(secondLine).setContentText(thirdLine).setTicker(secondLine).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true).setContentIntent(pending).setChannelId("default");
			if (isVibra)
			{
				VibrationHelper.vibrate(ctx, vibraPattern, false);
			}
			Notification notification = builder.build();
			mgr.notify(9528, notification);
		}
		else
		{
			// Here firstLine serves as the ticker, and vibration is attached to the notification
			// itself when enabled.
			Notification.Builder builder = new Notification.Builder(ctx).setSmallIcon(smallLogoId).setLargeIcon(bitmap).setContentTitle(secondLine).setContentText(thirdLine).setTicker(firstLine).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pending).setAutoCancel(true);	
			
			if (isVibra)
			{
				builder.setVibrate(vibraPattern);
			}
			
			Notification notification = builder.build();
			mgr.notify(9528, notification);
		}
	}	
	
	public static synchronized void showRatePrompt(Context ctx)
	{
		NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		int notifyId = 8656;
		
		String appLink = ctx.getString(R.string.dialog_install_url_format);
		String appPackage = ctx.getPackageName();
		// The "#1#" placeholder in the URL format string is replaced with the app's package name.
		String link = TextTemplate.replacePlaceholder(appLink, appPackage);
		Uri marketUri = Uri.parse(link);
		Intent rateIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
		rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(ctx, 0, rateIntent, PendingIntent.FLAG_IMMUTABLE);	
		
		String title = ctx.getString(R.string.rate_notification_title);
		String text = ctx.getString(R.string.rate_notification_text);
		
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_notification_large);
		Notification aNotification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Unlike the general alert, no sound is set, so the prompt relies on the channel or
			// system default.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_notification_small).setLargeIcon(bitmap).setContentTitle(title).setContentText(text).setTicker(title).setAutoCancel(true).setContentIntent(pending).setChannelId("default");
			aNotification = builder.build();
		}
		else
		{
			Notification.Builder builder = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_notification_small).setLargeIcon(bitmap).setContentTitle(title).setContentText(text).setTicker(title).setContentIntent(pending).setAutoCancel(true);
			aNotification = builder.build();
		}
		
		// Id 8656 is separate from the alert id, so the prompt and an alert can be shown together.
		mgr.notify(notifyId, aNotification);
	}

}
