/*
 * Captures the generic type CourtsResponse<List<AuthCode>> at runtime so Gson can deserialize
 * nested elements.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import com.google.gson.reflect.TypeToken

class AuthCodeTypeToken: TypeToken<CourtsResponse<List<AuthCode>>>()
