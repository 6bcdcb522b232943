// Stand-in for the ad service's Android SDK (not served by any registry): the members this app
// calls. It loads no ad: every banner reports an error to its listener.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** Nothing to start: the stand-in has no ad service behind it. */
    public static void initialize(Context context) {
    }
}
