package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService

import com.google.gson.reflect.TypeToken

/**
 * Subclass retains the ResultsItemRelatedService list element type for Gson at runtime.
 */
class RelatedServiceTypeToken : TypeToken<CourtsResponse<List<ResultsItemRelatedService>>>()
