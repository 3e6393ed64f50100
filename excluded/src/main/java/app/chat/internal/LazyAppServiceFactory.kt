/*
 * Builds an AppService from the application held by MobilistenInitProvider; the !! throws if that
 * application is null.
 */
package app.chat.internal

import com.zoho.livechat.android.provider.MobilistenInitProvider
import services.AppService

internal object LazyAppServiceFactory : () -> AppService {
    override fun invoke() = AppService.create(MobilistenInitProvider.application()!!)
}
