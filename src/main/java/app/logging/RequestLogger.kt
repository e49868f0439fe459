package app.logging

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends a JSON POST to a directory server (BEMS) with the container's access token and gives back
 * the answer body and the HTTP status code. An error status gives the error body.
 */
object RequestLogger {
    private const val TOKEN_HEADER = "X-Good-GD-AuthToken"
    private const val TIMEOUT_MILLIS = 30_000

    @JvmStatic
    fun send(url: String, accessToken: String?, requestBody: String?): Pair<String, Int> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
            connection.setRequestProperty("Accept", "application/json")
            if (accessToken != null) {
                connection.setRequestProperty(TOKEN_HEADER, accessToken)
            }
            connection.outputStream.use { it.write((requestBody ?: "").toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            return Pair(body, code)
        } finally {
            connection.disconnect()
        }
    }
}
