/*
 * Reads and writes DynamicLinkResponse as a JSON object with the keys success, message, error and
 * data, delegating each value to a Moshi adapter for its type. Only success is required. The other
 * three are tracked in a bitmask so that keys absent from the JSON take the class's defaults,
 * through a reflected defaults constructor cached after its first lookup.
 */
package com.solsavik.sdk.dynamic_link

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DynamicLinkResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DynamicLinkResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "error",
      "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val errorResponseAdapter: JsonAdapter<ErrorResponse?> =
      moshi.adapter(ErrorResponse::class.java, emptySet(), "error")

  private val linkDataAdapter: JsonAdapter<LinkData?> = moshi.adapter(LinkData::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<DynamicLinkResponse>? = null

  /**
   * Capacity 41 equals the result's exact length, with 19 characters for the class name.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DynamicLinkResponse").append(')') }

  override fun toJson(writer: JsonWriter, value_: DynamicLinkResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    this.booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value_.message)
    writer.name("error")
    this.errorResponseAdapter.toJson(writer, value_.error)
    writer.name("data")
    this.linkDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  @Suppress("UNCHECKED_CAST", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER", "USELESS_CAST")
  override fun fromJson(reader: JsonReader): DynamicLinkResponse {
    reader.beginObject()
    var success: Boolean? = null
    var message: String? = null
    var error: ErrorResponse? = null
    var data: LinkData? = null
    // Bits 1 to 3 stand for message, error and data, and each is cleared when its key appears. For
    // example, {"success":true,"message":null} clears bit 1, so message ends up null rather than
    // "Unknown error".
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for success fails immediately, while a missing success key fails after the
          // loop.
          success = this.booleanAdapter.fromJson(reader)
          if (success == null) {
              throw Util.unexpectedNull("success", "success", reader) }
        }
        1 -> {
          message = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          error = this.errorResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          data = this.linkDataAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1 to 3 cleared: all three optional keys were present, so the
    // plain constructor receives every value as read.
    if (mask0 == 0xfffffff1.toInt()) {
      if (success == null) {
        throw Util.missingProperty("success", "success", reader)
      }
      return DynamicLinkResponse(
          success = success,
          message = message,
          error = error,
          data = data
      )
    }
    // Reached when any optional key was absent; for example, {"success":false} keeps mask0 at -1,
    // so message, error and data all take their defaults.
    val localConstructor: Constructor<DynamicLinkResponse> = this.constructorRef ?:
        DynamicLinkResponse::class.java.getDeclaredConstructor(
        java.lang.Boolean.TYPE, String::class.java, ErrorResponse::class.java,
        LinkData::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    if (success == null) {
      throw Util.missingProperty("success", "success", reader)
    }
    // The trailing null fills the marker parameter, and mask0 selects which of message, error and
    // data are replaced by defaults.
    return localConstructor.newInstance(success, message, error, data, mask0, null)
  }
}
