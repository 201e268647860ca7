/*
 * Shows the first certificate-of-origin record from a list handed over in the fragment arguments
 * as a details screen. newInstance packs the list into a Bundle under
 * CooVerificationFragment.COOLIST, and onCreate reads it back into cooDetails. Once the layout has
 * been inflated, onActivityCreated calls setAllData, which fills each labelled row from one field
 * of the record and hides the row when that field is null or blank. The toolbar title is set again
 * on every resume.
 */
package ae.nornetix.ega.mrak.services.government.chamber.cooverification

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.StringsUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

import kotlinx.android.synthetic.main.fragment_coo_verif_details.view.*

import java.util.Locale

class CooVerificationDetailsFragment : BaseFragment() {

    /**
     * Null when the arguments or the key are absent. Only index 0 is ever read.
     */
    private var cooDetails: ArrayList<CooResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so cooDetails is ready by the time setAllData runs.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside contentContainer, so the returned view is the base
        // fragment's root and not this layout itself.
        inflater.inflate(R.layout.fragment_coo_verif_details, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point onCreateView has returned, so the view!! calls in setAllData find a view.
        setAllData()
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume rather than once, so the title comes back whenever this fragment returns
        // to the foreground.
        toolbarProcess(R.string.Coo_verification)
    }

    private fun fetchBundle(arguments: Bundle?) {
        cooDetails = arguments?.getParcelableArrayList(CooVerificationFragment.COOLIST)
    }

    /**
     * Each block follows the same rule: if the field is non-null and its trimmed toString() is not
     * empty, write it to the text view; otherwise set the surrounding ll* row to GONE. When
     * cooDetails is null, every check is false and all rows are hidden.
     */
    private fun setAllData() {
        if (cooDetails?.get(0)?.coo_code != null && cooDetails?.get(0)?.coo_code.toString().trim() != "") {
            view!!.tvCooCertificateNum.setText(
                "${cooDetails?.get(0)?.coo_code}"
            )
        } else {
            view!!.apply {
                llCooCertificateNum.setVisibility(View.GONE)
            }
        }

        // Every hyphen becomes a slash, so a value made of three dash-separated parts is shown
        // with slashes between them.
        if (cooDetails?.get(0)?.coo_issue_date != null && cooDetails?.get(0)?.coo_issue_date.toString().trim() != "") {
            view!!.tvCooDate.setText(
                "${cooDetails?.get(0)?.coo_issue_date.toString().replace("-", "/")}"
            )
        } else {
            view!!.apply {
                llCooDate.setVisibility(View.GONE)
            }
        }

        // Only the English name decides whether the row is shown. A non-English locale then
        // displays company_name instead.
        if (cooDetails?.get(0)?.company_name_e != null && cooDetails?.get(0)?.company_name_e.toString().trim() != "") {
            if (LanguageUtil.isEnglish()) {
                view!!.tvCooCompanyName.setText(
                    cooDetails?.get(0)?.company_name_e
                )
            } else {
                view!!.tvCooCompanyName.setText(
                    cooDetails?.get(0)?.company_name
                )

            }

        } else {
            view!!.apply {
                llCooCompanyName.setVisibility(View.GONE)
            }
        }

        // The value is lowercased with the default locale before it is passed to
        // StringsUtils.capitalizeWords, so that call always receives lowercase input.
        if (cooDetails?.get(0)?.destination1 != null && cooDetails!![0].destination1.toString()
                .trim() != ""
        ) {
            view!!.tvCooDest1.setText(
                StringsUtils.capitalizeWords(
                    cooDetails!![0].destination1?.lowercase(Locale.getDefault()) ?: ""
                )
            )
        } else {
            view!!.apply {
                llCooDest1.setVisibility(View.GONE)
            }
        }

        // The row is shown if any one of destination2 to destination4 is non-blank. Only the
        // non-blank values are joined, with "\n\n" placed before destination3 and destination4.
        // For example, "A", blank and "C" give "A\n\nC", which is then lowercased and passed
        // through capitalizeWords.
        if (cooDetails?.get(0)?.destination2 != null && cooDetails?.get(0)?.destination2.toString()
                .trim() != ""
            || cooDetails?.get(0)?.destination3 != null && cooDetails?.get(0)?.destination3.toString()
                .trim() != ""
            || cooDetails?.get(0)?.destination4 != null && cooDetails?.get(0)?.destination4.toString()
                .trim() != ""
        ) {
            view!!.tvCooDest2.setText(
                StringsUtils.capitalizeWords(
                    ((if (cooDetails!![0].destination2 != null && cooDetails!![0].destination2.toString().trim() != "") cooDetails!![0].destination2.toString() else "") +
                            (if (cooDetails!![0].destination3 != null && cooDetails!![0].destination3.toString().trim() != "") ("\n\n" + cooDetails!![0].destination3) else "") +
                            (if (cooDetails!![0].destination4 != null && cooDetails!![0].destination4.toString().trim() != "") ("\n\n" + cooDetails!![0].destination4) else "")).lowercase(
                        Locale.getDefault()
                    )
                )
            )
        } else {
            view!!.apply {
                llCooDest2.setVisibility(View.GONE)
            }
        }
        // The check uses the local-language name, but English mode displays
        // consignee_country_name_e.
        if (cooDetails?.get(0)?.consignee_country_name != null && cooDetails?.get(0)?.consignee_country_name.toString()
                .trim() != ""
        ) {
            if (LanguageUtil.isEnglish()) {
                view!!.tvCooCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name_e
                )
            } else {
                view!!.tvCooCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name
                )
            }
        } else {
            view!!.apply {
                llCooCountryName.setVisibility(View.GONE)
            }
        }

        // tvCooConsCountryName is written again by the block keyed on consignee_country_name_e
        // further down, and whichever runs last sets the text. Neither block makes the row visible
        // again, so a row hidden here stays hidden.
        if (cooDetails?.get(0)?.consignee_country_name != null && cooDetails?.get(0)?.consignee_country_name.toString()
                .trim() != ""
        ) {
            if (LanguageUtil.isEnglish()) {
                view!!.tvCooConsCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name_e
                )
            } else {
                view!!.tvCooConsCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name
                )
            }

        } else {
            view!!.apply {
                llCooConsCountryName.setVisibility(View.GONE)
            }
        }


        // English mode shows the English name through capitalizeWords. Other languages show
        // transportation_name as it stands.
        if (cooDetails?.get(0)?.transportation_name_e != null && cooDetails!![0].transportation_name_e.toString()
                .trim() != ""
        ) {
            if (LanguageUtil.isEnglish()) {
                view!!.tvCooTransName.setText(
                    StringsUtils.capitalizeWords(cooDetails!![0].transportation_name_e ?: "")
                )
            } else {
                view!!.tvCooTransName.setText(cooDetails!![0].transportation_name)
            }
        } else {
            view!!.apply {
                llCooTransName.setVisibility(View.GONE)
            }
        }


        // Uses the same hyphen-to-slash conversion as the issue date.
        if (cooDetails?.get(0)?.estimated_date_of_departure != null && cooDetails?.get(0)?.estimated_date_of_departure.toString()
                .trim() != ""
        ) {
            view!!.tvCooEstimatedDate.setText(
                "${cooDetails?.get(0)?.estimated_date_of_departure.toString().replace("-", "/")}"
            )
        } else {
            view!!.apply {
                llCooEstimatedDate.setVisibility(View.GONE)
            }
        }

        if (cooDetails?.get(0)?.port_of_discharge != null && cooDetails?.get(0)?.port_of_discharge.toString()
                .trim() != ""
        ) {
            view!!.tvCooPort.setText(
                cooDetails?.get(0)?.port_of_discharge
            )
        } else {
            view!!.apply {
                llCooPort.setVisibility(View.GONE)
            }
        }

        // This runs after the block above, so its text wins for tvCooConsCountryName whenever both
        // conditions hold.
        if (cooDetails?.get(0)?.consignee_country_name_e != null && cooDetails?.get(0)?.consignee_country_name_e.toString()
                .trim() != ""
        ) {
            if (LanguageUtil.isEnglish()) {
                view!!.tvCooConsCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name_e
                )
            } else {
                view!!.tvCooConsCountryName.setText(
                    cooDetails?.get(0)?.consignee_country_name
                )
            }
        } else {
            view!!.apply {
                llCooConsCountryName.setVisibility(View.GONE)
            }
        }


        // The row needs both the invoice number and the invoice date. If either one is blank, the
        // whole row is hidden.
        if (cooDetails?.get(0)?.invoice_no != null && cooDetails?.get(
                0
            )?.invoice_no.toString().trim() != "" &&
            cooDetails?.get(0)?.coo_invoice_issue_date != null && cooDetails?.get(
                0
            )?.coo_invoice_issue_date.toString().trim() != ""
        ) {
            // The number and the slash-formatted date are shown on two lines, separated by "\n".
            view!!.tvCooInvoiceNum.setText(
                "${cooDetails?.get(0)?.invoice_no}" + "\n" +
                        "${cooDetails?.get(0)?.coo_invoice_issue_date.toString().replace("-", "/")}"
            )
        } else {
            view!!.apply {
                llCooInvoiceNum.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        val TAG: String = CooVerificationDetailsFragment::class.java.simpleName
        /**
         * Stores the list under the same key that fetchBundle reads. A null list is stored as
         * null, which leaves every row hidden.
         */
        fun newInstance(cooList: ArrayList<CooResponse>?): CooVerificationDetailsFragment {
            val fragment = CooVerificationDetailsFragment()
            fragment.arguments = bundleOf(
                CooVerificationFragment.COOLIST to cooList
            )
            return fragment
        }
    }

}
