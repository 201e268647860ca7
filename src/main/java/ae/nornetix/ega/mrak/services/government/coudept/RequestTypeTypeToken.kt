/*
 * Subclassing TypeToken keeps CourtsResponse<List<RequestType>> available at runtime for Gson's
 * generic deserialization.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType

import com.google.gson.reflect.TypeToken

class RequestTypeTypeToken : TypeToken<CourtsResponse<List<RequestType>>>()
