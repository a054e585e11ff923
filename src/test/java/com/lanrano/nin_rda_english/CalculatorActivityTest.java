/*
 * Robolectric tests that launch CalculatorActivity through the package's launcher intent and drive
 * its group and particular spinners. They check which views show or hide, the text of the result
 * row, the info dialog each group opens in a WebView, and that the up arrow finishes the activity.
 * Each test gets a fresh activity from the @Before method. Spinner changes reach the activity only
 * after the main looper runs, so every selection goes through select.
 */
package com.lanrano.nin_rda_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.InputStream;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private CalculatorActivity activity;
    private Spinner group, particular;

    @Before
    public void startAsLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry points at any activity other than
        // CalculatorActivity.
        assertEquals(CalculatorActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the views found below
        // already exist.
        activity = Robolectric.buildActivity(CalculatorActivity.class, launch).setup().get();
        group = activity.findViewById(R.id.groupSpin);
        particular = activity.findViewById(R.id.particularSpin);
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Spinner selection callbacks are posted to the main looper, so without idling the
        // activity's listener would not have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void assertGone(int... ids) {
        for (int id : ids) {
            assertEquals(View.GONE, visibility(id));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleUpArrowAndGroupsOnly() {
        assertEquals("RDA for Indians", activity.getTitle().toString());
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Seven entries: position 0 is the entry that hides everything, and positions 1 to 6 are
        // the groups used by the loops below.
        assertEquals(7, group.getCount());
        assertEquals("Man", group.getItemAtPosition(1));
        assertGone(R.id.particularSpin, R.id.fab, R.id.resultLayout);
    }

    @Test
    public void groupShowsItsParticularsAndEntryZeroHidesThem() {
        select(group, 2);
        assertEquals(View.VISIBLE, visibility(R.id.particularSpin));
        assertEquals(View.VISIBLE, visibility(R.id.fab));
        // Group 2, shown as "Woman" in the result row, has seven particulars, and position 0 again
        // hides the result.
        assertEquals(7, particular.getCount());
        assertEquals("Pregnant woman", particular.getItemAtPosition(4));

        select(particular, 1);
        // A particular is chosen first so that resetting the group must also hide the result row,
        // not only the spinner and button.
        select(group, 0);
        assertGone(R.id.particularSpin, R.id.fab, R.id.resultLayout);
    }

    @Test
    public void particularShowsItsRowAndEntryZeroHidesIt() {
        select(group, 2);
        select(particular, 4);
        assertEquals(View.VISIBLE, visibility(R.id.resultLayout));
        assertEquals("Woman", text(R.id.tvGroup));
        assertEquals("Pregnant woman", text(R.id.tvParticular));
        assertEquals("55.0", text(R.id.tvWeight));
        assertEquals("2250.0", text(R.id.tvNetEnergy));
        assertEquals("500", text(R.id.tvDiteary));

        select(particular, 0);
        assertGone(R.id.resultLayout);
    }

    @Test
    public void eachGroupsLastParticularIsItsLastRow() {
        // Catches a wrong offset or a particular list that does not match its group's rows.
        String[] weights = {"60.0", "55.0", "8.4", "25.1", "55.4", "52.1"};
        String[] energies = {"3490.0", "2420.0", "672.0", "1690.0", "3020.0", "2440.0"};
        // Both arrays are indexed with g - 1, so their order must follow the group spinner's order
        // from position 1.
        for (int g = 1; g <= 6; g++) {
            select(group, g);
            // The count is read after the group is selected because the particular list changes
            // with the group.
            select(particular, particular.getCount() - 1);
            assertEquals(weights[g - 1], text(R.id.tvWeight));
            assertEquals(energies[g - 1], text(R.id.tvNetEnergy));
        }
    }

    @Test
    public void infoButtonShowsEachGroupsOwnPageUntilClosed() throws Exception {
        String[] pages = {"info_man", "info_women", "info_infants", "info_children", "info_boys", "info_girls"};
        for (int g = 1; g <= 6; g++) {
            select(group, g);
            activity.findViewById(R.id.fab).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            WebView page = (WebView) custom.getChildAt(0);
            assertEquals("file:///android_asset/" + pages[g - 1] + ".html", shadowOf(page).getLastLoadedUrl());
            try (InputStream in = activity.getAssets().open(pages[g - 1] + ".html")) {
                // The "\\A" delimiter makes Scanner return the whole stream as one token.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // The page's heading must match the group's spinner label, so each asset is tied
                // to its own group.
                assertTrue(html.contains("<h1>" + group.getItemAtPosition(g) + "</h1>"));
            }

            String link = "file:///android_asset/info_girls.html";
            // A link to another asset page returns true and loads in the same WebView, which the
            // last loaded URL then shows.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            assertEquals(link, shadowOf(page).getLastLoadedUrl());

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Dismissal happens on the main looper, so it is idled before checking that the dialog
            // closed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void upArrowFinishes() {
        // android.R.id.home is the menu item id the up arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
