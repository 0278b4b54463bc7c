package com.quanenix.hdvideoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.R;
import com.quanenix.hdvideoplayer.data.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Clips");
        folder.mkdirs();
        return folder;
    }

    static MediaFile video(String name, long duration) throws IOException {
        File file = new File(folder(), name);
        Files.write(file.toPath(), new byte[2048]);
        return new MediaFile(file.getPath(), duration, file.length());
    }

    static VideoListActivity open(MediaFile... videos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("FOLDER_PATH", folder().getPath())
                .putExtra("FOLDER_NAME", "Clips")
                .putExtra("FOLDER_VIDEOS", new ArrayList<>(Arrays.asList(videos)));
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String rowText(VideoListActivity activity, int row, int id) {
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFolderVideosUnderItsName() throws IOException {
        VideoListActivity activity = open(video("a.mp4", 65_000), video("b.mp4", 5_000));

        assertEquals("Clips", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(2, ((ListView) activity.findViewById(R.id.PhoneVideoList)).getChildCount());
        assertEquals("a.mp4", rowText(activity, 0, R.id.video_name));
        assertEquals("01:05", rowText(activity, 0, R.id.video_duration));
        assertEquals("b.mp4", rowText(activity, 1, R.id.video_name));
        assertEquals("00:05", rowText(activity, 1, R.id.video_duration));
    }

    @Test
    public void anEmptyFolderLeavesWithResultOk() {
        VideoListActivity activity = open();

        assertEquals(true, activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
