/*
 * Tells Gson to read the body as a single create-service response.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import com.google.gson.reflect.TypeToken

class CommunitySubmitRequestTypeToken : TypeToken<CreateServiceResponse>()
