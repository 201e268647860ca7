/*
 * Top-level Gson wrapper for the response's department_list array; null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.searchList

import com.google.gson.annotations.SerializedName

data class DepartmentListResponse(

    @field:SerializedName("department_list")
	val departmentList: ArrayList<DepartmentList>? = null
)
