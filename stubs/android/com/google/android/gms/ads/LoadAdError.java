// Stand-in for Google Mobile Ads' LoadAdError (the SDK can't be had here): the error every load
// gets, since the stand-in fills no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
