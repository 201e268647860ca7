/*
 * Gives Gson the full generic type of a courts response wrapping one attachment.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import com.google.gson.reflect.TypeToken

class AttachmentByDocIdTypeToken : TypeToken<CourtsResponse<Attachment?>>()
