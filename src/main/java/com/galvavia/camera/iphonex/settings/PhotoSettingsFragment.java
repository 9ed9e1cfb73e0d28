/*
 * Builds the photo settings sub-screen from preference_photo, shaped by the capability flags in
 * the arguments bundle from SettingsFragment. It fills the resolution-grade and quality lists in
 * code and removes entries for features the bundle does not report. It also attaches a one-time
 * RAW explanation dialog. The back button and title handling match the other sub-screens, and
 * switches track stored values between onResume and onPause.
 */
package com.galvavia.camera.iphonex.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvavia.camera.iphonex.MainActivity;
import com.galvavia.camera.iphonex.R;
import com.galvavia.camera.iphonex.SettingsHelper;

public final class PhotoSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_photo);


        final MainActivity activity = (MainActivity) getActivity();
        final TextView title = activity.findViewById(R.id.title);
        final ImageButton back = activity.findViewById(R.id.back);
        // Unlike the other sub-screens, missing title or back views are tolerated here; the screen
        // then keeps the previous title or back behaviour.
        if(title != null) {
            title.setText(getResources().getString(R.string.settings_photo));
        }
        if(back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // go back to the main settings screen and restore its title bar
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    FragmentManager fragmentManager = mainActivity.getFragmentManager();
                    Fragment fragment;
                    fragmentManager.popBackStack();
                    fragment = fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
                    ((SettingsFragment)fragment).setupTitleBar();
                }
            });
        }

        // The arguments bundle is required; every capability check below reads from it.
        final Bundle bundle = getArguments();
        bundle.getInt("cameraId");
        bundle.getInt("nCameras");
        bundle.getString("camera_api");
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        bundle.getBoolean("supports_auto_stabilise");
        bundle.getBoolean("supports_face_detection");

        SettingsHelper.getVideoDimensions(getActivity());

        SettingsHelper.getVideoDimensions(getActivity());

        final int[] widths = bundle.getIntArray("resolution_widths");
        final int[] heights = bundle.getIntArray("resolution_heights");


        //Set resolutions:
        if(widths != null && heights != null) {
            // The grade list is offered only when both resolution arrays were passed. Otherwise
            // the entry is removed from the photo screen group.
            final Resources resources = getResources();
            // Entries and values are paired by index, so the high label maps to "high" and the
            // medium label to "medium".
            final CharSequence[] entries = {resources.getString(R.string.resolution_high), resources.getString(R.string.resolution_medium)};
            final CharSequence[] values = {"high", "medium"};
            final ListPreference resolutionGrade = (ListPreference) findPreference("preference_resolution_grade");

            resolutionGrade.setEntries(entries);
            resolutionGrade.setEntryValues(values);

            // With no stored grade, the list shows "medium".
            resolutionGrade.setValue(sharedPreferences.getString("preference_resolution_grade", "medium"));
            resolutionGrade.setKey("preference_resolution_grade");

        } else {
            final Preference resolutionGrade = findPreference("preference_resolution_grade");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_screen_photo_settings");
            photo_screen.removePreference(resolutionGrade);

        }

        //Set quality:
        final CharSequence[] entries = new CharSequence[100];
        final CharSequence[] values = new CharSequence[100];

        // Builds 100 quality choices from 1 to 100. For example, i = 0 gives the label "1%" and
        // the value "1", and i = 99 gives "100%" and "100".
        for(int i = 0; i < 100; i ++) {
            entries[i] = (i + 1) + "%";
            values[i] = i + 1 + "";
        }

        final ListPreference quality = (ListPreference) findPreference("preference_quality");

        quality.setEntries(entries);
        quality.setEntryValues(values);


        // The RAW entry is shown only when the bundle reports supports_raw; a missing key reads as
        // false and removes it.
        if(!bundle.getBoolean("supports_raw")) {
            final Preference raw = findPreference("preference_raw");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_screen_photo_settings");
            photo_screen.removePreference(raw);
        } else {
            final Preference raw = findPreference("preference_raw");
            raw.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    // explain RAW once, unless the user chose not to see it again
                    if(newValue.equals("preference_raw_yes") && !sharedPreferences.contains("done_raw_info")) {
                        // The dialog appears only when switching to preference_raw_yes and no
                        // done_raw_info key exists yet; any stored value under that key stops it.
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                        alertDialogBuilder.setTitle(R.string.preference_raw);
                        alertDialogBuilder.setMessage(R.string.raw_info);
                        // OK only dismisses, so the dialog shows again the next time RAW is turned
                        // on.
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        alertDialogBuilder.setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                final SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("done_raw_info", true);
                                // apply writes asynchronously, but the in-memory value is visible
                                // at once, so the contains check sees it on the next change.
                                editor.apply();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                    // The change is always accepted; the dialog is informational and does not undo
                    // the selection.
                    return true;
                }
            });
        }


        //Extras
        if(!bundle.getBoolean("supports_hdr")) {
            // Removed when the bundle does not report HDR support.
            final Preference hdr = findPreference("preference_hdr_save_expo");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_screen_photo_settings");
            photo_screen.removePreference(hdr);
        }


        final boolean supports_expo_bracketing = bundle.getBoolean("supports_expo_bracketing");
        final int max_expo_bracketing_n_images = bundle.getInt("max_expo_bracketing_n_images");
        // The image-count entry needs bracketing support and more than 3 images. For example, a
        // maximum of 3 removes it and 5 keeps it; a missing key reads as 0 and removes it.
        if(!supports_expo_bracketing || max_expo_bracketing_n_images <= 3) {
            final Preference expo_bracketing = findPreference("preference_expo_bracketing_n_images");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_screen_photo_settings");
            photo_screen.removePreference(expo_bracketing);
        }

        // The stops entry depends only on bracketing support, so it can stay while the image count
        // is hidden.
        if(!supports_expo_bracketing) {
            final Preference stops = findPreference("preference_expo_bracketing_stops");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_screen_photo_settings");
            photo_screen.removePreference(stops);
        }

        // Without using_android_l, both entries are removed from the photo debugging category
        // rather than the main screen group.
        if(!bundle.getBoolean("using_android_l")) {
            {
                final Preference fake_flash = findPreference("preference_camera2_fake_flash");
                final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_category_photo_debugging");
                photo_screen.removePreference(fake_flash);
            }
            {
                final Preference fast_burst = findPreference("preference_camera2_fast_burst");
                final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_category_photo_debugging");
                photo_screen.removePreference(fast_burst);
            }
        }


        {
            // The stamp style entry is removed with no condition.
            final Preference stamp_style = findPreference("preference_stamp_style");
            final PreferenceGroup photo_screen = (PreferenceGroup) findPreference("preference_category_stamp");
            photo_screen.removePreference(stamp_style);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // An opaque background from the theme, or black as the fallback, covers the screen this
        // one is added over.
        final TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        final int defaultColor = array.getColor(0, Color.BLACK);
        getView().setBackgroundColor(defaultColor);


        array.recycle();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with unregistering in onPause.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Null results for keys not on this screen are skipped by the instanceof test.
        final Preference pref = findPreference(key);

        // keep switches in sync with the stored value
        if(pref instanceof TwoStatePreference) {

            final TwoStatePreference twoState = (TwoStatePreference)pref;
            final boolean value = sharedPreferences.getBoolean(key, true);
            twoState.setChecked(value);

        }
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
