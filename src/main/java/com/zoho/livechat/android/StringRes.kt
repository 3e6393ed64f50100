package com.zoho.livechat.android

import com.lorlebex.R

object StringRes {
    val deleteMessageTitle = R.string.delete_message_title
    val deleteSentMessageDescription = R.string.delete_sent_message_description
    val deleteMessageDescription = R.string.delete_message_description
    val deleteMessageConfirm = R.string.delete_message_confirm
    val deleteMessageCancel = R.string.delete_message_cancel
    val attachmentNotAllowed = R.string.attachment_not_allowed
    val fileSizeLimitExceeded = R.string.file_size_limit_exceeded
    val noOnlineUserInDepartment = R.string.no_online_user_in_department
    val chatTransferInProgress = R.string.chat_transfer_in_progress
    val chatActionFailed = R.string.chat_action_failed
    val alertTitle = R.string.alert_title
    val alertMessage = R.string.alert_message
}

object ColorRes {
    val destructiveActionColor = R.attr.destructiveActionColor
}
