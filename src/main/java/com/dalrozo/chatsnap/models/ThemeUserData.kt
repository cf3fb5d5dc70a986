/*
 * Holds optional thumbnail and message styles, each a ThemeViewData parsed from the text under
 * "thumbnail" or "message". toJson writes back only the non-null parts as nested objects, leaving
 * missing keys out.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeUserData(jsonStr : String) {
    var thumbnail : ThemeViewData? = null
    var message : ThemeViewData? = null

    init {
        val json = JSONObject(jsonStr)
        if(json.has("thumbnail")){
            val str = json.getString("thumbnail")
            thumbnail = ThemeViewData(str)
        }
        if(json.has("message")){
            val str = json.getString("message")
            message = ThemeViewData(str)
        }
    }

    fun toJson() : JSONObject {
        val json =JSONObject()
        thumbnail?.let {
            json.put("thumbnail",it.toJson())
        }
        message?.let {
            json.put("message",it.toJson())
        }
        return json
    }
}
