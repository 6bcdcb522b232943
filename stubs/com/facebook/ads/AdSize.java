// Stand-in for the ad service's Android SDK (not served by any registry): the members this app
// calls. It loads no ad: every banner reports an error to its listener.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
