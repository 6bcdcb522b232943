// Stand-in for the Google Play services API used by this app: a plain string helper.
package com.google.android.gms.common.util;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmptyOrWhitespace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
