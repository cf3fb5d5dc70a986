/*
 * Checks that EditView shows only the shape-check row for the key background_shape and only the
 * colour frame for text_color, and that a click or a colour change reaches the callback given to
 * initData. Both views report into one shared list, so the later assert expects the earlier entry
 * as well.
 */
package com.dalrozo.chatsnap

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.dalrozo.chatsnap.compoents.editor.EditView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditViewTest {

    private val context = RuntimeEnvironment.getApplication().also { it.setTheme(R.style.Theme_ChatSnap) }

    @Test
    fun theKeySuffixChoosesTheEditorAndChangesAreReported() {
        val reported = mutableListOf<Any?>()
        val shape = EditView(context)
        shape.initData("background_shape", "Shape", EditView.Companion.ValueData(1),
            EditView.keyToEditType("background_shape"), false) { reported.add(it.value) }
        assertEquals(View.VISIBLE, shape.llShapeChecks!!.visibility)
        assertEquals(View.GONE, shape.flColor!!.visibility)
        assertEquals(View.GONE, shape.llTitle!!.visibility)

        // Clicking the child at index 2 should report the value 2, with child 2 then holding
        // checkDrawable and child 0 not.
        shape.llShapeChecks!!.getChildAt(2).performClick()
        assertEquals(listOf<Any?>(2), reported)
        assertNotSame(shape.checkDrawable, (shape.llShapeChecks!!.getChildAt(0) as ImageView).drawable)
        assertSame(shape.checkDrawable, (shape.llShapeChecks!!.getChildAt(2) as ImageView).drawable)

        val color = EditView(context)
        color.initData("text_color", "Text", EditView.Companion.ValueData(Color.RED),
            EditView.keyToEditType("text_color"), true) { reported.add(it.value) }
        assertEquals(View.VISIBLE, color.flColor!!.visibility)
        assertEquals(View.GONE, color.llShapeChecks!!.visibility)
        // Assigning the color property alone must trigger the callback, appending GREEN after the
        // earlier 2.
        color.color = Color.GREEN
        assertEquals(listOf<Any?>(2, Color.GREEN), reported)
        // A key such as display maps to NONE.
        assertEquals(EditView.Companion.EditType.NONE, EditView.keyToEditType("display"))
    }
}
