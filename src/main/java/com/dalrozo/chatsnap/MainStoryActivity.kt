/*
 * Shows the home screen's list of saved chat stories and the setup work done when it opens.
 * onCreate writes the default themes and a sample story on first launch, builds the list and
 * deletes thumbnail files that no story references. The stories field holds the current filtered
 * and sorted snapshot: notifyDataSetChangedInStories rebuilds it and the adapter reads it. That
 * rebuild runs on every search edit, after a delete and in onResume, so the list is reloaded after
 * returning from the screens that each row opens.
 */
package com.dalrozo.chatsnap

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.gms.ads.MobileAds
import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.databinding.ActivityMainBinding
import com.dalrozo.chatsnap.models.StoryData
import java.io.File
import java.text.DateFormat
import kotlin.comparisons.compareValues

/**
 * Story loading, saving, deleting and the thumbnail and theme folders come from BaseStoryActivity.
 */
class MainStoryActivity : BaseStoryActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * 스토리 목록
     */
    var stories: ArrayList<StoryData>? = null

    /**
     * The flag is saved before this dialog is shown, so it appears at most once whichever button
     * is pressed.
     */
    private fun showReview() {
        val activity = this
        AlertDialog.Builder(this)
            .setTitle(R.string.review_title)
            .setMessage(R.string.review_desc)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // The market: link fails with ActivityNotFoundException when no app handles
                    // it, so the same page is opened as a web link instead.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                        )
                    )
                }
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 리뷰 요청
        if (getSharedPreferences().getInt(VideoPlayActivity.KEY_CREATE_VIDEO_COUNT, 0) > 3) {
            // Only checked once more than three videos have been created, that is from the fourth
            // onward.
            val isReviewed = getSharedPreferences().getBoolean(KEY_REVIEW, false)
            if (!isReviewed) {
                getSharedPreferences().edit().putBoolean(KEY_REVIEW, true).apply()
                showReview()
            }
        }

        // MobileAds is started on a plain background thread, and its completion callback does
        // nothing.
        Thread {
            MobileAds.initialize(
                this@MainStoryActivity
            ) { }
        }.start()

        // The sample story is saved before deleteTrashData runs, so its new thumbnail is already
        // referenced and is not pruned.
        initFirstData()
        initView()

        // 사용하지 않는 데이터 삭제
        deleteTrashData()
    }

    /**
     * Each block has its own preference flag, and the flag is written before the data, so each
     * block runs at most once.
     */
    private fun initFirstData() {

        // 테마 기본 데이터 생성
        if (!getSharedPreferences().getBoolean("firstTheme", false)) {
            getSharedPreferences().edit().putBoolean("firstTheme", true).apply()
            initWriteThemeData()
        }

        if (!getSharedPreferences().getBoolean("first", false)) {
            getSharedPreferences().edit().putBoolean("first", true).apply()

            // 기본 스토리 데이터 생성.
            val bitmap = assets.open("friend.jpg").use { BitmapFactory.decodeStream(it) }
            // One saved thumbnail is shared by the story info and by the friend user.
            val thumb = saveThumb(bitmap)
            val info = InfoData()
            info.key = getRandomName()
            info.thumb = thumb
            info.lastUpdated = System.currentTimeMillis()
            info.title = getString(R.string.friend_name)

            // The idx values are what ChatData.userIdx points to: 0 is the device owner with no
            // picture, and 1 is the friend.
            val userList = ArrayList(arrayOf(
                UserData(idx = 0, name = getString(R.string.me))
                , UserData(idx = 1, name = getString(R.string.friend_name), thumb = thumb)
            ).toList())


            // The sample messages alternate speakers, starting with the friend (userIdx 1).
            val chatList = ArrayList(
                arrayOf(
                    ChatData(userIdx = 1, message = getString(R.string.example_message_0)),
                    ChatData(userIdx = 0, message = getString(R.string.example_message_1)),
                    ChatData(userIdx = 1, message = getString(R.string.example_message_2)),
                    ChatData(userIdx = 0, message = getString(R.string.example_message_3)),
                    ChatData(userIdx = 1, message = getString(R.string.example_message_4)),
                    ChatData(userIdx = 0, message = getString(R.string.example_message_5)),
                    ChatData(userIdx = 1, message = getString(R.string.example_message_6)),
                    ChatData(userIdx = 0, message = getString(R.string.example_message_7)),
                    ChatData(userIdx = 1, message = getString(R.string.example_message_8)),
                    ChatData(userIdx = 0, message = getString(R.string.example_message_9))
                ).toList()
            )

            saveStory(info.key!!, info, userList, chatList)
        }
    }

    /**
     * 디자인 테마 데이터 생성.
     */
    private fun initWriteThemeData() {
        // Each theme is written as <key>.json in the theme folder, replacing any file with that
        // name.
        val themeFolder = getStoryThemeFolder()

        arrayListOf(
            getDefaultTheme(),
            getTheme(KEY_DEFAULT_WAHTSAPP_THEME),
            getTheme(KEY_DEFAULT_LINE_THEME),
            getTheme(KEY_DEFAULT_KAKAO_THEME),
        ).forEach {
            // Themes returned as null are skipped.
            it?.run {
                val file = File(themeFolder.path, this.key + ".json")
                file.writeText(this.toJson().toString())
            }
        }
    }

    private fun initView() {
        binding.flAdd.setOnClickListener {
            startActivity(Intent(this, AddStoryStoryActivity::class.java))
        }

        val activity = this
        binding.lvStory.setOnItemClickListener { _, _, i, _ ->
            val intent = Intent(activity, EditChatStoryActivity::class.java)
            (binding.lvStory.adapter?.getItem(i) as StoryData?)?.run {
                // A row with no story or no key still opens the editor, with an empty key or no
                // key extra at all.
                intent.putExtra(ChatStoryActivity.STORY_KEY, this.info?.key ?: "")
            }
            activity.startActivity(intent)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                notifyDataSetChangedInStories()
            }
        })

        // The adapter is built with resource 0 and an empty backing array. Count, items and views
        // all come from the stories field, so only notifyDataSetChangedInStories changes what it
        // shows.
        binding.lvStory.adapter =
            object : ArrayAdapter<StoryData>(this@MainStoryActivity, 0) {

                override fun getCount(): Int {
                    return stories?.size ?: 0
                }

                override fun getItem(position: Int): StoryData? {
                    return stories?.get(position)
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = convertView
                        ?: layoutInflater.inflate(R.layout.adapter_story, parent, false)
                    // Rows are recycled, so each view is looked up and every listener is set again
                    // for the row's current story.
                    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                    val ivUser = view.findViewById<ImageView>(R.id.ivUser)
                    val ivRecode = view.findViewById<ImageView>(R.id.ivRecode)
                    val tvDate = view.findViewById<TextView>(R.id.tvDate)

                    val activity = this@MainStoryActivity
                    // A missing story or info returns the row as it is, so a recycled row keeps
                    // its earlier contents.
                    val data = getItem(position) ?: return view
                    val info = data.info ?: return view
                    tvTitle.text = info.title
                    // A null lastUpdated is formatted as 0, the start of the epoch.
                    tvDate.text = DateFormat.getDateTimeInstance()
                        .format(info.lastUpdated ?: 0L)
                    // The gallery icon is set first, so a recycled row does not keep the previous
                    // story's picture when this one has no thumbnail.
                    ivUser.setImageDrawable(
                        AppCompatResources.getDrawable(context, R.drawable.ic_gallery)
                    )

                    // An empty thumb string is treated as no thumbnail.
                    info.thumb?.run {
                        if (isNotEmpty()) {
                            ivUser.setImageURI(Uri.parse(this))
                        }
                    }

                    val adapter = this
                    ivRecode.setOnClickListener {
                        info.key?.run {
                            val intent = Intent(
                                adapter.context
                                , RecodePlayStoryActivity::class.java
                            )
                            intent.putExtra(ChatStoryActivity.STORY_KEY, this)
                            activity.startActivity(intent)
                        }
                    }

                    view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                        AlertDialog.Builder(adapter.context)
                            .setMessage(R.string.delete_check)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                activity.deleteStory(info.key ?: "")
                                // The list is reloaded from storage after the delete, not changed
                                // in place.
                                activity.notifyDataSetChangedInStories()
                            }.show()
                    }

                    view.findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
                        val intent = Intent(
                            adapter.context
                            , AddStoryStoryActivity::class.java
                        )
                        intent.putExtra(AddStoryStoryActivity.STORY_KEY, info.key ?: "")
                        activity.startActivity(intent)
                    }

                    view.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
                        val intent = Intent(
                            adapter.context
                            , ChatStoryActivity::class.java
                        )
                        intent.putExtra(ChatStoryActivity.STORY_KEY, info.key ?: "")
                        activity.startActivity(intent)
                    }

                    return view
                }
            }
    }

    /**
     * 사용하지 않는 썸네일 등을 삭제
     */
    private fun deleteTrashData() {
        // 삭제할 썸네일 리스트 등록
        val deleteImages = ArrayList<File>()
        // A null folder listing leaves nothing to delete. A file is kept only if its path string
        // exactly matches a path stored in some story or user. The files to delete are collected
        // first and then removed.
        getThumbFolder().listFiles()?.let { files ->
            val usedThumbs = getUsedThumbnails()

            // 사용하지 않는 썸네일 추가
            files.forEach { file ->
                if (!usedThumbs.contains(file.path)) deleteImages.add(file)
            }
        }

        // 삭제 진행
        deleteImages.forEach { file -> file.delete() }
    }

    /**
     * 스토리와 사용자가 사용 중인 썸네일 경로 목록.
     */
    private fun getUsedThumbnails(): ArrayList<String> {
        // Paths from every story's info and from every user in every story are collected.
        // Duplicates may appear, which is harmless because the list is only used for contains
        // checks.
        val images = ArrayList<String>()
        getStoryList().forEach {
            it.info?.run {
                if (!thumb.isNullOrEmpty()) images.add(thumb!!)
            }
            it.userList?.forEach { user ->
                if (!user.thumb.isNullOrEmpty()) images.add(user.thumb!!)
            }
        }
        return images
    }

    /**
     * Reloads the stories, filters them by the search text and sorts them newest first by
     * lastUpdated. compareValues ranks null as smallest, and the arguments are swapped, so values
     * 300, null and 500 are ordered 500, 300, null.
     */
    internal fun notifyDataSetChangedInStories() {
        var datas = getStoryList()
        val key = binding.etSearch.text.toString()
        // indexOf is case-sensitive. Stories with no info or no title always pass the filter. For
        // example, a search for "fr" over the titles "friend", "Fred" and a null title keeps
        // "friend" and the null title.
        if (key != "") datas = datas.filter { item -> item.info?.title?.let { it.indexOf(key) > -1 } ?: true }
            .toCollection(arrayListOf())

        // 정렬
        if (datas.size > 1) datas.sortWith(Comparator { o1: StoryData, o2: StoryData ->
            compareValues(o2.info?.lastUpdated, o1.info?.lastUpdated)
        })

        // 반영
        stories = datas
        (binding.lvStory.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    /**
     * Refreshing here shows changes made in the add, edit and play screens once the user returns.
     */
    override fun onResume() {
        super.onResume()
        notifyDataSetChangedInStories()
    }

    companion object {
        /**
         * Preference key for the flag that records the review dialog has been shown.
         */
        const val KEY_REVIEW = "review"
    }
}
