// Stand-in for the ad service's Android SDK (not served by any registry): the members this app
// calls. It loads no ad: every banner reports an error to its listener.
package com.facebook.ads;

/** Told how loading an ad went. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
