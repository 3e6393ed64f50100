package app.core

/** The time the app stamps messages with; reset marks the start of a new transcript sync. */
object Clock {
    var lastReset = 0L
        private set

    fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()

    fun reset() {
        lastReset = now()
    }
}
