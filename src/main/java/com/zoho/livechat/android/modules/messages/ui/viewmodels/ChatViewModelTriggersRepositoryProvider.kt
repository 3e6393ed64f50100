/*
 * Supplies the triggers repository for the application held by MobilistenInitProvider; the !!
 * throws NullPointerException if no application is available yet.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.triggers.data.TriggersRepository
import com.zoho.livechat.android.provider.MobilistenInitProvider

internal object ChatViewModelTriggersRepositoryProvider : () -> TriggersRepository {
    override fun invoke(): TriggersRepository {
        val application = MobilistenInitProvider.application()!!
        return TriggersRepository.getInstance(application)
    }
}
