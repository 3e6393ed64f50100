/*
 * Converts ResponseData to and from a JSON object with Moshi. The constructor fetches one delegate
 * adapter per value type from the Moshi instance. fromJson matches each key by its index in a
 * fixed name table, gathers the values in locals, and builds ResponseData once the object closes.
 * toJson writes every property under the same names, in the same order. Only "success" is
 * required; every other field is null when its key is absent.
 */
package com.solsavik.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

// Generated Moshi adapter for ResponseData.
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantExplicitType", "LocalVariableName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "PropertyName", "SpellCheckingInspection")
public class ResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseData>() {
  /**
   * The position of each name here is the number matched in fromJson's when branches, so "adId" is
   * 3 and "data" is 20. Inserting or reordering a name shifts every later index, and the branches
   * must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "id",
      "ad",
      "adId",
      "camp",
      "campId",
      "adSet",
      "adSetId",
      "channel",
      "p1",
      "p2",
      "p3",
      "p4",
      "p5",
      "clickId",
      "dlv",
      "pid",
      "partner",
      "isRetargeting",
      "message",
      "data")

  /**
   * This primitive boolean adapter serves only the required "success" field.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

  /**
   * One instance is shared by all eighteen nullable String properties in both directions.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * This boxed Boolean adapter, unlike booleanAdapter, lets isRetargeting be absent or JSON null
   * and stay null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "isRetargeting")

  private val dataAdapter: JsonAdapter<DlData?> = moshi.adapter(DlData::class.java, emptySet(),
      "data")

  /**
   * The capacity 34 is the exact length of "GeneratedJsonAdapter(ResponseData)": 21 + 12 + 1
   * characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ResponseData").append(')') }

  public override fun fromJson(reader: JsonReader): ResponseData {
    // Each local starts null, so a missing key can be told apart from a parsed one. If a key
    // appears twice, the later value overwrites the earlier one.
    var success: Boolean? = null
    var id: String? = null
    var ad: String? = null
    var adId: String? = null
    var camp: String? = null
    var campId: String? = null
    var adSet: String? = null
    var adSetId: String? = null
    var channel: String? = null
    var p1: String? = null
    var p2: String? = null
    var p3: String? = null
    var p4: String? = null
    var p5: String? = null
    var clickId: String? = null
    var dlv: String? = null
    var pid: String? = null
    var partner: String? = null
    var isRetargeting: Boolean? = null
    var message: String? = null
    var data: DlData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index into options, or -1 for any key not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including a nested object or array, so the reader
          // stays aligned for the next name.
          reader.skipValue()
        }
        0 -> {
          // success was declared non-null, so fail.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
              reader)
        }
        1 -> id = stringAdapter.fromJson(reader)
        2 -> ad = stringAdapter.fromJson(reader)
        3 -> adId = stringAdapter.fromJson(reader)
        4 -> camp = stringAdapter.fromJson(reader)
        5 -> campId = stringAdapter.fromJson(reader)
        6 -> adSet = stringAdapter.fromJson(reader)
        7 -> adSetId = stringAdapter.fromJson(reader)
        8 -> channel = stringAdapter.fromJson(reader)
        9 -> p1 = stringAdapter.fromJson(reader)
        10 -> p2 = stringAdapter.fromJson(reader)
        11 -> p3 = stringAdapter.fromJson(reader)
        12 -> p4 = stringAdapter.fromJson(reader)
        13 -> p5 = stringAdapter.fromJson(reader)
        14 -> clickId = stringAdapter.fromJson(reader)
        15 -> dlv = stringAdapter.fromJson(reader)
        16 -> pid = stringAdapter.fromJson(reader)
        17 -> partner = stringAdapter.fromJson(reader)
        18 -> isRetargeting = nullableBooleanAdapter.fromJson(reader)
        19 -> message = stringAdapter.fromJson(reader)
        20 -> data = dataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing "success" is reported only here, after the whole object has been consumed. Every
    // other absent key simply passes null to the constructor.
    return ResponseData(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        id = id,
        ad = ad,
        adId = adId,
        camp = camp,
        campId = campId,
        adSet = adSet,
        adSetId = adSetId,
        channel = channel,
        p1 = p1,
        p2 = p2,
        p3 = p3,
        p4 = p4,
        p5 = p5,
        clickId = clickId,
        dlv = dlv,
        pid = pid,
        partner = partner,
        isRetargeting = isRetargeting,
        message = message,
        data = data
    )
  }

  /**
   * A null value cannot be written by this adapter itself; a nullSafe wrapper is needed to emit
   * JSON null instead.
   */
  public override fun toJson(writer: JsonWriter, value_: ResponseData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written even when its value is null. Whether those nulls appear in the
    // output depends on the JsonWriter's serializeNulls setting.
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("ad")
    stringAdapter.toJson(writer, value_.ad)
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("camp")
    stringAdapter.toJson(writer, value_.camp)
    writer.name("campId")
    stringAdapter.toJson(writer, value_.campId)
    writer.name("adSet")
    stringAdapter.toJson(writer, value_.adSet)
    writer.name("adSetId")
    stringAdapter.toJson(writer, value_.adSetId)
    writer.name("channel")
    stringAdapter.toJson(writer, value_.channel)
    writer.name("p1")
    stringAdapter.toJson(writer, value_.p1)
    writer.name("p2")
    stringAdapter.toJson(writer, value_.p2)
    writer.name("p3")
    stringAdapter.toJson(writer, value_.p3)
    writer.name("p4")
    stringAdapter.toJson(writer, value_.p4)
    writer.name("p5")
    stringAdapter.toJson(writer, value_.p5)
    writer.name("clickId")
    stringAdapter.toJson(writer, value_.clickId)
    writer.name("dlv")
    stringAdapter.toJson(writer, value_.dlv)
    writer.name("pid")
    stringAdapter.toJson(writer, value_.pid)
    writer.name("partner")
    stringAdapter.toJson(writer, value_.partner)
    writer.name("isRetargeting")
    nullableBooleanAdapter.toJson(writer, value_.isRetargeting)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("data")
    // The nested object is delegated to whatever adapter Moshi supplied for DlData.
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
