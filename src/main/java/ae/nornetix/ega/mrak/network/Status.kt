package ae.nornetix.ega.mrak.network

/**
 * Status of a [Resource].
 */
enum class Status {
    /**
     * Data is set.
     */
    SUCCESS,
    /**
     * Data is null and message holds the reason.
     */
    ERROR,
    /**
     * Data may hold previous content.
     */
    LOADING
}
