/*
 * Maps four HTTP response header names, including hyphenated ones, onto string properties.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * These properties are declared non-null without defaults, but Gson does not enforce Kotlin
 * nullability, so an absent header can still yield null.
 */
data class ResponseHeaders(
    @SerializedName("Content-Type")
    val contentType: String,
    @SerializedName("access-control-allow-origin")
    val accessControl: String,
    @SerializedName("content-length")
    val contentLength: String,
    @SerializedName("Set-Cookie")
    val setCookie: String
)
