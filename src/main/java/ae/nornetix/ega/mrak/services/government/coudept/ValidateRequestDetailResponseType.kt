/*
 * Subclassing TypeToken keeps CourtsResponse<List<CreateServiceResponse>> at runtime, so Gson
 * parses validation JSON with its nested generic types.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import com.google.gson.reflect.TypeToken

class ValidateRequestDetailResponseType :
    TypeToken<CourtsResponse<List<CreateServiceResponse>>>()
