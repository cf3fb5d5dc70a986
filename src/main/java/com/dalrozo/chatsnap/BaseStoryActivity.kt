/*
 * Keeps chat stories and themes as JSON files and thumbnails as JPEG files in subfolders of the
 * app's private files directory, creating each folder on first access. saveStory stamps the key
 * and the file path into the InfoData before serializing, and getStoryList re-reads and parses
 * every story file. Lookup and deletion by key scan that list, so each call costs a full read of
 * the folder. Themes come either from bundled asset files or from the theme folder, which is
 * listed newest first. Subclasses also get a sample story builder, a gallery pick intent and a
 * helper for activity result launchers.
 */
package com.dalrozo.chatsnap

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dalrozo.chatsnap.models.StoryData
import com.dalrozo.utils.BitmapUtils
import com.dalrozo.utils.FileUtil

import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Date
import java.util.UUID

open class BaseStoryActivity : BaseAdActivity () {

    companion object {
        /**
         * Name of the preferences file that getSharedPreferences() opens, kept apart from the
         * default preferences.
         */
        private const val KEY_STORY_CHAT = "story_chat"
        private const val STORY_PATH = "story/"
        private const val THEME_PATH = "theme/"
        private const val THUMB_PATH = "thumb/"
        private const val MOVIE_PATH = "movie/"

        const val KEY_DEFAULT_THEME: String = "theme_data.json"
        const val KEY_DEFAULT_LINE_THEME: String = "theme_data_line.json"
        const val KEY_DEFAULT_WAHTSAPP_THEME: String = "theme_data_wahtsapp.json"
        const val KEY_DEFAULT_KAKAO_THEME: String = "theme_data_kakao.json"
    }

    fun getSharedPreferences(): SharedPreferences = getSharedPreferences(KEY_STORY_CHAT, Context.MODE_PRIVATE)

    fun getStoryFolder():File {
        return getFolder(STORY_PATH)

    }

    fun getStoryThemeFolder():File {
        return getFolder(THEME_PATH)

    }

    fun getStoryMovieFolder():File {
        return getFolder(MOVIE_PATH)
    }

    fun getStoryMovieFile(key: String):File {
        return File(getStoryMovieFolder(), "$key.mp4")
    }

    fun getThumbFolder(): File {
        return getFolder(THUMB_PATH)
    }

    private fun checkMKDirs(dirFile: File) {
        if (dirFile.exists()== false)
            dirFile.mkdirs()
    }

    /**
     * Resolves path under filesDir and creates the directory when it is missing, so callers can
     * write into the returned folder right away.
     */
    fun getFolder(path: String): File {
        val dirFile = File(filesDir, path)
        checkMKDirs(dirFile)

        return dirFile
    }

    /**
     * Does nothing when the story has no info, because the key and path are stored on the
     * InfoData.
     */
    fun saveStory(key: String, storyData: StoryData, themeDataKey: String? = null) {

        storyData.info?.let {
            saveStory(key,it,storyData.userList, storyData.chatList, themeDataKey)
        }

    }

    fun getDefaultTheme(): ChatThemeData? {
        return getTheme(KEY_DEFAULT_THEME)
    }


    /**
     * Reads a bundled asset file by name; an empty read yields null instead of a theme built from
     * empty text.
     */
    fun getTheme(path: String): ChatThemeData? {
        val inputStream = FileUtil.getInputStreamInAssets(this, path)
        val str = FileUtil.getInputStreamToString(inputStream)

        return if (str != "") ChatThemeData(str) else null

    }

    /**
     * Loads the saved theme file named key.json from the theme folder; File.readText throws if
     * that file does not exist.
     */
    fun getThemeData(key: String): ChatThemeData {

        val dataFile = File(getStoryThemeFolder().path, "$key.json")
        return ChatThemeData(dataFile.readText())
    }

    /**
     * Parses every file in the theme folder, with no error handling around the parse, and returns
     * the themes with the largest lastUpdated first; listFiles returning null leaves the list
     * empty.
     */
    fun getThemeList(): ArrayList<ChatThemeData> {

        val themeList: ArrayList<ChatThemeData> = ArrayList()

        getStoryThemeFolder().listFiles()?.let { files ->

            files.forEach { file ->

                val string = file.readText()

                themeList.add(ChatThemeData(string))

            }
        }

        if (themeList.size>1)
            themeList.sortByDescending {
                it.lastUpdated
            }

        return themeList

    }

    /**
     * Writes the story to key.json in the story folder, overwriting any earlier story saved under
     * the same key.
     */
    fun saveStory(key: String, infoData: InfoData, userList: ArrayList<UserData>?, chatList: ArrayList<ChatData>?, themeDataKey: String? = null) {

        val folder = getStoryFolder()
        val file = File(folder.path, "$key.json")

        if (folder.exists() == false)
            folder.mkdirs()

        // Key and path are set before serializing so they end up inside the JSON, where
        // deleteStory later reads the path back.
        infoData.key = key
        infoData.path = file.path

        val str = StoryData(infoData, userList, chatList, themeDataKey).toJson().toString()

        file.writeText(str)

    }

    /**
     * Each file is read and parsed separately; a file that fails is logged and skipped so one bad
     * file does not hide the rest; the order follows listFiles, which is not sorted.
     */
    fun getStoryList(): ArrayList<StoryData> {

        val folder = getStoryFolder()

        if (folder.exists() == false)
            folder.mkdirs()

        val list: ArrayList<StoryData> = ArrayList()

        folder.listFiles()?.let { files ->

            files.forEach {

                try {
                    val str = String(it.readBytes())
                    list.add(StoryData(str))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }

        return list

    }

    /**
     * Uses the key of the bundled default theme, or a null theme key when that asset reads as
     * empty.
     */
    fun toSampleStoryData(): StoryData {

        val theme = getDefaultTheme()

        return toSampleStoryData(theme?.key)
    }

    fun toSampleStoryData(themeDataKey: String?): StoryData {

        val info = InfoData().also {
            it.title = getString(R.string.friend)
        }

        val user = UserData().also {
            it.idx = 0
            it.name = getString(R.string.me)
        }

        val friend = UserData().also {
            it.idx = 1
            it.name = getString(R.string.friend)
        }

        val talk = ChatData().also {
            it.message = "Hi"
            it.userIdx = 1
        }

        val reply = ChatData().also {
            it.message = "Hi"
            it.userIdx = 0
        }

        // A user index of -1 marks a date line
        val date = ChatData().also {
            it.message = DateFormat.getDateInstance().format(Date())
            it.userIdx = -1
        }

        val story = StoryData(info, arrayListOf(user, friend), arrayListOf(
            talk,reply,date
        ), themeDataKey)

        return story
    }

    /**
     * Returns the result of deleting the first matching story's file, and false when no story has
     * this key or the match has no stored path.
     */
    fun deleteStory(key: String): Boolean {

        getStoryList().forEach {

            it.info?.let {info ->

                if (info.key == key) {
                    info.path?.let { path ->
                        return File(path).delete()
                    }
                }

            }

        }
        return false
    }

    /**
     * Returns the first story whose info key matches, or null when none does.
     */
    fun findStoryByKey(key: String): StoryData? {

        getStoryList().forEach {
            if (it.info?.key == key) {
                return it
            }
        }

        return null
    }

    /**
     * A random UUID name keeps each new thumbnail from overwriting an existing one.
     */
    fun saveThumb(bitmap: Bitmap, size: Int = 500): String {
        return saveThumb(getRandomName(), bitmap, size)
    }

    /**
     * A null uri writes nothing and returns an empty string.
     */
    fun saveThumb(uri: Uri?, size: Int = 500): String {

        uri?.let {
            val bitmap = BitmapUtils.getCapturedImage(this, it)
            return saveThumb(getRandomName(), bitmap, size)
        }

        return ""
    }



    /**
     * Example: a 2000x1000 bitmap with size 500 has min 1000 and ratio 0.5, giving 1000x500;
     * images whose shorter side is at most size are kept as they are. Returns the JPEG path, or an
     * empty string if writing fails.
     */
    fun saveThumb(key: String, bitmap: Bitmap, size: Int = 500): String {

        var resultBitmap: Bitmap = bitmap
        val folder = getThumbFolder()
        val min = Math.min(bitmap.width, bitmap.height)

        // Scale down so that the shorter side equals size
        if (size < min) {
            val ratio: Float = size.toFloat() / min.toFloat()

            val bitmapWidth = (bitmap.width * ratio).toInt()
            val bitmapHeight = (bitmap.height * ratio).toInt()

            resultBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true)
        }

        if (folder.exists() == false)
            folder.mkdirs()

        val targetFile = File(folder, "$key.jpg")
        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream(targetFile)
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (ex: Exception) {

            ex.printStackTrace()

            return ""
        } finally {
            // Closed in finally so the stream is released whether compress succeeded or threw.
            fos?.close()
        }

        return targetFile.path
    }

    fun getRandomName() = UUID.randomUUID().toString()

    /**
     * ACTION_PICK limited to image MIME types, so the picker shows images only.
     */
    fun getGalleryIntent():Intent {
        return Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
    }

    /**
     * registerForActivityResult throws once the activity has reached STARTED, so this must be
     * called during setup, before onStart.
     */
    fun getActivityLauncher(callback: (result: ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
            callback(it)
        }

}
