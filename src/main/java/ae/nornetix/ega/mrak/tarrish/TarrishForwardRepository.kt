/*
 * Passes each forward-screen request straight to TarrishMobileFirstAPIController and hands back
 * its LiveData unchanged, with no caching, mapping or threading of its own. Callers supply the
 * credentials and the language on every call.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.ActionItemsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.GetEntitesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.SendFwResponse

import androidx.lifecycle.LiveData

open class TarrishForwardRepository(private val apiController:TarrishMobileFirstAPIController) {

    fun callViewItemDetails(taskId: String,
                                 userName: String,
                                 password: String,
                                 lang: String) : LiveData<ActionItemsResponse>{
        return apiController.viewItemDetails(taskId, userName, password, lang)
    }



    fun callGetEntitiesList(userName: String,
                                 password: String,
                                 searchFilter: String,
                                 lang: String) : LiveData<GetEntitesResponse>{
        return apiController.getEntitiesList(userName,password,searchFilter,lang)
    }

    /**
     * cc is passed as a list beside the single to value, and the document travels as base64 text;
     * every argument goes to sendWF in the same order.
     */
    fun callSendWF(to:String,cc:ArrayList<String>,taskId:String,comment:String,action:Int,
                        base64DocumentContent:String,userName:String,password:String,lang:String):LiveData<SendFwResponse>
    {
        return apiController.sendWF(to,cc,taskId,comment,action,base64DocumentContent,userName,password,lang)
    }
}
