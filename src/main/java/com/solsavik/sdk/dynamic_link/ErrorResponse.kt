/*
 * Holds an error payload whose four JSON keys match the property names; all four are non-null with
 * no defaults.
 */
package com.solsavik.sdk.dynamic_link

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ErrorResponse(
    @Json(name = "statusCode") val statusCode: Int,
    @Json(name = "errorCode") val errorCode: String,
    @Json(name = "codeMsg") val codeMsg: String,
    @Json(name = "message") val message: String,
)
