/*
 * Opens one story by key, taken from saved state first and from the launch intent otherwise, and
 * closes itself when no key is found. It puts a chat fragment into flChat and starts that fragment
 * on every resume. Subclasses change the screen by overriding the layout, fragment factory or
 * resume hook.
 */
package com.dalrozo.chatsnap

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.PlayChatFragment

open class ChatStoryActivity : BaseStoryActivity () {

    companion object {
        const val STORY_KEY: String = "story_key"

    }

    var key: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(getLayoutResId())

        initialize(savedInstanceState)
    }

    open fun getLayoutResId(): Int {
        return R.layout.activity_chat
    }

    open fun initialize(savedInstanceState: Bundle?) {

        key = savedInstanceState?.getString(STORY_KEY)
            ?: intent?.getStringExtra(STORY_KEY) ?: ""

        // Returning here skips the fragment transaction, since the activity is already finishing.
        if (key == "") {
            finish()
            return
        }


        supportFragmentManager.beginTransaction()
            .replace(R.id.flChat, newChatFragmentInstance(key))
            .commit()



    }

    open fun newChatFragmentInstance(key: String): BaseChatFragment {
        return PlayChatFragment.newInstance(key)

    }

    /**
     * The safe cast gives null when flChat holds another fragment type, so playOnResume then does
     * nothing.
     */
    open fun getCurrentFragment(): PlayChatFragment? {

        return supportFragmentManager.findFragmentById(R.id.flChat) as? PlayChatFragment
    }

    override fun onResume() {
        super.onResume()
        playOnResume()
    }

    open fun playOnResume() {
        getCurrentFragment()?.start()
    }



    /**
     * Saves the key so a recreated activity reopens the same story.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STORY_KEY, key)
        super.onSaveInstanceState(outState)
    }
}
