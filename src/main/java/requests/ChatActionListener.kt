package requests

/** The outcome of a chat server request; onComplete follows either onSuccess or onError. */
interface ChatActionListener {
    fun onSuccess()

    fun onComplete()

    fun onError(errorMessage: String?, errorCode: Int, exception: String?) = onFailure(errorMessage ?: "", errorCode, exception)

    fun onFailure(errorMessage: String, id: Int, errorDetail: String?) {}
}
