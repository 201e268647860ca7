/*
 * Selects the drawable variant that Weather.getIcon returns: white for HOME_SCREEN, plain for
 * WEATHER_SCREEN.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

enum class IconFor {
    HOME_SCREEN, WEATHER_SCREEN
}
