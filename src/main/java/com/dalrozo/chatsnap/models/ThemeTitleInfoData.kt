/*
 * Reads and writes three optional title colors: background, text and icon. Each present key is
 * converted with ChatThemeData.stringToColor on input and ChatThemeData.colorToString on output,
 * so a field holds the converted Int rather than the raw text.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeTitleInfoData(jsonStr : String) {

    var backgroundColor : Int? = null
    var textColor : Int? = null
    var iconColor : Int? = null

    init {
        val json= JSONObject(jsonStr)
        if(json.has("background_color")){
            val strData = json.getString("background_color")
            backgroundColor = ChatThemeData.stringToColor(strData)
        }
        if(json.has("text_color")){
            val strData = json.getString("text_color")
            textColor = ChatThemeData.stringToColor(strData)
        }
        if(json.has("icon_color")){
            val strData = json.getString("icon_color")
            iconColor = ChatThemeData.stringToColor(strData)
        }
    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        // Null fields are skipped rather than written as JSON null, so an absent color stays
        // absent after a round trip.
        backgroundColor?.let {
            json.put("background_color",ChatThemeData.colorToString(it))
        }
        textColor?.let {
            json.put("text_color",ChatThemeData.colorToString(it))
        }
        iconColor?.let {
            json.put("icon_color",ChatThemeData.colorToString(it))
        }
        return json
    }
}
