/*
 * Captures MyRequests<CommunityFollowupRequest> at runtime so Gson deserializes the nested type
 * argument correctly.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CommunityFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests

import com.google.gson.reflect.TypeToken

class UserRelatedCasesTypeToken : TypeToken<MyRequests<CommunityFollowupRequest>>()
