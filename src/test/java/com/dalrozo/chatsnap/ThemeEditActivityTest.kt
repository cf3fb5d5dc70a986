/*
 * Walks the theme editing screens as a user would. The path runs from the main story list to the
 * story editor, the theme list and then ThemeEditActivity, replaying each started intent to build
 * the next activity. Once inside the editor, the tests switch category tabs, find a group's editor
 * views by their title, and drive the colour dialog, shape checks and display icon. After each
 * change they read themeData from the preview fragment, which shows that every editor writes its
 * change into the theme the preview holds.
 */
package com.dalrozo.chatsnap

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.dalrozo.chatsnap.compoents.editor.EditColorView
import com.dalrozo.chatsnap.compoents.editor.EditDisplayView
import com.dalrozo.chatsnap.compoents.editor.EditShapeView
import com.dalrozo.chatsnap.fragments.ThemeEditFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThemeEditActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * MainStoryActivity, built on first use. Idling the looper lets its posted work finish before
     * the list is read.
     */
    private val main: MainStoryActivity by lazy {
        Robolectric.buildActivity(MainStoryActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun themeList(): EditThemeListActivity {
        val list = main.findViewById<ListView>(R.id.lvStory)
        // The first story row's menu icon opens the story editor, and its theme-list entry opens
        // EditThemeListActivity.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.ivMenu).performClick()
        val editor = Robolectric.buildActivity(AddStoryStoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        editor.findViewById<TextView>(R.id.tvEditThemeList).performClick()
        return Robolectric.buildActivity(EditThemeListActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    private fun themeEditor(): ThemeEditActivity {
        val list = themeList()
        val grid = list.findViewById<GridView>(R.id.gvTheme)
        // Grid position 1 is the theme that every editor test works on.
        grid.performItemClick(null, 1, 0)
        return Robolectric.buildActivity(ThemeEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * The preview fragment's themeData is where the tests read what the editors applied.
     */
    private val ThemeEditActivity.preview get() = supportFragmentManager.findFragmentById(R.id.flChat) as ThemeEditFragment
    /**
     * The direct children of llEditContent come in display order, with each group's title TextView
     * placed before that group's editors.
     */
    private val ThemeEditActivity.editors get() = findViewById<LinearLayout>(R.id.llEditContent).children.toList()

    /** Lets the dialog lay out and the colour picker take the colour it was given. */
    private fun settle() = ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)

    private fun ThemeEditActivity.tab(id: Int) {
        findViewById<TextView>(id).performClick()
    }

    /** The editors of one group, found after the title with the group's name. */
    private fun ThemeEditActivity.group(title: String): List<View> {
        val views = editors
        // If no title matches, indexOfFirst gives -1, so start becomes 0 and the views from the
        // top are taken.
        val start = views.indexOfFirst { it is TextView && it.text == title } + 1
        // The group ends at the next TextView, the following title. The filter drops only views
        // whose exact class is View, so editor subclasses stay.
        return views.drop(start).takeWhile { it !is TextView }.filter { it.javaClass != View::class.java }
    }

    @Test
    fun theThemeListShowsOnePreviewPerSavedTheme() {
        val list = themeList()
        val grid = list.findViewById<GridView>(R.id.gvTheme)
        // One grid cell for each of the four saved themes, and the fragment container stays hidden
        // on this screen.
        assertEquals(4, grid.adapter.count)
        assertEquals(View.GONE, list.findViewById<View>(R.id.flFragment).visibility)
        // Clicking a cell other than the one themeEditor uses also starts ThemeEditActivity.
        grid.performItemClick(null, 2, 0)
        assertEquals(ThemeEditActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsFillTheEditorsOfTheirCategory() {
        val activity = themeEditor()
        val tabs = listOf(R.id.tvCategoryCommon, R.id.tvCategoryTitle, R.id.tvCategoryContent, R.id.tvCategoryMessage)
        // Only the selected tab turns black; the other three keep colorHint.
        activity.tab(R.id.tvCategoryContent)
        assertEquals(listOf(activity.getColor(R.color.colorHint), activity.getColor(R.color.colorHint), android.graphics.Color.BLACK, activity.getColor(R.color.colorHint)),
            tabs.map { activity.findViewById<TextView>(it).currentTextColor })

        val me = activity.group(activity.getString(R.string.me))
        // The "me" group holds a background colour, a shape, a text colour and a display editor,
        // in that order. The shape editor hides its own title row.
        assertEquals(listOf(EditColorView::class, EditShapeView::class, EditColorView::class, EditDisplayView::class), me.map { it::class })
        assertFalse(me[1].findViewById<View>(R.id.llTitle).isShown)
        assertEquals(activity.getString(R.string.background), me[0].findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.text), me[2].findViewById<TextView>(R.id.tvTitle).text.toString())

        // Switching to the title tab rebuilds the list: it now has exactly three colour editors
        // and no shape editor.
        activity.tab(R.id.tvCategoryTitle)
        assertEquals(listOf(EditColorView::class, EditColorView::class, EditColorView::class),
            activity.editors.filterIsInstance<EditColorView>().map { it::class })
        assertTrue(activity.editors.none { it is EditShapeView })
    }

    @Test
    fun eachEditorReappliesTheThemeToThePreview() {
        val activity = themeEditor()
        activity.tab(R.id.tvCategoryContent)
        val me = activity.group(activity.getString(R.string.me))

        me[0].findViewById<View>(R.id.flColor).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        settle()
        val hex = dialog.findViewById<EditText>(R.id.etColor)
        // "#12345" has only five hex digits. The field ends as "#FF00FF00" after "00FF00" is
        // entered, which shows that six digits get the # prefix and an opaque FF alpha when the
        // Done action fires.
        hex.setText("#12345")
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE)
        hex.setText("00FF00")
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("#FF00FF00", hex.text.toString())
        settle()
        // Only the positive button hands the colour back. 0xFF00FF00 is a Long literal beyond Int
        // range, and toInt turns it into the matching ARGB int.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0xFF00FF00.toInt(), activity.preview.themeData!!.contentData!!.me!!.backgroundColor)

        (me[1] as EditShapeView).llShapeChecks.getChildAt(0).performClick()
        assertEquals(0, activity.preview.themeData!!.contentData!!.me!!.backgroundShape)
        // Clicking the display icon sets display to true.
        me[3].findViewById<ImageView>(R.id.ivDisplay).performClick()
        assertEquals(true, activity.preview.themeData!!.contentData!!.me!!.display)
    }

    @Test
    fun theColourDialogHandsBackOnlyOnOkAndTakesEightDigitHex() {
        val activity = themeEditor()
        activity.tab(R.id.tvCategoryContent)
        // Captured so the cancelled dialog can be shown to change nothing.
        val before = activity.preview.themeData!!.contentData!!.friend!!.backgroundColor
        val friend = activity.group(activity.getString(R.string.friend))

        friend[0].findViewById<View>(R.id.flColor).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        settle()
        dialog.findViewById<EditText>(R.id.etColor).apply { setText("#80102030"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        settle()
        // The negative button closes the dialog, and the colour typed into it is thrown away.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(before, activity.preview.themeData!!.contentData!!.friend!!.backgroundColor)

        friend[0].findViewById<View>(R.id.flColor).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        settle()
        dialog.findViewById<EditText>(R.id.etColor).apply { setText("#80102030"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        settle()
        // An eight-digit value keeps its own alpha, 0x80, which toInt below wraps into a negative
        // Int.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0x80102030.toInt(), activity.preview.themeData!!.contentData!!.friend!!.backgroundColor)
    }
}
