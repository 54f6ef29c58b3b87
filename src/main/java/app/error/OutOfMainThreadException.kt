package app.error

/**
 * Exception reporting work that was done out of the main thread.
 *
 * @param cause         the cause of the exception
 * @param description   the description of this exception
 * @param recoverable   defines whether this exception is recoverable
 */
class OutOfMainThreadException(
    cause: Throwable? = null,
    description: String,
    recoverable: Boolean = false
) : AppException(recoverable, description, cause) {
    /**
     * This code is built by errorCodeOf from a fixed key, not taken from ErrorCodes.
     */
    override val errorCode = errorCodeOf("OUT_OF_MAIN_THREAD")
}
