/*
 * Shows the videos of one folder, passed in through the launching intent as a serialized MediaFile
 * list, as a scrollable list with banner and interstitial ads. Tapping a row opens
 * VideoViewActivity for that file, and long-pressing opens a four-entry popup menu for properties,
 * rename, delete and share. Rename and delete change the shared videoList in place, then refresh
 * the adapter, which is built over that same list. Back navigation goes through the interstitial
 * ad when one is loaded, and the ad's dismiss callback finishes the activity. A one-time info
 * panel is hidden for good once its cancel button stores a preference flag.
 */
package com.quanenix.hdvideoplayer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.R;
import com.quanenix.hdvideoplayer.activities.ui.gallery.VideoListFrag;
import com.quanenix.hdvideoplayer.data.MediaFile;
import com.quanenix.hdvideoplayer.data.PropertiesModel;
import com.quanenix.hdvideoplayer.dialogs.MediaFilePropertiesDialog;
import com.quanenix.hdvideoplayer.helperClasses.FileDataHelper;
import com.quanenix.hdvideoplayer.view_controllers.VideoListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListActivity extends AppCompatActivity {

    public static String app_name = "HD Video Player";
    public static final String MY_PREFS_NAME = "Player";
    Bundle getBundle;
    Toolbar myToolbar;
    String FolderName = "";
    ImageView cancel;
    RelativeLayout info;
    VideoListAdapter videoListAdapter;
    ListView videoListView;
    int count;
    public String TAG = "fb-->>";
    private LinearLayout layBanner;
    private InterstitialAd interstitialAd;
    List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    static final String TITLE = "item_title";
    String folderPath = null;
    ListPopupWindow popupWindow;
    String fileDisplyName;
    boolean isWritePermissionGranted = false;
    String filename;
    /**
     * Returns true so the long-press is consumed and the row's ordinary click listener does not
     * also start playback.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            showCustomPopUpMenu(view, i);
            return true;
        }
    };
    /**
     * List position captured before a rename or delete; init_phone_video_grid only scrolls to it
     * when it lies strictly between 0 and the list size.
     */
    int resumePosition = 0;
    int selectedItem = -1;
    int snowDensity;


    /**
     * Creates and starts loading the interstitial during onCreate, so it can be ready by the time
     * the user navigates back. The ad unit id comes from a string resource.
     */
    private void loadFbInit() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbInit));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial mxplayer displayed.");
            }

            // Finishing here is what completes a back press that onBackPressed diverted into
            // showing the ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                //Close app
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                Log.e(TAG, "Interstitial mxplayer failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed!
                Log.d(TAG, "Interstitial mxplayer is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial mxplayer clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial mxplayer impression logged!");
            }
        };

        // load the ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    ArrayList<MediaFile> videoList = new ArrayList<MediaFile>();

    /**
     * Row taps use the adapter position directly as an index into videoList, so the adapter must
     * keep one row per list entry in the same order.
     */
    private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView arg0, View v, int position,
                                long arg3) {

            System.gc();
            MediaFile mediaFile = videoList.get(position);
            Intent intent = new Intent(VideoListActivity.this,
                    VideoViewActivity.class);
            // The player gets the full path, the display name and a pre-formatted duration string
            // rather than the MediaFile itself.
            intent.putExtra("videofilename", mediaFile.getPath());
            intent.putExtra("VideoDisplayName",mediaFile.getFileName());
            intent.putExtra("durations", FileDataHelper.getFileDurationFormated(mediaFile.getDuration()));
            // Request code 100 is the one onActivityResult checks to send the task to the
            // background.
            startActivityForResult(intent, 100);

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        info = findViewById(R.id.info);
        // This panel stays visible until the cancel button below stores show = true.
        cancel = findViewById(R.id.cancel);
        // playerPrefsEditor is used by the cancel button to store show = true.
        SharedPreferences playerPrefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor playerPrefsEditor = playerPrefs.edit();

        layBanner = findViewById(R.id.adView);
        AdView adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        layBanner.addView(adView);
        adView.loadAd();
        // Both ads start loading before any list work, so an empty folder that leaves straight
        // away can still meet a loaded interstitial on the way out.
        loadFbInit();

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        if (prefs.getBoolean("show", false)) {
            info.setVisibility(View.GONE);
        }

        // Must run before myToolbar.setTitle below, because setUpActionBar is where myToolbar is
        // assigned.
        setUpActionBar();
        // This reads a separate preferences file from MY_PREFS_NAME, and the density defaults to 0
        // when the key was never written.
        SharedPreferences preferences = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        snowDensity =preferences.getInt("SNOW_DENSITY",0);

        getBundle = getIntent().getExtras();
        folderPath = getBundle.getString("FOLDER_PATH", null);
        FolderName = getBundle.getString("FOLDER_NAME", "Video(s)");

        myToolbar.setTitle(FolderName);
        // The adapter, the click handlers and the rename/delete handlers all index into this one
        // list.
        videoList = (ArrayList<MediaFile>) this.getIntent().getSerializableExtra("FOLDER_VIDEOS");
        init_phone_video_grid();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag goes into the same preferences file that onCreate reads, so the panel
                // stays hidden on every later launch.
                playerPrefsEditor.putBoolean("show", true);
                playerPrefsEditor.apply();
                info.setVisibility(View.GONE);
            }
        });

    }

    public void setUpActionBar() {
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setHomeButtonEnabled(true);
        // The Up arrow this enables is handled in onOptionsItemSelected as a back press.
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds videoList to the ListView through VideoListAdapter, which also gets the native ad held
     * statically by VideoListFrag, and attaches both tap and long-press listeners.
     */
    private void init_phone_video_grid() {

        count = videoList.size();
        // An empty folder has nothing to show, so the activity reports RESULT_OK and leaves
        // through onBackPressed, which may show the interstitial first.
        if (count <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        videoListView = findViewById(R.id.PhoneVideoList);
        videoListAdapter = new VideoListAdapter(VideoListActivity.this, R.layout.video_list_item, videoList, VideoListFrag.nativeAd);
        videoListView.setAdapter(videoListAdapter);
        videoListView.setOnItemClickListener(videogridlistener);
        videoListView.setOnItemLongClickListener(onItemLongClickListener);
        if (resumePosition > 0 && resumePosition < count) {
            videoListView.setSelection(resumePosition);
        }


    }

    // Creating a new menu popup
    public void showCustomPopUpMenu(final View anchor, int i) {
        popupWindow = new ListPopupWindow(VideoListActivity.this);
        final MediaFile mediaFile = videoList.get(i);
        // The menu entries are built only on the first long-press and reused afterwards, so their
        // order (Properties 0, Rename 1, Delete 2, Share 3) must match the position checks in the
        // click listener below.
        if (data.isEmpty()) {
            data.clear();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(TITLE, "Properties");
            data.add(map);

            map = new HashMap<String, Object>();
            map.put(TITLE, "Rename");
            data.add(map);

            map = new HashMap<String, Object>();
            map.put(TITLE, "Delete");
            data.add(map);

            map = new HashMap<String, Object>();
            map.put(TITLE, "Share");
            data.add(map);
        }
        // A new adapter and popup are made for each long-press, while the rows come from the
        // shared data list.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.media_menu_item,
                new String[]{TITLE}, new int[]{R.id.item_text});

        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(adapter);

        /**
         * popup window width: 130 dp converted to pixels
         */
        popupWindow.setWidth((int) (130 * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f));
        // The row index is copied into a final local so the anonymous listener can pass it to the
        // rename and delete handlers.
        final int i1 = i;
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Show file properties dialog
                if (position == 0)
                    showProperties(view, mediaFile, position);

                //If rename option is selected
                else if (position == 1) {
                    // When permission is missing, isStoragePermissionGranted fires the request and
                    // returns false, so this press does nothing and the user must open the menu
                    // again after granting.
                    if (isStoragePermissionGranted())
                        renameDialog(mediaFile, i1);
                } else {
                    //If delete option is selected
                    if (position == 2 && isStoragePermissionGranted())
                        confirmDelete(mediaFile, i1).show();

                    //If share option is selected
                    if (position == 3 && isStoragePermissionGranted())
                        shareVideoUrl(mediaFile, i1).show();
                }

                // Runs for every choice, so the popup closes even when a permission check blocks
                // the action.
                popupWindow.dismiss();
            }
        });
        // Shifts the popup right by the anchor's width minus its own, lining up their right edges:
        // with a 1080 px row and a 260 px popup the offset is 820.
        popupWindow.setHorizontalOffset((anchor.getWidth() - popupWindow.getWidth()));
        popupWindow.show();

    }

    /**
     * Builds a PropertiesModel from both the file's metadata and the MediaFile fields, then hands
     * it to MediaFilePropertiesDialog.
     */
    public void showProperties(View view, MediaFile mediaFile, int position) {
        PropertiesModel propertiesModel = new PropertiesModel();
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(mediaFile.getPath());
        // Width and height come back as strings and are joined with " x ", so a 1920 by 1080 video
        // gives "1920 x 1080".
        propertiesModel.setResolution(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                + " x " + metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The retriever is released as soon as the dimensions are read, and a failure to release
        // is only logged so the dialog still opens.
        try {
            metaRetriever.release();
        } catch (IOException e) {
            Log.e(TAG, "Could not release the metadata retriever", e);
        }
        propertiesModel.setFileName(mediaFile.getFileName());
        propertiesModel.setLocation(mediaFile.getPath());
        propertiesModel.setDuration(FileDataHelper.getFileDurationFormated(mediaFile.getDuration()));
        propertiesModel.setSize(FileDataHelper.getFileSize(mediaFile.getSize()));

        new MediaFilePropertiesDialog(VideoListActivity.this, propertiesModel);
    }


    /**
     * Returns true right away when WRITE_EXTERNAL_STORAGE is held or the device runs below API 23.
     * Otherwise it asks for the permission with request code 1 and returns false, leaving the
     * caller to skip its action for now.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The permission result is only passed on to the superclass, so granting does not resume
        // the blocked menu action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void renameDialog(final MediaFile mediaFile, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity.this);
        builder.setTitle("Rename file");
        final EditText editText = new EditText(VideoListActivity.this);
        // The base name is everything before the last '.', so "clip.mp4" gives "clip". A name
        // without a '.' is its own base name.
        final int dot = mediaFile.getFileName().lastIndexOf('.');
        final String baseName = dot < 0 ? mediaFile.getFileName() : mediaFile.getFileName().substring(0, dot);
        editText.setText(baseName);
        builder.setView(editText);
        // The buttons start with null listeners, and the positive one is replaced after show so
        // that validation errors can keep the dialog open, which the default click handling would
        // not allow.
        builder.setPositiveButton("Ok", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        // The dialog must be shown before getButton, because the buttons are created only when the
        // dialog is shown.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = false;
                String newBaseName = editText.getText().toString().trim();
                // Setting the source writable is attempted before the rename, and its result is
                // not checked.
                File from = new File(mediaFile.getFolderPath(), mediaFile.getFileName());
                from.setWritable(true);
                // Only the base name is swapped, so "clip.mp4" renamed to "movie" becomes
                // "movie.mp4" and the extension is kept.
                File to = new File(mediaFile.getFolderPath(), newBaseName + mediaFile.getFileName().substring(baseName.length()));
                // An empty or whitespace-only name is rejected and the dialog stays open.
                if (newBaseName.isEmpty()) {
                    editText.setError("Invalid input");
                    return;
                }
                // Entering the unchanged base name skips renaming entirely, and the check below
                // then just closes the dialog.
                if (!newBaseName.equals(baseName)) {
                    if (to.exists()) {
                        editText.setError("File name already exists");
                    } else if (from.renameTo(to)) {
                        // The list entry takes the new file's name, extension included, and so its path.
                        videoList.get(position).setFileName(to.getName());
                        wantToCloseDialog = true;
                        // Saves the scroll position before the adapter refresh.
                        resumePosition = videoListView.getFirstVisiblePosition();
                        // Both paths are scanned: the old one so the media index drops it and the
                        // new one so it gets indexed.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                        videoListAdapter.notifyDataSetChanged();
                        // The toast shows the base name the user typed, without the extension kept
                        // on disk.
                        Toast.makeText(VideoListActivity.this, "Renamed file to: " + newBaseName, Toast.LENGTH_SHORT).show();
                    } else {
                        // A failed renameTo, for example because of a character the file system
                        // refuses, keeps the dialog open with this error.
                        editText.setError("Invalid format");
                    }
                }
                if (wantToCloseDialog || newBaseName.equals(baseName))
                    dialog.dismiss();
            }
        });
    }


    /**
     * Builds the confirmation dialog but does not show it; the popup menu calls show on the
     * returned dialog.
     */
    public AlertDialog confirmDelete(final MediaFile mediaFile, final int position) {
        return new AlertDialog.Builder(VideoListActivity.this).setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + mediaFile.getFileName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resumePosition = videoListView.getFirstVisiblePosition();
                        // Deletes the MediaStore video row whose DATA column equals the file's
                        // path and returns how many rows matched.
                        int deletedRows = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?",
                                new String[]{mediaFile.getPath()});
                        // The list entry is removed only when a row was actually deleted. The
                        // position is the index captured at long-press time, so it must still
                        // point at the same entry.
                        if (deletedRows > 0) {
                            videoList.remove(position);
                            videoListAdapter.notifyDataSetChanged();
                            Toast.makeText(VideoListActivity.this, "Deleted: " + mediaFile.getFileName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Returns true when at least one installed activity can handle the intent, so callers can
     * avoid starting an intent that nothing can take.
     */
    public static boolean isCanLaunchIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
    /**
     * Like confirmDelete, this builds the dialog without showing it; the position argument is not
     * read inside.
     */
    public AlertDialog shareVideoUrl(final MediaFile mediaFile, final int position) {
        return new AlertDialog.Builder(VideoListActivity.this).setTitle("Share")
                .setMessage("Do you want to share following video?\n " + mediaFile.getFileName())
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {


                        File file = new File(mediaFile.getFolderPath(), mediaFile.getFileName());
                        Uri uri;
                        // From API 24 up the file is shared through a FileProvider content URI
                        // with this authority; at API 23 and below a plain file URI is used.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(VideoListActivity.this, "com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // The extra text is the app name followed by the value of Constant.app.
                        share.putExtra(Intent.EXTRA_TEXT, app_name + " Created By : " + Constant.app);
                        // When no app can receive the share, a toast is shown instead of an empty
                        // chooser.
                        if (!VideoListActivity.isCanLaunchIntent(VideoListActivity.this, share)) {
                            Toast.makeText(VideoListActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                        }


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 100, the player started from a row tap, is handled; any other request code
        // falls through without effect.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // A successful return from the player sends the whole task to the background
                    // instead of coming back to the list.
                    moveTaskToBack(true);

                }
                break;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow takes the same path as the hardware back button, including the
            // interstitial check.
            case android.R.id.home:  // back button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the folder title again each time the activity comes back to the foreground.
        myToolbar.setTitle(FolderName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first, and its dismiss callback finishes the activity;
        // otherwise super.onBackPressed finishes it.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * View-click entry point that shows a loaded interstitial, or else goes through onBackPressed,
     * which checks the ad again and then calls the superclass.
     */
    public void _onBackPressed(View _view) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            onBackPressed();
        }
    }
}
