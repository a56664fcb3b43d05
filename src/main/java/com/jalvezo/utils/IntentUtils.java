/*
 * Builds implicit Intents for navigation, web pages, dialing, email and location settings, and
 * starts each through a chooser with an empty title so the user picks the handling app. Every
 * method starts the Activity from the given Context at once and returns nothing.
 */
package com.jalvezo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

public class IntentUtils {

    /**
     * The coordinates go into a google.navigation URI as latitude,longitude, so (48.1, 11.5) gives
     * google.navigation:q=48.1,11.5.
     */
    public static void sendNavigationIntent(Context context, LatLng location) {
        context.startActivity(
                Intent.createChooser(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="
                                + location.latitude + "," + location.longitude)),
                        ""));
    }

    public static void sendBrowserIntent(Context context, String url) {
        if(!TextUtils.isEmpty(url)) {
            if(!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            context.startActivity(
                    Intent.createChooser(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)), ""));
        }
    }

    public static void sendPhoneIntent(Context context, String phoneNumber) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        context.startActivity(
                Intent.createChooser(
                        new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)), ""));
    }

    public static void sendEmailIntent(final Context context, final String[] addresses, final String subject, final String body) {

        // Subject and body are optional and added only when non-null, but at least one address is
        // required.
        if(context == null || addresses == null || addresses.length == 0) {
            throw new IllegalArgumentException("Please provide context and addresses");
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_EMAIL, addresses);

        if(subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    subject);
        }

        if(body != null) {
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    body);
        }

        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void showLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
