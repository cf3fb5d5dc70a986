/*
 * Runs the recording flow end to end under Robolectric. A story in MainStoryActivity gets one chat
 * and is saved, and its record button opens RecodePlayStoryActivity. The test then polls that
 * activity until it finishes and checks the encoded movie, the progress bar and the handoff to
 * VideoPlayActivity. A second test calls getScreenSize directly with several screen sizes.
 */
package com.dalrozo.chatsnap

import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import com.dordalio.chatsnap.models.ChatData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecodePlayStoryActivityTest {

    @Test
    fun recordingEncodesThePlayingChatThenOpensThePlayer() {
        // The stand-in codec passes a few bytes of each frame on, so the file stays small.
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(540 * 960 * 3 / 2, 64) { input, output ->
            input.limit(64)
            output.put(input)
        })
        val main = Robolectric.buildActivity(MainStoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val key = main.stories!!.single().info!!.key!!
        main.findStoryByKey(key)!!.let { it.chatList = arrayListOf(ChatData(1, "Hi")); main.saveStory(key, it) }
        val list = main.findViewById<ListView>(R.id.lvStory)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.ivRecode).performClick()

        // The intent that the record button started is replayed here to build the recording
        // activity.
        val activity = Robolectric.buildActivity(RecodePlayStoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val progress = mutableListOf<Int>()
        val deadline = System.currentTimeMillis() + 20000
        // Encoding happens off the main thread, so each pass advances the main looper by 50 ms and
        // also sleeps 50 ms of real time. The 20 s deadline ends the loop if the activity never
        // finishes, and the assertion below then fails.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            progress.add(activity.findViewById<ProgressBar>(R.id.pbProgress).progress)
            Thread.sleep(50)
        }
        // Joining the worker makes the movie file complete before its length is read; if thread is
        // null, the join is skipped.
        activity.thread?.join(2000)

        assertTrue(activity.isFinishing)
        val flChat = activity.findViewById<FrameLayout>(R.id.flChat)
        assertEquals(540 to 960, flChat.layoutParams.width to flChat.layoutParams.height)
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, player.component!!.className)
        assertEquals(key, player.getStringExtra("story_key"))
        val movie = activity.getStoryMovieFile(key)
        assertTrue(movie.length() > 0)
        // The samples end at 100, and because they equal their sorted copy they never went down.
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
    }

    @Test
    fun screenSizeIsTheLargestPresetThatFits() {
        // Only get() is called, so the activity's lifecycle never runs, and these calls work
        // without it.
        val activity = Robolectric.buildActivity(RecodePlayStoryActivity::class.java).get()
        // A preset fits when both sides are no larger than the screen. At 2000 x 3000 the result
        // is 1440 x 2560. At 1000 x 1800, 1440 is too wide, so 900 x 1600 is returned. An exact
        // 720 x 1280 counts as fitting.
        assertEquals(Size(1440, 2560), activity.getScreenSize(Size(2000, 3000)))
        assertEquals(Size(900, 1600), activity.getScreenSize(Size(1000, 1800)))
        assertEquals(Size(720, 1280), activity.getScreenSize(Size(720, 1280)))
        // At height 900 not even 540 x 960 fits, and that smallest preset is still returned.
        assertEquals(Size(540, 960), activity.getScreenSize(Size(1000, 900)))
    }
}
