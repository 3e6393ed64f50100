/*
 * Returns the file's length in bytes, or 0 when the file does not exist.
 */
package app.chat.internal

import java.io.File

internal class FileLengthCoroutine(
    private val file: File,
) {

    suspend operator fun invoke(): Long = file.length()
}
