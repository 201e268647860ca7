/*
 * Holds the payment amounts and labels found under a transaction's paymentObj key; amounts missing
 * from the JSON stay 0.0.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

 class PaymentObj {
     @SerializedName("currency")
      val currency: String? = null

     @SerializedName("feesAmnt")
      val feesAmnt: Double = 0.0

     @SerializedName("feesVATAmnt")
      val feesVATAmnt: Double = 0.0

     @SerializedName("InsuranceAmnt")
      val insuranceAmnt: Double = 0.0

     @SerializedName("payType")
      val payType: String? = null

     @SerializedName("paymentFor")
      val paymentFor: String? = null

     /**
      * Read as sent, not computed here from the fee, VAT and insurance amounts.
      */
     @SerializedName("totalAmnt")
      val totalAmnt: Double = 0.0

}
