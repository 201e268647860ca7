/*
 * Holds the state of the trade-name check flow and passes its network calls to DEDRepository.
 * Fetching trade values, checking a name, cancelling a request and the TRC call each return the
 * repository's LiveData directly. The MutableLiveData fields hold the entered name, its
 * translation and the chosen business group, activity and additional name for observers, and
 * because a ViewModel survives configuration changes, these values survive rotation. The Temp
 * fields are plain holders for the same kinds of selection and cannot be observed.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.request.ded.trade.TradeNameCheck
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ActivityMainNameItem
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseAddNane
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseContentItem
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TradeValueResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecancel.TradeNameCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamesucc.TradeNameSuccResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TradeNameAvailabilityViewModel(private val repository: DEDRepository) : ViewModel() {


    var tradeValuesResponse = MutableLiveData<TradeValueResponse>()


    fun callTradeValues(): LiveData<TradeValueResponse?> {
        return repository.callTradeValue()
    }


    var tradeNameSt = MutableLiveData<String>()
    var tradeNameTransSt = MutableLiveData<String>()

    var tradeBusinessGroupTemp: ResponseContentItem? = null

    var tradeBusinessActivityTemp: ActivityMainNameItem? = null

    var tradeAddNameTemp: ResponseAddNane? = null

    var tradeBusinessGroup = MutableLiveData<ResponseContentItem>()
    var tradeBusinessActivity = MutableLiveData<ActivityMainNameItem>()
    var tradeAddName = MutableLiveData<ResponseAddNane>()

    fun callTradeNameCheck(tradeNameCheck: TradeNameCheck): LiveData<TradeNameCheckResponse?> {
        return repository.callTradeNameCheck(tradeNameCheck)
    }

   /**
    * backEndRequestId is passed through unchanged, including null, and the repository decides what
    * happens with a null id.
    */
   fun cancelTradeName(backEndRequestId:String?):LiveData<TradeNameCancelResponse?>{
       return repository.cancelTradeName(backEndRequestId)
    }
    fun callTradeTRCApi(requestId: String?):LiveData<TradeNameSuccResponse?> {
        return repository.callTradeTRCApi(requestId)
    }


}
