/*
 * Carries the message and the server's error code; the code is null when no HTTP reply came.
 */
package errors

class ApiException(message: String?, val code: Int?) : Exception(message)
