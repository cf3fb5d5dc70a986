/*
 * Exercises the chat editor reached by clicking a row of the main list. Covered are sending as a
 * chosen sender, deleting, sender grouping, theme colours, icon rendering, and the play and menu
 * buttons. Each test changes the sample story through a lazily built MainStoryActivity, opens
 * EditChatStoryActivity from the intent that click fired, and works on the EditChatFragment in
 * flChat. Saved state is read back through main's findStoryByKey, so assertions see what was
 * stored, not only what is drawn.
 */
package com.dalrozo.chatsnap

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dalrozo.chatsnap.fragments.EditChatFragment
import com.dordalio.chatsnap.models.ChatData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditChatStoryActivityTest {

    private val main: MainStoryActivity by lazy {
        Robolectric.buildActivity(MainStoryActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }
    private val key get() = main.stories!!.single().info!!.key!!

    private fun openEditor(): EditChatFragment {
        val list = main.findViewById<ListView>(R.id.lvStory)
        // performItemClick goes through the list's item click listener, using a freshly built row
        // for position 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val activity = Robolectric.buildActivity(EditChatStoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.flChat) as EditChatFragment
    }

    /** The message rows of llChats, without the gaps between senders. */
    private fun EditChatFragment.rows() =
        (0 until binding.llChats.childCount).map { binding.llChats.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.tvMessage) != null }

    /**
     * Pairs each saved message with its sender idx; the first test shows the system sender saved
     * as -1.
     */
    private fun savedMessages() = main.findStoryByKey(key)!!.chatList!!.map { it.userIdx to it.message }

    @Test
    fun pickSenderSendAndDeleteAreSaved() {
        val chat = openEditor()
        val friends = chat.binding.flFriends.findViewById<LinearLayout>(R.id.llFriend)
        assertEquals(listOf("Me", "Alex"), (0 until friends.childCount).map { friends.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        // The system sender row shows no edit icon.
        assertEquals(View.GONE, chat.binding.flSystem.findViewById<View>(R.id.ivEdit).visibility)
        assertEquals(10, chat.rows().size)

        // Choosing the friend at idx 1 sends as that friend. Clicking flSystem afterwards switches
        // to the system sender, idx -1.
        friends.getChildAt(1).performClick()
        chat.binding.etMessage.setText("from the friend")
        chat.binding.ivSend.performClick()
        chat.binding.flSystem.performClick()
        // An empty message is dropped: two non-empty sends take the rows from 10 to 12, and the
        // box is cleared after sending.
        chat.binding.etMessage.setText("")
        chat.binding.ivSend.performClick()
        chat.binding.etMessage.setText("a system line")
        chat.binding.ivSend.performClick()

        assertEquals("", chat.binding.etMessage.text.toString())
        assertEquals(listOf(1 to "from the friend", -1 to "a system line"), savedMessages().takeLast(2))
        assertEquals(12, chat.rows().size)

        // Deleting the first row is saved at once. 11 messages remain, and the old second message,
        // example_message_1 from sender 0, is now first.
        chat.rows()[0].findViewById<ImageView>(R.id.ivDelete).performClick()
        assertEquals(11, savedMessages().size)
        assertEquals(0 to main.getString(R.string.example_message_1), savedMessages().first())
    }

    @Test
    fun namesShowWhereTheSenderChangesAndAvatarsOnTheLastOfARun() {
        main.findStoryByKey(key)!!.let {
            // The order is friend, friend, me, friend. Rows 0, 1 and 3 are the friend's; row 2 is
            // mine and is not checked.
            it.chatList = arrayListOf(ChatData(1, "a"), ChatData(1, "b"), ChatData(0, "c"), ChatData(1, "d"))
            main.saveStory(key, it, "theme_data")
        }
        val rows = openEditor().rows()
        // The name shows where the sender changes: on row 0, and on row 3 after my message. It is
        // hidden on row 1, which repeats the sender.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(0, 1, 3).map { rows[it].findViewById<View>(R.id.tvName).visibility })
        // The avatar is held back on row 0, set invisible so the row keeps its space. It is shown
        // on rows 1 and 3, each the last message of its run.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.VISIBLE), listOf(0, 1, 3).map { rows[it].findViewById<View>(R.id.ivUser).visibility })
    }

    @Test
    fun theStoryThemeColoursTheTitleAndChat() {
        main.saveStory(key, main.findStoryByKey(key)!!, "theme_data_kakao")
        val chat = openEditor()
        val theme = main.getThemeData("theme_data_kakao")
        // The title bar, chat area and send bar take their background colours from the chosen
        // theme's data, and friend messages take their text colour from it.
        assertEquals(theme.titleData!!.titleInfo!!.backgroundColor, (chat.binding.llTitle.background as ColorDrawable).color)
        assertEquals(theme.contentData!!.info!!.backgroundColor, (chat.binding.svChats.background as ColorDrawable).color)
        assertEquals(theme.messageSender!!.info!!.backgroundColor, (chat.binding.llSendContainer.background as ColorDrawable).color)
        assertEquals(theme.contentData!!.friend!!.contentColor, chat.rows()[0].findViewById<TextView>(R.id.tvMessage).currentTextColor)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeTintedIconsStillShowTheirWords() {
        for (theme in listOf("theme_data", "theme_data_wahtsapp", "theme_data_line", "theme_data_kakao")) {
            main.saveStory(key, main.findStoryByKey(key)!!, theme)
            val chat = openEditor()
            chat.binding.run {
                listOf(ivBack, ivPlay, ivRecode, ivMenu, ivSend, flFriends.findViewById(R.id.ivAddFriend), flSystem.findViewById<View>(R.id.ivUser))
            }.forEach { view ->
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The middle band holds the word; a tint that wiped it out would leave one colour there.
                val band = (view.height * 2 / 5 until view.height * 3 / 5).flatMap { y -> (view.width / 4 until view.width * 3 / 4).map { bitmap.getPixel(it, y) } }
                val shape = band.groupingBy { it }.eachCount().values.max()
                // Worked example: a 100 by 100 view samples rows 40 to 59 and columns 25 to 74,
                // which is 1000 pixels. More than 100 of them must differ from the most common
                // colour.
                assertTrue("$theme ${view.resources.getResourceEntryName(view.id)}", band.size - shape > band.size / 10)
            }
        }
    }

    @Test
    fun playAndMenuOpenTheirScreensAndAChangedStoryIsReloaded() {
        val chat = openEditor()
        val activity = chat.requireActivity()
        chat.binding.ivPlay.performClick()
        // Both play and menu start their screens for a result.
        assertEquals(ChatStoryActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        chat.binding.ivMenu.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddStoryStoryActivity::class.java.name, request.intent.component!!.className)
        // The title is changed in storage, not in the editor, so the new text can only come from a
        // reload after RESULT_OK.
        main.findStoryByKey(key)!!.let { it.info!!.title = "Changed"; main.saveStory(key, it) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertEquals("Changed", chat.binding.tvTitle.text.toString())
        assertTrue(chat.binding.ivPlay.isShown)
    }
}
