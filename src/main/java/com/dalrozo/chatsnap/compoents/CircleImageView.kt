/*
 * Clips its image to a rounded rectangle and can stroke the same shape as an outline. The path is
 * built lazily in onDraw and cached; setting maskRoundValue or a size change clears it so the next
 * draw rebuilds it.
 */
package com.dalrozo.chatsnap.compoents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

open class CircleImageView: AppCompatImageView {

    var path: Path? = null
    private var outlineThickness : Float = 0f
    var outlinePaint : Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = outlineThickness
        color = Color.WHITE
    }
    /**
     * Scales the corner radius: 1 gives half the shorter side, a circle for a square view, and 0
     * gives square corners.
     */
    var maskRoundValue: Float = 1f
        set(value){
            field = value
            path = null
        }

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The clip shape is built from the size, so a new size rebuilds it.
        path = null
    }

    override fun onDraw(canvas: Canvas) {
        if(path == null){
            path = Path().apply {
                val inset = outlineThickness * 0.5f
                val rectF = RectF(
                    inset,
                    inset,
                    width-outlineThickness,
                    height-outlineThickness
                )
                // Example: 100x60 with no outline gives radius 30, so the short sides become full
                // semicircles.
                val radius: Float = (0.5f * (min(width - outlineThickness, height - outlineThickness))) * maskRoundValue
                addRoundRect(rectF, radius, radius, Path.Direction.CW)
            }
        }
        path?.also {
            // Clipping before super.onDraw keeps the image inside the shape; the outline is then
            // drawn on top with the same path.
            canvas.clipPath(it)
            super.onDraw(canvas)
            if (outlineThickness > 0) {
                outlinePaint.strokeWidth = outlineThickness
                canvas.drawPath(it, outlinePaint)
            }
        }
    }
}
