/*
 * Requests the server time from the "/time" API path over OkHttp, tagging each request with a
 * fresh 32-character hex nonce and an x-api-key header. fetchServerTime enqueues the call with a
 * ResponseCallback that holds this client, the attempt number and the nonce. retryOrFail restarts
 * the fetch until three attempts are used. verifySignature checks an HMAC-SHA256 hex signature
 * over "timestamp|nonce", and results reach TimeSync through runnables posted on mainHandler.
 */
package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.top.Ps2Games.service.NativeKeys
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SignedRequestClient(context: Context) {
    companion object {
        val secureRandom = SecureRandom()
    }

    /**
     * This value is the base of the HMAC key in verifySignature and, once trimmed, the x-api-key
     * header value.
     */
    val signingSecret: String = NativeKeys.VSD(16)

    val mainHandler = Handler(Looper.getMainLooper())
    val storage = SecureCoinStore(context)
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val httpClient: OkHttpClient = try {
        OkHttpClient.Builder().apply {
            connectTimeout(5L, TimeUnit.SECONDS)
            readTimeout(5L, TimeUnit.SECONDS)
        }.build()
    } catch (e: Exception) {
        e.printStackTrace()
        OkHttpClient.Builder().apply {
            connectTimeout(5L, TimeUnit.SECONDS)
            readTimeout(5L, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Returns false for a null or empty signature, a length mismatch, or any exception while
     * computing the MAC.
     */
    fun verifySignature(timestamp: String, nonce: String, signature: String?): Boolean {
        if (signature.isNullOrEmpty()) return false

        return try {
            val mac = Mac.getInstance("HmacSHA256").also {
                // The key is the secret followed by "|time", encoded as UTF-8.
                val keyMaterial = "${signingSecret}|time".toByteArray(StandardCharsets.UTF_8)
                it.init(SecretKeySpec(keyMaterial, "HmacSHA256"))
            }
            val payload = "$timestamp|$nonce"
            val digest = mac.doFinal(payload.toByteArray(StandardCharsets.UTF_8))

            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
            // characters. A byte of -1 masks to 0xFF and becomes "ff", so an uppercase signature
            // never matches.
            val expected = StringBuilder(64).also { builder ->
                for (byte in digest) {
                    builder.append(String.format("%02x", byte.toInt() and 0xFF))
                }
            }.toString()

            // The length check comes first because the loop indexes signature by the positions of
            // expected.
            if (expected.length != signature.length) {
                false
            } else {
                // Constant-time comparison of the hex digests
                var mismatch = 0
                for (i in expected.indices) {
                    // OR keeps every difference, so the loop runs over all characters wherever the
                    // first mismatch lies.
                    mismatch = mismatch or (expected[i].code xor signature[i].code)
                }
                mismatch == 0
            }
        } catch (e: Exception) {
            false
        }
    }

    fun storeValue(key: String, value: String) {
        storage.storeSecure(key, value)
    }

    /**
     * With attempt 0 the fetch is retried as attempt 1 and then 2. At attempt 2 the test 3 < 3
     * fails, and DispatchRunnable is posted instead.
     */
    fun retryOrFail(attempt: Int, callback: TimeSync, error: Exception?) {
        if (attempt + 1 < 3) {
            fetchServerTime(attempt + 1, callback)
        } else {
            mainHandler.post(DispatchRunnable(callback, 25, error))
        }
    }

    fun fetchServerTime(attempt: Int, callback: TimeSync) {
        val endpoint = ApiUrls.forPath("/time")
        var request: HttpUrl? = try {
            endpoint.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }

        // An endpoint that cannot be parsed posts CallbackRunnable at once, without any retry.
        if (request == null) {
            mainHandler.post(CallbackRunnable(0, callback))
            return
        }

        // Random 16-byte nonce, hex encoded
        val nonce = StringBuilder(32).apply {
            val nonceBytes = ByteArray(16)
            secureRandom.nextBytes(nonceBytes)
            for (byte in nonceBytes) {
                append(String.format("%02x", byte.toInt() and 0xFF))
            }
        }.toString()

        // The derived client shares httpClient's connection pool but uses 4-second timeouts in
        // place of 5.
        val client = httpClient.newBuilder().apply {
            connectTimeout(4L, TimeUnit.SECONDS)
            readTimeout(4L, TimeUnit.SECONDS)
        }.build()

        val headerList = ArrayList<String>(20)
        val request2 = request.newBuilder().apply { addQueryParameter("n", nonce) }.build()
        headerList.add("x-api-key")
        headerList.add(signingSecret.trim())
        // Headers.headersOf checks the name and value as the request builder does.
        val headers = Headers.headersOf(*headerList.toTypedArray())
        val call = client.newCall(Request.Builder().url(request2).headers(headers).get().build())
        // The nonce sent as query parameter n is also handed to ResponseCallback, together with
        // this client and the attempt number.
        call.enqueue(ResponseCallback(this, attempt, callback, nonce))
    }
}
