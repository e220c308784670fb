/*
 * Copies a PDF asset named by a string resource into the app's files directory and asks the system
 * to show it through a content URI. runIntent drives each step in order: non-empty resource, class
 * subfolder, asset copy, FileProvider URI, then viewer choice. When any viewer matches, a generic
 * view is tried first, with the fixed package as fallback. Otherwise that package is targeted
 * directly, and its absence brings up a store dialog.
 */
package com.talvora.pdfversion;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf_1614435932_c8240ae4dd {

    /**
     * Swallows IOException so a failed close in a finally block neither throws nor changes the
     * caller's result; accepting null covers a stream that was never opened.
     */
    private void close(Closeable c) {

        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the class-named subfolder exists or mkdirs succeeds; false stops runIntent before
     * any copy.
     */
    private boolean createActivityFolder(Context context) {

        File dir = new File(context.getFilesDir() + File.separator + "Pdf_1614435932_c8240ae4dd");
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Replaces any earlier copy of dest with the asset named source; returns true once it is fully
     * written and false on any IOException, such as a missing asset.
     */
    private boolean createProviderFile(Context context, String source, File dest) {

        if (dest.exists()) dest.delete();

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; a 2500-byte asset might be written as 1024, 1024
            // and 452 bytes.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(is);
            close(os);
        }
        return false;
    }

    private Intent getBasePDFIntent(Uri path) {

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri path) {

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces all flags; the read grant lets the chosen viewer open the FileProvider
        // URI, which the query-only base intent does not need.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    /**
     * True when at least one activity handles the PDF view intent with the default category; false
     * when none does or context is null.
     */
    boolean isMoreThanOnePDFReaderInstalled(final Context context, Uri path) {

        boolean moreThanOnePDFReaderInstalled = false;
        if (context != null) {
            Intent pdfIntent = getBasePDFIntent(path);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfo != null && !resInfo.isEmpty())
                moreThanOnePDFReaderInstalled = true;
        }

        return moreThanOnePDFReaderInstalled;
    }

    /**
     * Targets one fixed package. When that app is missing, a dialog offers to open a store page
     * chosen by AppStore, and the negative button only dismisses it.
     */
    void openUsingAdobe(final Context context, Uri path) {

        if (context == null && path == null) return;
        Intent pdfIntent = getDataAndTypePDFIntent(path);
        // Pinning the package makes startActivity throw ActivityNotFoundException when that app is
        // absent, which opens the dialog below.
        pdfIntent.setPackage("com.adobe.reader");
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException ignore) {
            try {
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Adobe Reader")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Device checks pick a vendor store URI, else the default market
                                // URI; each call also passes a web URL.
                                if (AppStore.isAmazonDevice()) {
                                    AppStore.openStorePage(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStore.isSamsungDevice()) {
                                    AppStore.openStorePage(context, AppStore.getSamsungAppsUri("com.adobe.reader"), "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStore.openStorePage(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.create().show();
            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void openUsingGenericViewer(Context context, Uri path) {

        if (context == null && path == null) return;
        Intent pdfIntent = getDataAndTypePDFIntent(path);
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException ignore) {
            // No app took the generic intent, so the fixed package is tried, along with its store
            // dialog.
            openUsingAdobe(context, path);
        }
    }

    public void runIntent(Context context) {

        // The value serves as both the asset name and the file name directly under the files
        // directory; an empty value means nothing is shown.
        String path = context.getApplicationContext().getResources().getString(R.string.Pdf_1614435932_c8240ae4dd_pdf);
        if (!path.isEmpty() && createActivityFolder(context)) {
            File dest = new File(context.getFilesDir(), path);
            if (createProviderFile(context, path, dest)) {
                // The authority must match a manifest provider whose paths cover the files
                // directory, or getUriForFile throws IllegalArgumentException.
                Uri fileUri = FileProvider.getUriForFile(context, "com.talvora.pdfversion", dest);
                if (isMoreThanOnePDFReaderInstalled(context, fileUri)) {
                    openUsingGenericViewer(context, fileUri);
                } else {
                    openUsingAdobe(context, fileUri);
                }
            }
        }
    }
}
