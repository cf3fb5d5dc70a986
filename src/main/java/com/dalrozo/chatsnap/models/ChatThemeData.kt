/*
 * Holds a chat theme that is parsed from JSON and written back to it: a key, an update time, and
 * style sections for common user views, title, content and message sender. Every field is
 * optional. A missing JSON key leaves its field null, and toJson leaves out null fields.
 * getMergeData layers a user's ThemeViewData over the common entry for message or thumbnail. The
 * companion converts colors between Int and #AARRGGBB strings.
 */
package com.dalrozo.chatsnap.models

import android.graphics.Color

import org.json.JSONObject

class ChatThemeData {
    var key : String? = null
    var lastUpdated : Long? = null
    var commonData: ThemeUserData? = null
    var titleData: ThemeTitleData? = null
    var contentData: ThemeContentData? = null
    var messageSender : ThemeMessageSenderData? = null

    /**
     * Nested sections are read with getString, which in org.json returns the nested object's JSON
     * text; each section class parses that text itself. Malformed input throws JSONException.
     */
    constructor(jsonStr: String) {
        val obj = JSONObject(jsonStr)

        if (obj.has("key")){
            key = obj.getString("key")
        }

        if (obj.has("last_updated")){
            lastUpdated = obj.getLong("last_updated")
        }

        if (obj.has("common")){
            commonData = ThemeUserData(obj.getString("common"))
        }

        if (obj.has("title")){
            titleData = ThemeTitleData(obj.getString("title"))
        }

        if (obj.has("content")){
            contentData = ThemeContentData(obj.getString("content"))
        }

        if (obj.has("message_sender")){
            messageSender = ThemeMessageSenderData(obj.getString("message_sender"))
        }
    }

    /**
     * Only "message" and "thumbnail" map to common entries; any other key gives null, so
     * getMergeData then falls back to the user data alone.
     */
    fun getCommonData(key: String)  : ThemeViewData?{
        return when(key){
            "message" -> {
                commonData?.message
            }
            "thumbnail" -> {
                commonData?.thumbnail
            }
            else -> null
        }
    }

    fun getMergeData(key: String, user : ThemeViewData?): ThemeViewData? {
        // Starts from a copy of the common entry for key, or of user when there is none, so the
        // shared common entry keeps its values. Each non-null user field then overrides it.
        // Example: common background red plus user content white gives red background, white
        // content. Returns null when both are missing.
        var targetData = getCommonData(key)?.copy() ?: user?.copy()

        // With a null user, the result is just the copy of the common entry.
        if (user != null){
            user.backgroundShape?.let {
                targetData?.backgroundShape = it
            }
            user.contentColor?.let {
                targetData?.contentColor = it
            }
            user.display?.let {
                targetData?.display = it
            }
            user.backgroundColor?.let {
                targetData?.backgroundColor = it
            }
        }

        return targetData
    }

    fun toJson(): JSONObject {
        val obj = JSONObject()

        key?.let {
            obj.put("key", it)
        }

        lastUpdated?.let {
            obj.put("last_updated", it)
        }

        commonData?.let {
            obj.put("common", it.toJson())
        }

        titleData?.let {
            obj.put("title", it.toJson())
        }

        contentData?.let {
            obj.put("content", it.toJson())
        }

        messageSender?.let {
            obj.put("message_sender", it.toJson())
        }

        return obj
    }

    companion object{
        /**
         * Masks to the low 32 bits, so negative ARGB ints print as eight uppercase hex digits; for
         * example -65536 becomes "#FFFF0000".
         */
        fun colorToString(color: Int): String {
            return String.format("#%08X", (0xFFFFFFFF and color.toLong()))
        }

        /**
         * Color.parseColor throws IllegalArgumentException for color text it cannot parse.
         */
        fun stringToColor(colorHex: String): Int {
            return Color.parseColor(colorHex)
        }
    }
}
