/*
 * Handles a click on the location entry of the main settings list. It logs the click, then opens
 * LocationSettingsFragment over the list with the arguments bundle it was given.
 */
package com.galvavia.camera.iphonex.settings;

import android.os.Bundle;
import android.preference.Preference;

import com.galvavia.camera.iphonex.EventLogger;
import com.galvavia.camera.iphonex.R;

final class LocationClickListener implements Preference.OnPreferenceClickListener {

    private final SettingsFragment fragment;
    private final Bundle bundle;
    LocationClickListener(final SettingsFragment fragment, final Bundle bundle) {

        this.fragment = fragment;
        this.bundle = bundle;

    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        EventLogger.logEvent(fragment.getActivity(),"setting_click_para", "location");
        final LocationSettingsFragment locationFragment = new LocationSettingsFragment();
        locationFragment.setArguments(bundle);
        // The screen is added with a back-stack entry so popBackStack can return to the list.
        // commitAllowingStateLoss commits even after state was saved, at the cost of the change
        // being lost on restore.
        fragment.getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, locationFragment, "PREFERENCE_FRAGMENT_LOCATION").addToBackStack(null).commitAllowingStateLoss();
        // Returning false leaves the click open to the preference's default handling.
        return false;
    }


}
