/*
 * Reads and writes the editor colors: active and inactive icon colors, background and text. Unlike
 * the sibling models, every value sits one level down, under an "info" object, both when parsing
 * and when writing. Colors pass through ChatThemeData.stringToColor and colorToString, and absent
 * keys leave fields null and are omitted again.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeEditorData(jsonStr: String) {

    var editorIconActiveColor : Int? = null
    var editorIconInactiveColor : Int? = null
    var backgroundColor : Int? = null
    var textColor : Int? = null

    init {
        val json = JSONObject(jsonStr)
        // getJSONObject throws JSONException if "info" is missing or is not an object, so input
        // without it cannot be parsed at all.
        val info = json.getJSONObject("info")
        if(info.has("edit_active_color")){
            val strData = info.getString("edit_active_color")
            editorIconActiveColor = ChatThemeData.stringToColor(strData)
        }
        if(info.has("edit_inactive_color")){
            val strData =info.getString("edit_inactive_color")
            editorIconInactiveColor = ChatThemeData.stringToColor(strData)
        }
        if(info.has("background_color")){
            val strData = info.getString("background_color")
            backgroundColor = ChatThemeData.stringToColor(strData)
        }
        if(info.has("text_color")){
            val strData = info.getString("text_color")
            textColor = ChatThemeData.stringToColor(strData)
        }
    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        val info = JSONObject()
        editorIconActiveColor?.let {
            info.put("edit_active_color",ChatThemeData.colorToString(it))
        }
        editorIconInactiveColor?.let {
            info.put("edit_inactive_color",ChatThemeData.colorToString(it))
        }
        backgroundColor?.let {
            info.put("background_color",ChatThemeData.colorToString(it))
        }
        textColor?.let {
            info.put("text_color",ChatThemeData.colorToString(it))
        }
        // "info" is always written, as an empty object when all four colors are null, so the
        // output still has the key the constructor requires.
        json.put("info",info)
        return json
    }

}
