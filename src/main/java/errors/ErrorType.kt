package errors

/**
 * Where an error came from. GENERIC and CONNECTION are client-side (a failure on the device or no
 * answer from the network); SERVER is an error the backend answered with.
 */
enum class ErrorType {
    GENERIC,
    CONNECTION,
    SERVER
}
