package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.GetRelatedCaseResponse

import com.google.gson.reflect.TypeToken

/**
 * Non-generic target; the token subclass matches the other listeners' pattern.
 */
class RelatedCaseTypeToken : TypeToken<GetRelatedCaseResponse>()
