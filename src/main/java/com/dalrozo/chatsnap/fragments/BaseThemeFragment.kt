/*
 * Keeps the chat theme applied to a fragment and derives per-role view styling from it.
 * applyChatThemeData stores the theme; subclasses override it and call super first so themeData is
 * set before they restyle. getContentViewData picks the merged "message" style for the user's own,
 * system or friend messages. initEmptyThumbnail draws a square placeholder avatar, which the
 * fragment owns and recycles on each re-init and in onDestroy.
 */
package com.dalrozo.chatsnap.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dalrozo.chatsnap.models.ThemeViewData

open class BaseThemeFragment : Fragment() {
    var themeData: ChatThemeData? = null
    var emptyThumbnail: Bitmap? = null
    /**
     * Any previous placeholder is recycled first, so a null themeViewData leaves emptyThumbnail
     * null.
     */
    fun initEmptyThumbnail(themeViewData: ThemeViewData?){
        emptyThumbnail?.let {
            it.recycle()
            emptyThumbnail = null
        }

        themeViewData?.let{themeViewData ->
            val bmpSize = 500
            emptyThumbnail = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888)
            emptyThumbnail?.let {bmp->
                Canvas(bmp).apply {
                    // The background is painted only when backgroundColor is set; otherwise the
                    // 500x500 bitmap stays transparent.
                    themeViewData.backgroundColor?.let {backgroundColor->
                        drawPaint(Paint().apply { color = backgroundColor })
                    }
                    val iconColor = themeViewData.contentColor ?: Color.WHITE
                    // With no attached context the icon is skipped and the bitmap holds only the
                    // background.
                    context?.let {context->
                        AppCompatResources.getDrawable(context, R.drawable.ic_user_no_bg)?.let {drawable->
                            drawable.toBitmap(bmp.width, bmp.height, null)?.let {originBitmap ->
                                val matrix = Matrix()
                                // SRC_ATOP recolours only the icon's opaque pixels to iconColor
                                // and keeps its transparency. The identity matrix works because
                                // toBitmap already scaled the icon to the bitmap's size.
                                val paint = Paint().apply { colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP) }
                                drawBitmap(originBitmap, matrix, paint)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getThumbnailShape(): Int? {
        return themeData?.commonData?.thumbnail?.backgroundShape
    }

    // 0 is the user's own message, null or -1 a system message, anything else a friend's message
    fun getContentViewData(userIdx: Int?): ThemeViewData? {
        // Each branch merges the matching contentData part into the theme's "message" data, and
        // returns null while no theme has been applied.
        return when(userIdx){
            0->{
                themeData?.let { it.getMergeData("message", it.contentData?.me) }
            }
            null, -1->{

                themeData?.let {
                    it.getMergeData("message", it.contentData?.system)
                }
            }
            else->{
                themeData?.let {
                    it.getMergeData("message", it.contentData?.friend)
                }
            }
        }
    }

    override fun onDestroy() {
        emptyThumbnail?.recycle()
        emptyThumbnail = null
        super.onDestroy()
    }

    open fun applyChatThemeData(chatThemeData: ChatThemeData){
        themeData = chatThemeData
    }
}
