package ae.nornetix.ega.mrak.helpers

/**
 * Why ServiceAccessManager refused a service.
 */
enum class AccessDeniedReason {
    /**
     * Entry order fixes ordinal(), so add new values at the end.
     */
    NOT_SIGNED_IN,
    DED_NOT_REGISTERED,
    EMPTY_BP_NUMBER,
    SOP1
}
