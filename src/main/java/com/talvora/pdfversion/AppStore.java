package com.talvora.pdfversion;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Picks the device's app store and opens a page in it.
 */
public class AppStore {

    /** True on an Amazon device. */
    static boolean isAmazonDevice() {

        // equalsIgnoreCase, so "AMAZON" or "amazon" also match; a null manufacturer gives false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True on a Samsung device. */
    static boolean isSamsungDevice() {

        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Samsung Apps page of a package. */
    static String getSamsungAppsUri(String packageName) {

        return "samsungapps://ProductDetail/" + packageName;
    }

    /** Views uri, and webUrl when no activity takes uri. */
    static void openStorePage(Context context, String uri, String webUrl) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // This start is not caught, so if no activity takes webUrl either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
