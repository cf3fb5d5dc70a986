/*
 * Edits one user entry, a name and a picture, and hands the result back to the caller as JSON in
 * the result Intent. Starting values come first from the saved instance state, then from the
 * launching Intent, under the same keys that onSaveInstanceState writes. The chat list is read
 * only to decide whether delete may be offered. Each edit to the name runs updateView, which
 * recolours the save button and shows or hides delete.
 */
package com.dalrozo.chatsnap

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.databinding.ActivityAddFriendBinding
import com.dalrozo.chatsnap.models.StoryData
import java.util.ArrayList
import org.json.JSONArray

class AddFriendStoryActivity : ColorStoryActivity() {
    private lateinit var binding: ActivityAddFriendBinding
    /**
     * -1 marks a user with no index yet. canDelete treats any value of 0 or below as not
     * deletable.
     */
    private var idx: Int = -1
    private var thumb: String = ""
    private var chatList: ArrayList<ChatData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvSave.setOnClickListener {
            if (canSave()) {
                val data = Intent()
                data.putExtra(USER_DATA_JSON, toJsonStr())
                setResult(RESULT_OK, data)
                finish()
            }
        }

        // Sends the separate result code 201 so the caller can tell a delete from a save. The same
        // user JSON goes with it, so the caller can tell which user is meant.
        binding.tvDelete.setOnClickListener {
            if (canDelete()) {
                val data = Intent()
                data.putExtra(USER_DATA_JSON, toJsonStr())
                setResult(RESULT_OK_DELETE, data)
                finish()
            }
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateView()
            }

        })

        binding.ivBack.setOnClickListener {
            finish()
        }

        val galleryLauncher = getActivityLauncher {
            if (it.resultCode == RESULT_OK) {
                val uri = it.data?.data
                // Keeps the string saveThumb returns. toJsonStr sends it back, and the image view
                // is loaded from it.
                thumb = saveThumb(uri)
                binding.ivUser.setImageURI(Uri.parse(thumb))
            }
        }

        binding.ivUser.setOnClickListener {
            galleryLauncher.launch(getGalleryIntent())
        }

        initData(savedInstanceState)
    }

    private fun initData(savedInstanceState: Bundle?) {
        val data = savedInstanceState?.getString(USER_DATA_JSON)
            ?: intent.getStringExtra(USER_DATA_JSON) ?: ""

        val chatListStr = savedInstanceState?.getString(CHAT_LIST_DATA_JSON)
            ?: intent.getStringExtra(CHAT_LIST_DATA_JSON) ?: ""

        // An empty string means a new user: idx stays -1, the name is blank, and delete stays
        // hidden.
        if (data != "") {
            val userData = UserData(data)
            idx = userData.idx ?: -1
            binding.etName.setText(userData.name ?: "")
            if (userData.thumb != null && userData.thumb != "") {
                thumb = userData.thumb ?: ""
                binding.ivUser.setImageURI(Uri.parse(userData.thumb))
            }
        }
        if (chatListStr != "") {
            chatList = StoryData.jsonArrToChatList(JSONArray(chatListStr))
        }
        updateView()
    }

    /**
     * True only for an existing user (idx above 0) with no message in chatList. For example, idx 3
     * with a chat whose userIdx is 3 keeps delete hidden.
     */
    private fun canDelete(): Boolean {
        return idx > 0 && !hasTalked(idx)
    }

    /**
     * A null chatList, as when no list was passed in, counts as not having talked.
     */
    private fun hasTalked(currentUserIdx: Int): Boolean {
        chatList?.forEach {
            if (it.userIdx == currentUserIdx) {
                return true
            }
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(USER_DATA_JSON, toJsonStr())
        // Writes the chat list back under its key, so a recreated activity reaches the same delete
        // decision without the launching Intent.
        outState.putString(CHAT_LIST_DATA_JSON, StoryData.chatListToJsonArr(chatList).toString())
        super.onSaveInstanceState(outState)
    }


    private fun toJsonStr(): String {
        val userData = UserData()
        userData.idx = idx
        // The name is sent untrimmed. Trimming applies only in the check inside canSave.
        userData.name = binding.etName.text.toString()
        userData.thumb = thumb
        return userData.toJson().toString()
    }

    private fun updateView() {
        binding.tvSave.setTextColor(getActive(canSave()))
        binding.tvDelete.visibility = if (canDelete()) View.VISIBLE else View.GONE
    }

    /**
     * A name of only spaces, such as "  ", trims to empty and blocks saving.
     */
    private fun canSave(): Boolean {
        return binding.etName.text.toString().trim() != ""
    }

    companion object {
        const val USER_DATA_JSON = "user_data_json"
        const val CHAT_LIST_DATA_JSON = "chat_list_data_json"
        const val RESULT_OK_DELETE = 201
    }
}
