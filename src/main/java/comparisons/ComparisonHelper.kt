package comparisons

object ComparisonHelper {
    /** Nulls rank lowest. */
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
