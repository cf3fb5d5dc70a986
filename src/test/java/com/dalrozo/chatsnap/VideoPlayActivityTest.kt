/*
 * Checks VideoPlayActivity against a small movie file written before each test. The tests cover
 * playback of the file named by the "story_key" extra and a counter in shared preferences that
 * each launch with a key raises. They also cover sharing the file through a FileProvider content
 * URI and saving a copy through MediaStore. Both the shared URI and the saved copy are read back
 * through the content resolver to compare bytes.
 */
package com.dalrozo.chatsnap

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.VideoView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance writes four bytes to movie/story.mp4 under filesDir, the file that key
     * "story" resolves to, as the first test shows.
     */
    private val movie = File(app.filesDir, "movie/story.mp4").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3, 4)) }

    /**
     * Passing key = null puts a null extra into the intent.
     */
    private fun launch(key: String? = "story") =
        Robolectric.buildActivity(VideoPlayActivity::class.java, Intent(app, VideoPlayActivity::class.java).putExtra("story_key", key))
            .setup().get().also { ShadowLooper.idleMainLooper() }

    @Test
    fun playsTheMovieOfTheKeyAndCountsIt() {
        val prefs = app.getSharedPreferences("story_chat", Context.MODE_PRIVATE)
        val activity = launch()
        // The VideoView is given the plain file path, not a content URI.
        assertEquals(movie.path, shadowOf(activity.findViewById<VideoView>(R.id.vvPlay)).videoURIString)
        // Each launch with a key adds one to create_video_count in the "story_chat" preferences,
        // giving 1 and then 2.
        assertEquals(1, prefs.getInt("create_video_count", 0))
        launch()
        assertEquals(2, prefs.getInt("create_video_count", 0))
        // Without a key the activity finishes at once, and the count stays at 2.
        assertTrue(launch(key = null).isFinishing)
        assertEquals(2, prefs.getInt("create_video_count", 0))
    }

    @Test
    fun shareOffersTheMovieThroughTheFileProvider() {
        val activity = launch()
        activity.findViewById<ImageView>(R.id.ivShare).performClick()
        // Share starts a chooser that wraps the real ACTION_SEND intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("video/*", share.type)
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI path repeats the file's place under filesDir, movie/story.mp4.
        assertEquals("content://com.dalrozo.chatsnap.fileprovider/movie/story.mp4", uri.toString())
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI back yields the same four bytes, so the provider serves this exact file.
        assertArrayEquals(movie.readBytes(), activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    @Test
    fun downloadCopiesTheMovieIntoMediaStoreAndOpensIt() {
        // The device's MIME table, which MediaStore checks the file name against.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val activity = launch()
        activity.findViewById<ImageView>(R.id.ivDownload).performClick()
        // After the copy is saved, a view intent for it is started, and a toast reports the save.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("video/*", viewer.type)
        // The data URI points to the MediaStore copy, and its content matches the source file.
        assertArrayEquals(movie.readBytes(), activity.contentResolver.openInputStream(viewer.data!!)!!.use { it.readBytes() })
        assertEquals(activity.getString(R.string.complete_save_file), ShadowToast.getTextOfLatestToast())
    }
}
