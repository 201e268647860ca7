/*
 * Gson model of one product entry: its id and a nullable Boolean marking whether the product is
 * mandatory.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class ProductList {
    @SerializedName("PRODUCT_ID")
    var PRODUCT_ID: String? = null
    @SerializedName("PROD_MANDATORY")
    var PROD_MANDATORY: Boolean? = null
}
