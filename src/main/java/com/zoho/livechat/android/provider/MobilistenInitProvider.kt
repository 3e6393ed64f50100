package com.zoho.livechat.android.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import utils.ApplicationManager

/**
 * Started by the system with the app: keeps the application for the chat code. Its URIs hold the
 * chat's push notifications; the app keeps none, so no row matches a query or a delete.
 */
class MobilistenInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val app = context!!.applicationContext as Application
        application = app
        ApplicationManager.setInstance(ApplicationManager(app))
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int = 0

    companion object {
        private var application: Application? = null

        fun application(): Application? = application
    }
}

object ChatContract {
    object PushNotifications {
        /** The push notifications of the chats. */
        val CONTENT_URI: Uri = Uri.parse("content://com.lorlebex.livechat/push_notifications")
    }
}
