/*
 * Reads every video row from the MediaStore, groups the rows by parent folder and lists one entry
 * per folder. Tapping an entry starts VideoListActivity with that folder's path, its name and its
 * videos. Loading needs read storage permission: it runs at once if the permission is already
 * granted, and otherwise only after the request returns granted. The folders map is the state that
 * load and the click handler share, and list positions follow its sorted key order.
 */
package com.quanenix.hdvideoplayer.activities.ui.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.facebook.ads.NativeAd;
import com.quanenix.hdvideoplayer.activities.VideoListActivity;
import com.quanenix.hdvideoplayer.data.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The device's video folders; a tap opens the folder's video list. */
public class VideoListFrag extends ListFragment {
    // Shared with every video list's adapter.
    public static NativeAd nativeAd;
    /**
     * Keys are full folder paths kept sorted, so the rows come out in path order; each value keeps
     * the cursor's order.
     */
    private final TreeMap<String, ArrayList<MediaFile>> folders = new TreeMap<>();
    /**
     * Registered in a field initializer because AndroidX requires registration before the fragment
     * is created.
     */
    private final ActivityResultLauncher<String> askRead = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                // A refusal leaves the list with no adapter at all.
                if (granted) load();
            });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            askRead.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void load() {
        // Emptied first so that a second load does not append duplicate videos.
        folders.clear();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        try (Cursor cursor = requireContext().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            // A null cursor ends the loop at once; try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                MediaFile video = new MediaFile(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
                folders.computeIfAbsent(video.getFolderPath(), folder -> new ArrayList<>()).add(video);
            }
        }
        List<String> names = new ArrayList<>();
        for (String folder : folders.keySet()) {
            names.add(new File(folder).getName());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions match because the names were built in this same key order; e.g. keys
        // /sdcard/Camera and /sdcard/Movies give position 1 to Movies.
        String folder = new ArrayList<>(folders.keySet()).get(position);
        startActivity(new Intent(getActivity(), VideoListActivity.class)
                .putExtra("FOLDER_PATH", folder)
                .putExtra("FOLDER_NAME", new File(folder).getName())
                .putExtra("FOLDER_VIDEOS", folders.get(folder)));
    }
}
