/*
 * Converts SolsavikEvent objects to and from JSON objects with Moshi, using delegate adapters
 * built once in the constructor and reused on every call. fromJson reads keys into local
 * variables, builds the event from id alone, and then copies the other values onto it. Keys that
 * never appear therefore keep the event's own starting values. toJson writes the same eighteen
 * keys in a fixed order, and the JSON name "c_code" is paired with the couponCode property in both
 * directions.
 */
package com.solsavik.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SolsavikEventJsonAdapter(moshi: Moshi) : JsonAdapter<SolsavikEvent>() {
    /**
     * The position of each name here is the branch number used in fromJson's when, so "id" is 0
     * and "ev" is 17. Inserting or reordering a name shifts every later branch and must be
     * mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "orderId", "productId",
            "currency", "param1", "param2", "param3", "param4", "param5", "param6", "param7",
            "param8", "param9", "param10", "c_code", "discount", "revenue", "ev")

    /**
     * A separate adapter for the required id, while the fourteen optional string fields all share
     * stringAdapter.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by orderId, productId, currency, param1 to param10 and couponCode, both when reading
     * and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

    /**
     * javaObjectType asks for the boxed java.lang.Float rather than the primitive float, so the
     * adapter's type can hold null and an explicit JSON null can clear discount.
     */
    private val discountAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
            "discount")

    /**
     * The same boxed choice for revenue, using java.lang.Double.
     */
    private val revenueAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "revenue")

    /**
     * Built from MutableMap with String keys and Any values, so the object under "ev" is read as a
     * map holding whatever values Moshi produces for its members.
     */
    private val evAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, Any::class.java), emptySet(), "ev")

    /**
     * The initial capacity 35 is the exact length of "GeneratedJsonAdapter(SolsavikEvent)": 21 +
     * 13 + 1 characters.
     */
    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SolsavikEvent").append(')') }

    /**
     * id is required: an absent key throws through missingProperty after the loop, and an explicit
     * null throws at once through unexpectedNull. ev may be absent but not null. The other sixteen
     * keys accept null and are copied only when present. Example: {"id":"a","discount":null}
     * yields an event with id "a" and discount null, with orderId and the rest left as
     * SolsavikEvent sets them.
     */
    public override fun fromJson(reader: JsonReader): SolsavikEvent {
        reader.e()
        // Every value starts null. For id and ev, null after the loop can only mean the key never
        // appeared, since a JSON null for either throws when read.
        var id: String? = null
        var orderId: String? = null
        var productId: String? = null
        var currency: String? = null
        var param1: String? = null
        var param2: String? = null
        var param3: String? = null
        var param4: String? = null
        var param5: String? = null
        var param6: String? = null
        var param7: String? = null
        var param8: String? = null
        var param9: String? = null
        var param10: String? = null
        var couponCode: String? = null
        var discount: Float? = null
        var revenue: Double? = null
        var ev: Map<String, Any>? = null
        // The *Set flags separate an absent key from an explicit JSON null. An explicit null
        // overwrites the property with null, while an absent key leaves whatever value
        // SolsavikEvent starts with.
        var orderIdSet: Boolean = false
        var productIdSet: Boolean = false
        var currencySet: Boolean = false
        var param1Set: Boolean = false
        var param2Set: Boolean = false
        var param3Set: Boolean = false
        var param4Set: Boolean = false
        var param5Set: Boolean = false
        var param6Set: Boolean = false
        var param7Set: Boolean = false
        var param8Set: Boolean = false
        var param9Set: Boolean = false
        var param10Set: Boolean = false
        var couponCodeSet: Boolean = false
        var discountSet: Boolean = false
        var revenueSet: Boolean = false
        while (reader.R()) {
            // Each branch number matches the position of a name in options. A key repeated in the
            // input is read again, and the later value overwrites the earlier one.
            when (reader.r1(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    orderId = stringAdapter.fromJson(reader)
                    orderIdSet = true
                }
                2 -> {
                    productId = stringAdapter.fromJson(reader)
                    productIdSet = true
                }
                3 -> {
                    currency = stringAdapter.fromJson(reader)
                    currencySet = true
                }
                4 -> {
                    param1 = stringAdapter.fromJson(reader)
                    param1Set = true
                }
                5 -> {
                    param2 = stringAdapter.fromJson(reader)
                    param2Set = true
                }
                6 -> {
                    param3 = stringAdapter.fromJson(reader)
                    param3Set = true
                }
                7 -> {
                    param4 = stringAdapter.fromJson(reader)
                    param4Set = true
                }
                8 -> {
                    param5 = stringAdapter.fromJson(reader)
                    param5Set = true
                }
                9 -> {
                    param6 = stringAdapter.fromJson(reader)
                    param6Set = true
                }
                10 -> {
                    param7 = stringAdapter.fromJson(reader)
                    param7Set = true
                }
                11 -> {
                    param8 = stringAdapter.fromJson(reader)
                    param8Set = true
                }
                12 -> {
                    param9 = stringAdapter.fromJson(reader)
                    param9Set = true
                }
                13 -> {
                    param10 = stringAdapter.fromJson(reader)
                    param10Set = true
                }
                14 -> {
                    couponCode = stringAdapter.fromJson(reader)
                    couponCodeSet = true
                }
                15 -> {
                    discount = discountAdapter.fromJson(reader)
                    discountSet = true
                }
                16 -> {
                    revenue = revenueAdapter.fromJson(reader)
                    revenueSet = true
                }
                // A null map throws here, so ev needs no flag: a non-null local after the loop
                // means the key was present.
                17 ->
                    ev = evAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ev", "ev", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.v1()
                    reader.w1()
                }
            }
        }
        reader.o()
        // Only id goes through the constructor. The remaining values are assigned as properties
        // inside apply, which relies on those properties being writable and already holding
        // starting values.
        return SolsavikEvent(
                id = id ?: throw Util.missingProperty("id", "id", reader)
        ).apply {
            // Each guard copies the local only when its key was read, including a read null, so an
            // absent key never replaces the starting value with null.
            if (orderIdSet) {
                this.orderId = orderId
            }

            if (productIdSet) {
                this.productId = productId
            }

            if (currencySet) {
                this.currency = currency
            }

            if (param1Set) {
                this.param1 = param1
            }

            if (param2Set) {
                this.param2 = param2
            }

            if (param3Set) {
                this.param3 = param3
            }

            if (param4Set) {
                this.param4 = param4
            }

            if (param5Set) {
                this.param5 = param5
            }

            if (param6Set) {
                this.param6 = param6
            }

            if (param7Set) {
                this.param7 = param7
            }

            if (param8Set) {
                this.param8 = param8
            }

            if (param9Set) {
                this.param9 = param9
            }

            if (param10Set) {
                this.param10 = param10
            }

            if (couponCodeSet) {
                this.couponCode = couponCode
            }

            if (discountSet) {
                this.discount = discount
            }

            if (revenueSet) {
                this.revenue = revenue
            }

            // An absent ev falls back to the event's current ev rather than storing null, while a
            // present map replaces it.
            this.ev = ev ?: this.ev
        }
    }

    /**
     * Passes every property, null or not, to the same adapter fromJson uses for it, under a fixed
     * key and in the same order as options. A null event throws NullPointerException unless the
     * adapter is wrapped with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: SolsavikEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.e()
        writer.W("id")
        idAdapter.toJson(writer, value.id)
        writer.W("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.W("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.W("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.W("param1")
        stringAdapter.toJson(writer, value.param1)
        writer.W("param2")
        stringAdapter.toJson(writer, value.param2)
        writer.W("param3")
        stringAdapter.toJson(writer, value.param3)
        writer.W("param4")
        stringAdapter.toJson(writer, value.param4)
        writer.W("param5")
        stringAdapter.toJson(writer, value.param5)
        writer.W("param6")
        stringAdapter.toJson(writer, value.param6)
        writer.W("param7")
        stringAdapter.toJson(writer, value.param7)
        writer.W("param8")
        stringAdapter.toJson(writer, value.param8)
        writer.W("param9")
        stringAdapter.toJson(writer, value.param9)
        writer.W("param10")
        stringAdapter.toJson(writer, value.param10)
        // couponCode is written under "c_code", the name at index 14 of options, so the value
        // reads back into the same property.
        writer.W("c_code")
        stringAdapter.toJson(writer, value.couponCode)
        writer.W("discount")
        discountAdapter.toJson(writer, value.discount)
        writer.W("revenue")
        revenueAdapter.toJson(writer, value.revenue)
        writer.W("ev")
        evAdapter.toJson(writer, value.ev)
        writer.F()
    }
}
