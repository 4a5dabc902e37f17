package com.ralterix.bc.calc.net.api

import http.client.callback.json.JsonCallback
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object ApiClient {
    // GET off the main thread; failures go to onError. System property api.host replaces scheme and host.
    fun query(url: String, callback: JsonCallback) {
        Thread {
            var code = -1
            try {
                val target = System.getProperty("api.host")?.let { url.replaceFirst(Regex("^\\w+://[^/]+"), it) } ?: url
                val connection = URL(target).openConnection() as HttpURLConnection
                code = connection.responseCode
                callback.onSuccess(JSONObject(connection.inputStream.reader().use { it.readText() }))
            } catch (e: Exception) {
                callback.onError(code, e)
            }
        }.start()
    }
}
