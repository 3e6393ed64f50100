package com.lorlebex;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {
    private static final void onVideoPrepared$lambda$0(VideoView videoView, MediaPlayer it) {
        // Looping stays off so the completion listener fires and the app moves on to MainActivity.
        it.setLooping(false);
        // Playback starts only once the video is prepared.
        videoView.start();
    }

    private static final void onVideoCompleted$lambda$1(SplashActivity this$0, MediaPlayer it) {
        this$0.openMainActivity();
    }

    private final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash video only plays when this activity starts a new task.
        if (isTaskRoot()) {
            setContentView(resources.LayoutRes.splash);
            View findViewById = findViewById(resources.IdRes.videoView);
            final VideoView videoView = (VideoView) findViewById;
            Uri parse = Uri.parse("android.resource://" + getPackageName() + "/" + resources.RawRes.splashVideo);
            videoView.setVideoURI(parse);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    SplashActivity.onVideoPrepared$lambda$0(videoView, mediaPlayer);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    SplashActivity.onVideoCompleted$lambda$1(SplashActivity.this, mediaPlayer);
                }
            });
            // Returning here leaves the switch to MainActivity to the completion listener.
            return;
        }
        openMainActivity();
    }
}
