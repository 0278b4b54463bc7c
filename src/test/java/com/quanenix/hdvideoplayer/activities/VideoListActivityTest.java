/*
 * Robolectric tests of the folder's video list screen, opened with the same three extras the
 * folder list sends and with real files in a Clips folder on emulated external storage. The
 * helpers create files, open the activity and drain the main looper, read row text, grant write
 * access, and drive the long-press popup, whose entries open alert dialogs that the tests then
 * click. The tests cover the rows and title, an empty folder, playing a tapped video, the popup's
 * entries, properties, rename with its checks and permission request, delete, share, the three
 * ways to leave, and the tip that can be closed.
 */
package com.quanenix.hdvideoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.R;
import com.quanenix.hdvideoplayer.data.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Calls mkdirs every time, so any helper can write into the folder regardless of call order.
     */
    static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Clips");
        folder.mkdirs();
        return folder;
    }

    /**
     * Writes 2048 zero bytes, so the size is 2048 and reads as 2.00 KB; the duration is whatever
     * the caller passes and is not read from the file.
     */
    static MediaFile video(String name, long duration) throws IOException {
        File file = new File(folder(), name);
        Files.write(file.toPath(), new byte[2048]);
        return new MediaFile(file.getPath(), duration, file.length());
    }

    /**
     * Uses the extra keys VideoListFrag sends; idling the main looper lets work the activity
     * posted finish before callers read rows.
     */
    static VideoListActivity open(MediaFile... videos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("FOLDER_PATH", folder().getPath())
                .putExtra("FOLDER_NAME", "Clips")
                .putExtra("FOLDER_VIDEOS", new ArrayList<>(Arrays.asList(videos)));
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getChildAt indexes on-screen row views, which match adapter positions while the list starts
     * at its first row, as it does with these few rows.
     */
    static String rowText(VideoListActivity activity, int row, int id) {
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Only write access is granted; the rename test that lacks it gets a permission request
     * instead of a dialog.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void longPress(VideoListActivity activity, int row) {
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        // Calls the listener directly, with the row as both position and id, and skips touch
        // handling.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
    }

    /** Long-presses a row and picks a menu entry: 0 Properties, 1 Rename, 2 Delete, 3 Share. */
    static AlertDialog choose(VideoListActivity activity, int row, int entry) {
        longPress(activity, row);
        activity.popupWindow.performItemClick(entry);
        // Returns the latest dialog shown so far in the test: null if none has been shown, and
        // possibly an earlier one if this entry showed none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets work that the button handler posted finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFolderVideosUnderItsName() throws IOException {
        VideoListActivity activity = open(video("a.mp4", 65_000), video("b.mp4", 5_000));

        assertEquals("Clips", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(2, ((ListView) activity.findViewById(R.id.PhoneVideoList)).getChildCount());
        assertEquals("a.mp4", rowText(activity, 0, R.id.video_name));
        // 65000 ms is 65 s, so 01:05; under an hour the format is mm:ss.
        assertEquals("01:05", rowText(activity, 0, R.id.video_duration));
        assertEquals("b.mp4", rowText(activity, 1, R.id.video_name));
        assertEquals("00:05", rowText(activity, 1, R.id.video_duration));
    }

    @Test
    public void anEmptyFolderLeavesWithResultOk() {
        VideoListActivity activity = open();

        // An activity opened with no videos is expected to finish at once with RESULT_OK.
        assertEquals(true, activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aTapPlaysTheVideo() throws IOException {
        MediaFile clip = video("a.mp4", 65_000);
        VideoListActivity activity = open(clip);
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // The player is started for a result, with request code 100 and the path, name and
        // formatted duration as extras.
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, play.requestCode);
        assertEquals(clip.getPath(), play.intent.getStringExtra("videofilename"));
        assertEquals("a.mp4", play.intent.getStringExtra("VideoDisplayName"));
        assertEquals("01:05", play.intent.getStringExtra("durations"));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play.intent).setup().get();
        // VideoViewActivity sets the VideoView as its content, so it is the first child of
        // android.R.id.content.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aLongPressOffersTheFileActions() throws IOException {
        VideoListActivity activity = open(video("a.mp4", 1000));
        longPress(activity, 0);

        assertTrue(activity.popupWindow.isShowing());
        ListView menu = activity.popupWindow.getListView();
        // Order matters here, because choose() picks entries by these indexes.
        String[] entries = {"Properties", "Rename", "Delete", "Share"};
        assertEquals(entries.length, menu.getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], ((TextView) menu.getAdapter().getView(i, null, menu)).getText());
        }
    }

    @Test
    public void propertiesShowTheFileDetails() throws IOException {
        MediaFile clip = video("a.mp4", 3_725_000);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        AlertDialog dialog = choose(open(clip), 0, 0);

        // 3725000 ms is 3725 s, which is 1 h, 62 % 60 = 2 min and 5 s, so 1:02:05. 2048 bytes is
        // 2.00 KB, and the resolution comes from the width and height metadata registered above.
        assertEquals("Name: a.mp4\nLocation: " + clip.getPath() + "\nResolution: 1920 x 1080\nDuration: 1:02:05\nSize: 2.00 KB",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void renameRenamesTheFileAndItsRow() throws IOException {
        grantStorage();
        VideoListActivity activity = open(video("clip.mp4", 1000));
        AlertDialog dialog = choose(activity, 0, 1);
        ((EditText) shadowOf(dialog).getView()).setText("movie");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // The typed name has no extension yet the result is movie.mp4, so the old extension is
        // kept.
        File renamed = new File(folder(), "movie.mp4");
        assertTrue(renamed.exists());
        assertFalse(new File(folder(), "clip.mp4").exists());
        assertEquals("movie.mp4", rowText(activity, 0, R.id.video_name));
        // The list's own MediaFile takes the new name, so its path follows.
        assertEquals(renamed.getPath(), activity.videoList.get(0).getPath());
        assertFalse(dialog.isShowing());
        assertEquals("Renamed file to: movie", ShadowToast.getTextOfLatestToast());
        // Exactly two media-scanner broadcasts are expected for one rename.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())).count());
    }

    @Test
    public void renameRefusesBadNamesAndAsksForThePermission() throws IOException {
        // This file is on disk but not in the list, so the clash below is found on disk and not
        // among the rows.
        video("taken.mp4", 1000);
        VideoListActivity activity = open(video("clip.mp4", 1000), video("notes", 1000));
        // Without write access no dialog has been shown yet, so choose returns null and a
        // permission request is made instead.
        assertNull(choose(activity, 0, 1));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A cancelled request answers with empty arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        grantStorage();
        AlertDialog dialog = choose(activity, 0, 1);
        EditText input = (EditText) shadowOf(dialog).getView();
        // A blank name is rejected with an error on the field.
        input.setText(" ");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid input", input.getError().toString());
        input.setText("taken");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // taken plus the kept .mp4 extension names an existing file, so the rename is refused, the
        // dialog stays open and clip.mp4 is untouched.
        assertEquals("File name already exists", input.getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(new File(folder(), "clip.mp4").exists());

        // A name without a '.' is its own base name; kept as it is, the dialog just closes.
        AlertDialog unchanged = choose(activity, 1, 1);
        assertEquals("notes", ((EditText) shadowOf(unchanged).getView()).getText().toString());
        click(unchanged, AlertDialog.BUTTON_POSITIVE);
        assertFalse(unchanged.isShowing());
    }

    @Test
    public void deleteRemovesTheMediaStoreRowAndTheListRow() throws IOException {
        grantStorage();
        MediaFile clip = video("a.mp4", 1000);
        VideoListActivity activity = open(clip, video("b.mp4", 1000));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The negative button cancels: no MediaStore delete is made and both rows remain.
        click(choose(activity, 0, 2), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, resolver.getDeleteStatements().size());
        assertEquals(2, activity.videoList.size());

        click(choose(activity, 0, 2), AlertDialog.BUTTON_POSITIVE);
        // Deletion goes through the MediaStore, selecting by the file's path as the first
        // argument.
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        assertEquals(clip.getPath(), delete.getSelectionArgs()[0]);
        assertEquals(1, ((ListView) activity.findViewById(R.id.PhoneVideoList)).getCount());
        assertEquals("Deleted: a.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsAContentUriToAChooser() throws IOException {
        grantStorage();
        VideoListActivity activity = open(video("a.mp4", 1000));
        click(choose(activity, 0, 3), AlertDialog.BUTTON_POSITIVE);
        // With no app handling a video send, a toast is shown and nothing is started.
        assertEquals(activity.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("video/*"), new ResolveInfo());
        click(choose(activity, 0, 3), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is shared as a content URI from the app's provider, with its path relative to
        // external storage under /external, not as a file path.
        assertEquals(Uri.parse("content://com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.provider/external/Clips/a.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text ends with Constant.app.
        assertEquals("HD Video Player Created By : Quanenix", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upBackAndTheBackButtonLeave() throws IOException {
        // Each way of leaving needs its own activity, since each one finishes the activity it acts
        // on.
        MediaFile clip = video("a.mp4", 1000);
        VideoListActivity up = open(clip);
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        VideoListActivity back = open(clip);
        back.onBackPressed();
        VideoListActivity button = open(clip);
        button.findViewById(R.id.back).performClick();

        assertTrue(up.isFinishing());
        assertTrue(back.isFinishing());
        assertTrue(button.isFinishing());
    }

    @Test
    public void aClosedTipStaysClosed() throws IOException {
        VideoListActivity activity = open(video("a.mp4", 1000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info).getVisibility());
        activity.findViewById(R.id.cancel).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
        // A newly opened activity also starts with the tip hidden, so closing it is remembered
        // beyond a single activity instance.
        assertEquals(View.GONE, open(video("a.mp4", 1000)).findViewById(R.id.info).getVisibility());
    }
}
