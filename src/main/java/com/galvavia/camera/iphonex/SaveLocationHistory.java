/*
 * Keeps a list of folders in memory and mirrors it to one preference string after each change;
 * clearFolderHistory and updateFolderHistory both end by saving, while the constructor only reads.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The save folders used, oldest first, kept in the preferences under one key, one folder a line.
 * A new history starts with the current folder, where there is one.
 */
public final class SaveLocationHistory {
    public final List<String> values = new ArrayList<>();
    private final SharedPreferences preferences;
    private final String key;

    public SaveLocationHistory(SharedPreferences preferences, String key, String current) {
        this.preferences = preferences;
        this.key = key;
        // current is used only when the key is absent; empty pieces are dropped, so a blank stored
        // value gives an empty list.
        for (String folder : preferences.getString(key, current).split("\n")) {
            if (!folder.isEmpty()) {
                values.add(folder);
            }
        }
    }

    public String get(int index) {
        return values.get(index);
    }

    /** Forgets every folder but the current one. */
    public void clearFolderHistory(String current) {
        values.clear();
        values.add(current);
        save();
    }

    /**
     * Makes the folder the newest. With removeOld an earlier entry of it goes, so it is listed
     * once; without, a folder already listed keeps its place.
     */
    public void updateFolderHistory(String folder, boolean removeOld) {
        if (removeOld) {
            // remove drops the first equal entry, and the add below then puts the folder at the
            // end, the newest place.
            values.remove(folder);
        } else if (values.contains(folder)) {
            return;
        }
        values.add(folder);
        save();
    }

    private void save() {
        preferences.edit().putString(key, String.join("\n", values)).apply();
    }
}
