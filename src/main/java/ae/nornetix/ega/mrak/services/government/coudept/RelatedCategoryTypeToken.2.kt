package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory

import com.google.gson.reflect.TypeToken

/**
 * Subclass retains the ResultsItemRelatedCategory list element type for Gson at runtime.
 */
class RelatedCategoryTypeToken : TypeToken<CourtsResponse<List<ResultsItemRelatedCategory>>>()
