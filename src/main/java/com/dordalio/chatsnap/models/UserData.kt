/*
 * Describes a chat participant by index, name and thumb, supplies a two-entry default list, and
 * converts to and from JSON with the keys idx, name and thumb.
 */
package com.dordalio.chatsnap.models

import android.content.Context

import com.dalrozo.chatsnap.R

import org.json.JSONObject

class UserData () {
    companion object {
        /**
         * Index 0 takes its name from R.string.me and index 1 from R.string.friend; neither gets a
         * thumb.
         */
        fun defaultUserList(context: Context) : ArrayList<UserData>{
            val user0 = UserData()
            user0.idx = 0
            user0.name = context.getString(R.string.me)

            val user1 = UserData()
            user1.idx = 1
            user1.name = context.getString(R.string.friend)

            return arrayListOf(user0, user1)
        }
    }

    var idx: Int  ? = null
    var name: String? = null
    var thumb: String? = null

    constructor(jsonStr: String) : this() {
        val jsonObject = JSONObject(jsonStr)
        idx = jsonObject.getInt("idx")
        if (jsonObject.has("thumb")) thumb = jsonObject.getString("thumb")
        if (jsonObject.has("name")) name = jsonObject.getString("name")
    }
    constructor(idx:Int, name:String? = null,  thumb:String? = null) : this() {
        this.idx = idx
        this.name = name
        this.thumb = thumb
    }
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("idx",idx)
        // An empty thumb is left out; a null thumb reaches put, which in org.json removes the key,
        // so it is absent as well.
        if(thumb != "") jsonObject.put("thumb", thumb)
        jsonObject.put("name", name)
        return jsonObject
    }
}
