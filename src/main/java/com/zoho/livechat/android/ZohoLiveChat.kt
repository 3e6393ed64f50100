package com.zoho.livechat.android

import utils.ApplicationManager

object ZohoLiveChat {
    fun getApplicationManager(): ApplicationManager? = ApplicationManager.getInstance()
}
