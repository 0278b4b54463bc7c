/*
 * Robolectric test of the launch path using three fake MediaStore rows. With storage permission
 * denied, it checks that a request is made and no list appears. With the permission granted, it
 * checks that two sorted folders are listed and that tapping one starts VideoListActivity with
 * that folder's extras.
 */
package com.quanenix.hdvideoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.quanenix.hdvideoplayer.data.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheVideoFoldersAndOpensOne() {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE));
        // Two of the files share /sdcard/Movies, so three rows collapse into two folders.
        rows.setResults(new Object[][]{{"/sdcard/Movies/a.mp4", 1000L, 10L},
                {"/sdcard/Camera/b.mp4", 2000L, 20L}, {"/sdcard/Movies/c.mp4", 3000L, 30L}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        // No permission has been granted yet, so the fragment launches the request and never
        // loads.
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, ((ListView) denied.findViewById(android.R.id.list)).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh activity is needed, because loading only happens on view creation or in the
        // granted callback.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Camera sorts before Movies by full path.
        assertEquals("Camera", list.getItemAtPosition(0));
        assertEquals("Movies", list.getItemAtPosition(1));

        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Movies", started.getStringExtra("FOLDER_NAME"));
        assertEquals("/sdcard/Movies", started.getStringExtra("FOLDER_PATH"));
        ArrayList<MediaFile> videos = (ArrayList<MediaFile>) started.getSerializableExtra("FOLDER_VIDEOS");
        // Within a folder the videos keep cursor order, a.mp4 then c.mp4, so index 1 is c.mp4.
        assertEquals("/sdcard/Movies/c.mp4", videos.get(1).getPath());
        assertEquals(2, videos.size());
    }
}
