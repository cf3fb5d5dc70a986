/*
 * Tests the story list screen, MainStoryActivity, from first start onward. Covered are the theme
 * and sample files written on first run, list order and search, delete confirmation, the screen
 * each row button opens, thumbnail cleanup at start, the review prompt and ads. Stories are added
 * straight through saveStory and show up after a pause and resume. Rows are examined by building a
 * fresh adapter view for a title's position in the shown list.
 */
package com.dalrozo.chatsnap

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainStoryActivityTest {

    /**
     * setup runs create through resume, and the looper is then drained so work posted during start
     * has run before the test looks.
     */
    private fun launch(): ActivityController<MainStoryActivity> {
        val controller = Robolectric.buildActivity(MainStoryActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /**
     * Stores a story under a fresh random key, with one user "me" and no messages. The same thumb
     * path goes to both the story info and that user.
     */
    private fun MainStoryActivity.addStory(title: String, lastUpdated: Long, thumb: String? = null): String {
        val info = InfoData().also { it.title = title; it.lastUpdated = lastUpdated; it.thumb = thumb }
        val key = getRandomName()
        saveStory(key, info, arrayListOf(UserData(idx = 0, name = "me", thumb = thumb)), arrayListOf())
        return key
    }

    private fun MainStoryActivity.titles() = stories!!.map { it.info!!.title }

    /**
     * indexOf gives -1 for an unknown title, so pass only titles present in the current list.
     */
    private fun MainStoryActivity.row(title: String) =
        findViewById<ListView>(R.id.lvStory).let { list ->
            list.adapter.getView(titles().indexOf(title), null, list)
        }

    @Test
    fun firstRunWritesThemesAndListsTheSampleStory() {
        val activity = launch().get()

        val themes = File(activity.filesDir, "theme").list()!!.sorted()
        // First run writes four theme files. The names are sorted because File.list returns them
        // in no fixed order.
        assertEquals(listOf("theme_data.json", "theme_data_kakao.json", "theme_data_line.json", "theme_data_wahtsapp.json"), themes)
        val sample = activity.stories!!.single()
        assertEquals(10, sample.chatList!!.size)
        // The sample's thumbnail is a real file on disk.
        assertTrue(File(sample.info!!.thumb!!).exists())
        val row = activity.row(activity.getString(R.string.friend_name))
        assertEquals(activity.getString(R.string.friend_name), row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvDate).text.isNotEmpty())
    }

    @Test
    fun listIsReadOnResumeNewestFirstWithPlaceholderThumbnail() {
        val controller = launch()
        val activity = controller.get()
        activity.addStory("old", 100)
        activity.addStory("new", System.currentTimeMillis() + 1000)
        // Stories saved after launch appear only after a pause and resume.
        controller.pause().resume()

        // Sorted newest lastUpdated first. The sample falls between "old" at 100 and "new", set a
        // second ahead of now.
        assertEquals(listOf("new", activity.getString(R.string.friend_name), "old"), activity.titles())
        val icon = activity.row("old").findViewById<ImageView>(R.id.ivUser).drawable
        // A story with no thumb shows the gallery icon.
        assertEquals(R.drawable.ic_gallery, shadowOf(icon as BitmapDrawable).createdFromResId)
    }

    @Test
    fun searchFiltersByCaseSensitiveTitleSubstring() {
        val controller = launch()
        val activity = controller.get()
        activity.addStory("cabin", 300)
        activity.addStory("Ab", 200)
        activity.addStory("", 100)
        controller.pause().resume()
        val search = activity.findViewById<TextView>(R.id.etSearch)

        search.text = "ab"
        // "ab" matches inside "cabin" but not "Ab": matching is case-sensitive and may start
        // anywhere in the title.
        assertEquals(listOf("cabin"), activity.titles())
        search.text = "A"
        assertEquals(listOf(activity.getString(R.string.friend_name), "Ab"), activity.titles())
        search.text = ""
        // An empty query shows all four stories, including the one with an empty title.
        assertEquals(4, activity.titles().size)
    }

    @Test
    fun deleteAsksAndRemovesOnlyOnOk() {
        val activity = launch().get()
        val key = activity.stories!!.single().info!!.key!!
        val title = activity.getString(R.string.friend_name)

        activity.row(title).findViewById<ImageView>(R.id.ivDelete).performClick()
        val cancelled = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancel leaves the story stored.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findStoryByKey(key))

        activity.row(title).findViewById<ImageView>(R.id.ivDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.delete_check), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.findStoryByKey(key))
        // OK removes the story from storage and from the shown list.
        assertTrue(activity.stories!!.isEmpty())
    }

    @Test
    fun rowButtonsAndAddOpenTheirScreensWithTheStoryKey() {
        val activity = launch().get()
        val key = activity.stories!!.single().info!!.key
        val title = activity.getString(R.string.friend_name)
        val app = shadowOf(activity)

        // Pops the next started activity and returns its class name with its story_key extra.
        fun next(): Pair<String, String?> = app.nextStartedActivity.let { it.component!!.className to it.getStringExtra("story_key") }

        activity.findViewById<ListView>(R.id.lvStory).performItemClick(activity.row(title), 0, 0)
        assertEquals(EditChatStoryActivity::class.java.name to key, next())
        activity.row(title).findViewById<ImageView>(R.id.ivPlay).performClick()
        assertEquals(ChatStoryActivity::class.java.name to key, next())
        activity.row(title).findViewById<ImageView>(R.id.ivMenu).performClick()
        assertEquals(AddStoryStoryActivity::class.java.name to key, next())
        activity.row(title).findViewById<ImageView>(R.id.ivRecode).performClick()
        assertEquals(RecodePlayStoryActivity::class.java.name to key, next())
        activity.findViewById<FrameLayout>(R.id.flAdd).performClick()
        // The add button opens the same editor, with no key.
        assertEquals(AddStoryStoryActivity::class.java.name to null, next())
    }

    @Test
    fun startUpDeletesOnlyUnusedThumbnails() {
        val first = launch().get()
        // saveThumb returns the path of the saved file in the thumb folder.
        val used = File(first.saveThumb(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)))
        first.addStory("with user thumb", 1, thumb = used.path)
        // A file in the thumb folder that no story refers to.
        val unused = File(first.getThumbFolder(), "unused.jpg").apply { writeText("x") }

        // A second launch over the same files runs the startup cleanup.
        launch()
        assertFalse(unused.exists())
        assertTrue(used.exists())
        // The sample's own thumbnail survives the cleanup too.
        assertTrue(File(first.stories!!.single().info!!.thumb!!).exists())
    }

    @Test
    fun reviewIsAskedOnceAfterMoreThanThreeVideos() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("story_chat", Context.MODE_PRIVATE)
        // The review prompt needs a count above 3, so exactly 3 shows nothing.
        prefs.edit().putInt("create_video_count", 3).commit()
        launch()
        assertNull(ShadowDialog.getLatestDialog())

        prefs.edit().putInt("create_video_count", 4).commit()
        val activity = launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.review_desc), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.dismiss()
        launch()
        // After one prompt, a later launch shows none, so one dialog is shown in all.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun adsAreInitializedAndLoadedOnTheListScreen() {
        val activity = launch().get()
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, since initialization may finish after setup returns.
        while (!MobileAds.isInitialized && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(MobileAds.isInitialized)
        // The banner has been asked to load an ad.
        assertNotNull(activity.findViewById<AdView>(R.id.googleAd).lastRequest)
    }
}
