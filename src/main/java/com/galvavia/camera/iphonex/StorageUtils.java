/*
 * Reads the save-location settings from the preferences it is given each time a getter runs, so
 * values written elsewhere show at once. getFileForUri maps an external-storage document URI back
 * to a File.
 */
package com.galvavia.camera.iphonex;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Where photos are saved: a plain folder path, or a folder picked through the Storage Access
 * Framework (a tree URI), as the setting preference_using_saf says.
 */
public final class StorageUtils {
    private final SharedPreferences preferences;

    StorageUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isUsingSaf() {
        return preferences.getBoolean("preference_using_saf", false);
    }

    public String getSaveLocation() {
        // With nothing stored, the default is the Camera folder inside the public DCIM directory.
        return preferences.getString("preference_save_location", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath());
    }

    public String getSafSaveLocation() {
        return preferences.getString("preference_save_location_saf", "");
    }

    /**
     * The file behind a document (or, with isTree, a folder tree) of the external storage
     * provider, such as "primary:DCIM/Camera"; null for a URI of another provider.
     */
    public File getFileForUri(Uri uri, boolean isTree) {
        String id = isTree ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
        // Limit 2 keeps any further colons in the path: "primary:DCIM/Camera" gives {"primary",
        // "DCIM/Camera"}, which maps to DCIM/Camera under the external storage directory.
        String[] split = id.split(":", 2);
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority()) || !"primary".equals(split[0])) {
            return null;
        }
        // An id with no colon, just "primary", maps to the external storage root itself.
        return new File(Environment.getExternalStorageDirectory(), split.length > 1 ? split[1] : "");
    }
}
