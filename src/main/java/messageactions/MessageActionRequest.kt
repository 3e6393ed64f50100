/*
 * The actions a visitor can request on one chat message.
 */
package messageactions

enum class MessageActionRequest { Copy, Delete, Edit, Reply, Retry }
