/*
 * Base for editor rows that show a title and hold one value of type T, plus helpers that split
 * underscore-joined keys. Subclasses inflate the shared layout and call initView. initData then
 * sets the title and the first value, and changeValue stores each later value and passes it to
 * callback.
 */
package com.dalrozo.chatsnap.compoents.editor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrozo.chatsnap.R

open class BaseEditView<T> : FrameLayout {
    lateinit var tvTitle: TextView
    lateinit var llShapeChecks: LinearLayout
    lateinit var flColor: FrameLayout
    lateinit var ivDisplay: ImageView

    var value: T? = null
    var callback: ((T) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Lookups through view and through this search the same tree, because the subclasses inflate
     * with attachToRoot set to true.
     */
    protected open fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tvTitle)
        llShapeChecks = view.findViewById(R.id.llShapeChecks)
        flColor = findViewById(R.id.flColor)
        ivDisplay = findViewById(R.id.ivDisplay)
    }

    /**
     * The value is applied before the callback is stored, so the new callback does not receive the
     * first value. A callback left over from an earlier initData call would receive it instead.
     */
    open fun initData(title: String, value: T, callback: ((T) -> Unit)? = null) {
        tvTitle.text = title
        changeValue(value)

        this.callback = callback
    }

    open fun changeValue(value: T) {
        this.value = value
        callback?.invoke(value)
    }

    val layoutInflater get() = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    companion object {
        /**
         * Returns everything before the last underscore, e.g. "bubble_bg_color" gives "bubble_bg".
         * A key with no underscore gives an empty string.
         */
        fun keyToKeyId(key: String): String {
            val lastUnderscoreIndex = key.lastIndexOf("_")
            return if (lastUnderscoreIndex == -1) "" else key.substring(0, lastUnderscoreIndex)
        }

        /**
         * Takes the segment after the last underscore, e.g. "bubble_bg_color" gives "color". A key
         * with no underscore is returned whole.
         */
        fun keyToKeyValue(key: String): String {
            val words = key.split("_")
            return words[words.size - 1]
        }

        /**
         * Any trailing word that matches no EditType value falls back to NONE.
         */
        fun keyToEditType(key: String): EditType {
            val keyValue = EditView.keyToKeyValue(key)
            return EditType.entries.find { it.value == keyValue } ?: EditType.NONE
        }

        enum class EditType(val value: String) {
            NONE(""),
            COLOR("color"),
            SHAPE("shape"),
            DISPLAY("display")
        }
    }
}
