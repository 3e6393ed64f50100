/*
 * Converts DeviceInfo values to and from JSON objects whose 47 names match the property names one
 * to one. Reading stores each value in a local, builds the object through one of two constructors
 * chosen by a bitmask over the nine constructor parameters, and then copies every other property
 * that was present onto it. Writing emits all 47 names in a fixed order through four delegate
 * adapters, each obtained once from the Moshi instance. The only mutable state kept between calls
 * is a cached reflective constructor.
 */
package com.solsavik.sdk

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only while this object is built, to look up the four delegate
 * adapters. After that, the adapter keeps no per-call state apart from the constructor cache.
 */
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Positions in this list drive the when branches in fromJson, because selectName returns the
     * position of the matched name: osName is 0 and mac is 46. Inserting or reordering a name
     * shifts every later branch, and the when must change to match. The first nine positions also
     * fix which mask bit each constructor parameter clears.
     */
    private val options = JsonReader.Options.of(
        "osName",
        "name",
        "buildName",
        "osVersion",
        "manufacturer",
        "hardwareName",
        "model",
        "apiLevel",
        "brand",
        "packageName",
        "appVersion",
        "appInstallTime",
        "appUpdateTime",
        "sdkVersion",
        "language",
        "country",
        "timezone",
        "deviceType",
        "screenSize",
        "screenFormat",
        "screenDensity",
        "displayWidth",
        "displayHeight",
        "connectionType",
        "countryCode",
        "carrier",
        "macMd5",
        "androidId",
        "isEmulator",
        "locale",
        "fbAttributionId",
        "batteryLevel",
        "systemVolume",
        "orientation",
        "bootTime",
        "availableInternalStorage",
        "totalInternalStorage",
        "cpuDetails",
        "isOnCharging",
        "headPhonesPlugged",
        "ipAddress",
        "availableMemory",
        "totalMemory",
        "screenDensityNumber",
        "imei1",
        "imei2",
        "mac"
    )

    /**
     * Every non-null String property uses this adapter, not only osName; the name argument just
     * labels it. Callers treat a null result as an error.
     */
    private val stringAdapter = moshi.adapter<String>(
            String::class.java, emptySet(), "osName")

    /**
     * Every property that may hold null uses this adapter, so a JSON null is stored as null
     * instead of being rejected.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java, emptySet(), "appVersion")

    /**
     * Reads and writes both isEmulator and headPhonesPlugged.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java, emptySet(), "isEmulator")

    /**
     * Used only for screenDensityNumber, the one integer property.
     */
    private val intAdapter = moshi.adapter<Int>(
            Int::class.java, emptySet(), "screenDensityNumber")

    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    /**
     * Accepts names in any order and ignores names it does not know. Non-null properties reject an
     * explicit JSON null. Nullable properties keep a separate Set flag, so an explicit null
     * replaces the object's default but an absent name leaves it alone. When a name repeats, the
     * last value read wins.
     */
    override fun fromJson(reader: JsonReader): DeviceInfo {
        var osName: String? = null
        var name: String? = null
        var buildName: String? = null
        var osVersion: String? = null
        var manufacturer: String? = null
        var hardwareName: String? = null
        var model: String? = null
        var apiLevel: String? = null
        var brand: String? = null
        var packageName: String? = null
        var appVersion: String? = null
        // Each such flag records that the name appeared at all, because the value itself may
        // legitimately be null and cannot signal presence.
        var appVersionSet = false
        var appInstallTime: String? = null
        var appInstallTimeSet = false
        var appUpdateTime: String? = null
        var appUpdateTimeSet = false
        var sdkVersion: String? = null
        var sdkVersionSet = false
        var language: String? = null
        var languageSet = false
        var country: String? = null
        var countrySet = false
        var timezone: String? = null
        var timezoneSet = false
        var deviceType: String? = null
        var deviceTypeSet = false
        var screenSize: String? = null
        var screenSizeSet = false
        var screenFormat: String? = null
        var screenFormatSet = false
        var screenDensity: String? = null
        var screenDensitySet = false
        var displayWidth: String? = null
        var displayHeight: String? = null
        var connectionType: String? = null
        var connectionTypeSet = false
        var countryCode: String? = null
        var countryCodeSet = false
        var carrier: String? = null
        var carrierSet = false
        var macMd5: String? = null
        var macMd5Set = false
        var androidId: String? = null
        var androidIdSet = false
        var isEmulator: Boolean? = null
        var locale: String? = null
        var localeSet = false
        var fbAttributionId: String? = null
        var fbAttributionIdSet = false
        var batteryLevel: String? = null
        var batteryLevelSet = false
        var systemVolume: String? = null
        var systemVolumeSet = false
        var orientation: String? = null
        var orientationSet = false
        var bootTime: String? = null
        var bootTimeSet = false
        var availableInternalStorage: String? = null
        var availableInternalStorageSet = false
        var totalInternalStorage: String? = null
        var totalInternalStorageSet = false
        var cpuDetails: String? = null
        var isOnCharging: String? = null
        var isOnChargingSet = false
        var headPhonesPlugged: Boolean? = null
        var ipAddress: String? = null
        var ipAddressSet = false
        var availableMemory: String? = null
        var availableMemorySet = false
        var totalMemory: String? = null
        var totalMemorySet = false
        var screenDensityNumber: Int? = null
        var imei1: String? = null
        var imei1Set = false
        var imei2: String? = null
        var imei2Set = false
        var mac: String? = null
        var macSet = false
        // Starts with every bit set. Bits 0 to 8 belong to the nine constructor parameters, osName
        // through brand, and each bit is cleared when its parameter is read. A bit still set means
        // that parameter was absent and should take its default. For example, reading only osName
        // and name gives -1 and 0x1.inv() and 0x2.inv(), which is -4.
        var mask0 = -1
        // Throws unless the next token opens an object, so a top-level JSON null fails here.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 when the name is not
            // listed. In the -1 case the name has not been consumed yet, which is why that branch
            // skips the name before the value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }

                0 -> {
                    osName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osName",
                            "osName", reader)
                    // Clears bit 0 so the test after the loop knows osName was supplied. The other
                    // eight constructor cases below clear bits 1 through 8 the same way.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    buildName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("buildName", "buildName", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    manufacturer = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("manufacturer", "manufacturer", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    hardwareName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hardwareName", "hardwareName", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
                            "model", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    apiLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiLevel",
                            "apiLevel", reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                            "brand", reader)
                    mask0 = mask0 and 0x100.inv()
                }

                // packageName is non-null but is not a constructor parameter. It therefore clears
                // no mask bit and is copied onto the built object afterwards, and only when it was
                // read.
                9 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packageName", "packageName", reader)

                // The nullable adapter accepts JSON null. The flag is set even then, so the null
                // still replaces the default later.
                10 -> { appVersion = nullableStringAdapter.fromJson(reader); appVersionSet = true }
                11 -> { appInstallTime = nullableStringAdapter.fromJson(reader); appInstallTimeSet = true }
                12 -> { appUpdateTime = nullableStringAdapter.fromJson(reader); appUpdateTimeSet = true }
                13 -> { sdkVersion = nullableStringAdapter.fromJson(reader); sdkVersionSet = true }
                14 -> { language = nullableStringAdapter.fromJson(reader); languageSet = true }
                15 -> { country = nullableStringAdapter.fromJson(reader); countrySet = true }
                16 -> { timezone = nullableStringAdapter.fromJson(reader); timezoneSet = true }
                17 -> { deviceType = nullableStringAdapter.fromJson(reader); deviceTypeSet = true }
                18 -> { screenSize = nullableStringAdapter.fromJson(reader); screenSizeSet = true }
                19 -> { screenFormat = nullableStringAdapter.fromJson(reader); screenFormatSet = true }
                20 -> { screenDensity = nullableStringAdapter.fromJson(reader); screenDensitySet = true }
                // displayWidth and displayHeight are non-null properties outside the constructor,
                // like cpuDetails, isEmulator, headPhonesPlugged and screenDensityNumber below. A
                // null read fails at once. Absence is detected later by the local still being
                // null.
                21 -> displayWidth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "displayWidth", "displayWidth", reader)

                22 -> displayHeight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "displayHeight", "displayHeight", reader)

                23 -> { connectionType = nullableStringAdapter.fromJson(reader); connectionTypeSet = true }
                24 -> { countryCode = nullableStringAdapter.fromJson(reader); countryCodeSet = true }
                25 -> { carrier = nullableStringAdapter.fromJson(reader); carrierSet = true }
                26 -> { macMd5 = nullableStringAdapter.fromJson(reader); macMd5Set = true }
                27 -> { androidId = nullableStringAdapter.fromJson(reader); androidIdSet = true }
                28 -> isEmulator = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isEmulator", "isEmulator", reader)

                29 -> { locale = nullableStringAdapter.fromJson(reader); localeSet = true }
                30 -> { fbAttributionId = nullableStringAdapter.fromJson(reader); fbAttributionIdSet = true }
                31 -> { batteryLevel = nullableStringAdapter.fromJson(reader); batteryLevelSet = true }
                32 -> { systemVolume = nullableStringAdapter.fromJson(reader); systemVolumeSet = true }
                33 -> { orientation = nullableStringAdapter.fromJson(reader); orientationSet = true }
                34 -> { bootTime = nullableStringAdapter.fromJson(reader); bootTimeSet = true }
                35 -> { availableInternalStorage = nullableStringAdapter.fromJson(reader); availableInternalStorageSet = true }
                36 -> { totalInternalStorage = nullableStringAdapter.fromJson(reader); totalInternalStorageSet = true }
                37 -> cpuDetails = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cpuDetails", "cpuDetails", reader)

                38 -> { isOnCharging = nullableStringAdapter.fromJson(reader); isOnChargingSet = true }
                39 -> headPhonesPlugged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "headPhonesPlugged", "headPhonesPlugged", reader)

                40 -> { ipAddress = nullableStringAdapter.fromJson(reader); ipAddressSet = true }
                41 -> { availableMemory = nullableStringAdapter.fromJson(reader); availableMemorySet = true }
                42 -> { totalMemory = nullableStringAdapter.fromJson(reader); totalMemorySet = true }
                // The value is read as a JSON number and stored as Int.
                43 -> screenDensityNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenDensityNumber", "screenDensityNumber", reader)

                44 -> { imei1 = nullableStringAdapter.fromJson(reader); imei1Set = true }
                45 -> { imei2 = nullableStringAdapter.fromJson(reader); imei2Set = true }
                46 -> { mac = nullableStringAdapter.fromJson(reader); macSet = true }
            }
        }
        // Consumes the closing brace. The loop has already skipped every unknown value, so the
        // object has been read completely at this point.
        reader.endObject()

        // -512 is 0x1FF inverted: the mask with exactly bits 0 to 8 cleared. It matches only when
        // all nine constructor parameters were read. In that branch the casts cannot fail, because
        // a cleared bit means a non-null value was stored.
        val result: DeviceInfo = if (mask0 == -512) {
            // All nine constructor fields were read, so the primary constructor can be used directly.
            DeviceInfo(
                osName = osName as String,
                name = name as String,
                buildName = buildName as String,
                osVersion = osVersion as String,
                manufacturer = manufacturer as String,
                hardwareName = hardwareName as String,
                model = model as String,
                apiLevel = apiLevel as String,
                brand = brand as String,
            )
        } else {
            // Missing fields are filled by the defaults constructor according to the mask.
            val localConstructor = constructorRef ?:
            DeviceInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Passes the mask so that each bit still set makes the Kotlin defaults constructor use
            // the declared default for that parameter, ignoring the null passed in its place. The
            // trailing null fills the marker parameter. For example, with mask -4, osName and name
            // are used as given, and buildName through brand take their defaults.
            localConstructor.newInstance(
                osName,
                name,
                buildName,
                osVersion,
                manufacturer,
                hardwareName,
                model,
                apiLevel,
                brand,
                mask0,
                null,
            )
        }
        // These assignments run after construction, so they override whatever the constructor or
        // its defaults assigned. For a non-null property, a null local can only mean the name was
        // absent, since an explicit null already threw. In that case the object keeps its existing
        // value.
        result.packageName = packageName ?: result.packageName
        // The Set flags decide here. A flagged null overwrites the default, and a property whose
        // flag is unset is left untouched.
        if (appVersionSet) result.appVersion = appVersion
        if (appInstallTimeSet) result.appInstallTime = appInstallTime
        if (appUpdateTimeSet) result.appUpdateTime = appUpdateTime
        if (sdkVersionSet) result.sdkVersion = sdkVersion
        if (languageSet) result.language = language
        if (countrySet) result.country = country
        if (timezoneSet) result.timezone = timezone
        if (deviceTypeSet) result.deviceType = deviceType
        if (screenSizeSet) result.screenSize = screenSize
        if (screenFormatSet) result.screenFormat = screenFormat
        if (screenDensitySet) result.screenDensity = screenDensity
        // Same absent-versus-present rule as packageName: only a value that was actually read
        // replaces the one already on the object.
        result.displayWidth = displayWidth ?: result.displayWidth
        result.displayHeight = displayHeight ?: result.displayHeight
        if (connectionTypeSet) result.connectionType = connectionType
        if (countryCodeSet) result.countryCode = countryCode
        if (carrierSet) result.carrier = carrier
        if (macMd5Set) result.macMd5 = macMd5
        if (androidIdSet) result.androidId = androidId
        result.isEmulator = isEmulator ?: result.isEmulator
        if (localeSet) result.locale = locale
        if (fbAttributionIdSet) result.fbAttributionId = fbAttributionId
        if (batteryLevelSet) result.batteryLevel = batteryLevel
        if (systemVolumeSet) result.systemVolume = systemVolume
        if (orientationSet) result.orientation = orientation
        if (bootTimeSet) result.bootTime = bootTime
        if (availableInternalStorageSet) result.availableInternalStorage = availableInternalStorage
        if (totalInternalStorageSet) result.totalInternalStorage = totalInternalStorage
        result.cpuDetails = cpuDetails ?: result.cpuDetails
        if (isOnChargingSet) result.isOnCharging = isOnCharging
        result.headPhonesPlugged = headPhonesPlugged ?: result.headPhonesPlugged
        if (ipAddressSet) result.ipAddress = ipAddress
        if (availableMemorySet) result.availableMemory = availableMemory
        if (totalMemorySet) result.totalMemory = totalMemory
        result.screenDensityNumber = screenDensityNumber ?: result.screenDensityNumber
        if (imei1Set) result.imei1 = imei1
        if (imei2Set) result.imei2 = imei2
        // Each copy touches a different property, so the order of these assignments does not
        // affect the result.
        if (macSet) result.mac = mac

        return result
    }

    /**
     * Emits every property in the same order as the options list, whether or not it still holds a
     * default value.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        // Rejects a null DeviceInfo outright. Writing a null requires the nullSafe wrapper named
        // in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("osName")
        stringAdapter.toJson(writer, value_.osName)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("buildName")
        stringAdapter.toJson(writer, value_.buildName)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("hardwareName")
        stringAdapter.toJson(writer, value_.hardwareName)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("apiLevel")
        stringAdapter.toJson(writer, value_.apiLevel)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("appVersion")
        // With the writer's default settings, a null here drops the name just written from the
        // output. With serializeNulls enabled, it is written as null instead. On reading, a
        // written null passes through the Set flag and stays null, while a dropped name brings
        // back the default.
        nullableStringAdapter.toJson(writer, value_.appVersion)
        writer.name("appInstallTime")
        nullableStringAdapter.toJson(writer, value_.appInstallTime)
        writer.name("appUpdateTime")
        nullableStringAdapter.toJson(writer, value_.appUpdateTime)
        writer.name("sdkVersion")
        nullableStringAdapter.toJson(writer, value_.sdkVersion)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("deviceType")
        nullableStringAdapter.toJson(writer, value_.deviceType)
        writer.name("screenSize")
        nullableStringAdapter.toJson(writer, value_.screenSize)
        writer.name("screenFormat")
        nullableStringAdapter.toJson(writer, value_.screenFormat)
        writer.name("screenDensity")
        nullableStringAdapter.toJson(writer, value_.screenDensity)
        writer.name("displayWidth")
        stringAdapter.toJson(writer, value_.displayWidth)
        writer.name("displayHeight")
        stringAdapter.toJson(writer, value_.displayHeight)
        writer.name("connectionType")
        nullableStringAdapter.toJson(writer, value_.connectionType)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("carrier")
        nullableStringAdapter.toJson(writer, value_.carrier)
        writer.name("macMd5")
        nullableStringAdapter.toJson(writer, value_.macMd5)
        writer.name("androidId")
        nullableStringAdapter.toJson(writer, value_.androidId)
        writer.name("isEmulator")
        // Booleans and the Int below are written as JSON literals, not strings, which matches the
        // adapters that read them.
        booleanAdapter.toJson(writer, value_.isEmulator)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value_.locale)
        writer.name("fbAttributionId")
        nullableStringAdapter.toJson(writer, value_.fbAttributionId)
        writer.name("batteryLevel")
        nullableStringAdapter.toJson(writer, value_.batteryLevel)
        writer.name("systemVolume")
        nullableStringAdapter.toJson(writer, value_.systemVolume)
        writer.name("orientation")
        nullableStringAdapter.toJson(writer, value_.orientation)
        writer.name("bootTime")
        nullableStringAdapter.toJson(writer, value_.bootTime)
        writer.name("availableInternalStorage")
        nullableStringAdapter.toJson(writer, value_.availableInternalStorage)
        writer.name("totalInternalStorage")
        nullableStringAdapter.toJson(writer, value_.totalInternalStorage)
        writer.name("cpuDetails")
        stringAdapter.toJson(writer, value_.cpuDetails)
        writer.name("isOnCharging")
        nullableStringAdapter.toJson(writer, value_.isOnCharging)
        writer.name("headPhonesPlugged")
        booleanAdapter.toJson(writer, value_.headPhonesPlugged)
        writer.name("ipAddress")
        nullableStringAdapter.toJson(writer, value_.ipAddress)
        writer.name("availableMemory")
        nullableStringAdapter.toJson(writer, value_.availableMemory)
        writer.name("totalMemory")
        nullableStringAdapter.toJson(writer, value_.totalMemory)
        writer.name("screenDensityNumber")
        intAdapter.toJson(writer, value_.screenDensityNumber)
        writer.name("imei1")
        nullableStringAdapter.toJson(writer, value_.imei1)
        writer.name("imei2")
        nullableStringAdapter.toJson(writer, value_.imei2)
        writer.name("mac")
        nullableStringAdapter.toJson(writer, value_.mac)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(DeviceInfo) with no per-instance data. The
     * capacity only presizes the builder.
     */
    override fun toString(): String = buildString(capacity = 32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }
}
