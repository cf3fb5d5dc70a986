/*
 * Replays a stored story's chat as a timed sequence. setStoryData turns each ChatData into a
 * command, and a CommandController runs them once start is called. Messages from user 0 are typed
 * into the message field before they are posted, and all others appear after a plain delay. Each
 * finished command appends its message to chatList and refreshes the list on the UI thread. A
 * final delay then fires callbackCommandComplete.
 */
package com.dalrozo.chatsnap.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordalio.chatsnap.models.ChatData
import com.dalrozo.chatsnap.BaseStoryActivity
import com.dalrozo.chatsnap.commands.TextMessageCommand
import com.dalrozo.chatsnap.models.StoryData
import com.dalrozo.commands.CommandController
import com.dalrozo.commands.ICommand
import com.dalrozo.commands.TimeDelayCommand

import kotlin.jvm.JvmStatic

open class PlayChatFragment : BaseChatFragment() {

    /**
     * Source messages from the story; playback copies them one by one into chatList, which starts
     * empty.
     */
    private var playChatList : ArrayList<ChatData>? = null
    private var commandController : CommandController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Playback only: the message field is filled by the commands, not typed into
        binding.etMessage.inputType = InputType.TYPE_NULL
        // Empty listener, so tapping send does nothing during playback.
        binding.ivSend.setOnClickListener {  }
        return view
    }

    override fun setStoryData(storyData: StoryData) {
        super.setStoryData(storyData)

        // chatList starts empty, so the view shows no messages until commands post them.
        chatList = ArrayList()
        playChatList = storyData.chatList
        // Stop the old playback first. Each callback appends to the list made here for its own
        // story, so an old command that is still finishing adds nothing to the new story.
        commandController?.stop()
        val storyChatList = chatList

        val commandList = ArrayList<ICommand>()
        playChatList?.forEach { data ->
            val callback : (Long) -> Boolean = {
                storyChatList?.add(data)
                storyActivity?.runOnUiThread {
                    // Skips the view update when storyActivity has become null by the time the
                    // posted block runs.
                    if (storyActivity != null){
                        updateView()
                        fullScrollBottom()
                        binding.etMessage.setText("")
                    }
                }
                true
            }
            // User 0 gets a typing command whose progress callback writes each partial text into
            // etMessage, with the cursor at its end; other users' messages post after a single
            // delay. Example: users 0 then 1 give a TextMessageCommand, a TimeDelayCommand, and
            // then the closing delay.
            val command : ICommand = when {
                data.userIdx == 0 -> {
                    // A null message is typed as an empty string.
                    val message = data.message ?: ""
                    TextMessageCommand(1.0f, 0.05f, message, {
                        storyActivity?.runOnUiThread {
                            if (storyActivity != null) {
                                binding.etMessage.setText(it)
                                binding.etMessage.setSelection(it.length)
                            }
                        }
                    }, callback)
                }else -> {
                    TimeDelayCommand(1.0f, callback)
                }
            }
            commandList.add(command)
        }
        // The closing delay keeps the last message on screen before the host is told that playback
        // ended; nothing is called when no listener is set.
        commandList.add(TimeDelayCommand(3.0f) {
            callbackCommandComplete?.invoke()
            true
        })

        // The controller is rebuilt for each story, and playback begins only when start is called.
        commandController = CommandController(commandList)

        updateView()
    }

    fun start(){
        commandController?.start()
    }

    fun stop(){
        commandController?.stop()
    }

    /**
     * Reports the controller's progress, or 0 before any story is set.
     */
    val progress: Float get() {
        return commandController?.progress ?: 0f
    }

    var callbackCommandComplete: (() -> Unit)? = null

    /**
     * Stopping here keeps commands from posting to a destroyed view; once the controller is
     * dropped, start and stop do nothing and progress reads 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        stop()
        commandController = null
    }

    companion object {
        @JvmStatic
        fun newInstance(key: String) =
            PlayChatFragment().apply {
                // Arguments survive fragment re-creation, so the story key is kept under
                // STORY_KEY.
                arguments = Bundle().apply {
                    putString(STORY_KEY, key)
                }
            }
    }
}
