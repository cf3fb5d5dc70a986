package com.dalrozo.chatsnap

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainStoryActivityTest {

    @Test
    fun firstRunWritesThemesAndListsTheSampleStory() {
        val activity = Robolectric.buildActivity(MainStoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val themes = File(activity.filesDir, "theme").list()!!.sorted()
        assertEquals(listOf("theme_data.json", "theme_data_kakao.json", "theme_data_line.json", "theme_data_wahtsapp.json"), themes)

        val stories = activity.stories!!
        assertEquals(1, stories.size)
        assertEquals(activity.getString(R.string.friend_name), stories[0].info!!.title)
        assertEquals(10, stories[0].chatList!!.size)

        val list = activity.findViewById<android.widget.ListView>(R.id.lvStory)
        list.measure(0, 0); list.layout(0, 0, 320, 480)
        val row = list.getChildAt(0)
        assertEquals(activity.getString(R.string.friend_name), row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(File(stories[0].info!!.thumb!!).exists())
    }
}
