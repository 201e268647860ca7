package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.network.responses.Update

/**
 * The feature switches of the current app version.
 */
object FeatureHelper {
    /**
     * Default switches until replaced. Readers see whatever instance was last assigned.
     */
    var update = Update()
}
