package json

import com.google.gson.Gson
import com.google.gson.JsonElement

object GsonFactory {
    private val gson = Gson()

    fun getGson(): Gson = gson

    /** Null where the JSON does not fit the type. */
    fun <T> fromJsonSafely(gson: Gson, json: JsonElement?, type: Class<T>): T? =
        try { gson.fromJson(json, type) } catch (e: RuntimeException) { null }
}
