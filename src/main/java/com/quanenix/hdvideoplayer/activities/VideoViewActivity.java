/*
 * Full-screen player: a VideoView built in code, with the system media controls, starts playing
 * the path from the "videofilename" extra right away.
 */
package com.quanenix.hdvideoplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the file named in the extra "videofilename", with media controls. */
public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because it is built in code, it is the content view's only child, which is where the
        // player test finds it.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        videoView.start();
    }
}
