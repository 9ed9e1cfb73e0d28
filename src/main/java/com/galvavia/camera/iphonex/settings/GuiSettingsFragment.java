/*
 * Shows the GUI settings sub-screen from the preference_gui XML. SettingsFragment adds it on top
 * of the main settings list. While created, it takes over the activity's shared title and back
 * button: back pops this screen and asks the fragment tagged PREFERENCE_FRAGMENT to restore its
 * own title bar. Four entries are removed from the screen before it is shown. Between onResume and
 * onPause it listens to the default shared preferences so that switches follow stored values.
 */
package com.galvavia.camera.iphonex.settings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvavia.camera.iphonex.MainActivity;
import com.galvavia.camera.iphonex.R;

public final class GuiSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gui);

        final MainActivity activity = (MainActivity) getActivity();
        // The title and back views belong to MainActivity's layout, not to this fragment, so each
        // sub-screen overwrites them; they are not null-checked here, so the layout must contain
        // both.
        final TextView title = activity.findViewById(R.id.title);
        final ImageButton back = activity.findViewById(R.id.back);
        title.setText(getResources().getString(R.string.settings_gui));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // go back to the main settings screen and restore its title bar
                final MainActivity mainActivity = (MainActivity) getActivity();
                FragmentManager fragmentManager = mainActivity.getFragmentManager();
                Fragment fragment;
                // The main screen is found by tag after the pop request, so it must have been
                // added to this FragmentManager under PREFERENCE_FRAGMENT; otherwise the cast and
                // call cannot succeed.
                fragmentManager.popBackStack();
                fragment = fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
                ((SettingsFragment)fragment).setupTitleBar();
            }
        });

        getArguments();
        // All four removals act on the group keyed preference_screen_camera_settings, so these
        // entries exist in the XML but never appear on this screen.
        final PreferenceGroup gui_screen = (PreferenceGroup) findPreference("preference_screen_camera_settings");


        final Preference pref_animation = findPreference("preference_thumbnail_animation");
        gui_screen.removePreference(pref_animation);

        final Preference pref_show_take_photo = findPreference("preference_show_take_photo");
        gui_screen.removePreference(pref_show_take_photo);

        final Preference pref_show_time = findPreference("preference_show_time");
        gui_screen.removePreference(pref_show_time);

        final Preference pref_show_battery = findPreference("preference_show_battery");
        gui_screen.removePreference(pref_show_battery);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reads the theme's background colour, falling back to black when the attribute is absent.
        // The opaque background hides the screen underneath, because sub-screens are added over it
        // rather than replacing it.
        final TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        final int defaultColor = array.getColor(0, Color.BLACK);
        getView().setBackgroundColor(defaultColor);


        // TypedArray is a pooled resource, so it is released once the single colour has been read.
        array.recycle();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registration here is paired with removal in onPause, so only a visible screen reacts to
        // preference changes.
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
        // findPreference returns null for keys that are not on this screen, including the removed
        // entries, and the instanceof test then skips them.
        final Preference pref = findPreference(key);

        // keep switches in sync with the stored value
        if(pref instanceof TwoStatePreference) {

            final TwoStatePreference twoState = (TwoStatePreference)pref;
            // A missing key reads as true, so a switch whose value was deleted shows as checked.
            final boolean value = sharedPreferences.getBoolean(key, true);
            twoState.setChecked(value);

        }
    }
}
