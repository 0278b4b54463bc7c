/*
 * Launcher activity whose whole content is VideoListFrag, the list of video folders.
 */
package com.quanenix.hdvideoplayer.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenix.hdvideoplayer.activities.ui.gallery.VideoListFrag;

/** The launcher: shows the folder list. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoListFrag()).commit();
        }
    }
}
