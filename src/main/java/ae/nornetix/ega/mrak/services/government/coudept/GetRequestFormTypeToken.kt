/*
 * Captures the full generic type CourtsResponse<List<RequestType>> so Gson can deserialize it
 * despite type erasure.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType

import com.google.gson.reflect.TypeToken

class GetRequestFormTypeToken : TypeToken<CourtsResponse<List<RequestType>>>()
