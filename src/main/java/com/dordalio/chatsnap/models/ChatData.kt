/*
 * Holds one chat message (the sender's user index, its text and an optional date) and converts it
 * to and from JSON with the keys user_idx, message and date.
 */
package com.dordalio.chatsnap.models

import org.json.JSONException
import org.json.JSONObject

class ChatData () {

    var userIdx: Int ? = null
    var message: String? = null
    var date: String? = null

    @Throws(JSONException::class)
    constructor(jsonStr: String) : this() {
        val jsonObject = JSONObject(jsonStr)
        userIdx = jsonObject.getInt("user_idx")
        // Only date may be missing; an absent user_idx or message makes getInt or getString throw
        // JSONException.
        if (jsonObject.has("date")) date = jsonObject.getString("date")
        message = jsonObject.getString("message")
    }
    constructor(userIdx:Int, message:String,date:String? = "") : this() {
        this.userIdx = userIdx
        this.message = message
        this.date = date
    }
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("user_idx", userIdx)
        jsonObject.put("date", date)
        jsonObject.put("message", message)
        return jsonObject
    }
}
