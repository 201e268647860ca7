/*
 * A TypeToken subclass that gives Gson the DepartmentListResponse type when the chamber asset is
 * parsed.
 */
package ae.nornetix.ega.mrak.services.government.chamber

import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse

import com.google.gson.reflect.TypeToken

class DepartmentListResponseToken : TypeToken<DepartmentListResponse>()
