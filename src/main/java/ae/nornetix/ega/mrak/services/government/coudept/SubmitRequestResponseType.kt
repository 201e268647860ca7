/*
 * Captures CreateServiceResponse as a runtime type so Gson can parse submit-request responses.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import com.google.gson.reflect.TypeToken

class SubmitRequestResponseType : TypeToken<CreateServiceResponse>()
