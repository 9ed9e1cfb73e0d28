/*
 * Root settings list, loaded from the preferences XML. Each category entry logs its click and adds
 * its own sub-screen fragment over this one in prefs_container, under a distinct tag and with a
 * back-stack entry; every sub-screen gets this fragment's arguments bundle. setupTitleBar claims
 * the activity's shared title bar. Sub-screens call it again after popping themselves, and its
 * back button leaves settings. The rate entry opens a dialog that can send the user to the app's
 * store page, trying the store app first and then a browser.
 */
package com.galvavia.camera.iphonex.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavia.camera.iphonex.EventLogger;
import com.galvavia.camera.iphonex.MainActivity;
import com.galvavia.camera.iphonex.R;

public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // The same Bundle object is handed to every sub-screen, so they all read one set of
        // capability flags.
        final Bundle bundle = getArguments();
        // Also called by sub-screens after they pop, so the title text and back handler return to
        // this screen's behaviour.
        setupTitleBar();
        final Preference camera = findPreference("preference_camera");
        camera.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "camera");
                final CameraSettingsFragment settingsFragment = new CameraSettingsFragment();
                settingsFragment.setArguments(bundle);
                // The new screen is added over this one instead of replacing it, and the
                // back-stack entry lets a pop return here. commitAllowingStateLoss proceeds even
                // after state was saved.
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT_CAMERA").addToBackStack(null).commitAllowingStateLoss();
                // Returning false leaves the click open to the preference's default handling.
                return false;
            }
        });


        final Preference gui = findPreference("preference_gui");
        gui.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "gui");
                final GuiSettingsFragment settingsFragment = new GuiSettingsFragment();
                settingsFragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT_GUI").addToBackStack(null).commitAllowingStateLoss();
                return false;
            }
        });

        final Preference photo = findPreference("preference_photo");

        photo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "photo");
                final PhotoSettingsFragment photoFragment = new PhotoSettingsFragment();
                photoFragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, photoFragment, "PREFERENCE_FRAGMENT_PHOTO").addToBackStack(null).commitAllowingStateLoss();
                return false;
            }
        });

        final Preference video = findPreference("preference_video");
        video.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "video");
                final VideoSettingsFragment videoFragment = new VideoSettingsFragment();
                videoFragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, videoFragment, "PREFERENCE_FRAGMENT_VIDEO").addToBackStack(null).commitAllowingStateLoss();
                return false;
            }
        });
        // the location entry opens its screen through LocationClickListener
        findPreference("preference_location").setOnPreferenceClickListener(new LocationClickListener(this, bundle));

        final Preference saveSetting = findPreference("preference_save");
        saveSetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "save");
                final SaveSettingsFragment saveFragment = new SaveSettingsFragment();
                saveFragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, saveFragment, "PREFERENCE_FRAGMENT_SAVE").addToBackStack(null).commitAllowingStateLoss();
                return false;
            }
        });

        final Preference about = findPreference("preference_about");
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "about");
                final AboutSettingsFragment aboutFragment = new AboutSettingsFragment();
                aboutFragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().add(R.id.prefs_container, aboutFragment, "PREFERENCE_FRAGMENT_ABOUT").addToBackStack(null).commitAllowingStateLoss();
                return false;
            }
        });

        final Preference rate = findPreference("preference_rate");
        rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                EventLogger.logEvent(getActivity(),"setting_click_para", "rate");

                // The rate dialog uses a custom layout. Close and Later only dismiss it; Rate
                // opens the store page and then dismisses.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                View rateView = View.inflate(getActivity(), R.layout.nice_dialog_rate, null);
                b.setView(rateView);
                ImageView close = rateView.findViewById(R.id.close);
                Button rate = rateView.findViewById(R.id.rate);
                Button later = rateView.findViewById(R.id.later);
                // The dialog is created before the button listeners are set, because each listener
                // must hold the final reference to dismiss it.
                final Dialog d = b.create();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.openStorePage(getActivity(), getActivity().getPackageName());
                        d.dismiss();
                    }
                });

                b.setCancelable(true);
                d.show();
                return false;
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();

        // The theme colour, or black as the fallback, gives an opaque background. The following
        // lines then remove the list dividers from the ListView with the android list id.
        final TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        final int defaultColor = array.getColor(0, Color.BLACK);
        getView().setBackgroundColor(defaultColor);
        ((ListView) getView().findViewById(android.R.id.list)).setDivider(null);


        array.recycle();



        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered while resumed and unregistered in onPause.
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
        // Keys without a matching entry on this screen give null and are skipped.
        final Preference pref = findPreference(key);

        // keep switches in sync with the stored value
        if(pref instanceof TwoStatePreference) {

            final TwoStatePreference twoState = (TwoStatePreference)pref;
            // A missing value is shown as checked.
            final boolean value = sharedPreferences.getBoolean(key, true);
            twoState.setChecked(value);

        }
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        return super.onPreferenceTreeClick(preferenceScreen, preference);

    }

    /**
     * Each view is looked up in the activity and handled only if present. The back handler leaves
     * settings: it pops the top back-stack entry, hides the title bar and notifies MainActivity
     * through onSettingsClosed.
     */
    public final void setupTitleBar() {
        final MainActivity activity = (MainActivity) getActivity();
        final View titleBar = activity.findViewById(R.id.title_bar);
        final TextView title = activity.findViewById(R.id.title);
        final ImageButton back = activity.findViewById(R.id.back);
        if(titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        if(title != null) {
            title.setText(getResources().getString(R.string.settings));
        }
        if(back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // leave the settings and hide the title bar
                    activity.getFragmentManager().popBackStack();
                    // titleBar is captured from the enclosing call; the handler exists only when a
                    // back button was found.
                    titleBar.setVisibility(View.GONE);
                    activity.onSettingsClosed();
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tries a market-scheme details intent restricted to the store package. If no activity takes
     * it, the same intent is retargeted to the store's web details page. If that also fails, a
     * short toast is shown. For a package "a.b", both attempts carry id=a.b.
     */
    public static void openStorePage(Context context, String appPackage) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackage));
        intent.setPackage("com.android.vending");
        if( !tryStartActivity(context, intent) ) {
            // fallback to web browser
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            // Clearing the package lets any browser handle the web address; kept, it would stay
            // limited to the store app.
            intent.setPackage(null);
            if( !tryStartActivity(context, intent) ) {
                Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns true when startActivity does not throw; only ActivityNotFoundException is caught, so
     * other exceptions still propagate.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException exception) {
            // no app can handle the intent, e.g. no Play Store or no browser installed
            return false;
        }
    }
}
