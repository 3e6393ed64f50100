package app.translation

import com.google.gson.JsonObject
import requests.ChatApi

/** Sends the visitor's answer to the translation consent dialog. */
class TranslationConsentRequest(private val visitorId: String?, private val language: String?, private val allow: Boolean) {
    fun send() = ChatApi.async(null) {
        ChatApi.call("POST", "/consent", JsonObject().apply {
            addProperty("visitor_id", visitorId)
            addProperty("lang", language)
            addProperty("allow", allow)
        })
    }
}
