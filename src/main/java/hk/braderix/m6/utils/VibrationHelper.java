package hk.braderix.m6.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Plays a vibration pattern through the system vibrator service: with repeat it loops from pattern
 * index 1, otherwise it plays once.
 */
public abstract class VibrationHelper {

    public static void vibrate(Context context, long[] pattern, boolean repeat){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat?1:-1);
    }
}
