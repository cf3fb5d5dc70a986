/*
 * Groups three optional ThemeViewData parts of the message sender: "info", "input_message" and
 * "send_icon". Each present key is read as text and parsed by ThemeViewData. toJson writes the
 * non-null parts back as nested objects under the same keys, so parsing and writing use matching
 * names.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeMessageSenderData(jsonStr : String)  {

    var info : ThemeViewData? = null
    var inputMessage : ThemeViewData? = null
    var sendIcon : ThemeViewData? = null

    init {
        val json = JSONObject(jsonStr)
        if(json.has("info")){
            val str = json.getString("info")
            info = ThemeViewData(str)
        }
        if(json.has("input_message")){
            val str =json.getString("input_message")
            inputMessage = ThemeViewData(str)
        }
        if(json.has("send_icon")){
            val str = json.getString("send_icon")
            sendIcon = ThemeViewData(str)
        }

    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        info?.let {
            json.put("info",it.toJson())
        }
        inputMessage?.let {
            json.put("input_message",it.toJson())
        }
        sendIcon?.let {
            json.put("send_icon",it.toJson())
        }
        return json
    }
}
