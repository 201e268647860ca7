package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import com.google.gson.reflect.TypeToken

/**
 * Captures the full generic type for Gson so the response deserializes into
 * DepartmentListResponse.
 */
internal class DepartmentListTypeToken : TypeToken<DepartmentListResponse>()
