/*
 * Parses and rebuilds the theme sections "info", "me", "friend" and "system". The constructor
 * reads each present key as text and passes it to the matching child constructor, leaving absent
 * sections null. toJson writes only the non-null sections, as nested objects, so a section missing
 * on input is also missing on output.
 */
package com.dalrozo.chatsnap.models

import org.json.JSONObject

class ThemeContentData(jsonStr : String) {

    var info : ThemeContentInfoData? = null
    var me : ThemeViewData? = null
    var friend : ThemeViewData? = null
    var system : ThemeViewData? = null

    init {
        // Text that is not a JSON object throws JSONException here, so no half-built instance is
        // returned.
        val json = JSONObject(jsonStr)
        if(json.has("info")){
            val str = json.getString("info")
            info = ThemeContentInfoData(str)
        }
        if(json.has("me")){
            val str = json.getString("me")
            me = ThemeViewData(str)
        }
        if(json.has("friend")){
            val str = json.getString("friend")
            friend = ThemeViewData(str)
        }
        if(json.has("system")){
            val str = json.getString("system")
            system = ThemeViewData(str)
        }
    }

    fun toJson() : JSONObject{
        val json = JSONObject()
        info?.let {
            json.put("info",it.toJson())
        }
        me?.let {
            json.put("me",it.toJson())
        }
        friend?.let {
            json.put("friend",it.toJson())
        }
        system?.let {
            json.put("system",it.toJson())
        }
        return json
    }

}
