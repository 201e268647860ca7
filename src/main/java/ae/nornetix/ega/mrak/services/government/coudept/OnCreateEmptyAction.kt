package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Empty callback for places that demand an action but need nothing done.
 */
private class OnCreateEmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
