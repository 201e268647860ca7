/*
 * Bottom sheet offering two ways to sign a decision. Each choice runs the matching callback from
 * the constructor and then cancels the sheet, while the cancel row only closes it.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SignDecisionDialog(
    val onElectronicClicked: () -> Unit,
    val onDigitalClicked: () -> Unit
) : BottomSheetDialogFragment() {

    /**
     * No-argument constructor for the framework, which recreates fragments through it; a sheet
     * recreated this way has callbacks that do nothing.
     */
    constructor() : this({}, {})

    companion object {
        val TAG: String = SignDecisionDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_sign_decision,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback runs before the sheet is cancelled, so the chosen action starts even though
        // the dialog then closes.
        requireView().findViewById<LinearLayoutCompat>(R.id.llElectronic)?.setOnClickListener {
            onElectronicClicked.invoke()
            dialog?.cancel()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llDigital)?.setOnClickListener {
            onDigitalClicked.invoke()
            dialog?.cancel()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llCancel)?.setOnClickListener {
            dialog?.cancel()
        }

    }

}
