/*
 * Plays a story like PlayChatFragment, but hides the ivRecode button once the view exists.
 */
package com.dalrozo.chatsnap.fragments

import android.os.Bundle
import android.view.View

import kotlin.jvm.JvmStatic

class RecodeChatFragment : PlayChatFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivRecode.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(key: String) =
            RecodeChatFragment().apply {
                // Built the same way as the parent factory, so the story key arrives under
                // STORY_KEY.
                arguments = Bundle().apply {
                    putString(STORY_KEY, key)
                }
            }
    }
}
