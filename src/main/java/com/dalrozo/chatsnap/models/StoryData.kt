/*
 * Bundles one story with JSON conversion both ways: its info, participants, chat messages and an
 * optional theme key. The JSON constructor and toJson form a pair, and the companion helpers
 * convert user and chat lists to and from JSON arrays one element at a time. toJson writes empty
 * arrays for null lists, so a story saved with no chat reloads with an empty chat list, not null.
 */
package com.dalrozo.chatsnap.models

import com.dordalio.chatsnap.models.ChatData
import com.dordalio.chatsnap.models.InfoData
import com.dordalio.chatsnap.models.UserData

import org.json.JSONArray
import org.json.JSONObject

class StoryData {

    var info : InfoData? = null
    var userList : ArrayList<UserData>? = null
    var chatList : ArrayList<ChatData>? = null
    var themeDataKey : String? = null

    constructor(info: InfoData, userList: ArrayList<UserData>? = null, chatList: ArrayList<ChatData>? = null, themeDataKey: String? = null) {
        this.info = info
        this.userList = userList
        this.chatList = chatList
        this.themeDataKey = themeDataKey
    }

    /**
     * A null string builds an empty story with every field null. Otherwise "info" must be present,
     * since getString throws JSONException when it is missing; "user", "chat" and "theme_data_key"
     * are optional.
     */
    constructor(jsonStr: String? = null) {
        if (jsonStr != null){
            val obj = JSONObject(jsonStr)
            info = InfoData(obj.getString("info"))
            if (obj.has("user")){
                userList = jsonArrToUserList(obj.getJSONArray("user"))
            }

            if (obj.has("chat")){
                chatList = jsonArrToChatList(obj.getJSONArray("chat"))
            }

            if (obj.has("theme_data_key")){
                themeDataKey = obj.getString("theme_data_key")
            }
        }
    }

    fun toJson(): JSONObject {
        val obj = JSONObject()

        // A story built with a null info is written without "info", and the JSON constructor then
        // throws on that output.
        info?.let {
            obj.put("info", it.toJson())
        }

        obj.put("user", userListToJsonArr(userList))
        obj.put("chat", chatListToJsonArr(chatList))

        themeDataKey?.let {
            obj.put("theme_data_key", it)
        }

        return obj
    }


    companion object{

        fun userListToJsonArr(userList: ArrayList<UserData>?): JSONArray {
            val jsonArray = JSONArray()
            userList?.forEach {
                jsonArray.put(it.toJson())
            }
            return jsonArray
        }

        /**
         * Each element is read with getString, so object elements reach UserData as their JSON
         * text; an empty array gives an empty list.
         */
        fun jsonArrToUserList(jsonArr: JSONArray): ArrayList<UserData>{
            val userList = ArrayList<UserData>()
            (0 until jsonArr.length()).forEach {
                userList.add(UserData(jsonArr.getString(it)))
            }
            return userList
        }

        /**
         * Keeps array order, which PlayChatFragment uses as the order in which messages are
         * played.
         */
        fun jsonArrToChatList(jsonArr: JSONArray): ArrayList<ChatData>{
            val chatList = ArrayList<ChatData>()

            (0 until jsonArr.length()).forEach {
                chatList.add(ChatData(jsonArr.getString(it)))
            }

            return chatList
        }

        /**
         * A null list gives an empty array, never null.
         */
        fun chatListToJsonArr(chatList: ArrayList<ChatData>?): JSONArray {
            val jsonArray = JSONArray()
            chatList?.forEach {
                jsonArray.put(it.toJson())
            }
            return jsonArray
        }
    }

}
