/*
 * Lets the user edit a chat theme, held as a JSON tree, and previews each change in the chat
 * fragment shown in flChat. onCreate loads the default theme into themeDataJson, installs a
 * ThemeEditFragment and wires four category tabs. updateCategoryView rebuilds the editor list for
 * the chosen category, with one group per nested JSON object and a color, shape or display editor
 * for each field. Each editor writes its value back into the shared tree, and changeThemeJson then
 * rebuilds ChatThemeData from the whole tree for the fragment.
 */
package com.dalrozo.chatsnap

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.dalrozo.chatsnap.compoents.editor.BaseEditView
import com.dalrozo.chatsnap.compoents.editor.EditColorView
import com.dalrozo.chatsnap.compoents.editor.EditDisplayView
import com.dalrozo.chatsnap.compoents.editor.EditShapeView
import com.dalrozo.chatsnap.databinding.ActivityThemeEditBinding
import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.ThemeEditFragment
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dalrozo.chatsnap.models.StoryData
import org.json.JSONObject

class ThemeEditActivity : BaseStoryActivity() {

    private lateinit var binding: ActivityThemeEditBinding
    /**
     * Index into both categoryList and the category-name list in updateCategoryView; both have
     * four entries in the same order, so tab i selects the i-th JSON category.
     */
    private var selectedCategory = 0
    private var storyData: StoryData? = null
    /**
     * Editors change its nested objects in place, so this tree holds every edit made while the
     * screen is open.
     */
    private var themeDataJson: JSONObject? = null
    private lateinit var categoryList: List<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThemeEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When getDefaultTheme returns null, themeDataJson stays null and updateCategoryView only
        // recolors the tabs.
        getDefaultTheme()?.let {
            val json = it.toJson()
            themeDataJson = json
            changeThemeJson(json)
        }

        storyData = toSampleStoryData()
        binding.ivBack.setOnClickListener { finish() }

        supportFragmentManager.beginTransaction().replace(R.id.flChat, ThemeEditFragment.newInstance()).commit()

        categoryList = listOf(R.id.tvCategoryCommon, R.id.tvCategoryTitle, R.id.tvCategoryContent, R.id.tvCategoryMessage)
        categoryList.forEachIndexed { index, it ->
            findViewById<TextView>(it).setOnClickListener {
                selectedCategory = index
                updateCategoryView()
            }
        }

        updateCategoryView()
    }

    private fun updateCategoryView() {

        for (i in categoryList.indices) {
            val view = findViewById<TextView>(categoryList[i])
            // The selected tab is black and the others use the hint color.
            val color = if (i == selectedCategory) Color.BLACK
            else ResourcesCompat.getColor(resources, R.color.colorHint, null)
            view.setTextColor(color)
        }

        val themeData = themeDataJson ?: return

        // Cleared first so that switching tabs replaces the editors rather than stacking them.
        binding.llEditContent.removeAllViews()

        // For example, selectedCategory 3 reads "message_sender"; getJSONObject throws if the
        // theme has no such key.
        val category = listOf("common", "title", "content", "message_sender")[selectedCategory]
        val categoryData = themeData.getJSONObject(category)

        val keyList = categoryData.keys().asSequence().toList()
        val sortedKeyList = keyList.toMutableList()

        // Show the "info" group first
        if (sortedKeyList.contains("info")) {
            sortedKeyList.remove("info")
            sortedKeyList.add(0, "info")
        }

        for (key in sortedKeyList) {

            val jsonObject = categoryData.getJSONObject(key)

            // The "info" group is listed without a heading.
            if (key != "info") {
                binding.llEditContent.addView(getTitleView(keyToTitle(key)))
            }

            // Holds the previous raw field name, which is converted to a key id only when
            // compared.
            var previousKeyId = ""
            // Puts the edited objects back into their parents and re-applies the whole tree to the
            // preview.
            val callbackUpdate = {
                categoryData.put(key, jsonObject)
                themeData.put(category, categoryData)

                changeThemeJson(themeData)

                Log.i("##", themeData.toString())
            }

            // Sorting keeps fields that share a key id next to each other, which the title hiding
            // for shape editors relies on.
            jsonObject.keys().asSequence().toList().sorted().forEach {
                val keyId = BaseEditView.keyToKeyId(it)
                val titleView =
                    keyToTitle("${key}.$it")

                // Edit types other than these three give null, so no view is added for that field.
                val view = when (BaseEditView.keyToEditType(it)) {
                    BaseEditView.Companion.EditType.COLOR -> {
                        EditColorView(context = this).apply {
                            initData(titleView, ChatThemeData.stringToColor(jsonObject.getString(it)), { color ->
                                jsonObject.put(it, ChatThemeData.colorToString(color))
                                callbackUpdate()
                            })
                        }
                    }

                    BaseEditView.Companion.EditType.SHAPE -> {
                        EditShapeView(context = this).apply {
                            initData(titleView, jsonObject.getInt(it), { shape ->
                                jsonObject.put(it, shape)
                                callbackUpdate()
                            })
                            // Hide the title when the previous key shares the same key id
                            findViewById<LinearLayout>(R.id.llTitle).isVisible =
                                BaseEditView.keyToKeyId(previousKeyId) != keyId
                        }
                    }

                    BaseEditView.Companion.EditType.DISPLAY -> {
                        EditDisplayView(context = this).apply {
                            initData(titleView, jsonObject.getBoolean(it), { display ->
                                jsonObject.put(it, display)
                                callbackUpdate()
                            })
                        }
                    }

                    else -> null
                }
                view?.let { binding.llEditContent.addView(it) }

                previousKeyId = it
            }

            // The height is in pixels because LayoutParams takes raw pixel sizes.
            binding.llEditContent.addView(getSpaceView(80))
        }
    }

    internal fun changeThemeJson(json: JSONObject) {
        // The tree is serialized to a string, so the fragment gets a fresh ChatThemeData built
        // from every category.
        getCurrentFragment()?.applyChatThemeData(ChatThemeData(json.toString()))
    }

    private fun getTitleView(title: String): View {
        return (layoutInflater.inflate(
            R.layout.component_edit_title, binding.llEditContent, false
        ) as TextView).also {
            it.text = title
        }
    }

    private fun getSpaceView(height: Int): View {
        return View(this).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onResume() {
        super.onResume()
        // Pushes the sample story to the fragment on each resume.
        updateView()
    }

    private fun updateView() {
        storyData?.let {
            getCurrentFragment()?.setStoryData(it)
        }
    }

    /**
     * The first match wins, so order matters: "inactive" is tested before "active" because it
     * contains it. Since && binds tighter than ||, "content_color" counts as text only with me,
     * friend or system, so "friend.content_color" gives Text while "thumbnail.content_color" gives
     * Image.
     */
    private fun keyToTitle(key: String): String {
        return when {
            key == "thumbnail" -> getString(R.string.thumbnail)
            key == "message" || key == "input_message" -> getString(R.string.message)
            key == "friend" -> getString(R.string.friend)
            key == "me" -> getString(R.string.me)
            key == "system" -> getString(R.string.system)
            key.contains("display") -> getString(R.string.display)
            key.contains("background") -> getString(R.string.background)
            key.contains("text") || key.contains("content_color") &&
                    (key.contains("me") || key.contains("friend") || key.contains("system")) -> {
                getString(R.string.text)
            }
            key.contains("content_color") -> getString(R.string.image)
            key.contains("inactive") -> getString(R.string.inactive)
            key.contains("active") -> getString(R.string.active)
            key.contains("icon") -> getString(R.string.icon)
            else -> key
        }
    }

    /**
     * Null when flChat holds no BaseChatFragment; callers then skip their update.
     */
    private fun getCurrentFragment() = supportFragmentManager.findFragmentById(R.id.flChat) as? BaseChatFragment
}
