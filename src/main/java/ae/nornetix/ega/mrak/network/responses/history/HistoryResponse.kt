/*
 * Holds a parsed transaction history reply; Gson fills each backing field by its JSON key and
 * leaves null where a key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

data class HistoryResponse(

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("transactionsList")
	val transactionsList: ArrayList<TransactionsListItem>? = null
)
