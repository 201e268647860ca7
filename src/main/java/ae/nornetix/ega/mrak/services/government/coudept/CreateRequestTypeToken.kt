/*
 * Same target type as the community submit token: one create-service response.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import com.google.gson.reflect.TypeToken

class CreateRequestTypeToken : TypeToken<CreateServiceResponse>()
