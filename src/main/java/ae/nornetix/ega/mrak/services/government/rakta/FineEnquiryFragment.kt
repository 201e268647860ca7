/*
 * Runs a traffic-fine lookup: the user picks an emirate, then one of that emirate's plate codes,
 * and types a plate number. The chosen values are kept in FineEnquiryViewModel. The emirate and
 * code lists are fetched once into emirateAndCodeList and shown in a shared SelectionFragmentNew
 * picker. Both pickers report back through the same shared selectedItem LiveData, so the
 * `selection` field records which picker is open and decides which observer acts. A successful
 * search replaces this screen with CompanyFineFragment carrying the returned fines.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.FineEnquirySelection
import ae.nornetix.ega.mrak.common.RaktaResponseSimplifier
import ae.nornetix.ega.mrak.common.Selectable
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.extensions.showShortToast
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.Code
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bundle key for the ServiceObject argument; newInstance and onCreate write the same string out
 * literally, so all three must stay identical.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"

/**
 * A simple [Fragment] subclass.
 */
class FineEnquiryFragment : BaseFragment(), TextWatcher {


    private val fineEnquiryViewModel: FineEnquiryViewModel by viewModel()
    private val selectionViewModelNew: SelectionViewModelNew by sharedViewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    private lateinit var selection: FineEnquirySelection
    /**
     * Kept on the fragment instance rather than the view, so it outlives a view rebuild while the
     * fragment stays alive, and onActivityCreated then skips the network fetch.
     */
    var emirateAndCodeList: ArrayList<EmirateAndCode> = ArrayList()
    /**
     * Codes of the currently chosen emirate; replaced whenever a new emirate is picked and handed
     * to the code picker.
     */
    private var selectedCodeList: ArrayList<Code> = ArrayList()

    companion object {

        private const val KEY_OBJECT_SERVICE = "key_object_service"

        val TAG: String = FineEnquiryFragment::class.java.simpleName


        fun newInstance(service: ServiceObject): FineEnquiryFragment {

            val fragment = FineEnquiryFragment()

            val args = bundleOf("arg_object_service" to service)

            fragment.arguments = args


            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Falls back to an empty ServiceObject when no argument was passed, so later reads of
        // service name and product_id only meet null fields.
        fineEnquiryViewModel.service =
            arguments?.getParcelable("arg_object_service") ?: ServiceObject()


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The base class supplies the shell view; this screen's form is attached inside its
        // contentContainer, and the shell is what gets returned.
        inflater.inflate(
            R.layout.fragment_fine_enquiry,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Restores the emirate and code labels from the view model, so choices survive the view
        // being destroyed and recreated.
        requireView().findViewById<CustomTextView>(R.id.tvEmirates)?.text = fineEnquiryViewModel.emirateText

        requireView().findViewById<CustomTextView>(R.id.tvPlateCode)?.text = fineEnquiryViewModel.plateCodeText

        // The fragment is its own TextWatcher; the three callbacks below keep plateNo and the
        // button state in step with typing.
        requireView().findViewById<CustomEditText>(R.id.etPlateNo)?.addTextChangedListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.clEmirates)?.setOnClickListener { emirateSelectionProcess() }

        requireView().findViewById<ConstraintLayout>(R.id.clPlateCode)?.setOnClickListener { codeSelectionProcess() }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {

            setText(getString(R.string.search))

            setOnClickListener {

                KeyBoardUtil.hideKeyboard(requireContext(), it)

                callFineEnquiryApi()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Only fetches when the list is empty; a non-empty list means an earlier fetch already
        // succeeded, so the content is shown straight away.
        if (emirateAndCodeList.isEmpty()) {

            callGetPlateCodesAndEmiratesListApi()

        } else {

            showContentView()
        }

        // Both observers attach to the same LiveData; the `selection` check inside each decides
        // which one handles a given item.
        emirateObservationProcess()

        codeObservationProcess()
    }

    override fun onResume() {

        super.onResume()

        toolbarProcess(fineEnquiryViewModel.service?.name ?: "")

        // Hides the host activity's tab bar while this screen is in front.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {

        fineEnquiryViewModel.service = null

        super.onDestroy()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)

        val fav = menu.findItem(R.id.action_favorites)

        // Favorites are hidden for no user, a guest or a TARRISH sign-in; otherwise FavoriteHelper
        // is given the menu item to set up for this service's product_id.
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {

            fav.isVisible = false

        } else {

            fav.isVisible = true

            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                fineEnquiryViewModel.service?.product_id ?: "",
                fav
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.action_favorites -> {

                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    fineEnquiryViewModel.service?.product_id ?: "",
                    item
                )

                // Returning true marks the favorites tap as consumed so the base class does not
                // also handle it.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        // Any earlier "no result" error is hidden as soon as the user edits the plate number.
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Reads the field text rather than `s`, and stores it trimmed, e.g. " 12345 " becomes
        // "12345"; this runs before afterTextChanged, so validate() sees the new value.
        val plateNo = requireView().findViewById<CustomEditText>(R.id.etPlateNo).text.toString()

        fineEnquiryViewModel.plateNo = plateNo.trim()
    }

    override fun afterTextChanged(s: Editable?) {


        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(fineEnquiryViewModel.validate())
    }


    //Get plate codes and emirate list
    private fun callGetPlateCodesAndEmiratesListApi() {

        showLoadingView()

        fineEnquiryViewModel.callGetPlateCodesAndEmiratesListApi()
            .observe(viewLifecycleOwner, Observer { response ->

                object : RaktaResponseSimplifier<List<EmirateAndCode>>(response) {

                    // Content is shown before the list is filled; the pickers read the list only
                    // when tapped, so the order does not matter to them.
                    override fun data(data: List<EmirateAndCode>) {

                        showContentView()

                        emirateAndCodeList.addAll(data)
                    }

                    // A data error shows only the error panel, while an API error also shows the
                    // message in a dialog.
                    override fun dataError(responseCode: Int, error: String) {

                        showErrorView()

                    }

                    override fun apiError(error: String) {

                        showErrorView()

                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
    }

    /**
     * Each of these three helpers makes exactly one of the loading, error and content panels
     * visible and hides the other two.
     */
    private fun showLoadingView() {

        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    internal fun showContentView() {

        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView() {

        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    //region Emirate Selection
    private fun emirateSelectionProcess() {

        // Must be set before the picker opens, because the shared selectedItem observers use it to
        // tell an emirate pick from a code pick.
        selection = FineEnquirySelection.EMIRATE

        requireView().findViewById<CustomEditText>(R.id.etPlateNo)?.clearFocus()

        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE

        KeyBoardUtil.hideKeyboard(requireContext(), requireView().findViewById<ConstraintLayout>(R.id.clEmirates))

        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragmentNew.newInstance(R.string.select_emirate, R.string.select_emirate, true, emirateAndCodeList),
            true,
            tag = SelectionFragmentNew.TAG
        )
    }

    private fun emirateObservationProcess() {

        selectionViewModelNew.selectedItem.observe(viewLifecycleOwner, Observer<Selectable> { item: Selectable? ->

            if (item != null && ::selection.isInitialized && selection == FineEnquirySelection.EMIRATE) {

                selectionViewModelNew.selectedItem.removeObservers(this)

                // Clearing the shared value consumes the pick so it is not delivered again; the
                // null this posts is ignored by the `item != null` check.
                selectionViewModelNew.selectedItem.value = null

                if (item is EmirateAndCode) {

                    requireView().findViewById<CustomTextView>(R.id.tvEmirates)?.text = item.emirateName

                    fineEnquiryViewModel.emirateText = item.emirateName ?: ""

                    fineEnquiryViewModel.emirate = item.emirateName ?: ""


                    // Choosing an emirate clears any earlier plate code, since codes belong to one
                    // emirate; the code list is rebuilt from this emirate's non-null codes.
                    requireView().findViewById<CustomTextView>(R.id.tvPlateCode)?.text = ""

                    fineEnquiryViewModel.plateCodeText = ""

                    fineEnquiryViewModel.plateCodeValue = ""

                    selectedCodeList.clear()

                    selectedCodeList.addAll(item.codes?.filterNotNull() ?: ArrayList())


                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = fineEnquiryViewModel.validate()
                }
            }
        })
    }
    //endregion

    //region Code Selection
    private fun codeSelectionProcess() {

        // The code picker needs an emirate first, because selectedCodeList is only filled by an
        // emirate pick.
        if (fineEnquiryViewModel.emirateText.isEmpty()) {

            showShortToast(getString(R.string.select_emirate_first))

            return
        }

        selection = FineEnquirySelection.CODE

        requireView().findViewById<CustomEditText>(R.id.etPlateNo)?.clearFocus()

        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE

        KeyBoardUtil.hideKeyboard(requireContext(), requireView().findViewById<ConstraintLayout>(R.id.clPlateCode))

        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragmentNew.newInstance(R.string.select_code, R.string.select_code, true, selectedCodeList),
            true,
            tag = SelectionFragmentNew.TAG
        )
    }

    private fun codeObservationProcess() {

        selectionViewModelNew.selectedItem.observe(viewLifecycleOwner, Observer<Selectable> { item: Selectable? ->

            if (item != null && ::selection.isInitialized && selection == FineEnquirySelection.CODE) {

                selectionViewModelNew.selectedItem.removeObservers(this)

                selectionViewModelNew.selectedItem.value = null

                if (item is Code) {

                    requireView().findViewById<CustomTextView>(R.id.tvPlateCode)?.text = item.code

                    fineEnquiryViewModel.plateCodeText = item.code ?: ""

                    // The same code string is used for both the label and the value sent with the
                    // enquiry.
                    fineEnquiryViewModel.plateCodeValue = item.code ?: ""

                    requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = fineEnquiryViewModel.validate()
                }
            }
        })
    }
    //endregion


    //region Fine enquiry
    private fun callFineEnquiryApi() {

        // The button shows a spinner until a response arrives; each response hides it before its
        // outcome is handled.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()

        fineEnquiryViewModel.callFineEnquiryApi().observe(viewLifecycleOwner, Observer { response ->

            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

            object : RaktaResponseSimplifier<List<Fine>>(response) {

                override fun data(data: List<Fine>) {

                    // On success this screen is replaced by CompanyFineFragment, which receives
                    // the fines and is told the route came from fine enquiry.
                    FragmentUtil.replaceFragment(
                        context as AppCompatActivity,
                        CompanyFineFragment.newInstance(CompanyFineFragment.RouteFrom.FINE_ENQUIRY, data),
                        true,
                        tag = CompanyFineFragment.TAG
                    )
                }

                override fun dataError(responseCode: Int, error: String) {

                    // A data error (for example, no fines found) is shown inline; it is hidden
                    // again on typing or when either picker is opened.
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
                }

                override fun apiError(error: String) {

                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        })
    }
    //endregion
}
