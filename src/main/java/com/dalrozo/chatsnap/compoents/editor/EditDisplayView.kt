/*
 * Edits a boolean shown as a check mark that the user toggles by tapping it. Each constructor
 * inflates the shared layout and leaves only the image visible.
 */
package com.dalrozo.chatsnap.compoents.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dalrozo.chatsnap.R

class EditDisplayView : BaseEditView<Boolean> {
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
        flColor.visibility = GONE
        ivDisplay.visibility = VISIBLE

        ivDisplay.setOnClickListener {
            // A null value counts as true, so a tap before any value is set gives false.
            changeValue(!(value ?: true))
        }
    }

    override fun changeValue(value: Boolean) {
        super.changeValue(value)
        // true shows the check icon, and false clears the image.
        if (value) {
            ivDisplay.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_check, null
                )
            )
        } else {
            ivDisplay.setImageBitmap(null)
        }
    }
}
