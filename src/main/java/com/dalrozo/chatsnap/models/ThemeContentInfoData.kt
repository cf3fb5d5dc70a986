/*
 * Reads and writes two optional colors, background and text. Each present key goes through
 * ChatThemeData.stringToColor on input and ChatThemeData.colorToString on output. An absent key
 * leaves its field null, and toJson then leaves it out.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeContentInfoData(jsonStr : String) {

    var backgroundColor : Int? = null
    var textColor : Int? = null

    init {
        val json = JSONObject(jsonStr)
        if(json.has("background_color")){
            val strColor = json.getString("background_color")
            backgroundColor = ChatThemeData.stringToColor(strColor)
        }
        if(json.has("text_color")){
            val strColor = json.getString("text_color")
            textColor = ChatThemeData.stringToColor(strColor)
        }
    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        backgroundColor?.let {
            json.put("background_color",ChatThemeData.colorToString(it))
        }
        textColor?.let {
            json.put("text_color",ChatThemeData.colorToString(it))
        }
        return json
    }
}
