/*
 * Builds a settings row that shows a title plus either a color swatch or a row of shape choices,
 * and reports the user's pick through a callback. Each of the three constructors inflates the same
 * layout, caches its child views and wires click handlers. initData then supplies the key, title,
 * edit type and callback, and updateView reveals the matching controls. Both editors replace
 * valueData before calling callbackUpdate, so a listener receives either an Int color or an Int
 * shape index.
 */
package com.dalrozo.chatsnap.compoents.editor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get
import com.dalrozo.chatsnap.R
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

class EditView : FrameLayout {
    companion object {
        /**
         * Holds the value passed to callbackUpdate; its type is left open so one holder can carry
         * a color or a shape index.
         */
        class ValueData(
            var value: Any? = null
        )

        /**
         * Returns everything before the last underscore, so "chat_bg_color" gives "chat_bg"; a key
         * with no underscore gives an empty string.
         */
        fun keyToKeyId(key: String): String {
            val lastIndex = key.lastIndexOf("_")
            return if (lastIndex == -1) "" else key.substring(0, lastIndex)
        }

        /**
         * Returns the text after the last underscore, so "chat_bg_color" gives "color"; a key with
         * no underscore comes back whole.
         */
        fun keyToKeyValue(key: String): String {
            val list = key.split("_")
            return list[list.size - 1]
        }

        enum class EditType(val value: String) {
            NONE(""), COLOR("color"), SHAPE("shape")
        }

        /**
         * Matches the key's last segment against each EditType value, so "chat_bg_color" maps to
         * COLOR, while an unknown suffix such as "size" falls through to NONE.
         */
        fun keyToEditType(key: String): EditType {
            val keyValue = keyToKeyValue(key)
            for (type in EditType.entries) {
                if (type.value == keyValue) return type
            }
            return EditType.NONE
        }
    }

    var llShapeChecks: LinearLayout? = null
    var flColor: FrameLayout? = null
    var ivColor: ImageView? = null
    var llTitle: LinearLayout? = null
    var callbackUpdate: ((ValueData) -> Unit)? = null
    /**
     * Index into llShapeChecks' children; only the child at this index shows the check, so a value
     * outside the child range leaves every child blank.
     */
    var selectShapeIndex: Int = 0
    var valueData = ValueData()
    /**
     * The initializer writes the backing field directly, so Color.BLUE is set without firing the
     * callback; only later assignments tint the swatch, replace valueData and notify the listener.
     */
    var color: Int = Color.BLUE
        set(value) {
            field = value
            if (ivColor != null) {
                ivColor!!.setColorFilter(field)
            }
            valueData = ValueData(field)
            callbackUpdate?.let { it(valueData) }
        }
    private var editViewType: EditType = EditType.NONE
    var key = ""
    private var displayTitle: Boolean = true
    var checkDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates with attachToRoot false and then adds the result, so the layout root becomes
        // this FrameLayout's child and the findViewById calls below can reach its views.
        val view = inflater.inflate(R.layout.component_edit, this, false)
        addView(view)
        llShapeChecks = findViewById(R.id.llShapeChecks)
        flColor = findViewById(R.id.flColor)
        ivColor = findViewById(R.id.ivColor)
        llTitle = findViewById(R.id.llTitle)
        if (ivColor != null) {
            ivColor!!.setColorFilter(color)
        }
        if (flColor != null) {
            flColor!!.setOnClickListener {
                showColorPickerDialog(color) {
                    color = it
                }
            }
        }
        if (llShapeChecks != null) {
            for (i in 0 until llShapeChecks!!.childCount) {
                val index = i
                // Each listener captures its own index, so a tap records that position, publishes
                // it as the value and redraws the checks.
                llShapeChecks!![index].setOnClickListener {
                    selectShapeIndex = index
                    valueData = ValueData(selectShapeIndex)
                    callbackUpdate?.let { it(valueData) }
                    updateShapeChecks()
                }
            }
        }
        checkDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_check, null)
    }

    /**
     * Same setup as the one-argument constructor; this is the form LayoutInflater uses when the
     * view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.component_edit, this, false)
        addView(view)
        llShapeChecks = findViewById(R.id.llShapeChecks)
        flColor = findViewById(R.id.flColor)
        ivColor = findViewById(R.id.ivColor)
        llTitle = findViewById(R.id.llTitle)
        if (ivColor != null) {
            ivColor!!.setColorFilter(color)
        }
        if (flColor != null) {
            flColor!!.setOnClickListener {
                showColorPickerDialog(color) {
                    color = it
                }
            }
        }
        if (llShapeChecks != null) {
            for (i in 0 until llShapeChecks!!.childCount) {
                val index = i
                llShapeChecks!![index].setOnClickListener {
                    selectShapeIndex = index
                    valueData = ValueData(selectShapeIndex)
                    callbackUpdate?.let { it(valueData) }
                    updateShapeChecks()
                }
            }
        }
        checkDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_check, null)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.component_edit, this, false)
        addView(view)
        llShapeChecks = findViewById(R.id.llShapeChecks)
        flColor = findViewById(R.id.flColor)
        ivColor = findViewById(R.id.ivColor)
        llTitle = findViewById(R.id.llTitle)
        if (ivColor != null) {
            ivColor!!.setColorFilter(color)
        }
        if (flColor != null) {
            flColor!!.setOnClickListener {
                showColorPickerDialog(color) {
                    color = it
                }
            }
        }
        if (llShapeChecks != null) {
            for (i in 0 until llShapeChecks!!.childCount) {
                val index = i
                llShapeChecks!![index].setOnClickListener {
                    selectShapeIndex = index
                    valueData = ValueData(selectShapeIndex)
                    callbackUpdate?.let { it(valueData) }
                    updateShapeChecks()
                }
            }
        }
        checkDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_check, null)
    }

    /**
     * Opens a picker starting at the given color; OK with a non-null envelope stores the pick
     * through the color setter and hands it to callback, and Cancel only dismisses.
     */
    private fun showColorPickerDialog(color: Int, callback: (Int) -> Unit) {
        val builder = ColorPickerDialog.Builder(context)
            .setPositiveButton(android.R.string.ok, ColorEnvelopeListener { envelope, fromUser ->
                if (envelope != null) {
                    this.color = envelope.color
                    callback(envelope.color)
                }
            })
            .setNegativeButton(android.R.string.cancel) { dialogInterface, i ->
                dialogInterface.dismiss()
            }
        builder.colorPickerView.setInitialColor(color)
        builder.show()
    }

    /**
     * Unlike keyToKeyId, keeps only the first segment: "chat_bg_color" gives "chat", and a key
     * without an underscore gives an empty string.
     */
    fun getKeyId(key: String): String {
        val list = key.split("_")
        return if (list.size == 1) "" else list[0]
    }

    /**
     * Two keys without any underscore both yield an empty id and therefore count as matching.
     */
    fun checkKeyId(key: String): Boolean {
        return getKeyId(key) == getKeyId(this.key)
    }

    /**
     * The swatch tint and the checked shape come from color and selectShapeIndex, which this
     * method leaves unchanged.
     */
    fun initData(
        key: String,
        title: String,
        valueData: ValueData,
        editViewType: EditType,
        displayTitle: Boolean,
        callbackUpdate: ((ValueData) -> Unit)? = null,
    ) {
        this.key = key
        this.valueData = valueData
        this.callbackUpdate = callbackUpdate
        this.displayTitle = displayTitle

        this.findViewById<TextView>(R.id.tvTitle).text = title
        this.editViewType = editViewType

        updateShapeChecks()
        updateView()
    }

    fun updateView() {
        // Hides both editors first so that only the one for editViewType is shown afterwards; NONE
        // leaves just the optional title.
        flColor?.visibility = GONE
        llShapeChecks?.visibility = GONE
        llTitle?.visibility = (if (displayTitle) VISIBLE else GONE)
        when (editViewType) {
            EditType.COLOR -> flColor?.visibility = VISIBLE
            EditType.SHAPE -> llShapeChecks?.visibility = VISIBLE
            EditType.NONE -> {}
        }
        updateShapeChecks()
    }

    private fun updateShapeChecks() {
        if (llShapeChecks != null) {
            for (i in 0 until llShapeChecks!!.childCount) {
                // Every child must be an ImageView or this cast throws; clearing each one before
                // the selected child gets checkDrawable keeps at most one check visible.
                val view = (llShapeChecks!![i] as ImageView)
                view.setImageBitmap(null)
                if (selectShapeIndex == i) {
                    if (checkDrawable != null) {
                        view.setImageDrawable(checkDrawable)
                    }
                }
            }
        }
    }
}
