// Stand-in for Google Mobile Ads' banner AdView (the SDK can't be had here): an empty FrameLayout
// that layouts may declare. It fills no ad: loadAd reports "no fill" to the listener on the main
// looper, as the SDK delivers its callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError("No fill: ads stand-in"));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        listener = null;
    }
}
