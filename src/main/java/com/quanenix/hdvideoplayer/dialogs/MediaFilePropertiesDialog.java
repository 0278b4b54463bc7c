/*
 * Builds and shows an alert listing a PropertiesModel's five fields; the instance keeps no
 * reference to the dialog.
 */
package com.quanenix.hdvideoplayer.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.quanenix.hdvideoplayer.data.PropertiesModel;

/** Shows a video's properties as soon as it is constructed. */
public class MediaFilePropertiesDialog {

    public MediaFilePropertiesDialog(Context context, PropertiesModel model) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("Properties")
                .setMessage("Name: " + model.getFileName()
                        + "\nLocation: " + model.getLocation()
                        + "\nResolution: " + model.getResolution()
                        + "\nDuration: " + model.getDuration()
                        + "\nSize: " + model.getSize())
                .setPositiveButton("OK", null)
                .show();
    }
}
