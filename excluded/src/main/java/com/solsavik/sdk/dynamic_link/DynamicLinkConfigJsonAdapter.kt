/*
 * Converts DynamicLinkConfig to and from a JSON object with Moshi, mapping its ten properties to
 * snake_case keys through per-type delegate adapters. Reading gathers values into locals and
 * records in a bitmask which of the last six properties appeared. If all six did, the primary
 * constructor is called directly. Otherwise a reflected constructor that takes the bitmask
 * supplies defaults for the absent ones, and is cached for later reads. Null or missing values for
 * the four required strings abort the read.
 */
package com.solsavik.sdk.dynamic_link

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class DynamicLinkConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DynamicLinkConfig>() {
  /**
   * Each key's position here is the index selectName returns, so fromJson's branches and the mask
   * bit each one clears (1 shl index) depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("install_id", "app_key",
      "template_id", "link", "brand_domain", "deep_link_value", "sdk_parameter", "redirection",
      "attr_parameter", "social_media")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "installId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "brandDomain")

  /**
   * One instance serves both sdk_parameter and attr_parameter, which share the string-to-string
   * map type.
   */
  private val mapAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
      "sdkParameter")

  private val redirectionAdapter: JsonAdapter<Redirection?> = moshi.adapter(Redirection::class.java,
      emptySet(), "redirection")

  private val socialMediaAdapter: JsonAdapter<SocialMedia?> = moshi.adapter(SocialMedia::class.java,
      emptySet(), "socialMedia")

  @Volatile
  private var constructorRef: Constructor<DynamicLinkConfig>? = null

  /**
   * Capacity 39 is the result's exact length: 21 characters of prefix and opening parenthesis, 17
   * of class name, 1 closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DynamicLinkConfig").append(')') }

  /**
   * Writes all ten keys in a fixed order; a null top-level value throws unless the adapter is
   * wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DynamicLinkConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("install_id")
    this.stringAdapter.toJson(writer, value_.installId)
    writer.name("app_key")
    this.stringAdapter.toJson(writer, value_.appKey)
    writer.name("template_id")
    this.stringAdapter.toJson(writer, value_.templateId)
    writer.name("link")
    this.stringAdapter.toJson(writer, value_.link)
    writer.name("brand_domain")
    this.nullableStringAdapter.toJson(writer, value_.brandDomain)
    writer.name("deep_link_value")
    this.nullableStringAdapter.toJson(writer, value_.deepLinkValue)
    writer.name("sdk_parameter")
    this.mapAdapter.toJson(writer, value_.sdkParameter)
    writer.name("redirection")
    this.redirectionAdapter.toJson(writer, value_.redirection)
    writer.name("attr_parameter")
    this.mapAdapter.toJson(writer, value_.attrParameter)
    writer.name("social_media")
    this.socialMediaAdapter.toJson(writer, value_.socialMedia)
    writer.endObject()
  }

  @Suppress("UNCHECKED_CAST", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER", "USELESS_CAST")
  override fun fromJson(reader: JsonReader): DynamicLinkConfig {
    reader.beginObject()
    var installId: String? = null
    var appKey: String? = null
    var templateId: String? = null
    var link: String? = null
    var brandDomain: String? = null
    var deepLinkValue: String? = null
    var sdkParameter: Map<String, String>? = null
    var redirection: Redirection? = null
    var attrParameter: Map<String, String>? = null
    var socialMedia: SocialMedia? = null
    // Starts with all bits set; bit n is cleared when the key at index n appears, even as an
    // explicit null, so bits still set afterwards mark parameters that take their defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are skipped together with their whole value, however deeply nested.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for a required key fails here, while a missing key is caught after
          // the loop; a repeated key overwrites the earlier value.
          installId = this.stringAdapter.fromJson(reader)
          if (installId == null) {
              throw Util.unexpectedNull("installId", "install_id", reader) }
        }
        1 -> {
          appKey = this.stringAdapter.fromJson(reader)
          if (appKey == null) {
              throw Util.unexpectedNull("appKey", "app_key", reader) }
        }
        2 -> {
          templateId = this.stringAdapter.fromJson(reader)
          if (templateId == null) {
              throw Util.unexpectedNull("templateId", "template_id", reader) }
        }
        3 -> {
          link = this.stringAdapter.fromJson(reader)
          if (link == null) {
              throw Util.unexpectedNull("link", "link", reader) }
        }
        4 -> {
          brandDomain = this.nullableStringAdapter.fromJson(reader)
          // 0x10 is 1 shl 4, matching brand_domain's option index and constructor position; the
          // later branches use 0x20 through 0x200 the same way.
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          deepLinkValue = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          sdkParameter = this.mapAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          redirection = this.redirectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          attrParameter = this.mapAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          socialMedia = this.socialMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffc0f is -1 with bits 4 to 9 (0x3f0) cleared, meaning every optional key was seen, so
    // no reflection is needed. JSON holding only the four required keys leaves mask0 at -1 and
    // skips this branch.
    if (mask0 == 0xfffffc0f.toInt()) {
      if (installId == null) {
        throw Util.missingProperty("installId", "install_id", reader)
      }
      if (appKey == null) {
        throw Util.missingProperty("appKey", "app_key", reader)
      }
      if (templateId == null) {
        throw Util.missingProperty("templateId", "template_id", reader)
      }
      if (link == null) {
        throw Util.missingProperty("link", "link", reader)
      }
      return DynamicLinkConfig(
          installId = installId,
          appKey = appKey,
          templateId = templateId,
          link = link,
          brandDomain = brandDomain,
          deepLinkValue = deepLinkValue,
          sdkParameter = sdkParameter,
          redirection = redirection,
          attrParameter = attrParameter,
          socialMedia = socialMedia
      )
    }
    // Parameter types list the ten properties in constructor order, then the Int mask and the
    // default-constructor marker class.
    val localConstructor: Constructor<DynamicLinkConfig> = this.constructorRef ?:
        DynamicLinkConfig::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Map::class.java,
        Redirection::class.java,
        Map::class.java,
        SocialMedia::class.java,
        Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    if (installId == null) {
      throw Util.missingProperty("installId", "install_id", reader)
    }
    if (appKey == null) {
      throw Util.missingProperty("appKey", "app_key", reader)
    }
    if (templateId == null) {
      throw Util.missingProperty("templateId", "template_id", reader)
    }
    if (link == null) {
      throw Util.missingProperty("link", "link", reader)
    }
    // Set bits in mask0 make the constructor use defaults for those arguments; the final null
    // fills the marker slot.
    return localConstructor.newInstance(
        installId,
        appKey,
        templateId,
        link,
        brandDomain,
        deepLinkValue,
        sdkParameter,
        redirection,
        attrParameter,
        socialMedia,
        mask0,
        null
    )
  }
}
