/*
 * Pairs an optional thumbnail ThemeViewData with optional title colors. The field titleInfo maps
 * to the JSON key "info" in both directions. Absent keys leave fields null, and toJson then omits
 * them.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeTitleData(jsonStr : String) {
    var thumbnail : ThemeViewData? = null
    var titleInfo : ThemeTitleInfoData? = null

    init {
        val json = JSONObject(jsonStr)
        if(json.has("thumbnail")){
            val str = json.getString("thumbnail")
            thumbnail = ThemeViewData(str)
        }
        if(json.has("info")){
            val str = json.getString("info")
            titleInfo = ThemeTitleInfoData(str)
        }
    }

    fun toJson() : JSONObject {
        val json = JSONObject()
        thumbnail?.let {
            json.put("thumbnail",it.toJson())
        }
        titleInfo?.let {
            json.put("info",it.toJson())
        }
        return json
    }
}
