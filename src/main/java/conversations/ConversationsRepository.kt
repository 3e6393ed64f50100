package conversations

import android.app.Application

/** The visitor's conversations on the chat server. */
class ConversationsRepository private constructor() {
    companion object {
        private val shared = ConversationsRepository()

        fun getInstance(application: Application) = shared
    }
}
