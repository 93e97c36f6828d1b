package timing

/** Sleeps the calling thread; an interrupt ends the sleep early and keeps the interrupt flag. */
object ThreadSleeper {
    @JvmStatic
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}
