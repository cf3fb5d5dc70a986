/*
 * Chat editor screen built on BaseChatFragment: a FriendsView row and a fixed system entry choose
 * who speaks, a send box appends messages, and each message row gets a delete button.
 * selectedUserIdx holds the speaker (0 for the user's own entry, -1 for system, otherwise a
 * UserData idx). It is read both for selection tints and when a new ChatData is created. Every
 * edit, whether send, delete or friend-list change, runs in the same order: change the data, save
 * through storyActivity, then updateView. Play and menu open other activities through one launcher
 * and reload the data when they return RESULT_OK.
 */
package com.dalrozo.chatsnap.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts

import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.AddStoryStoryActivity
import com.dalrozo.chatsnap.ChatStoryActivity
import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.compoents.CircleImageView
import com.dalrozo.chatsnap.compoents.FriendsView
import com.dalrozo.chatsnap.models.ChatThemeData

class EditChatFragment : BaseChatFragment() {

    /**
     * Check mark of the system entry; it is assigned in onCreateView before initData, so
     * updateView can tint it.
     */
    private lateinit var ivSystemCheck: ImageView

    companion object {
        @JvmStatic
        fun newInstance(key: String): EditChatFragment {
            return EditChatFragment().apply {
                arguments = Bundle().apply {
                    putString(STORY_KEY, key)
                }
            }
        }
    }

    var friendsView:FriendsView? = null
    var selectedUserIdx = 0

    /**
     * Delegates to friendsView. Before friendsView exists, get returns null and set does nothing;
     * setting null stores an empty list.
     */
    override var userList: ArrayList<UserData>?
        get() = friendsView?.userList
        set(value) {
            value?.let {friendsView?.userList = it } ?: run { friendsView?.userList = arrayListOf() }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.llFriendsGroup.visibility = View.VISIBLE
        binding.ivPlay.visibility = View.VISIBLE
        storyActivity?.let {
            // Created only when storyActivity is available; otherwise there is no friend row and
            // userList stays null.
            friendsView = object:FriendsView(it){
                override fun getChatList(): ArrayList<ChatData>? {
                    return this@EditChatFragment.chatList
                }
                override fun getLayoutRes(): Int {
                    return R.layout.adapter_user_chk
                }
                override fun getView(userData: UserData, parent: ViewGroup): View {
                    val view = super.getView(userData, parent)
                    val ivUser = view.findViewById<CircleImageView>(R.id.ivUser)
                    val tvName = view.findViewById<TextView>(R.id.tvName)
                    // Users without an idx get -1, the system index. They show as checked when the
                    // system entry is selected, and tapping them selects the system speaker.
                    val idx = userData.idx ?: -1
                    tvName.setTextColor(themeData?.contentData?.info?.textColor ?: Color.BLACK)
                    view.findViewById<ImageView>(R.id.ivCheck).setColorFilter(getEditActiveColor(idx == selectedUserIdx))
                    view.findViewById<ImageView>(R.id.ivEdit).setOnClickListener { clickEdit(userData) }
                    applyThumbnailView(ivUser, userData.thumb)
                    view.setOnClickListener { selectedUserIdx = idx
                        changeFriendsSelectIndex()
                    }
                    return view
                }
            }
        }

        // After a friend-list change, the story is saved before the view is refreshed.
        friendsView?.let {friendsView->
            friendsView.callbackUpdate = {
                save()
                updateView()
            }

            friendsView.setContentView(binding.flFriends)
        }

        binding.ivBack.setOnClickListener { storyActivity?.finish() }
        // One launcher serves both play and menu; registering it here happens before the fragment
        // starts, which the result API requires.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result->
            if(result.resultCode == RESULT_OK) reloadData()
        }

        binding.ivPlay.setOnClickListener {
            Intent(context, ChatStoryActivity::class.java).apply {
                putExtra(STORY_KEY, key)
            }.let { intent ->
                launcher.launch(intent)
            }

        }

        binding.ivMenu.setOnClickListener {
            // The menu does nothing until info has a key.
            info?.key?.let {
                Intent(context, AddStoryStoryActivity::class.java).apply {
                    putExtra(STORY_KEY, it)
                }.let { intent ->
                    launcher.launch(intent)
                }

            }
        }

        // Reuses the friend item layout for the system entry: the edit button is hidden and the
        // fixed icon and label are set.
        binding.flSystem.findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
        binding.flSystem.findViewById<ImageView>(R.id.ivUser).setImageResource(R.drawable.ic_system)
        binding.flSystem.findViewById<TextView>(R.id.tvName).text = getString(R.string.system)
        ivSystemCheck = binding.flSystem.findViewById(R.id.ivCheck)
        binding.flSystem.setOnClickListener {
            selectedUserIdx = -1
            changeFriendsSelectIndex()
        }

        binding.ivSend.setOnClickListener {
            val message = binding.etMessage.text.toString()
            // Only empty text is ignored, so whitespace-only messages are still added. Each
            // message is stored with the current selectedUserIdx as its speaker.
            if(message != "") {
                chatList?.add(ChatData(selectedUserIdx, message, ""))
                binding.etMessage.setText("")
                save()
                updateView()
                fullScrollBottom()
            }
        }

        // Runs last so that every view and listener, including ivSystemCheck, exists before the
        // data loads.
        initData(savedInstanceState)
        return view
    }

    override fun applyChatThemeData(chatThemeData: ChatThemeData) {
        super.applyChatThemeData(chatThemeData)
        binding.flSystem.findViewById<TextView>(R.id.tvName).setTextColor(themeData?.contentData?.info?.textColor ?: Color.BLACK)

        // ivAddFriend may be null when friendsView or its view is missing; then only the system
        // entry is tinted.
        friendsView?.view?.findViewById<ImageView>(R.id.ivAddFriend).let {ivAddFriend->
            themeData?.commonData?.thumbnail?.let { thumbnail->
                val contentColor = thumbnail.contentColor ?: Color.BLACK
                binding.flSystem.findViewById<ImageView>(R.id.ivUser).setColorFilter(contentColor)
                ivAddFriend?.setColorFilter(contentColor)
                getShapeDrawable(thumbnail.backgroundShape)?.let {
                    val draw = drawableTint(it, thumbnail.backgroundColor ?: Color.GRAY)
                    ivAddFriend?.background = draw
                    binding.flSystem.findViewById<ImageView>(R.id.ivUser).background = draw
                }
            }
        }
    }

    private fun getEditActiveColor(active:Boolean):Int{
        return  if (active) {
            // Selected entries take the "me" bubble colour and others the friend colour, falling
            // back to resource colours and then black or gray.
            themeData?.contentData?.me?.backgroundColor ?: context?.getColor(R.color.colorAccent) ?: Color.BLACK
        } else {
            themeData?.contentData?.friend?.backgroundColor ?: context?.getColor(R.color.colorHint) ?: Color.GRAY

        }
    }

    private fun save(){
        // Saves only when both info and key exist; lastUpdated is stamped with the current time
        // before users, chats and the theme key go to the activity.
        info?.let { info ->
            key?.let { key->
                info.lastUpdated = System.currentTimeMillis()
                storyActivity?.saveStory(key, info, friendsView?.userList, chatList, themeDataKey)
            }

        }
    }

    fun changeFriendsSelectIndex(){
        friendsView?.updateView()
        updateView()
    }

    override fun updateView() {
        super.updateView()
        // The system check is tinted here; friend check marks get their tint in getView when
        // friendsView redraws.
        ivSystemCheck.setColorFilter(getEditActiveColor(selectedUserIdx == -1))
        friendsView?.updateView()
    }

    override fun getAdapterChatView(chatData: ChatData, position: Int, parent: ViewGroup): View {
        val view =  super.getAdapterChatView(chatData, position, parent)


        // findViewById returns null when the row layout has no ivDelete, so nothing is shown.
        view.findViewById<ImageView>(R.id.ivDelete).let {
            it?.visibility = View.VISIBLE
            it?.setOnClickListener {
                // Removes by the position captured when the row was built; save and updateView
                // then rebind rows with fresh positions.
                chatList?.removeAt(position)
                save()
                updateView()
            }
        }



        return view
    }



}
