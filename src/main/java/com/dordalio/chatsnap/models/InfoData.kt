/*
 * Carries an item's title, last-updated number, optional thumb, key and path, read from a JSON
 * string or object and written back under the keys title, last_updated, thumb, key and path.
 */
package com.dordalio.chatsnap.models

import org.json.JSONException
import org.json.JSONObject

class InfoData () {
    var title: String? = null
    var lastUpdated: Long? = null
    var thumb: String? = null
    var key :String? = null
    var path: String? = null

    /**
     * Parses the string, then delegates to the JSONObject constructor.
     */
    @Throws(JSONException::class)
    constructor(jsonStr: String) : this(JSONObject(jsonStr)) {}

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {

        title = json.getString("title")
        lastUpdated = json.getLong("last_updated")

        // Only thumb may be absent; any other missing key makes the getter throw JSONException.
        if (json.has("thumb")) thumb = json.getString("thumb")
        key = json.getString("key")
        path = json.getString("path")
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("last_updated", lastUpdated)
        jsonObject.put("thumb", thumb)
        jsonObject.put("key", key)
        jsonObject.put("path", path)
        return jsonObject
    }
}
