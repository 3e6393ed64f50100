/*
 * Checks SplashActivity under Robolectric for two kinds of start. When it is the task root, it
 * plays the splash video and opens MainActivity only after playback completes. When it is not the
 * task root, it opens MainActivity without showing a video, and in both cases it finishes itself.
 */
package com.lorlebex

import android.media.MediaPlayer
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun coldStartPlaysTheVideoThenOpensMainActivity() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val video = activity.findViewById<VideoView>(R.id.videoView)
        val shadow = shadowOf(video)
        assertEquals("android.resource://com.lorlebex/" + R.raw.splash_video, shadow.videoURIString)
        // Nothing may be started while the video has not yet completed.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // The shadow plays no media, so the test fires the prepared and completion listeners by
        // hand; being prepared must start playback.
        shadow.onPreparedListener.onPrepared(MediaPlayer())
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        shadow.onCompletionListener.onCompletion(null)

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun warmStartOpensMainActivityAtOnce() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java)
        // This is set before setup(), so the activity sees it from its first lifecycle call.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val activity = controller.setup().get()

        // A null view means no video layout was shown.
        assertEquals(null, activity.findViewById<VideoView>(R.id.videoView))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
