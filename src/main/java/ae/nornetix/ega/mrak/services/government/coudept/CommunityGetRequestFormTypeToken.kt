/*
 * Hands Gson a courts response type carrying a create-service list, which erasure would otherwise
 * drop.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import com.google.gson.reflect.TypeToken

class CommunityGetRequestFormTypeToken:
    TypeToken<CourtsResponse<List<CreateServiceResponse?>?>?>()
