/*
 * Builds a full-screen VideoView in code and titles the window with the file's name. It then
 * starts playing the first path at once, with standard media controls. A missing or empty extra
 * closes the screen immediately.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays a downloaded or recorded local video: the first of the "filePaths" extra.
 */
public class LocalVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] paths = getIntent().getStringArrayExtra("filePaths");
        if (paths == null || paths.length == 0) {
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        setTitle(new File(paths[0]).getName());
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(paths[0]);
        videoView.start();
    }
}
