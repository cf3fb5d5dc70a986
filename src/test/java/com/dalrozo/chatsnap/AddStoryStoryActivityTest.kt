/*
 * Drives the story editor, AddStoryStoryActivity, under Robolectric. It opens the editor the two
 * ways the main list offers: the add button for a new story, and a row's menu icon for the
 * existing sample story. All tests share one lazily built MainStoryActivity, which holds a single
 * sample story at start, and read results back through it or through the stored story JSON files.
 * Child screens are run by hand: the intent the editor started is replayed into a new activity,
 * and that activity's result is fed back with receiveResult. Covered are save rules, theme
 * selection by tap and swipe, gallery thumbnails, and friend add, edit, delete and idx numbering.
 */
package com.dalrozo.chatsnap

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrozo.chatsnap.compoents.ThemeSelectView
import com.dalrozo.chatsnap.models.StoryData
import com.dordalio.chatsnap.models.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddStoryStoryActivityTest {

    /**
     * Built on first use and reused for the rest of the test. Idling the main looper lets work
     * posted during setup run before any assertion.
     */
    private val main: MainStoryActivity by lazy {
        Robolectric.buildActivity(MainStoryActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Valid only while the list holds exactly one story, since single() throws otherwise. Read it
     * before a test adds stories.
     */
    private val sampleKey get() = main.stories!!.single().info!!.key!!

    /**
     * The same launch path is used for every screen: setup runs create through resume, then queued
     * main-thread work is drained.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * fromMenu true clicks the first row's menu icon, which edits that story; false clicks the add
     * button. Either way the editor is built from the intent main actually fired, so it sees the
     * extras main put in.
     */
    private fun openEditor(fromMenu: Boolean): AddStoryStoryActivity {
        if (fromMenu) {
            // getView builds a fresh row bound to position 0, and the click goes through that
            // row's own listener.
            main.findViewById<android.widget.ListView>(R.id.lvStory).let { it.adapter.getView(0, null, it) }
                .findViewById<View>(R.id.ivMenu).performClick()
        } else {
            main.findViewById<FrameLayout>(R.id.flAdd).performClick()
        }
        return start(AddStoryStoryActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /**
     * Stories are stored as one JSON file per key under files/story.
     */
    private fun storyFile(key: String) = File(main.filesDir, "story/$key.json")

    /**
     * A down and an up at the same time and point, so the view sees a tap rather than a drag. y
     * stays at 10, and only x chooses the region.
     */
    private fun tap(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 10f, 0))
        // Gives the theme view's animation thread time to run before the next tap or assertion.
        // The swipe test joins that thread.
        Thread.sleep(600)
    }

    /** Runs the friend screen on the intent the panel started, and hands its result back. */
    private fun friendScreen(editor: Activity, edit: AddFriendStoryActivity.() -> Unit) {
        // Replays the intent the editor started for a result, so the friend screen receives
        // whatever extras the editor put in it.
        val request = shadowOf(editor).nextStartedActivityForResult
        val friend = start(AddFriendStoryActivity::class.java, request.intent)
        friend.edit()
        // Hands back the code and data the friend screen set, as the system would when it
        // finishes.
        shadowOf(editor).receiveResult(request.intent, shadowOf(friend).resultCode, shadowOf(friend).resultIntent)
    }

    @Test
    fun newStorySavesTitleChosenThemeAndFriends() {
        val editor = openEditor(fromMenu = false)
        val save = editor.findViewById<TextView>(R.id.tvSave)
        val title = editor.findViewById<TextView>(R.id.edTitle)

        // A title of only spaces counts as empty. The save label stays in the hint colour, and
        // clicking save leaves the editor open.
        title.text = "  "
        assertEquals(editor.getColor(R.color.colorHint), save.currentTextColor)
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()
        assertFalse(editor.isFinishing)

        title.text = "Night talk"
        assertEquals(editor.getColor(R.color.colorAccent), save.currentTextColor)
        val themes = editor.findViewById<ThemeSelectView>(R.id.tsTheme)
        assertEquals(4, themes.themeBitmapList!!.size)
        // A tap at 90% of the width lands in the right third and moves the selection from theme 0
        // to theme 1.
        tap(themes, themes.width * 0.9f)
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()

        assertTrue(editor.isFinishing)
        val saved = main.getStoryList().single { it.info!!.title == "Night talk" }
        assertEquals(editor.getThemeList()[1].key, saved.themeDataKey)
        // A new story starts with two users, idx 0 and 1.
        assertEquals(listOf(0, 1), saved.userList!!.map { it.idx })
        assertTrue(storyFile(saved.info!!.key!!).exists())
    }

    @Test
    fun themeSelectionFollowsTapsInTheOuterThirdsAndSwipes() {
        val editor = openEditor(fromMenu = false)
        val themes = editor.findViewById<ThemeSelectView>(R.id.tsTheme)
        val keys = editor.getThemeList().map { it.key }

        // Middle taps change nothing. A left tap while on the first theme does not wrap around, so
        // the key stays at index 0.
        tap(themes, themes.width * 0.5f)
        assertEquals(keys[0], themes.getCurrentThemeDataKey())
        tap(themes, themes.width * 0.1f)
        assertEquals(keys[0], themes.getCurrentThemeDataKey())
        // Five right taps over four themes stop at the last one, index 3, rather than wrapping.
        repeat(5) { tap(themes, themes.width * 0.9f) }
        assertEquals(keys[3], themes.getCurrentThemeDataKey())

        val time = SystemClock.uptimeMillis()
        // A move of 80 px to the right, from 100 to 180, steps back one theme, from index 3 to 2.
        // The 2 px drift in y is tolerated.
        themes.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        themes.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 180f, 12f, 0))
        themes.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 180f, 12f, 0))
        Thread.sleep(600)
        assertEquals(keys[2], themes.getCurrentThemeDataKey())
        // The animation thread ends once it reaches the chosen theme.
        val moveThread = ThemeSelectView::class.java.getDeclaredField("moveThread").apply { isAccessible = true }.get(themes) as Thread
        moveThread.join(1000)
        assertFalse(moveThread.isAlive)
    }

    @Test
    fun editingKeepsTheKeyAndShowsTheStory() {
        // Gives the sample story theme 2 first, so the editor's selection shows the theme was
        // loaded rather than defaulted.
        main.saveStory(sampleKey, main.findStoryByKey(sampleKey)!!, main.getThemeList()[2].key)
        val editor = openEditor(fromMenu = true)

        assertEquals(main.getString(R.string.friend_name), editor.findViewById<TextView>(R.id.edTitle).text.toString())
        // The panel holds one row per friend, and the sample has two.
        assertEquals(2, editor.findViewById<LinearLayout>(R.id.llFriend).childCount)
        assertEquals(main.getThemeList()[2].key, editor.findViewById<ThemeSelectView>(R.id.tsTheme).getCurrentThemeDataKey())

        editor.findViewById<TextView>(R.id.edTitle).text = "Renamed"
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()
        // Reads the file itself to check three things: the edit was written under the same key,
        // the 10 sample messages were kept, and no second story appeared.
        val saved = StoryData(storyFile(sampleKey).readText())
        assertEquals("Renamed", saved.info!!.title)
        assertEquals(10, saved.chatList!!.size)
        assertEquals(main.getThemeList()[2].key, saved.themeDataKey)
        assertEquals(1, main.getStoryList().size)
    }

    @Test
    fun thumbnailIsPickedFromTheGalleryAndSavedScaled() {
        val editor = openEditor(fromMenu = false)
        editor.findViewById<View>(R.id.ivThumb).performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        assertEquals("image/*", request.intent.type)

        val picked = Uri.parse("content://gallery.test/images/1")
        // A 1000 by 600 PNG is served for the picked content URI through the shadow content
        // resolver.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor.contentResolver).registerInputStream(picked, png.toByteArray().inputStream())
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        editor.findViewById<TextView>(R.id.edTitle).text = "With thumb"
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()

        val thumb = main.getStoryList().single { it.info!!.title == "With thumb" }.info!!.thumb!!
        assertEquals(main.getThumbFolder().path, File(thumb).parent)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(thumb, bounds)
        // The saved thumbnail keeps the 5:3 ratio at a height of 500: 1000 × 500 / 600 = 833.3,
        // stored as 833.
        assertEquals(833 to 500, bounds.outWidth to bounds.outHeight)
    }

    @Test
    fun friendsAreAddedEditedAndDeletedThroughTheFriendScreen() {
        val editor = openEditor(fromMenu = false)
        val panel = editor.findViewById<LinearLayout>(R.id.llFriend)

        editor.findViewById<View>(R.id.ivAddFriend).performClick()
        friendScreen(editor) {
            // Opened from the add icon, the friend screen hides delete and refuses to save while
            // the name is empty.
            assertEquals(View.GONE, findViewById<View>(R.id.tvDelete).visibility)
            findViewById<TextView>(R.id.tvSave).performClick()
            assertFalse(isFinishing)
            findViewById<TextView>(R.id.etName).text = "Sam"
            findViewById<TextView>(R.id.tvSave).performClick()
        }
        // The new friend becomes the third row, after the two defaults.
        assertEquals(3, panel.childCount)
        assertEquals("Sam", panel.getChildAt(2).findViewById<TextView>(R.id.tvName).text.toString())

        panel.getChildAt(2).performClick()
        friendScreen(editor) {
            assertEquals("Sam", findViewById<TextView>(R.id.etName).text.toString())
            findViewById<TextView>(R.id.etName).text = "Sammy"
            findViewById<TextView>(R.id.tvSave).performClick()
        }
        assertEquals("Sammy", panel.getChildAt(2).findViewById<TextView>(R.id.tvName).text.toString())

        panel.getChildAt(2).performClick()
        friendScreen(editor) {
            // Delete is shown for this added friend, who has no messages.
            assertEquals(View.VISIBLE, findViewById<View>(R.id.tvDelete).visibility)
            findViewById<TextView>(R.id.tvDelete).performClick()
        }
        assertEquals(2, panel.childCount)

        editor.findViewById<TextView>(R.id.edTitle).text = "Friends"
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()
        // After the delete, only the two default users remain, in their original order.
        assertEquals(listOf("Me", "Friend"), main.getStoryList().single { it.info!!.title == "Friends" }.userList!!.map { it.name })
    }

    @Test
    fun deleteIsOfferedOnlyForAFriendWithoutMessages() {
        val editor = openEditor(fromMenu = true)
        val panel = editor.findViewById<LinearLayout>(R.id.llFriend)
        // Both sample friends have messages, so neither offers delete, and clicking the hidden
        // button does not close the screen.
        for ((row, deletable) in listOf(0 to false, 1 to false)) {
            panel.getChildAt(row).performClick()
            friendScreen(editor) {
                assertEquals(deletable, findViewById<View>(R.id.tvDelete).visibility == View.VISIBLE)
                findViewById<TextView>(R.id.tvDelete).performClick()
                assertFalse(isFinishing)
            }
        }
        assertEquals(2, panel.childCount)
    }

    @Test
    fun aNewFriendTakesTheHighestIdxPlusOne() {
        val editor = openEditor(fromMenu = false)
        editor.findViewById<TextView>(R.id.edTitle).text = "Gaps"
        // Feeds back a friend with idx 7 without opening the friend screen, which leaves a gap
        // after idx 1.
        val result = Intent().putExtra(AddFriendStoryActivity.USER_DATA_JSON, UserData(idx = 7, name = "Seven").toJson().toString())
        editor.findViewById<View>(R.id.ivAddFriend).performClick()
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        editor.findViewById<View>(R.id.ivAddFriend).performClick()
        friendScreen(editor) {
            findViewById<TextView>(R.id.etName).text = "Next"
            findViewById<TextView>(R.id.tvSave).performClick()
        }
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()
        // The next friend gets 8, one more than the highest idx 7, not a number based on the
        // friend count. No friend is left with idx -1.
        assertEquals(listOf(0, 1, 7, 8), main.getStoryList().single { it.info!!.title == "Gaps" }.userList!!.map { it.idx })
        assertNull(main.getStoryList().single { it.info!!.title == "Gaps" }.userList!!.firstOrNull { it.idx == -1 })
    }
}
