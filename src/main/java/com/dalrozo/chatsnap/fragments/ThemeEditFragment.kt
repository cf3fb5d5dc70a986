/*
 * Shows a chat view for theme editing. The recode and per-message delete buttons are hidden and
 * the chat scrollbar is off. The status-bar color change and data reload inherited from
 * BaseChatFragment are made no-ops.
 */
package com.dalrozo.chatsnap.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView

import com.dordalio.chatsnap.models.ChatData
import com.dalrozo.chatsnap.R

import kotlin.jvm.JvmStatic

class ThemeEditFragment : BaseChatFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The safe call leaves things unchanged when the layout has no view with that id.
        view.findViewById<ImageView>(R.id.ivRecode)?.visibility = View.GONE
        view.findViewById<ScrollView>(R.id.svChats)?.isVerticalScrollBarEnabled = false
        return view
    }

    override fun setStatusBarColor(color: Int) {

    }

    override fun getAdapterChatView(
        chatData: ChatData,
        position: Int,
        parent: ViewGroup
    ): View {
        val rootView = super.getAdapterChatView(chatData, position, parent)
        // Applied to every message row after the base class builds it.
        rootView.findViewById<ImageView>(R.id.ivDelete)?.visibility = View.GONE
        return rootView
    }

    override fun reloadData() {

    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ThemeEditFragment()
    }
}
