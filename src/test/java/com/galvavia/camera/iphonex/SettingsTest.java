/*
 * Drives the settings screens opened from slot 1. Each entry opens its own fragment with a
 * matching title and an analytics log line, and back steps out again. The photo screen shows
 * capability entries only for a capable camera, the RAW notice can be silenced, and the rate entry
 * opens the store app or else falls back to the web page. The helpers look fragments up by tag
 * after letting the main looper run, and they call preference listeners directly instead of going
 * through the list view.
 */
package com.galvavia.camera.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;

    private PreferenceFragment open(String tag) {
        // Fragment transactions are committed asynchronously, so the looper must run before the
        // tag lookup can see an added or removed fragment; a fragment that is absent gives null.
        Host.idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void click(PreferenceFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        // Calls the click listener directly, so a preference without a listener would throw a
        // NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreensAndBackReturns() {
        activity = Host.start(Host.backCamera()).get();
        Host.tap(activity, 1);
        PreferenceFragment root = open("PREFERENCE_FRAGMENT");
        assertEquals(View.GONE, activity.findViewById(R.id.camera_ui).getVisibility());
        // Each name maps to the key preference_<name> and the fragment tag
        // PREFERENCE_FRAGMENT_<NAME>, for example save gives preference_save and
        // PREFERENCE_FRAGMENT_SAVE; titles is kept in the same order.
        String[] screens = {"camera", "gui", "photo", "video", "location", "save", "about"};
        int[] titles = {R.string.settings_camera, R.string.settings_gui, R.string.settings_photo, R.string.settings_video,
                R.string.settings_location, R.string.settings_save, R.string.settings_about};
        for (int i = 0; i < screens.length; i++) {
            click(root, "preference_" + screens[i]);
            assertNotNull(open("PREFERENCE_FRAGMENT_" + screens[i].toUpperCase()));
            assertEquals(activity.getString(titles[i]), title());
            String event = "setting_click_para" + screens[i];
            // The analytics stub writes each event to the log under the tag Analytics, so the
            // event, for example setting_click_paraphoto, is found through ShadowLog.
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(event)));
            activity.findViewById(R.id.back).performClick();
            assertNull(open("PREFERENCE_FRAGMENT_" + screens[i].toUpperCase()));
            assertEquals(activity.getString(R.string.settings), title());
        }
        // Back from the root closes settings altogether, bringing the camera controls back and
        // hiding the title bar.
        activity.onBackPressed();
        assertNull(open("PREFERENCE_FRAGMENT"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_ui).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    private PreferenceFragment photoScreen() {
        Host.tap(activity, 1);
        click(open("PREFERENCE_FRAGMENT"), "preference_photo");
        return open("PREFERENCE_FRAGMENT_PHOTO");
    }

    /**
     * These are the entries the photo screen offers only when the camera reports the matching
     * capabilities.
     */
    private static final String[] CAPABILITY_ENTRIES = {"preference_resolution_grade", "preference_raw", "preference_hdr_save_expo",
            "preference_expo_bracketing_n_images", "preference_expo_bracketing_stops", "preference_camera2_fake_flash", "preference_camera2_fast_burst"};

    @Test
    public void photoScreenShowsTheEntriesOfACapableCamera() {
        activity = Host.start(Host.backCamera()).get();
        PreferenceFragment photo = photoScreen();
        for (String key : CAPABILITY_ENTRIES) {
            assertNotNull(key, photo.findPreference(key));
        }
        // The stamp style entry is absent even for the capable camera.
        assertNull(photo.findPreference("preference_stamp_style"));
    }

    @Test
    public void photoScreenHidesTheEntriesOfAPlainCamera() {
        // Characteristics with no keys set stand for a camera with none of the capabilities.
        activity = Host.start(ShadowCameraCharacteristics.newCameraCharacteristics()).get();
        PreferenceFragment photo = photoScreen();
        for (String key : CAPABILITY_ENTRIES) {
            assertNull(key, photo.findPreference(key));
        }
        assertNotNull(photo.findPreference("preference_quality"));
    }

    @Test
    public void rawInfoShowsUntilDontShowAgain() {
        activity = Host.start(Host.backCamera()).get();
        Preference raw = photoScreen().findPreference("preference_raw");
        // Turning RAW on is accepted (the listener returns true) and shows the RAW notice.
        assertTrue(raw.getOnPreferenceChangeListener().onPreferenceChange(raw, "preference_raw_yes"));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.raw_info), shadowOf(info).getMessage().toString());
        raw.getOnPreferenceChangeListener().onPreferenceChange(raw, "preference_raw_yes");
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the negative button on the second notice stops any further notices.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        raw.getOnPreferenceChangeListener().onPreferenceChange(raw, "preference_raw_yes");
        // No newer dialog was created, so the latest one is still the second notice.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    private Intent rate() {
        Host.tap(activity, 1);
        click(open("PREFERENCE_FRAGMENT"), "preference_rate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateAsksForTheStoreAppThenTheWebPage() {
        activity = Host.start(Host.backCamera()).get();
        // Without activity checks every start succeeds, so the first attempt, the store app, is
        // the intent that gets started.
        Intent store = rate();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("market://details?id=com.galvavia.camera.iphonex"), store.getData());
        // From here on, starting an activity that no installed app resolves throws, as on a device
        // without the store app. Only the web intent is registered, with a browser as its handler,
        // so rate must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galvavia.camera.iphonex"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), rate().getData());
    }
}
