/*
 * Shows the location settings sub-screen from the preference_location XML, with no entries
 * removed. On create it retitles the activity's shared title bar and rewires the back button to
 * pop this screen and hand the title bar back to the fragment tagged PREFERENCE_FRAGMENT. Its
 * listener registration is tied to onResume and onPause, during which switches track their stored
 * values. The tree-click and destroy overrides only delegate to the superclass.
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
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvavia.camera.iphonex.MainActivity;
import com.galvavia.camera.iphonex.R;

public final class LocationSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_location);

        final MainActivity activity = (MainActivity) getActivity();
        // These views come from MainActivity's layout and are used without null checks, so both
        // must be present there.
        final TextView title = activity.findViewById(R.id.title);
        final ImageButton back = activity.findViewById(R.id.back);
        title.setText(getResources().getString(R.string.settings_location));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // go back to the main settings screen and restore its title bar
                final MainActivity mainActivity = (MainActivity) getActivity();
                FragmentManager fragmentManager = mainActivity.getFragmentManager();
                Fragment fragment;
                // The pop is followed by a tag lookup whose result is cast to SettingsFragment, so
                // the main screen must be registered as PREFERENCE_FRAGMENT.
                fragmentManager.popBackStack();
                fragment = fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
                ((SettingsFragment)fragment).setupTitleBar();
            }
        });

        getArguments();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // An opaque theme background keeps the list underneath from showing through, because this
        // screen is added on top of it. Black is used when the theme lacks the attribute.
        final TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        final int defaultColor = array.getColor(0, Color.BLACK);
        getView().setBackgroundColor(defaultColor);


        // The pooled TypedArray is returned after its one value has been read.
        array.recycle();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Removed again in onPause, so a paused screen does not react to changes.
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
        // Keys not on this screen give null and fail the instanceof test.
        final Preference pref = findPreference(key);

        // keep switches in sync with the stored value
        if(pref instanceof TwoStatePreference) {

            final TwoStatePreference twoState = (TwoStatePreference)pref;
            // A missing value is treated as true.
            final boolean value = sharedPreferences.getBoolean(key, true);
            twoState.setChecked(value);

        }
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Only forwards to PreferenceFragment, so clicks behave as in the base class.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
