/*
 * Checks story playback in ChatStoryActivity and the theme merging the chat relies on. The
 * playback test saves a two-message chat on the sample story and starts the player from the list's
 * play icon. It then polls the PlayChatFragment until its completion callback fires, recording
 * message count, input text and progress on each round.
 */
package com.dalrozo.chatsnap

import android.text.InputType
import android.widget.ListView
import android.widget.TextView
import com.dalrozo.chatsnap.fragments.PlayChatFragment
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dordalio.chatsnap.models.ChatData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatStoryActivityTest {

    @Test
    fun playbackShowsMessagesOneByOneTypingMineFirst() {
        val main = Robolectric.buildActivity(MainStoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val key = main.stories!!.single().info!!.key!!
        main.findStoryByKey(key)!!.let {
            // The friend (idx 1) says "Hi", then me (idx 0) says "Yo!", so the second message
            // should be typed into the input before it appears.
            it.chatList = arrayListOf(ChatData(1, "Hi"), ChatData(0, "Yo!"))
            main.saveStory(key, it)
        }
        val list = main.findViewById<ListView>(R.id.lvStory)
        list.adapter.getView(0, null, list).findViewById<android.view.View>(R.id.ivPlay).performClick()

        // Stops short of resume, so the input can be checked before playback begins.
        val controller = Robolectric.buildActivity(ChatStoryActivity::class.java, shadowOf(main).nextStartedActivity).create().start()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        val play = activity.supportFragmentManager.findFragmentById(R.id.flChat) as PlayChatFragment
        var completed = false
        play.callbackCommandComplete = { completed = true }
        // The input box cannot be typed in, and send adds nothing; only playback fills the chat.
        assertEquals(InputType.TYPE_NULL, play.binding.etMessage.inputType)
        play.binding.ivSend.performClick()
        assertEquals(0, play.chatList!!.size)
        controller.resume()

        val shown = mutableListOf<Int>()
        val typed = mutableSetOf<String>()
        val progress = mutableListOf<Float>()
        // Polls for up to 15 seconds, idling the looper each round so posted UI updates apply
        // before sampling.
        val deadline = System.currentTimeMillis() + 15000
        while (!completed && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shown.add(play.chatList!!.size)
            typed.add(play.binding.etMessage.text.toString())
            progress.add(play.progress)
            Thread.sleep(10)
        }
        assertTrue(completed)
        Thread.sleep(100)
        progress.add(play.progress)
        // Messages appear one at a time, 0 then 1 then 2, with no count skipped.
        assertEquals(listOf(0, 1, 2), shown.distinct())
        // "Yo!" is typed letter by letter: Y, then Yo, then Yo!.
        assertTrue(typed.containsAll(listOf("Y", "Yo", "Yo!")))
        assertEquals(0f, progress.first(), 0f)
        assertEquals(1f, progress.last(), 0f)
        // Progress never goes back. The extra sample taken 100 ms after completion must read
        // exactly 1.
        assertEquals(progress.sorted(), progress)
        assertEquals(listOf("Hi", "Yo!"), (0 until play.binding.llChats.childCount).mapNotNull {
            play.binding.llChats.getChildAt(it).findViewById<TextView>(R.id.tvMessage)?.text?.toString()
        })
    }

    @Test
    fun aStoryThatIsGoneClosesTheChat() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = android.content.Intent(app, ChatStoryActivity::class.java).putExtra("story_key", "deleted")
        // A key with no stored story makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(ChatStoryActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun mergedThemeDataDoesNotLeakOneSendersValuesIntoAnother() {
        val theme = ChatThemeData("""{"common": {"message": {"background_color": "#FFFFFFFF", "display": true}},
            "content": {"me": {"background_color": "#FFFF0000", "display": false}, "friend": {"content_color": "#FF000000"}}}""")

        // me overrides both background and display from common, giving 0xFFFF0000 and false.
        // friend sets neither, so it takes 0xFFFFFFFF and true from common and keeps its own
        // content colour.
        val me = theme.getMergeData("message", theme.contentData!!.me)!!
        val friend = theme.getMergeData("message", theme.contentData!!.friend)!!

        assertEquals(0xFFFF0000.toInt(), me.backgroundColor)
        assertEquals(false, me.display)
        assertEquals(0xFFFFFFFF.toInt(), friend.backgroundColor)
        assertEquals(true, friend.display)
        assertEquals(0xFF000000.toInt(), friend.contentColor)
    }
}
