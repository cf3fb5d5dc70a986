/*
 * A round image view that keeps a path and shows it right away only when the path uses the
 * content: scheme.
 */
package com.dalrozo.chatsnap.compoents

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

class ThumbImageView : CircleImageView {
    private var imagePath = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr)

    fun setImagePath(path:String) {
        this.imagePath = path
        // Any other path is stored but not loaded here.
        if(path.indexOf("content:") > -1) {
            val uri = Uri.parse(path)
            setImageURI(uri)
        }
    }
}
