/*
 * Holds the generic type CourtsResponse<List<CaseDetailResult>> so Gson can rebuild list elements
 * as CaseDetailResult instead of generic maps.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import com.google.gson.reflect.TypeToken

class UserRelatedCaseDetailsTypeToken : TypeToken<CourtsResponse<List<CaseDetailResult>>>()
