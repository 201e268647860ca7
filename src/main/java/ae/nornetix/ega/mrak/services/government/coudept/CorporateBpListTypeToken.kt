/*
 * Keeps the element type for Gson, so corporate result items parse typed, not as maps.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import com.google.gson.reflect.TypeToken

class CorporateBpListTypeToken :
    TypeToken<CourtsResponse<List<ResultsItemCorporate?>?>>()
