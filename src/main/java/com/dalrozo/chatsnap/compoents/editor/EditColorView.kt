/*
 * Edits an ARGB color int. The row shows the current color in a tile, and tapping it opens a
 * dialog with a color picker, brightness and alpha sliders, a preview tile and a text field. The
 * dialog keeps its own pending selection, updated from the picker or from text confirmed with
 * Done. Only the OK button passes that selection to changeValue, which stores it, notifies the
 * callback and repaints the row's tile. Cancel drops it.
 */
package com.dalrozo.chatsnap.compoents.editor

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.models.ChatThemeData
import com.skydoves.colorpickerview.AlphaTileView
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.AlphaSlideBar
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

class EditColorView : BaseEditView<Int> {
    lateinit var atvColor: AlphaTileView

    constructor(context: Context) : super(context) {
        val view = layoutInflater.inflate(R.layout.component_edit, this, true)
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = layoutInflater.inflate(R.layout.component_edit, this, true)
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = layoutInflater.inflate(R.layout.component_edit, this, true)
        initView(view)
    }

    override fun initView(view: View) {
        super.initView(view)
        llShapeChecks.visibility = GONE
        ivDisplay.visibility = GONE
        flColor.visibility = VISIBLE

        atvColor = findViewById(R.id.atvColor)

        // Nothing happens until a value is set, e.g. by initData, because value starts as null.
        flColor.setOnClickListener {
            value?.let {
                showColorPickerDialog(it, callback = ::changeValue)
            }
        }
    }

    /**
     * Repaints the tile after super has stored the value and notified the callback.
     */
    override fun changeValue(value: Int) {
        super.changeValue(value)
        atvColor.setPaintColor(value)
    }


    private fun showColorPickerDialog(
        color: Int,
        callback: (color: Int) -> Unit
    ) {
        val customView = layoutInflater.inflate(R.layout.dialog_color_picker, this, false)
        val colorPickerView = customView.findViewById<ColorPickerView>(R.id.colorPickerView)
        val brightnessSlideBar = customView.findViewById<BrightnessSlideBar>(R.id.brightnessSlide)
        colorPickerView.attachBrightnessSlider(brightnessSlideBar)
        val alphaSlideBar = customView.findViewById<AlphaSlideBar>(R.id.alphaSlideBar)
        colorPickerView.attachAlphaSlider(alphaSlideBar);

        val paintAlphaTileView = customView.findViewById<AlphaTileView>(R.id.alphaTileView)

        val editTextColor = customView.findViewById<EditText>(R.id.etColor)
        // Holds the pending choice for this dialog. changeValue is not called until OK is pressed.
        var selectColor = color
        // Keeps the preview tile, the text field and the pending choice in step. Every color
        // source in the dialog goes through this function.
        val callbackSetColor = fun(newColor: Int) {
            paintAlphaTileView.setPaintColor(newColor)
            editTextColor.setText(ChatThemeData.colorToString(newColor))
            selectColor = newColor
        }

        editTextColor.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val originalColorString = editTextColor.text.toString()
                // Normalizes the typed text. All "#" signs are removed, and six remaining
                // characters get an opaque FF alpha prefix, e.g. "12AB34" becomes "#FF12AB34".
                // Eight characters keep their own alpha.
                var newColorString = originalColorString.replace("#","")
                if (newColorString.length == 6){
                    newColorString = "FF$newColorString"
                }
                newColorString = "#$newColorString"
                editTextColor.setText(newColorString)
                // If parsing throws, the exception is swallowed. The picker and the pending choice
                // then keep their previous color, while the field shows the rewritten text.
                try {
                    val newColor = ChatThemeData.stringToColor(newColorString)
                    colorPickerView.setInitialColor(newColor)
                    callbackSetColor(newColor)
                    hideSoftInputFromWindow(editTextColor)
                } catch (ignored: Exception) {
                }

            }
            // Returning true consumes every editor action, not just Done.
            true
        }
        colorPickerView.colorListener = ColorEnvelopeListener { envelope, _ ->
            callbackSetColor(envelope.color)
        }

        // Seeds the picker, the preview, the text and the pending choice with the current value.
        colorPickerView.setInitialColor(color)
        callbackSetColor(color)
        paintAlphaTileView.setPaintColor(color)
        AlertDialog.Builder(context)
            .setView(customView)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback(selectColor)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Closes the soft keyboard for the window that holds the given view.
     */
    fun hideSoftInputFromWindow(view: View) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0);
    }

}
