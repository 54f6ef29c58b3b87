package app.error

/**
 * Exception reporting an error of kind six.
 *
 * @param cause         the cause of the exception
 * @param description   the description of this exception
 * @param recoverable   defines whether this exception is recoverable
 */
class ErrorKindSixException(
    cause: Throwable? = null,
    description: String,
    recoverable: Boolean = false
) : AppException(recoverable, description, cause) {
    /**
     * The code comes from the shared ErrorCodes constants, so each kind keeps its own code.
     */
    override val errorCode = ErrorCodes.kindSix
}
