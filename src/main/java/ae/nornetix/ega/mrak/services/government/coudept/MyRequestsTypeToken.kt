/*
 * Gives Gson the full nested generic type for the my-requests body, which erasure would otherwise
 * drop.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests

import com.google.gson.reflect.TypeToken

class MyRequestsTypeToken : TypeToken<MyRequests<IndividualFollowupRequest?>?>()
