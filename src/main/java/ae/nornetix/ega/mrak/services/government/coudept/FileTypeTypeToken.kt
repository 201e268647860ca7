/*
 * Lets Gson build a courts response whose payload is a list of file types.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
import com.google.gson.reflect.TypeToken

class FileTypeTypeToken :
    TypeToken<CourtsResponse<List<FileType?>?>?>()
