/*
 * Wraps the ET_ZMBMECVLCASELIST response object; absent keys leave it null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CaseTypeData(@SerializedName("ET_ZMBMECVLCASELIST") val ET_ZMBMECVLCASELIST: ET_ZMBMECVLCASELISTResponse? = null)
