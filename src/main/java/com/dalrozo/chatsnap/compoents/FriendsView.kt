/*
 * Keeps a list of users as rows inside llFriend and lets the user add, edit or delete them through
 * AddFriendStoryActivity. setContentView binds the layout and must run before initData or
 * updateView, since llFriend is lateinit. Results come back through one launcher, which merges or
 * removes the user, rebuilds every row and calls callbackUpdate so the owner can react. Subclasses
 * supply the chat list sent along on edit and may change the row layout or row view.
 */
package com.dalrozo.chatsnap.compoents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.AddFriendStoryActivity
import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.models.StoryData

/**
1. Update Adapter Function [getView], click -> [clickEdit]
->launch AddFriendStoryActivity
2. LayoutInflate ->
<View or inherit class
android:id="@+id/ivUser"
 -> thumb, ivImage
android:id="@+id/tvName"
 -> name, tvName

3. [initData]
4. ivAddFriend = [setContentView] -> add AddFriendStoryActivity*/
abstract class FriendsView(private val activity: ComponentActivity) {

    private lateinit var llFriend: LinearLayout
    var userList = arrayListOf<UserData>()
    /**
     * Called after every add, replace or delete that comes back as an activity result; by default
     * it does nothing.
     */
    var callbackUpdate: (() -> Unit) = {}
    lateinit var view: View

    fun setContentView(view: View) {
        this.view = view
        llFriend = view.findViewById<LinearLayout>(R.id.llFriend)
        view.findViewById<ImageView>(R.id.ivAddFriend).apply {
            background = ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_chat_c_round, null)
            setOnClickListener {
                userLauncher.launch(Intent(activity, AddFriendStoryActivity::class.java))
            }
        }
        updateView()
    }

    fun initData(userList: ArrayList<UserData>) {
        this.userList = userList
        updateView()
    }

    /**
     * Registered while the object is built, so FriendsView must be created before the activity
     * reaches STARTED, or registerForActivityResult throws.
     */
    private val userLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val userData = result.data?.getStringExtra(AddFriendStoryActivity.USER_DATA_JSON)?.let{UserData(it)}
        if (userData != null) {
            // RESULT_OK adds or replaces the user. RESULT_OK_DELETE removes it.
            if (result.resultCode == Activity.RESULT_OK) {
                applyUserData(userData)
                callbackUpdate()
            } else if (result.resultCode == AddFriendStoryActivity.RESULT_OK_DELETE) {
                val position = findUserListIdxByUserIdx(userData.idx ?: -1)
                userList.removeAt(position)
                updateView()
                callbackUpdate()
            }
        }
    }

    open fun getLayoutRes(): Int {
        return R.layout.adapter_user
    }

    open fun clickEdit(userData: UserData){
        val intent = Intent(activity, AddFriendStoryActivity::class.java)
        intent.putExtra(AddFriendStoryActivity.USER_DATA_JSON, userData.toJson().toString())

        getChatList()?.let{
            intent.putExtra(AddFriendStoryActivity.CHAT_LIST_DATA_JSON, StoryData.chatListToJsonArr(it).toString())
        }
        userLauncher.launch(intent)
    }

    abstract fun getChatList(): ArrayList<ChatData>?

    open fun getView(userData: UserData, parent: ViewGroup): View {
        // Inflating against llFriend without attaching gives the row its layout params; updateView
        // adds it.
        val view = activity.layoutInflater.inflate(getLayoutRes(), llFriend, false)
        val name = view.findViewById<TextView>(R.id.tvName)
        val ivImage = view.findViewById<CircleImageView>(R.id.ivUser)
        name.text = userData.name
        userData.thumb?.let{
            ivImage.setImageURI(Uri.parse(it))
        }
        view.setOnClickListener {
            clickEdit(userData)
        }
        return view
    }

    /**
     * Rebuilds all rows from scratch, in userList order.
     */
    fun updateView() {
        llFriend.removeAllViews()
        for (data in userList) {
            llFriend.addView(getView(data, llFriend))
        }
    }

    /** applyData */
    private fun applyUserData(userData: UserData) {
        // A user with a null idx is ignored and no redraw happens.
        userData.idx?.let{ idx ->
            if(idx == -1) {
                // New users get one above the highest idx: with idxs 3 and 7 the new one is 8, and
                // on an empty list it is 1.
                userData.idx = getLastUserIdx() + 1
                userList.add(userData)
            } else {
                val position = findUserListIdxByUserIdx(idx)
                if(position > -1) {
                    userList[position] = userData
                } else {
                    userList.add(userData)
                }
            }
            updateView()
        }
    }

    private fun getLastUserIdx(): Int {
        // Starting at 0 means negative idx values never win, so the result is never below 0.
        var last = 0
        for (user in userList) {
            if (user.idx?.let{ last < it } == true) {
                last = user.idx!!
            }
        }
        return last
    }

    private fun findUserListIdxByUserIdx(userIdx: Int): Int {
        // Returns the first matching position, or -1 when no user has that idx.
        userList.forEachIndexed { index, userData ->
            if(userData.idx == userIdx) {
                return index
            }
        }
        return -1
    }

}
