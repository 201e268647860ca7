package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService

import com.google.gson.reflect.TypeToken

/**
 * Keeps the full nested type at runtime so Gson builds the list items as ResultsItemRelatedService
 * rather than plain maps.
 */
class RelatedServiceTypeToken : TypeToken<CourtsResponse<List<ResultsItemRelatedService?>?>?>()
