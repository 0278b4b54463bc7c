package com.quanenix.hdvideoplayer.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start: the host's part only. The video files of the folder in -Dvideos become the
 * MediaStore's rows, the storage permission is granted, and the app runs from its launcher: it prints
 * the folders the launcher lists, taps the first and prints the rows of the video list that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        List<Object[]> results = new ArrayList<>();
        for (File file : new File(System.getProperty("videos")).listFiles(File::isFile)) {
            results.add(new Object[]{file.getAbsolutePath(), 0L, file.length()});
        }
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE));
        rows.setResults(results.toArray(new Object[0][]));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView folders = main.findViewById(android.R.id.list);
        for (int i = 0; i < folders.getCount(); i++) {
            System.out.println("Folder: " + folders.getItemAtPosition(i));
        }
        folders.performItemClick(null, 0, 0);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView videos = list.findViewById(R.id.PhoneVideoList);
        System.out.println(list.getSupportActionBar().getTitle() + ":");
        for (int i = 0; i < videos.getChildCount(); i++) {
            System.out.println("  " + ((TextView) videos.getChildAt(i).findViewById(R.id.video_name)).getText()
                    + "  " + ((TextView) videos.getChildAt(i).findViewById(R.id.video_duration)).getText());
        }
    }
}
