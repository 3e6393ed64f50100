package app.util

import android.content.Context
import android.content.res.Configuration
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.math.roundToInt

/** Null, text and number helpers. */
object StringUtils {
    fun hasText(value: String?): Boolean = !value.isNullOrBlank()

    fun isNull(value: Any?): Boolean = value == null || (value is String && value.isEmpty())

    fun isNotNull(value: Any?): Boolean = !isNull(value)

    fun isDarkMode(context: Context?): Boolean =
        context != null && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    fun scaleToInt(value: Double): Int = value.roundToInt()

    fun sizeOrZero(value: Long?): Long = value ?: 0L

    fun orZero(value: Long?): Long = value ?: 0L

    fun orFalse(value: Boolean?): Boolean = value ?: false

    fun longOrZero(value: Long?): Long = value ?: 0L

    fun intOrZero(value: Int?): Int = value ?: 0

    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    /** "john.smith" becomes "John Smith". */
    fun toDisplayName(name: String?): String? = name?.split('.', '_', ' ')?.filter { it.isNotEmpty() }
        ?.joinToString(" ") { part -> part.replaceFirstChar { it.uppercaseChar() } }
}

@OptIn(ExperimentalContracts::class)
fun Any?.isNotNull(): Boolean {
    contract { returns(true) implies (this@isNotNull != null) }
    return this != null
}
