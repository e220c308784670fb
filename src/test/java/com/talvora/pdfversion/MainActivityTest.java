/*
 * Robolectric tests that drive MainActivity through button taps and check what each tap starts,
 * shows or copies. start() gives every test a new activity. tap() clicks a button and drains the
 * main looper. filter() and addActivity() register fake activities in the shadow package manager,
 * which decides which intents can resolve. Some tests turn on checkActivities(true), so a start
 * with no matching activity throws, as on a real device. That failure is what leads to the Adobe
 * Reader dialog and the store pages.
 */
package com.talvora.pdfversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each job of the app, run from its launcher activity as a user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * BUTTONS and PDFS are parallel arrays. Index i pairs a button id with the string holding its
     * PDF's name, which is used as the button label, the asset name and the name of the copy in
     * the files folder.
     */
    private static final int[] BUTTONS = {R.id.Pdf_1614435932_c8240ae4dd, R.id.Pdf_1614514636_8aa5630f56,
            R.id.Pdf_1614514769_96a0d93bd4, R.id.Pdf_1614514840_a5298d0a59};
    private static final int[] PDFS = {R.string.Pdf_1614435932_c8240ae4dd_pdf, R.string.Pdf_1614514636_8aa5630f56_pdf,
            R.string.Pdf_1614514769_96a0d93bd4_pdf, R.string.Pdf_1614514840_a5298d0a59_pdf};

    private MainActivity activity;

    @Before
    public void start() throws Exception {

        // Each test is a new app process with its own files folder, but the support library's
        // FileProvider keeps the folders it found in a static cache that Robolectric keeps too.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        // Launching through the package's launch intent also checks that MainActivity is the
        // launcher. setup() brings the activity to visible, which isShown() needs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talvora.pdfversion");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsOneLabelledButtonPerPdf() {

        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = activity.findViewById(BUTTONS[i]);
            assertTrue(button.isShown());
            assertEquals(activity.getString(PDFS[i]), button.getText().toString());
            System.out.println("Shows the button " + button.getText());
        }
    }

    @Test
    public void eachButtonOpensItsOwnPdfInAViewer() throws Exception {

        // A filter with a MIME type and no scheme matches content: URIs, so the app's viewer
        // intent resolves to this fake viewer.
        addActivity("org.example.viewer", filter(null, "application/pdf"));
        for (int i = 0; i < BUTTONS.length; i++) {
            String name = activity.getString(PDFS[i]);
            // An earlier, longer copy is replaced, not written over.
            try (OutputStream stale = new FileOutputStream(new File(activity.getFilesDir(), name))) {
                stale.write(new byte[5000]);
            }
            tap(BUTTONS[i]);
            // getNextStartedActivity removes the oldest recorded intent, so each pass reads the
            // one its own tap started.
            Intent viewed = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewed.getAction());
            assertEquals("application/pdf", viewed.getType());
            assertTrue((viewed.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = viewed.getData();
            assertEquals("content", uri.getScheme());
            // The URI's authority is the package name, so the file is served by the app's
            // FileProvider.
            assertEquals("com.talvora.pdfversion", uri.getAuthority());
            // Reading through the content resolver goes through that provider, which proves the
            // URI maps to a full, current copy of the asset.
            try (InputStream asset = activity.getAssets().open(name);
                 InputStream served = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
            }
        }
    }

    @Test
    public void withoutAViewerThePdfGoesToAdobeReader() {

        // No viewer is registered here, and activity checking is off, so Robolectric records the
        // Adobe Reader intent without needing that app to be installed.
        for (int button : BUTTONS) {
            tap(button);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.adobe.reader", started.getPackage());
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("application/pdf", started.getType());
            // Adobe Reader must be able to read the private content URI.
            assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void withoutAdobeReaderADialogAsksAndNoClosesIt() {

        // With checking on, starting any activity that nothing handles throws
        // ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(BUTTONS[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The appcompat title id is needed because the dialog is the support library's
        // AlertDialog.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Adobe Reader", title.getText().toString());
        assertEquals(activity.getString(android.R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(android.R.string.no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yesOpensTheStorePageOfTheDevice() throws Exception {

        // Handlers pile up from step to step. With only a browser, the market URI fails and the
        // https page opens. Once market is handled, it wins. The Amazon and Samsung URIs win on
        // their own makers even though market is still handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addActivity("org.example.browser", filter("https", null));
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", yesOn("Google"));
        addActivity("org.example.market", filter("market", null));
        assertEquals("market://details?id=com.adobe.reader", yesOn("Google"));
        addActivity("org.example.amazon", filter("amzn", null));
        assertEquals("amzn://apps/android?p=com.adobe.reader", yesOn("Amazon"));
        addActivity("org.example.samsung", filter("samsungapps", null));
        assertEquals("samsungapps://ProductDetail/com.adobe.reader", yesOn("samsung"));
    }

    @Test
    public void aCopyThatCannotBeMadeDoesNothingAndTheAppGoesOn() {

        // A non-empty directory sits where the copy would be written, so the copy cannot be made.
        File inTheWay = new File(activity.getFilesDir(), activity.getString(PDFS[0]));
        assertTrue(new File(inTheWay, "kept").mkdirs());
        tap(BUTTONS[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        // The second PDF has its own file name, so it still opens after the first one failed.
        tap(BUTTONS[1]);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * performClick runs the listener, and idling runs whatever the listener posted, such as
     * showing a dialog, before the caller asserts.
     */
    private void tap(int button) {

        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first button on a device of that maker, then Yes, and gives the page that opened. */
    private String yesOn(String manufacturer) {

        // This sets Build.MANUFACTURER, which AppStore compares without regard to case.
        ShadowBuild.setManufacturer(manufacturer);
        tap(BUTTONS[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog came from this tap, so the intent returned is the one Yes started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * The filter declares Exception because addDataType can throw for a malformed type.
     */
    private static IntentFilter filter(String scheme, String type) throws Exception {

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents sent with startActivity only match filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        return filter;
    }

    private void addActivity(String packageName, IntentFilter filter) {

        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The activity is added only if it is not already present, so a package can be registered
        // again without being duplicated.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
