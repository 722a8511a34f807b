// Stand-in for the Google Mobile Ads listener: the stand-in interstitial never loads, so no
// callback is made.
package com.google.android.gms.ads;

public abstract class AdListener {
}
