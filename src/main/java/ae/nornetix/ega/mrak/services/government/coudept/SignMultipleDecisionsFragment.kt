/*
 * Lists the user's pending court decisions for signing, tracks which ones are selected, lets the
 * user preview one decision letter as a PDF, and starts the electronic-signature flow. All screen
 * state (pending list, selected set, bpName, the request being previewed, fetched details) lives
 * in activity-scoped view models, so it survives this fragment's view being rebuilt, for example
 * when coming back from the PDF screen; onDetach clears it. A preview runs through
 * checkPermissions, then permissionGranted, then callGetArabicJudgeNameApi if bpName is still
 * unknown, then callGetArabicPendingRequestDetailsApi, then callGenerateDocumentAPI, and finally
 * ViewPdfFragment. The submit button asks for the e-signature status and opens either the password
 * screen or the verification screen.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FileUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.android.synthetic.main.fragment_sign_decisions.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SignMultipleDecisionsFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Built once in adapterProcess and then reused, so it keeps pointing at the same
     * pendingDecisionList instance; it is attached again to whatever RecyclerView the current view
     * has.
     */
    var pendingDecisionAdapter: PendingDecisionsAdapter? = null

    /**
     * Scoped to the activity, so the pending list and selections persist while this fragment's
     * view is recreated within the same activity.
     */
    val signMultipleDecisionsViewModel: SignMultipleDecisionsViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    private val pendingRequestsViewModel: PendingRequestsViewModel by sharedViewModel(from = {activity as ViewModelStoreOwner})

    /**
     * Also receives bpName and pendingRequestDetails, because callGenerateDocumentAPI reads them
     * from this view model rather than from signMultipleDecisionsViewModel.
     */
    val makeDecisionViewModel : MakeDecisionViewModel by sharedViewModel(from = {activity as ViewModelStoreOwner})

    private val favoritesViewModel : FavoritesViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Used here only to fetch the user info that supplies bpName.
     */
    private val myCasesCDViewModel by sharedViewModel<MyCasesCDViewModel>(from = { activity as ViewModelStoreOwner })

    companion object {
        val TAG: String = SignMultipleDecisionsFragment::class.java.simpleName
        fun newInstance(): SignMultipleDecisionsFragment {
            return SignMultipleDecisionsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is inflated into the base fragment's contentContainer and attached to
        // it, so the returned view is still the base fragment's root.
        inflater.inflate(R.layout.fragment_sign_decisions, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns pixels as a float; toInt truncates it for the item spacing.
        rvPendingRequests?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        tvSelectAll?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The label itself acts as the toggle state: if it reads select_all, a tap selects
                // everything, otherwise it clears the selection. updateUI keeps the label
                // consistent with the selection count.
                if (tvSelectAll.text.toString() == getString(R.string.select_all))
                    selectAll()
                else
                    deSelectAll()
            }
        })

        btnSubmit?.apply {
            text = getString(R.string.electronic_signature)
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    callGetESignatureStatusApi()
                }
            })
        }
        // Runs before any data exists: with both lists empty, the sizes are equal (0 == 0), so the
        // label reads deselect_all until the list loads and updateUI runs again.
        updateUI()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter is bound first. A list cached in the shared view model is shown directly
        // without a network call, and only an empty list triggers a fetch, which also happens when
        // the server returned no items.
        adapterProcess()
        if (signMultipleDecisionsViewModel.pendingDecisionList.isEmpty())
            callGetPendingRequestsList()
        else
            showContentView()
    }

    override fun onStart() {
        super.onStart()
        toolbarProcess(R.string.sign_multiple_decisions)
        // Hides the activity's tab layout. Doing this in onStart reapplies it every time the
        // screen comes back into view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItemFavorite: MenuItem = menu.findItem(R.id.action_favorites)
        // The favorite action is shown only to a signed-in user who is neither a guest nor
        // TARRISH-signed-in; in every other case it is hidden.
        if (
            user != null && !user!!.isGuestSignedIn() &&
            !user!!.isTARRISHSignedIn()
        ) {
            menuItemFavorite.isVisible = true
            // The menu item is passed in so the helper can reflect the current favorite state on
            // it.
            FavoriteHelper.isFavorite(
                fragment = this, favoritesViewModel = favoritesViewModel,
                userId = user?.userId ?: "", productId = "CTS010", menuItem = menuItemFavorite
            )
        } else {
            menuItemFavorite.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // Returns true to consume the tap, whatever the toggle call later returns.
                FavoriteHelper.callToggleFavoriteApi(
                    fragment = this, favoritesViewModel = favoritesViewModel,
                    userId = user?.userId ?: "", productId = "CTS010",
                    menuItem = item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Swaps the navigation icon to a close icon after the base toolbar setup has run.
        homeToolbar.navigationIcon = ContextCompat.getDrawable(
            MRAKApplication.applicationContext(),
            R.drawable.ic_close
        )
    }

    private fun adapterProcess() {
        if (pendingDecisionAdapter == null) {
            // Three callbacks are passed: item selected, item deselected, and view letter. The
            // adapter gets the view model's own list instance, so the clear/addAll in
            // callGetPendingRequestsList changes its data in place.
            pendingDecisionAdapter = PendingDecisionsAdapter(
                mContext,
                signMultipleDecisionsViewModel.pendingDecisionList,
                {
                    signMultipleDecisionsViewModel.selectedDecisions.add(it)
                    updateUI()
                },
                {
                    signMultipleDecisionsViewModel.selectedDecisions.remove(it)
                    updateUI()
                },
                {
                    // The request is stored in the view model so the flow can still find it after
                    // a system permission dialog, which resumes through onPermissionsGranted.
                    signMultipleDecisionsViewModel.toViewDecisionLetterPendingRequest = it
                    checkPermissions()

                }
            )
        }

        rvPendingRequests?.adapter = pendingDecisionAdapter
    }

    /**
     * The decision letter is decoded into a file before it is shown, so storage permissions are
     * needed. If they are already held the flow continues at once; otherwise a request is made and
     * onPermissionsGranted resumes it.
     */
    private fun checkPermissions() {
        val perms =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        val permissionState = ContextCompat.checkSelfPermission(requireContext(), perms.toString())
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            permissionGranted()
        } else {
            if (permissionState != PackageManager.PERMISSION_GRANTED)
                EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_decision_letter),
                    16, *perms
                )
        }
    }

    /**
     * bpName is fetched only once: after the user-info call stores it, that call invokes this
     * method again, which then takes the details branch.
     */
    private fun permissionGranted() {
        if(signMultipleDecisionsViewModel.bpName == null){
            callGetArabicJudgeNameApi()
        }else{
            callGetArabicPendingRequestDetailsApi()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionGranted()
    }

    /**
     * Only a permanent denial leads to the settings dialog. An ordinary denial does nothing, and
     * the user can tap view again to be asked again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
       if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
           AppSettingsDialog
               .Builder(this)
               .build()
           .show()
       }
    }

    private fun callGetArabicJudgeNameApi() {
        loadingLayout?.visibility = View.VISIBLE

        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(
            prepareRequest()
        ) ?: return
        myCasesCDViewModel.getPPUserInfo(encryptedRequest)
            .observe(viewLifecycleOwner, Observer {
                loadingLayout?.visibility = View.GONE
                // A null response or null data falls through to somethingWentWrong. Otherwise
                // bpName is copied into both view models before the flow continues.
                it?.data?.apply {
                    signMultipleDecisionsViewModel.bpName = bpName
                    makeDecisionViewModel.bpName = bpName
                    permissionGranted()
                } ?: somethingWentWrong()
            })
    }

    private fun prepareRequest(): UserBPInfoRequest {
        // With no user, the screen name falls back to an empty string, and the request is made in
        // "AR".
        return UserBPInfoRequest(user?.screenName ?: "", "AR")
    }

    private fun callGetArabicPendingRequestDetailsApi() {
        loadingLayout?.visibility = View.VISIBLE
        // If no request was stored, an empty ID is sent.
        val selectedRequestID: String = signMultipleDecisionsViewModel.toViewDecisionLetterPendingRequest?.requestID?:""
        pendingRequestsViewModel.callGetPendingRequestDetails("AR",selectedRequestID).observe(viewLifecycleOwner,Observer{
            // Creating the simplifier with the response is what routes it to one of the three
            // overrides below; the object itself is not kept.
            object :CTResponseSimplifier<PendingRequestDetails>(it){
                override fun data(data: PendingRequestDetails) {
                    loadingLayout?.visibility = View.GONE
                    signMultipleDecisionsViewModel.pendingRequestDetails = data
                    // Stored in both view models; the document call that follows reads it from
                    // makeDecisionViewModel.
                    makeDecisionViewModel.pendingRequestDetails = data
                    callGenerateDocumentAPI()
                }

                override fun dataError(responseCode: Int, error: String?) {
                    loadingLayout?.visibility = View.GONE
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    loadingLayout?.visibility = View.GONE
                    DialogUtil.showAlertDialog(mContext,error, onConfirm = {})
                }

            }
        })


    }
    internal fun callGenerateDocumentAPI() {
        loadingLayout?.visibility = View.VISIBLE
        // Falls back to the user's userName when no bpName has been fetched, and to an empty
        // string when there is no user either.
        var bpName =  makeDecisionViewModel.bpName
        if (bpName == null ){
            bpName = user?.userName
        }
        makeDecisionViewModel.callGenerateDocumentAPI(bpName ?: "","","",
            makeDecisionViewModel.pendingRequestDetails).observe(viewLifecycleOwner,
            Observer {
                loadingLayout?.visibility = View.GONE
                it.data?.apply {
                    // Only isSuccessful == true leads to the PDF; a value of false or null shows
                    // the generic error instead.
                    if (isSuccessful==true){

                        //download pdf
                        val file = FileUtil.convertBase64ToDoc(
                            MRAKApplication.applicationContext(),pdfDocument ?: "", ".pdf", "decisionLetter")
                        // The raw base64 is kept in the view model alongside the decoded file.
                        makeDecisionViewModel.pdfAsBase64 = pdfDocument?:""

                        // Added to the back stack, so pressing back returns here, and
                        // onActivityCreated reuses the cached list instead of fetching again.
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            ViewPdfFragment.newInstance(getString(R.string.decision_letter), file?.let { Uri.fromFile(it) }.toString()),
                            true, "slide_up_down", ViewPdfFragment.TAG
                        )

                    }
                    else somethingWentWrong()

                } ?: somethingWentWrong()
            })
    }
    /**
     * Example: with 3 pending and 3 selected, the label reads deselect_all and the counter shows
     * "3 selected"; with none selected, the label reads select_all and the counter shows "3
     * requests". validate() decides whether submit is enabled.
     */
    internal fun updateUI() {
        if(signMultipleDecisionsViewModel.selectedDecisions.size == signMultipleDecisionsViewModel.pendingDecisionList.size)
            tvSelectAll.text = getString(R.string.deselect_all)
        else
            tvSelectAll.text = getString(R.string.select_all)

        if (signMultipleDecisionsViewModel.isAnySelected()){
            tvNoOfRequestSelected?.text =signMultipleDecisionsViewModel.selectedDecisions.size.toString()+ " "+getString(R.string.selected)
        }else{
            tvNoOfRequestSelected?.text = signMultipleDecisionsViewModel.pendingDecisionList.size.toString() + " "+ getString(R.string.requests)
        }



        btnSubmit?.enableButton(signMultipleDecisionsViewModel.validate())
    }

    /**
     * The view models are activity-scoped, so without this the list, the selections and bpName
     * would outlive the screen. Clearing them makes the next attach fetch fresh data and look up
     * bpName again.
     */
    override fun onDetach() {
        super.onDetach()
        signMultipleDecisionsViewModel.pendingDecisionList.clear()
        signMultipleDecisionsViewModel.selectedDecisions.clear()
        signMultipleDecisionsViewModel.bpName = null
    }

    private fun callGetPendingRequestsList() {
        showLoadingView()
        signMultipleDecisionsViewModel.callGetPendingRequests().observe(viewLifecycleOwner,
            Observer {
                object : CTResponseSimplifier<List<PendingRequest>>(it) {
                    override fun data(data: List<PendingRequest>) {
                        // The list is refilled in place rather than replaced, so the adapter,
                        // which holds this same instance, sees the new items after
                        // notifyDataSetChanged.
                        signMultipleDecisionsViewModel.pendingDecisionList.clear()
                        signMultipleDecisionsViewModel.pendingDecisionList.addAll(data)
                        if (signMultipleDecisionsViewModel.pendingDecisionList.isEmpty()) {
                            showEmptyView()
                        } else {
                            showContentView()
                            pendingDecisionAdapter?.notifyDataSetChanged()
                            updateUI()

                        }
                    }

                    /**
                     * An API error shows both the error view and a dialog with the message; a data
                     * error shows only the error view.
                     */
                    override fun apiError(error: String) {
                        showErrorView()
                        DialogUtil.showAlertDialog(mContext,error)
                    }

                    override fun dataError(i: Int, error: String?) {
                        showErrorView()
                    }
                }
            })
    }

    /**
     * Each of the four show methods makes exactly one of loading, error, empty or content visible
     * and hides the other three.
     */
    private fun showLoadingView() {
        loadingLayout?.visibility = View.VISIBLE
        llSomethingWentWrong?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
        clContent?.visibility = View.GONE

    }

    internal fun showContentView(){
        clContent?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
    }
    internal fun showEmptyView() {
        layoutEmpty?.visibility = View.VISIBLE
        tvText?.text = getString(R.string.no_pending_requests)
        // The services button inside the shared empty layout is hidden on this screen.
        btnViewServices.visibility = View.GONE

        loadingLayout?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
        clContent?.visibility = View.GONE
    }

    internal fun showErrorView(){
        llSomethingWentWrong?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
        clContent?.visibility = View.GONE
    }
    /**
     * Sets the flag on every item and rebuilds the selected set from the full list, so flags and
     * set agree; notifyDataSetChanged redraws the rows.
     */
    private fun selectAll() {
        tvSelectAll.text = getString(R.string.deselect_all)
        signMultipleDecisionsViewModel.pendingDecisionList.forEach {
            it.isSelected = true
        }
        signMultipleDecisionsViewModel.selectedDecisions.clear()
        signMultipleDecisionsViewModel.selectedDecisions.addAll(signMultipleDecisionsViewModel.pendingDecisionList)
        pendingDecisionAdapter?.notifyDataSetChanged()
        updateUI()
    }

    private fun deSelectAll() {
        tvSelectAll.text = getString(R.string.select_all)
        signMultipleDecisionsViewModel.pendingDecisionList.forEach {
            it.isSelected = false
        }
        signMultipleDecisionsViewModel.selectedDecisions.clear()
        pendingDecisionAdapter?.notifyDataSetChanged()
        updateUI()
    }

    private fun callGetESignatureStatusApi() {
        // The button's loading state is cleared as soon as any response arrives, before it is
        // routed.
        btnSubmit?.showLoading()

        signMultipleDecisionsViewModel.callGetESignatureStatusApi().observe(
            viewLifecycleOwner,
            Observer {
                btnSubmit?.hideLoading()
                object : CTResponseSimplifier<SignatureStatus>(it){
                    override fun data(data: SignatureStatus) {
                       // A verified user goes to the signature password screen; anyone else goes
                       // to verification first. Both are added to the back stack.
                       if(data.isVerifiedUser)
                       {
                           FragmentUtil.replaceFragment(activity as AppCompatActivity,
                               SignaturePasswordFragment.newInstance(),true,
                           "slide_up_down", SignaturePasswordFragment.TAG)

                           //SignaturePasswordFragment
                       }else
                       {
                       //CTVerificationFragment
                           FragmentUtil.replaceFragment(activity as AppCompatActivity,
                               CTVerificationFragment.newInstance(),true,
                               tag = CTVerificationFragment.TAG)
                       }
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error)
                    }

                }
            })
    }
}
