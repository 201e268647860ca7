/*
 * Runs a business directory search form. Seven watched text fields decide whether the submit
 * button is enabled. Submitting sends every field to the view model and observes the response,
 * which opens a results list, shows a no-results message or shows a generic error. The favorites
 * menu item depends on the signed-in user. The toolbar close icon warns before leaving a form that
 * still holds text.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil.addFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_business_directory.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessDirectoryFragment : BaseFragment(),TextWatcher {
    
    private var dialogFragment: AlertDialogFragment? = null

    private val businessDirectoryViewModel : BusinessDirectoryViewModel by viewModel()


    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    companion object {
        val TAG: String = BusinessDirectoryFragment::class.java.simpleName
                                        var OBJECT: String = "BD_OBJECT"
                                            private set
                                    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headMessage = resources.getString(R.string.head_message);
        val bodyMessage = resources.getString(R.string.body_message);
        val btn_no = resources.getString(R.string.cancel);
        val btn_yes = resources.getString(R.string.close);
        dialogFragment = AlertDialogFragment.newInstance(headMessage,bodyMessage, btn_no,btn_yes);
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v =  super.onCreateView(inflater, container, savedInstanceState)
        // The form is inflated into the base fragment's content container with attachToRoot true,
        // so the base view is returned and the synthetic field accessors below resolve inside it.
        inflater.inflate(R.layout.fragment_business_directory, getContentContainer(), true)

        return v


    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of these seven fields rechecks the button on every edit; etBDPhone and
        // etBDEstablishment are not watched, so typing in them never changes the button state.
        etBDYourName.addTextChangedListener(this)
        etBDMobile.addTextChangedListener(this)
        etBDEmail.addTextChangedListener(this)
        etBDTradeNameAr.addTextChangedListener(this)
        etBDTradeNameEn.addTextChangedListener(this)
        etBDComRegNum.addTextChangedListener(this)
        etBDPOBOX.addTextChangedListener(this)

        btnSubmitBD.setOnClickListener{
            callBusinessDirectorySearch()
        }
      
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Business_directory)
        // Hides the host activity's tab strip while this screen is resumed; the safe calls make it
        // a no-op when there is no activity or no such view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem = menu.findItem(R.id.action_favorites)
        // The item stays hidden with no user, a guest sign-in or a TARRISH sign-in; otherwise it
        // is shown and FavoriteHelper loads its current state for "RC004".
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {
            menuItem.isVisible = false
        }else{
            menuItem.isVisible = true
            FavoriteHelper.isFavorite(this, favoritesViewModel,
                user?.userId ?: "", "RC004", menuItem)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                   this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "RC004",
                    item
                )
                // Returning true marks the favorites click as consumed so the base handler does
                // not also run.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
       enableSearchBtn()
    }

    override fun afterTextChanged(p0: Editable?) {

    }

     private fun enableSearchBtn(){
        // Enabled only when name, mobile and email are all non-empty and at least one of Arabic
        // trade name, English trade name, registration number or PO box is non-empty. Example:
        // name, mobile and email filled with the rest empty gives disabled; typing a PO box then
        // enables it. Text is compared to "" untrimmed, so spaces count as filled.
        if((etBDYourName.text.toString()!="" && etBDMobile.text.toString()!="" && etBDEmail.text.toString()!="")&&
            (etBDTradeNameAr.text.toString()!="" || etBDTradeNameEn.text.toString()!="" || etBDComRegNum.text.toString()!="" || etBDPOBOX.text.toString()!="")){
            btnSubmitBD.enableButton(true)
        }else{
            btnSubmitBD.enableButton(false)
        }
    }

    private fun callBusinessDirectorySearch(){
        btnSubmitBD.showLoading()

        // Argument order is name, email, mobile, phone, establishment, both trade names, four
        // empty strings, registration number, PO box; email comes before mobile here, unlike the
        // watcher order.
        businessDirectoryViewModel.callBusinessDirectorySearch(
            etBDYourName.text.toString(), etBDEmail.text.toString(), etBDMobile.text.toString(),
            etBDPhone.text.toString(),etBDEstablishment.text.toString(),etBDTradeNameAr.text.toString(), etBDTradeNameEn.text.toString(),"","","","",
            etBDComRegNum.text.toString(),etBDPOBOX.text.toString()

        ).observe(this, Observer {
            // Loading is cleared before branching, so it ends on every outcome, including failure.
            btnSubmitBD.hideLoading()

            // Only a response with at least one item opens the list screen, and the whole response
            // object is passed to it.
            if (it != null && it?.result != null &&
                it?.result?.items != null && it?.result?.items!!.size > 0) {
                (activity as AppCompatActivity).addFragment(BusinessDirectoryListFragment.newInstance(it),true,null,BusinessDirectoryListFragment.TAG);
            }else if (it?.result != null){
                // A result with null or empty items counts as no matches, not as an error.
                tvErrorMsgBD.visibility = View.VISIBLE
            } else {
                // Reached when the response itself or its result is null.
                this.somethingWentWrong()
            }
        })
    }

    private fun validationCancelDialog():Boolean{
        // True when any of nine fields holds text, including phone and establishment, which the
        // button check ignores.
        return (etBDYourName.text.toString()!="" || etBDEstablishment.text.toString()!="" ||
        etBDMobile.text.toString()!="" || etBDPhone.text.toString()!="" || etBDEmail.text.toString()!="" || etBDPhone.text.toString()!="" ||
        etBDTradeNameAr.text.toString()!="" || etBDTradeNameEn.text.toString()!="" ||
        etBDComRegNum.text.toString()!="" || etBDPOBOX.text.toString()!="")
    }

    private fun showCancelDialog() {
        DialogUtil.showDataLossDialog(mContext)
    }

  /**
   * Returns true when the data-loss dialog was shown, telling the caller not to leave; false means
   * the form is empty and leaving can go ahead.
   */
  fun onBackPressed(): Boolean {
        var validationCancelDialog =false

      if(validationCancelDialog()){
          validationCancelDialog =true
          showCancelDialog()
      }

        return validationCancelDialog
    }
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Swaps the toolbar navigation icon for a close icon and sets its click handler.
        getHomeToolbar().backIcon(activity as AppCompatActivity,R.drawable.ic_close);
        getHomeToolbar().setNavigationOnClickListener {
            // Pops the back stack only when onBackPressed showed no dialog, so a form with text
            // stays open behind the dialog.
            if(!onBackPressed()){
                (activity)?.supportFragmentManager?.popBackStack()
            }
        }
    }
}
