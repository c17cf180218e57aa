// Stand-in for Google Mobile Ads' InitializationStatus (the SDK can't be had here): holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
