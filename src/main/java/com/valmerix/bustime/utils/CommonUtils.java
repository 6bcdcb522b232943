package com.valmerix.bustime.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.valmerix.bustime.R;

import java.util.List;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /** Whether the map screens can use the maps library; MainActivity sets it on every resume. */
    public static boolean useGoogleMap = false;

    /**
     * Points to the store page of this package, so a build with another package id links to its
     * own page.
     */
    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Lets the user send the app's store link with any app that shares text. */
    public static void ShareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, storeLink(context));
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_app)));
    }

    /** Opens this app's page in the store, where a newer version can be installed. */
    public static void OpenPlay(Context context) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context)));
        // NEW_TASK lets this run from a context that is not an activity.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view);
    }

    public static String concatStrings(List<String> strings, String separator) {
        // An empty list gives an empty string; ["Arr", "4 min"] with ", " gives "Arr, 4 min".
        return TextUtils.join(separator, strings);
    }

    public static float DipToPix(float dip, Context context) {
        // For example, 16 dip at a density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
