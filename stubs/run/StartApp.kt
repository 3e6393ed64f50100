// The start command: the app under Robolectric with the chat server stand-in, printing what the screen shows.
package run

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import chatserver.ChatServerStub
import com.lorlebex.MainActivity
import com.lorlebex.R
import com.lorlebex.SplashActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does, under Robolectric (its host here), with the chat server
 * stand-in on the port of the system property chat.server.port (8765 by default), and prints
 * what the screen shows. Not a test: run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ChatServerStub(Integer.getInteger("chat.server.port", 8765))
        System.setProperty("chat.server.url", server.url())
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java, "com.lorlebex.livechat")
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val video = shadowOf(splash.findViewById<VideoView>(R.id.videoView))
            println("Splash: playing ${video.videoURIString}")
            video.onPreparedListener.onPrepared(MediaPlayer())
            video.onCompletionListener.onCompletion(null)
            val next = shadowOf(splash).nextStartedActivity
            println("Splash: video done, finishing=${splash.isFinishing}, opening ${next.component?.className}")
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            println("Screen of ${main.get().javaClass.simpleName}:")
            show(main.get().window.decorView, "  ")
            main.pause().stop().destroy()
        } finally {
            server.stop()
        }
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val name = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else null
        when (view) {
            is EditText -> println("${indent}[input ${name}] \"${view.text}\" hint: ${view.hint}")
            is TextView -> if (view.text.isNotEmpty()) println("${indent}[${view.javaClass.simpleName} ${name}] ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
    }
}
