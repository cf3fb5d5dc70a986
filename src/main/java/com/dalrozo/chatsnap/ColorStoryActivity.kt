/*
 * Maps an active flag to the accent color, otherwise the hint color.
 */
package com.dalrozo.chatsnap

open class ColorStoryActivity: BaseStoryActivity() {
    fun getActive(active: Boolean): Int {
        return if (active) getColor(R.color.colorAccent)
        else getColor(R.color.colorHint)
    }

}
