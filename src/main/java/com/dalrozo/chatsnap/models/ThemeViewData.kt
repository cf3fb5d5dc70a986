/*
 * Describes how one view is drawn: background and content colors, a background shape number and a
 * display flag, all optional. The JSON constructor fills fields from present keys, and toJson
 * writes back only the non-null ones. Colors are converted through ChatThemeData, while the shape
 * and the flag pass through unchanged.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeViewData() {

    var backgroundColor : Int? = null
    var contentColor : Int? = null
    var backgroundShape : Int? = null
    var display : Boolean? = null

    constructor(jsonStr : String) : this(){
        val json = JSONObject(jsonStr)
        if(json.has("background_color")){
            val strColor = json.getString("background_color")
            backgroundColor = ChatThemeData.stringToColor(strColor)
        }
        if(json.has("content_color")){
            val strColor = json.getString("content_color")
            contentColor = ChatThemeData.stringToColor(strColor)
        }
        if(json.has("background_shape")){
            // getInt throws JSONException if the value cannot be read as a number.
            backgroundShape = json.getInt("background_shape")
        }
        if(json.has("display")){
            display = json.getBoolean("display")
        }
    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        backgroundColor?.let {
            val strColor = ChatThemeData.colorToString(it)
            json.put("background_color",strColor)
        }
        contentColor?.let {
            val strColor = ChatThemeData.colorToString(it)
            json.put("content_color",strColor)
        }
        backgroundShape?.let {
            json.put("background_shape",it)
        }
        display?.let {
            json.put("display",it)
        }

        return json
    }

    /**
     * Builds a separate instance field by field, starting from the no-argument constructor. The
     * fields are immutable Int and Boolean values, so later changes to one object do not affect
     * the other.
     */
    fun copy() : ThemeViewData {
        val item = ThemeViewData()
        item.backgroundColor = backgroundColor
        item.contentColor = contentColor
        item.backgroundShape = backgroundShape
        item.display = display
        return item
    }
}
