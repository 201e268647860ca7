/*
 * Names the build variants, each paired with its lowercase string value.
 */
package ae.nornetix.ega.mrak.common

enum class BuildType(val value: String) {
    DEBUG("debug"),
    STAGING("staging"),
    SECURITY("security"),
    RELEASE("release")
}
