/*
 * Talks to the chat server over HttpURLConnection. call sends a JSON request and upload streams a
 * file, and both parse the response through read, which raises ChatApiException on HTTP errors. IO
 * failures become ChatApiException with code -1. async runs such work on a cached thread pool and
 * posts the listener's callbacks to the main thread.
 */
package requests

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorlebex.R
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A failed call: the server's error code and message, or -1 where it could not be reached. */
class ChatApiException(val code: Int, message: String?) : Exception(message)

/**
 * The app's HTTP client for the chat server. The server's address is the setting
 * chat.server.url (a system property), else the string resource chat_server_url.
 */
object ChatApi {
    val executor: ExecutorService = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A set system property wins over the resource, which is read through the init provider's
     * application.
     */
    fun baseUrl(): String = System.getProperty("chat.server.url")
        ?: MobilistenInitProvider.application()!!.getString(R.string.chat_server_url)

    /**
     * Pairs with null values are left out and values are URL-encoded, so ("conversation_id" to "a
     * b") gives ?conversation_id=a+b; with every value null the result is just ?.
     */
    fun query(vararg pairs: Pair<String, String?>): String =
        pairs.filter { it.second != null }.joinToString("&", "?") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }

    fun call(method: String, path: String, body: JsonObject? = null): JsonElement {
        val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 5000
            connection.readTimeout = 30000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return read(connection)
        } catch (e: IOException) {
            throw ChatApiException(-1, e.message)
        } finally {
            // disconnect runs only after read has consumed the response, whether the call returned
            // or threw.
            connection.disconnect()
        }
    }

    /** Sends the file in pieces, reporting the share sent so far (0 to 1). */
    fun upload(path: String, file: File, onProgress: (Float) -> Unit): JsonElement {
        val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Fixed-length mode streams the file without holding it in memory, and the length
            // given must equal the bytes written.
            connection.setFixedLengthStreamingMode(file.length())
            // At least 1 so the division below cannot be by zero; an empty file reports no
            // progress, since its first read ends the loop.
            val total = file.length().coerceAtLeast(1L)
            var sent = 0L
            connection.outputStream.use { out ->
                file.inputStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        sent += n
                        // A 100000-byte file read as 65536 and then 34464 bytes reports 0.65536
                        // and then 1.0.
                        onProgress(sent.toFloat() / total)
                    }
                }
            }
            return read(connection)
        } catch (e: IOException) {
            throw ChatApiException(-1, e.message)
        } finally {
            connection.disconnect()
        }
    }

    private fun read(connection: HttpURLConnection): JsonElement {
        val code = connection.responseCode
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        // An empty body becomes an empty object, so a 404 with no body raises
        // ChatApiException(404, null).
        val json = if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
        if (code >= 400) {
            val error = json.asJsonObject
            // The body's code and message take precedence over the HTTP status.
            throw ChatApiException(error.get("code")?.asInt ?: code, error.get("message")?.asString)
        }
        return json
    }

    /** Runs the call off the main thread and reports to the listener on it. */
    fun async(listener: ChatActionListener?, work: () -> Unit) {
        executor.execute {
            try {
                work()
                // onSuccess and onComplete share one main-thread post, so they run back to back in
                // that order.
                mainHandler.post { listener?.onSuccess(); listener?.onComplete() }
            } catch (e: ChatApiException) {
                mainHandler.post { listener?.onError(e.message, e.code, e.toString()); listener?.onComplete() }
            }
        }
    }
}
