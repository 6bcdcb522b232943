// Stand-in for the ad service's Android SDK (not served by any registry): the members this app
// calls. It loads no ad: every banner reports an error to its listener.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
