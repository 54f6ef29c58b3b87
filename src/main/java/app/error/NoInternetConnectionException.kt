package app.error

/**
 * Exceptions caused by a missing Internet connection.
 *
 * @param cause         the cause of the exception
 * @param description   the description of this exception
 * @param recoverable   defines whether this exception is recoverable
 */
class NoInternetConnectionException(
    cause: Throwable? = null,
    description: String,
    recoverable: Boolean = false
) : AppException(recoverable, description, cause) {
    /**
     * This code is built by errorCodeOf from a fixed key, not taken from ErrorCodes.
     */
    override val errorCode = errorCodeOf("NO_INTERNET_CONNECTION")
}
