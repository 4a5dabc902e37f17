/*
 * Lets ApiClient report either a parsed JSON body or an HTTP code with its exception.
 */
package http.client.callback.json

import org.json.JSONObject

interface JsonCallback {
    fun onSuccess(json: JSONObject?)

    fun onError(code: Int, e: Throwable?)
}
