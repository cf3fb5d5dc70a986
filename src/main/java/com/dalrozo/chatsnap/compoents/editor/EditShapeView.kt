/*
 * Edits a shape choice stored as the index of a child in the shape row. Tapping a child sets the
 * value to its index, and changeValue marks only the matching child with a check.
 */
package com.dalrozo.chatsnap.compoents.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get
import com.dalrozo.chatsnap.R

class EditShapeView : BaseEditView<Int> {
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
        llShapeChecks.visibility = VISIBLE
        ivDisplay.visibility = GONE
        flColor.visibility = GONE
        // Listeners are bound only to the children present when initView runs, and each one
        // captures its own index.
        for (shapeIndex in 0 until llShapeChecks.childCount) {
            val item = llShapeChecks[shapeIndex]
            item.setOnClickListener {
                changeValue(shapeIndex)
            }
        }
    }

    override fun changeValue(value: Int) {
        // Stores and reports the value before redrawing the marks.
        super.changeValue(value)
        // Children that are not an ImageView never show the check. A value outside 0 until
        // childCount clears every mark, e.g. value 5 with three children.
        for (shapeIndex in 0 until llShapeChecks.childCount) {
            val item = llShapeChecks[shapeIndex]
            if (item is ImageView) {
                if (shapeIndex == value) {
                    item.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources, R.drawable.ic_check, null
                        )
                    )
                } else {
                    item.setImageBitmap(null)
                }
            }
        }
    }

}
