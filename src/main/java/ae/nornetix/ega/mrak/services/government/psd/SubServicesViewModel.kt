/*
 * Holds the sub-service list shared between screens. When applyFilter runs, it turns the working
 * selection (isSelected) into the committed one (isApplied). The three getters read only
 * isApplied, so they reflect the last commit and not unsaved clicks.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.network.responses.psd.SubService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SubServicesViewModel(private val context: Context) : ViewModel() {

    val selectedSubServices = MutableLiveData<String>()
    val selectedSubServicesFees = MutableLiveData<Double>()

    val subServiceList = ArrayList<SubService>()

    fun getSelectedSubServicesList(): ArrayList<SubService> {
        val selectedArrayList: ArrayList<SubService> = arrayListOf()
        subServiceList.forEach {
            if (it.isApplied) {
                selectedArrayList.add(it)
            }
        }
        return selectedArrayList
    }

    fun getSelectedSubServicesFees(): Double {
        var price = 0.0
        subServiceList.forEach {
            if (it.isApplied) {
                // Sums amountFees over applied items only; the total is 0.0 when none are applied.
                price += it.amountFees
            }
        }
        return price
    }

    fun getSelectedSubServicesName(): String {
        val stringBuilder = StringBuilder()
        subServiceList.forEach {
            if (it.isApplied) {
                stringBuilder.append(it.subServiceName)
                stringBuilder.append(", ")
            }
        }
        var returnValue = stringBuilder.toString()
        if(returnValue.isNotEmpty()){
            // Removes the trailing ", " added after the last name. For example, A and B build "A,
            // B, " and return "A, B". With nothing applied, the result stays empty.
            returnValue = returnValue.dropLast(2)
        }
        return returnValue
    }

    fun applyFilter() {
        subServiceList.forEach {
            if (it.isSelected) {
                it.isApplied = it.isSelected
            } else {
                it.isApplied = false
            }
        }
    }
}
