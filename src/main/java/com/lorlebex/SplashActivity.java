/*
 * Plays a bundled splash video when the activity is the task root, starting it from the prepared
 * callback and forwarding to MainActivity from the completion callback; otherwise it forwards at
 * once.
 */
package com.lorlebex;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {
    private static void onVideoPrepared(VideoView videoView, MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
        videoView.start();
    }

    private static void onVideoCompleted(SplashActivity activity, MediaPlayer mediaPlayer) {
        activity.openMainActivity();
    }

    /**
     * Finishing right after starting MainActivity takes the splash off the back stack, so Back
     * does not return to it.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash video only plays when this activity starts a new task.
        if (isTaskRoot()) {
            setContentView(R.layout.splash);
            final VideoView videoView = findViewById(R.id.videoView);
            // The android.resource URI names the raw video by its numeric resource id within this
            // package.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video));
            videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(videoView, mediaPlayer));
            videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(this, mediaPlayer));
            // Returning here keeps the splash on screen until the completion callback forwards it.
            return;
        }
        openMainActivity();
    }
}
