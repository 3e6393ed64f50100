package com.zoho.livechat.android.modules.core.domain.entities

import com.zoho.livechat.android.modules.common.domain.entities.Form

/** The chat channel set up for the app, with its departments. */
data class Channel(val formType: Form.Type?, val departments: List<Department> = emptyList()) {
    data class Department(val id: String, val name: String?, val isOnline: Boolean?)
}
