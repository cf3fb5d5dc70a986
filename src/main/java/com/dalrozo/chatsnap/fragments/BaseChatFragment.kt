/*
 * Shows one story as a chat screen and lets the user append messages to it. The story key comes
 * from saved state or from the arguments set by newInstance. initData stores the key and calls
 * reloadData, which asks the host BaseStoryActivity for the story. setStoryData then keeps its
 * info, chat list and users, applies the story's theme and calls updateView, which rebuilds every
 * message row in llChats. Theme colours flow through applyChatThemeData into the title bar, the
 * sender bar and each message bubble. All of these read the binding, so they can only run after
 * onCreateView has assigned it.
 */
package com.dalrozo.chatsnap.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.AddStoryStoryActivity
import com.dalrozo.chatsnap.BaseStoryActivity
import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.RecodePlayStoryActivity
import com.dalrozo.chatsnap.compoents.CircleImageView
import com.dalrozo.chatsnap.databinding.FragmentChatBinding
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dalrozo.chatsnap.models.StoryData
import com.dalrozo.chatsnap.models.ThemeMessageSenderData
import com.dalrozo.chatsnap.models.ThemeTitleData

/**
 * One key name is shared by the fragment arguments, the intent extras passed to the launched
 * activities and the saved instance state.
 */
const val STORY_KEY = "story_key"

open class BaseChatFragment : BaseThemeFragment() {
    companion object {
        @JvmStatic
        fun newInstance(key: String) =
                BaseChatFragment().apply {
                    arguments = Bundle().apply {
                        putString(STORY_KEY, key)
                    }
                }
    }

    /**
     * Filled by setStoryData and searched by idx in findUserDataByUserIdx to give each message its
     * name and thumbnail.
     */
    open var userList: ArrayList<UserData>? = null
    var info: InfoData? = null
    var chatList: ArrayList<ChatData>? = null
    var key: String? = null
    var chatThemeData: ChatThemeData? = null
    var themeDataKey: String? = null

    /**
     * Registered in a field initializer so that registration happens while the fragment is being
     * created, which the Activity Result API requires. A RESULT_OK from the editor reloads the
     * story, so edits appear here.
     */
    private val storyUpdateLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    reloadData()
                }
            }

    /**
     * Assigned inside onCreateView. Any call to updateView, applyChatThemeData or sendMessage
     * before that throws because the property is uninitialized.
     */
    lateinit var binding: FragmentChatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The local binding shadows the property. The apply block first copies itself into the
        // property, so the click lambdas and later methods all share the same binding.
        val binding = FragmentChatBinding.inflate(inflater).apply {
            this@BaseChatFragment.binding = this
            llFriendsGroup.visibility = View.GONE

            // The record and menu buttons do nothing until a story with a key has been loaded into
            // info.
            ivRecode.setOnClickListener {
                info?.key?.let {
                    val intent = Intent(context, RecodePlayStoryActivity::class.java)
                    intent.putExtra(STORY_KEY, it)
                    startActivity(intent)
                }
            }

            ivBack.setOnClickListener {
                storyActivity?.finish()
            }

            ivMenu.setOnClickListener {
                info?.key?.let {
                    val intent = Intent(context, AddStoryStoryActivity::class.java)
                    intent.putExtra(STORY_KEY, it)
                    storyUpdateLauncher.launch(intent)
                }
            }

            ivSend.setOnClickListener {
                val msg = etMessage.text.toString()
                // Only a completely empty input is ignored; whitespace-only text is still sent.
                if (msg != "")
                    sendMessage(msg)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loading waits until the view exists, because setStoryData ends in updateView, which
        // writes into the binding.
        initData(savedInstanceState)
    }

    /**
     * The title and sender colours are applied before updateView so that the rebuilt bubbles use
     * the new theme. The friends group falls back to white, while the chat scroll view keeps its
     * current background when the theme has no colour.
     */
    override fun applyChatThemeData(chatThemeData: ChatThemeData) {
        this.chatThemeData = chatThemeData
        initEmptyThumbnail(chatThemeData.commonData?.thumbnail)

        super.applyChatThemeData(chatThemeData)

        chatThemeData.titleData?.let { applyThemeTitleData(it) }
        chatThemeData.messageSender?.let { applyThemeSender(it) }

        updateView()

        binding.apply {
            llFriendsGroup.setBackgroundColor(
                    chatThemeData.contentData?.info?.backgroundColor ?: Color.WHITE
            )

            chatThemeData.contentData?.info?.backgroundColor?.let {
                svChats.setBackgroundColor(
                        it
                )
            }
        }
    }

    open fun setStatusBarColor(color: Int) {
        activity?.window?.statusBarColor = color
    }

    /**
     * Each title colour is optional; a missing one leaves the view's current colour as it is.
     */
    private fun applyThemeTitleData(themeTitleData: ThemeTitleData) {
        themeTitleData.titleInfo?.backgroundColor?.let {
            binding.llTitle.setBackgroundColor(it)
            setStatusBarColor(it)
        }

        themeTitleData.titleInfo?.textColor?.let {
            binding.tvTitle.setTextColor(it)
        }

        themeTitleData.titleInfo?.iconColor?.let {
            binding.apply {
                ivBack.setColorFilter(it)
                ivRecode.setColorFilter(it)
                ivPlay.setColorFilter(it)
                ivMenu.setColorFilter(it)
            }
        }
    }

    private fun applyThemeSender(themeMessageSenderData: ThemeMessageSenderData) {
        themeMessageSenderData.info?.let {
            it.backgroundColor?.let { backgroundColor ->
                binding.llSendContainer.setBackgroundColor(backgroundColor)
            }
        }

        // Input field: the chosen shape is tinted gray by default, and the text is black by
        // default.
        themeMessageSenderData.inputMessage?.let {
            getShapeDrawable(it.backgroundShape)?.let { drawable ->
                binding.etMessage.background = drawableTint(drawable, it.backgroundColor ?: Color.GRAY)
            }
            binding.etMessage.setTextColor(it.contentColor ?: Color.BLACK)
        }

        themeMessageSenderData.sendIcon?.let {
            getShapeDrawable(it.backgroundShape)?.let { drawable ->
                binding.ivSend.background = drawableTint(drawable, it.backgroundColor ?: Color.TRANSPARENT)
            }
            // Icon tint falls back from the theme content colour, to the app accent colour while a
            // context is attached, then to black.
            binding.ivSend.setColorFilter(it.contentColor ?: this.context?.getColor(R.color.colorAccent) ?: Color.BLACK)
        }
    }

    /**
     * When chatList is null the add is skipped, but the input is still cleared and the list
     * rebuilt.
     */
    open fun sendMessage(message: String) {
        chatList?.add(wrapChatData(message))
        binding.etMessage.setText("")
        updateView()
        fullScrollBottom()
    }

    open fun wrapChatData(message: String): ChatData {
        return ChatData(0, message, "")
    }

    /**
     * Saved state takes priority over the arguments. With neither, the key becomes an empty
     * string, not null, so reloadData still runs the lookup.
     */
    open fun initData(savedInstanceState: Bundle?) {
        var _key = savedInstanceState?.getString(STORY_KEY)
        if (_key == null) {
            _key = arguments?.getString(STORY_KEY) ?: ""
        }

        this.key = _key
        reloadData()
        fullScrollBottom()
    }

    /**
     * When no story matches the key, the host activity is finished. Nothing happens only while key
     * is null.
     */
    open fun reloadData() {
        key?.let {
            storyActivity?.findStoryByKey(it)?.let { it1 ->
                setStoryData(it1)
            } ?: run { storyActivity?.finish() }
        }
    }

    /**
     * Posting defers the scroll until the rows just added have been laid out, so FOCUS_DOWN
     * reaches the real bottom.
     */
    fun fullScrollBottom() {
        binding.svChats.post {
            binding.svChats.fullScroll(View.FOCUS_DOWN)
        }
    }

    open val storyActivity: BaseStoryActivity? get() {
        return activity as? BaseStoryActivity
    }

    fun getChatActivity(): BaseStoryActivity? {
        return activity as? BaseStoryActivity
    }

    /**
     * The theme is only applied for a non-empty themeDataKey. The list is then rebuilt again here,
     * even after applyChatThemeData has already done so.
     */
    open fun setStoryData(storyData: StoryData) {
        this.info = storyData.info
        this.chatList = storyData.chatList

        context?.let {
            this.userList = storyData.userList ?: UserData.defaultUserList(it)
        }

        storyData.themeDataKey?.let {
            if (it != "") {
                this.themeDataKey = it
                getChatActivity()?.let { chatActivity ->
                    applyChatThemeData(chatActivity.getThemeData(it))
                }
            }
        }

        updateView()
    }

    /**
     * Shape 0 and 1 select their own backgrounds; null or any other value selects the third one.
     */
    fun getShapeDrawable(backgroundShape: Int?): Drawable? {
        return when (backgroundShape) {
            0 -> ResourcesCompat.getDrawable(resources, R.drawable.bg_chat_a_round, null)
            1 -> ResourcesCompat.getDrawable(resources, R.drawable.bg_chat_b_round, null)
            else -> ResourcesCompat.getDrawable(resources, R.drawable.bg_chat_c_round, null)
        }
    }

    open fun getAdapterChatView(chatData: ChatData, position: Int, parent: ViewGroup): View {
        // A null userIdx counts as -1 and gets the system layout; 0 gets the "me" layout and every
        // other index gets the "other" layout.
        val chatType = when (chatData.userIdx ?: -1) {
            0 -> R.layout.adapter_chat_me
            -1 -> R.layout.adapter_chat_system
            else -> R.layout.adapter_chat_other
        }

        // Inflating against llChats with attachToRoot false gives the row llChats layout params
        // but leaves adding it to updateView.
        val itemView = layoutInflater.inflate(chatType, binding.llChats, false)

        val tvMessage = itemView.findViewById<TextView>(R.id.tvMessage)
        val tvName = itemView.findViewById<TextView?>(R.id.tvName)
        val ivUser = itemView.findViewById<CircleImageView?>(R.id.ivUser)
        val ivDelete = itemView.findViewById<ImageView?>(R.id.ivDelete)

        // message bubbles take at most 70% of the list width
        parent.post {
            // The width measured on the first layout pass is cached in maxWidth for later rows.
            // For example, a list 1000 px wide gives bubbles a maximum of 700 px.
            maxWidth = (parent.width * 0.7f).toInt()
            if (tvMessage.maxWidth != maxWidth) {
                tvMessage.maxWidth = maxWidth
            }
        }

        // Rows built before any layout pass has measured the list get no width limit until the
        // posted callback runs.
        if (maxWidth > 0) {
            tvMessage.maxWidth = maxWidth
        }

        // System rows look up index -1, so they only find a user if some user has idx -1.
        val user = findUserDataByUserIdx(chatData.userIdx ?: -1)

        ivUser?.let {
            applyThumbnailView(it, user?.thumb)
        }

        tvMessage.text = chatData.message
        tvName?.text = user?.name ?: ""

        getContentViewData(user?.idx)?.let {
            it.contentColor?.let { chatColor ->
                tvMessage.setTextColor(chatColor)
            }

            // The shape is set first so that the colour below tints that shape rather than the
            // layout's default background.
            getShapeDrawable(it.backgroundShape)?.let {
                tvMessage.background = it
            }
            it.backgroundColor?.let { color ->
                tvMessage.background = drawableTint(tvMessage.background, color)
            }
        }

        themeData?.contentData?.info?.textColor?.let {
            tvName?.setTextColor(it)
        }

        // The theme's display flag decides when present. Otherwise only indices above 0 show an
        // avatar: 2 shows one, while 0 and -1 do not.
        val display = getContentViewData(user?.idx)?.display ?: ((chatData.userIdx ?: -1) > 0)
        ivUser?.visibility = if (display) View.VISIBLE else View.GONE

        ivDelete?.visibility = View.GONE

        return itemView
    }

    /**
     * The placeholder and mask are always applied. The image from the URI replaces the placeholder
     * only when the path is non-empty. Mask values: shape 0 gives 0.3, shape 1 gives 0.7, and
     * anything else gives 1.0.
     */
    open fun applyThumbnailView(thumbnailView: CircleImageView, path: String?) {
        emptyThumbnail?.let {
            thumbnailView.setImageBitmap(it)
        }

        getThumbnailShape()?.let {
            thumbnailView.maskRoundValue =
                    when (it) {
                        0 -> 0.3f
                        1 -> 0.7f
                        else -> 1.0f
                    }
            thumbnailView.invalidate()
        }

        if (path == null || path == "") return
        thumbnailView.setImageURI(Uri.parse(path))
    }

    /**
     * Returns the DrawableCompat-wrapped, mutated drawable that is then assigned as the view
     * background.
     */
    fun drawableTint(drawable: Drawable, color: Int): Drawable {
        return DrawableCompat.wrap(drawable).mutate().apply {
            DrawableCompat.setTint(drawable, color)
        }
    }

    private var maxWidth: Int = 0

    /**
     * Every call removes all rows and inflates each message again, so the cost grows with the
     * length of the chat.
     */
    open fun updateView() {
        info?.let {
            binding.tvTitle.text = it.title
        }

        binding.llChats.removeAllViews()

        chatList?.iterator()?.let { iterator ->
            var idx = 0

            while (iterator.hasNext()) {
                val chatData = iterator.next()

                val chatView = getAdapterChatView(chatData, idx, binding.llChats)
                val ivUser = chatView.findViewById<ImageView?>(R.id.ivUser)
                val tvName = chatView.findViewById<TextView?>(R.id.tvName)

                binding.llChats.addView(chatView)

                // the name is only shown when the sender changes
                val beforeIdx = idx - 1
                // The first row keeps whatever name visibility its layout defines. Later rows show
                // the name only when the sender differs from the previous row.
                if (beforeIdx > -1) {
                    val beforeChatData = chatList?.get(beforeIdx)

                    tvName?.visibility = View.GONE

                    if (chatData.userIdx != beforeChatData?.userIdx) {
                        tvName?.visibility = View.VISIBLE
                    }
                }

                // the user icon is only kept on the last message of a run from the same sender
                val genUserIcon = ivUser?.visibility == View.VISIBLE

                if (genUserIcon) {
                    ivUser?.visibility = View.VISIBLE
                }

                // INVISIBLE keeps the avatar's space so bubbles stay aligned. For senders [2, 2,
                // 3], row 0 hides its icon while rows 1 and 2 show theirs.
                val afterIdx = idx + 1
                if (afterIdx < chatList?.size ?: 0 && genUserIcon) {
                    val afterChatData = chatList?.get(afterIdx)

                    if (chatData.userIdx == afterChatData?.userIdx) {
                        ivUser?.visibility = View.INVISIBLE
                    }
                }

                idx++

                if (afterIdx < chatList?.size ?: 0) {
                    val afterChatData = chatList?.get(afterIdx)

                    if (chatData.userIdx != afterChatData?.userIdx) {
                        binding.llChats.addView(makeSpaceView(resources.getDimension(R.dimen.chat_other_gap).toInt()))
                    }
                }
            }
        }
    }

    /**
     * Builds a blank view as wide as the list, with the given pixel height, used only as vertical
     * spacing.
     */
    private fun makeSpaceView(height: Int): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same STORY_KEY that initData reads first when the fragment is
        // recreated.
        outState.putString(STORY_KEY, key)
        super.onSaveInstanceState(outState)
    }

    /**
     * Linear scan that returns the first user with a matching non-null idx. It returns null when
     * userList is null or nothing matches.
     */
    private fun findUserDataByUserIdx(userIdx: Int): UserData? {
        var userData: UserData? = null
        userList?.let { it1 ->
            for (item in it1) {
                if (item.idx != null && item.idx == userIdx) {
                    userData = item
                    break
                }
            }
        }
        return userData
    }
}
