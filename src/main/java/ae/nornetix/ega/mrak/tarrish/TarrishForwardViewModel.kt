/*
 * Gives the forward screen its three server calls and forwards them to TarrishForwardRepository
 * with the language filled in. The language is read from LanguageUtil.getLanguage() at the moment
 * of each call, so a change of language applies to the next request without a new ViewModel.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.ActionItemsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.GetEntitesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.SendFwResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TarrishForwardViewModel(private val repository: TarrishForwardRepository): ViewModel(){

    fun callViewItemDetails(taskId: String, userName: String, password: String): LiveData<ActionItemsResponse>{
        return repository.callViewItemDetails(taskId, userName, password, LanguageUtil.getLanguage())
    }


    fun callGetEntitiesList(userName: String, password: String, searchFilter: String): LiveData<GetEntitesResponse>{
        return repository.callGetEntitiesList(userName, password, searchFilter, LanguageUtil.getLanguage())
    }

    fun callSendWF(to:String,cc:ArrayList<String>,taskId:String,comment:String,action:Int,base64DocumentContent:String,userName:String, password:String):LiveData<SendFwResponse>
    {
        // Nothing is stored in this ViewModel between calls; each result is the LiveData the
        // repository returns.
        return repository.callSendWF(to,cc,taskId,comment,action,base64DocumentContent,userName, password, LanguageUtil.getLanguage())}
    }
