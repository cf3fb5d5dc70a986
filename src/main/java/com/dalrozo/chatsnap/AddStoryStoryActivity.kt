/*
 * Creates or edits a story: its title, thumbnail, friend list and theme, which are written to
 * storage through saveStory when the user saves. The story key is taken from saved instance state
 * or the launching Intent. A found story fills the fields, while an empty or unmatched key falls
 * back to defaults. FriendsView reads this activity's chatList through the getChatList override,
 * so initData must assign chatList before the friend view needs it. Only the key goes into saved
 * state, so after recreation the stored story is reloaded by key.
 */
package com.dalrozo.chatsnap

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.compoents.FriendsView
import com.dalrozo.chatsnap.databinding.ActivityAddStoryBinding
import java.util.ArrayList

class AddStoryStoryActivity : ColorStoryActivity() {

    private lateinit var binding: ActivityAddStoryBinding
    private var storyThumbnail: String = ""
    private lateinit var friendView: FriendsView
    /**
     * Assigned in initData, either from the stored story or as an empty list. Reading it before
     * then throws, because it is lateinit.
     */
    lateinit var chatList: ArrayList<ChatData>
    /**
     * Empty until a stored story's key is read or save generates one. A non-empty key is reused by
     * save.
     */
    private var key: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The override returns the current chatList on each call, so the friend view sees the list
        // that initData assigns later.
        friendView = object : FriendsView(this) {
            override fun getChatList(): ArrayList<ChatData> {
                return chatList
            }
        }

        friendView.setContentView(binding.flFriends)

        binding.ivBack.setOnClickListener {
            finish()
        }

        val activityLauncher = getActivityLauncher {
            if (it.resultCode == RESULT_OK) {
                val uri = it.data?.data
                storyThumbnail = saveThumb(uri)
                binding.ivThumb.setImageURI(Uri.parse(storyThumbnail))
            }
        }

        binding.tvEditThemeList.setOnClickListener {
            startActivity(Intent(this, EditThemeListActivity::class.java))
        }

        binding.ivThumb.setOnClickListener {
            activityLauncher.launch(getGalleryIntent())
        }

        binding.flSave.setOnClickListener {
            if (canSave()) {
                save()
                setResult(RESULT_OK)
                finish()
            }
        }

        binding.edTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateViewSaveButton()
            }

        })
        // Set up before initData so that a stored theme key can be mapped to an index in this
        // list.
        binding.tsTheme.initView(this, getThemeList())

        initData(savedInstanceState)
    }

    private fun initDefaultValue() {
        binding.edTitle.setText("")
        // New stories start with UserData.defaultUserList and no chat messages.
        friendView.initData(UserData.defaultUserList(this))
        chatList = ArrayList()
    }

    private fun initData(savedInstanceState: Bundle?) {
        val key = savedInstanceState?.getString(STORY_KEY) ?: intent.getStringExtra(STORY_KEY) ?: ""
        this.key = key
        if (key != "") {
            findStoryByKey(this.key)?.also { storyData ->
                binding.edTitle.setText(storyData.info?.title ?: "")
                storyData.info?.thumb?.let {
                    storyThumbnail = it
                    if (it != "") {
                        binding.ivThumb.setImageURI(Uri.parse(it))
                    }
                }
                // A stored story with no chat list gets an empty one, so chatList is never left
                // unassigned.
                chatList = storyData.chatList ?: ArrayList()
                friendView.initData(storyData.userList ?: ArrayList())
                storyData.themeDataKey?.let {
                    val themeIndex = binding.tsTheme.themeDataKeyToIndex(it)
                    binding.tsTheme.setSelectIndex(themeIndex)
                }
            } ?: run {
                initDefaultValue()
            }
        } else {
            initDefaultValue()
        }
        updateView()
    }

    private fun updateView() {
        updateViewSaveButton()
        friendView.updateView()
    }

    private fun toInfoData(key: String): InfoData {
        val infoData = InfoData()
        infoData.key = key
        infoData.title = binding.edTitle.text.toString()
        infoData.thumb = storyThumbnail
        infoData.lastUpdated = System.currentTimeMillis()
        return infoData
    }

    /**
     * A random key is drawn only on the first save of a new story. toInfoData also stamps
     * lastUpdated with the current time in milliseconds.
     */
    private fun save() {
        if (key == "") {
            key = getRandomName()
        }
        val infoData = toInfoData(key)
        saveStory(key, infoData, friendView.userList, chatList, binding.tsTheme.getCurrentThemeDataKey())
    }

    private fun updateViewSaveButton() {
        binding.tvSave.setTextColor(getActive(canSave()))
    }

    /**
     * The title is trimmed first, so a title of only spaces cannot be saved.
     */
    private fun canSave(): Boolean {
        return getStoryTitle() != ""
    }

    private fun getStoryTitle(): String = binding.edTitle.text.toString().trim()

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the key is kept here, and initData reloads the rest of the story from storage by
        // this key.
        outState.putString(STORY_KEY, key)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val STORY_KEY = "story_key"
    }
}
