/*
 * Follows whatever the manifest names as its launcher rather than a fixed class. It then walks the
 * window's view tree depth-first, in child order.
 */
package com.dalrozo.chatsnap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command, not part of the test suite: Robolectric is the Android host. It
 * starts the manifest's launcher activity and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // If the manifest declares no launcher activity, this is null and !! throws.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, Intent(launch)).setup().get()
        ShadowLooper.idleMainLooper()
        println("== ${type.simpleName}: ${activity.title}")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // Returning here also skips every child, so text inside a hidden container is never
        // printed.
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text.toString()
            when {
                text.isNotEmpty() -> println(text)
                // An empty EditText prints its hint in brackets, so placeholders are told apart
                // from entered text.
                view is EditText && view.hint != null -> println("[${view.hint}]")
            }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
