/*
 * Captures the nested CourtsResponse list type at runtime so Gson can build the typed
 * request-details result.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import com.google.gson.reflect.TypeToken

class RequestDetailsTypeToken : TypeToken<CourtsResponse<List<CaseDetailResult?>?>?>()
