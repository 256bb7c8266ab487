package unnamed

/**
 * Structured payload handed to the Logger; the app's log bindings forward such payloads to the
 * file and stats logs.
 */
interface LogData
