package app.error

/**
 * All our application exceptions derive from this class.
 *
 * @param recoverable   defines whether this exception is recoverable
 * @param description   the description of this exception
 * @param cause         the cause of the exception
 */
sealed class AppException(
    private var recoverable: Boolean,
    val description: String?,
    cause: Throwable?
) : RuntimeException(description, cause) {
    /**
     * Every unique error gets its own code, so the exceptions return
     * different codes based on their case.
     */
    abstract val errorCode: String
}
