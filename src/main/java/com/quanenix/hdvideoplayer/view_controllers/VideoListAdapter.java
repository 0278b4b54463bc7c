/*
 * List adapter that draws each MediaFile as a row showing its file name and its duration formatted
 * by FileDataHelper, inflated from the layout resource given to the constructor.
 */
package com.quanenix.hdvideoplayer.view_controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.hdmxplayer.videoplayer.mxplayer.indianmxplayer.R;
import com.quanenix.hdvideoplayer.data.MediaFile;
import com.quanenix.hdvideoplayer.helperClasses.FileDataHelper;

import java.util.List;

/** One row per MediaFile of the given list itself, so notifyDataSetChanged shows its changes. */
public class VideoListAdapter extends ArrayAdapter<MediaFile> {
    /**
     * Kept because getView inflates rows itself instead of using the superclass's default view.
     */
    private final int resource;

    public VideoListAdapter(Context context, int resource, List<MediaFile> videos, NativeAd nativeAd) {
        super(context, resource, videos);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one; only a new row needs inflating.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Reads the current list entry, so a renamed MediaFile shows its new name on the next
        // redraw.
        MediaFile video = getItem(position);
        ((TextView) row.findViewById(R.id.video_name)).setText(video.getFileName());
        ((TextView) row.findViewById(R.id.video_duration))
                .setText(FileDataHelper.getFileDurationFormated(video.getDuration()));
        return row;
    }
}
