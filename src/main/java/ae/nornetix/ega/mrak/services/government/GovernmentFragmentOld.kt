/*
 * Shows a menu of government department tiles inside the content area that BaseFragment supplies,
 * and each tile's click opens that department's fragment through FragmentUtil.replaceFragment. The
 * DED and PPD tiles also save a "viewed" flag through Preference before they navigate. onResume
 * reads those flags back through isDeptViewed and hides the matching count badge. The order is
 * fixed by the fragment lifecycle: onCreateView inflates the layout, onViewCreated sets badge
 * visibility and wires the clicks, and onResume runs afterwards, including each time the user
 * comes back from a department screen.
 */
package ae.nornetix.ega.mrak.services.government

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.services.government.chamber.ChamberListFragment
import ae.nornetix.ega.mrak.services.government.coudept.CourtsFragment
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptFragment
import ae.nornetix.ega.mrak.services.government.ded.DEDListFragment
import ae.nornetix.ega.mrak.services.government.epda.EPDAFragment
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDFragment
import ae.nornetix.ega.mrak.services.government.psd.PSDFragmentNew
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

class GovernmentFragmentOld : BaseFragment() {

    companion object {
        val TAG: String = GovernmentFragmentOld::class.java.simpleName
        /**
         * Preference keys for the two flags. They are written only in the DED and PPD click
         * handlers and read only in isDeptViewed.
         */
        const val DED_DEPT_VIEWED = "ded_dept_viewed"
        const val PPD_DEPT_VIEWED = "ppd_dept_viewed"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view from BaseFragment is the one returned. The menu layout is attached straight
        // into its contentContainer because attachToRoot is true, so the ids looked up in
        // onViewCreated exist by then.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_government_old,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The PPD badge is hidden here whatever its flag says. The DED badge is made visible here
        // and is hidden again in onResume, which runs later, once DED_DEPT_VIEWED has been saved.
        val ivPPDSvcCount = requireView().findViewById<CustomTextView>(R.id.ivPPDSvcCount)
        ivPPDSvcCount?.visibility = View.GONE
        val tvDEDSvcCount = requireView().findViewById<CustomTextView>(R.id.tvDEDSvcCount)
        tvDEDSvcCount?.visibility = View.VISIBLE
        val llDED = requireView().findViewById<ConstraintLayout>(R.id.llDED)
        llDED?.setOnClickListener {
            // The flag is saved before navigating, so when this screen resumes isDeptViewed
            // already sees true and hides the DED badge.
            Preference.saveBoolean(mContext, DED_DEPT_VIEWED, true)
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                DEDListFragment(), true, null,
                DEDListFragment.TAG
            )
        }

        val llCusDepartment = requireView().findViewById<LinearLayoutCompat>(R.id.llCusDepartment)
        llCusDepartment?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CusDeptFragment(), true, null,
                CusDeptFragment.TAG
            )


        }
        val llPSD = requireView().findViewById<LinearLayoutCompat>(R.id.llPSD)
        llPSD?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PSDFragmentNew(), true, null,
                PSDFragmentNew.TAG
            )
        }

        val llMunicipality = requireView().findViewById<LinearLayoutCompat>(R.id.llMunicipality)
        llMunicipality?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                MunicipalityFragment(), true, null,
                MunicipalityFragment.TAG
            )
        }
        val llEPDA = requireView().findViewById<LinearLayoutCompat>(R.id.llEPDA)
        llEPDA?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                EPDAFragment(), true, null,
                EPDAFragment.TAG
            )
        }

        val llPPDepartment = requireView().findViewById<ConstraintLayout>(R.id.llPPDepartment)
        llPPDepartment?.setOnClickListener {
            // Same pattern as the DED tile: the saved flag makes onResume hide ivPPDSvcCount when
            // the user returns.
            Preference.saveBoolean(mContext, PPD_DEPT_VIEWED, true)
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PPDFragment(), true, null,
                PPDFragment.TAG
            )

        }
        val llCourts = requireView().findViewById<LinearLayoutCompat>(R.id.llCourts)
        llCourts?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CourtsFragment(), true, null,
                CourtsFragment.TAG
            )
        }
        val llChamber = requireView().findViewById<ConstraintLayout>(R.id.llChamber)
        llChamber?.setOnClickListener {
            FragmentUtil.replaceFragment(activity as AppCompatActivity, ChamberListFragment(),
                true, null, ChamberListFragment.TAG)
        }

    }

    override fun onResume() {
        super.onResume()
        // These calls sit in onResume rather than onViewCreated, so the toolbar title and the
        // visible tab bar are restored each time a department fragment is popped.
        // PendingFilesFilterFragment hides the same tab bar.
        toolbarProcess(R.string.government_services)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        isDeptViewed()
    }

    /**
     * Both flags default to false, and the nullable result is compared with == true, so a null
     * read leaves the badge as it is. For example, after the DED tile has been tapped once,
     * DED_DEPT_VIEWED is true and tvDEDSvcCount turns GONE on every later resume.
     */
    private fun isDeptViewed() {
        val isPPDViewed: Boolean? = Preference.isBoolean(mContext, PPD_DEPT_VIEWED, false)
        if (isPPDViewed == true) {
            requireView().findViewById<CustomTextView>(R.id.ivPPDSvcCount)?.visibility = View.GONE
        }
        val isDEDViewed: Boolean? = Preference.isBoolean(mContext, DED_DEPT_VIEWED, false)
        if (isDEDViewed == true) {
            requireView().findViewById<CustomTextView>(R.id.tvDEDSvcCount)?.visibility = View.GONE
        }
    }
}
