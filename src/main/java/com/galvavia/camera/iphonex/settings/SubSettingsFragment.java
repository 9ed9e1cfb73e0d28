/*
 * Base for the settings sub-screens: each subclass passes a preference XML and a title string, and
 * the final lifecycle methods here do the rest. onCreate loads the XML and rewrites the activity's
 * title bar and back button. onResume paints the theme background and starts listening to the
 * default shared preferences, and onPause stops listening. While listening, any two-state
 * preference whose key changes is re-checked from storage.
 */
package com.galvavia.camera.iphonex.settings;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.widget.TextView;

import com.galvavia.camera.iphonex.R;

/**
 * A settings sub-screen in the shape of GuiSettingsFragment: its XML, its title in the shared
 * title bar, a back button that returns to the root screen "PREFERENCE_FRAGMENT", and an opaque
 * background over the root screen.
 */
abstract class SubSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final int preferencesId;
    private final int titleId;

    /**
     * Package-private, so only sub-screens in this package can extend it.
     */
    SubSettingsFragment(int preferencesId, int titleId) {
        this.preferencesId = preferencesId;
        this.titleId = titleId;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(preferencesId);
        ((TextView) getActivity().findViewById(R.id.title)).setText(titleId);
        // The title and back button belong to the activity, not this fragment, so each sub-screen
        // rewrites them when created; after popping, the back handler restores the root screen's
        // title bar, which requires that fragment to be a SettingsFragment.
        getActivity().findViewById(R.id.back).setOnClickListener(v -> {
            getFragmentManager().popBackStack();
            ((SettingsFragment) getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT")).setupTitleBar();
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The theme's colorBackground, or black if unset, covers the root screen below; the
        // TypedArray is recycled after its one read.
        final TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        getView().setBackgroundColor(array.getColor(0, Color.BLACK));
        array.recycle();
        // Registered only between onResume and onPause, so changes made while paused are not
        // mirrored.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // keep switches in sync with the stored value
        final Preference pref = findPreference(key);
        // Only two-state preferences are updated; a key with no stored value reads as true.
        if (pref instanceof TwoStatePreference) {
            ((TwoStatePreference) pref).setChecked(sharedPreferences.getBoolean(key, true));
        }
    }
}
