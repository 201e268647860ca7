/*
 * Forwards the about request to the API controller and returns its result.
 */
package ae.nornetix.ega.mrak.aboutega

import ae.nornetix.ega.mrak.network.MobileFirstAPIController

class AboutRepository(private val apiController: MobileFirstAPIController) {

    fun getAboutEGA() = apiController.callAboutEGAApi()

}
