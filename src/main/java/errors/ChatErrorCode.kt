/*
 * Numeric codes the server reports with a failed chat action.
 */
package errors

enum class ChatErrorCode(val code: Int) {
    NO_ONLINE_USER_IN_DEPARTMENT(1001),
    CHAT_TRANSFER_ALREADY_IN_PROGRESS(1002),
}
