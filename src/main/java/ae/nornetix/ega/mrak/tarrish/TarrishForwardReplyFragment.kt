/*
 * Lets the user reply to or forward a task: it loads the task's available actions, lets the user
 * pick one action, one "To" recipient and any number of CC recipients, then sends them with a
 * comment. The task id and the fallback recipient come from companion-object fields that the
 * caller sets before this screen opens. Action choices come back from a picker through an
 * activity-scoped view model. Recipients come back through callbacks from the two dialogs. The
 * send button is enabled only when both a "To" text and an action text are present.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.ActionItemsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.EntitesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.Responses
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.SendFwResponse
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class TarrishForwardReplyFragment : BaseFragment() {

    /**
     * Picker rows built from actionList by actionsTempProcess and handed to the action picker.
     */
    private val actionTempList = ArrayList<PPDSelectionItem>()
    private var actionList = ArrayList<Responses>()
    /**
     * Filled in step with CCList by setSelectedEntitiesInCC: the ids preselect entries when the CC
     * dialog reopens, and the receiver names are what get sent as CC.
     */
    var selectedEntityIdList = ArrayList<Int?>()
    private val CCList = ArrayList<String?>()
    /**
     * Shared at activity scope, so a selection made in the picker fragment reaches this fragment
     * through selectedItem.
     */
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel()
    private val tarrishForwardViewModel: TarrishForwardViewModel by viewModel()

    /**
     * Passed to the picker after toInt, so it must stay a numeric string.
     */
    private var itemID: String = "-1"
    /**
     * Parsed with toInt when sending, so it must hold a decimal integer.
     */
    private var actionId: String = "0"
    private var actionText: String = ""
    /**
     * Holds the chosen entity's receiverName, which is the value sent; the etTo view shows the
     * localized display name instead.
     */
    var toText: String = ""
    var selectedEntityId: Int? = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view provides contentContainer; this layout is attached inside it, so the base
        // view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_tarrish_forward,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts loading actions right away; until the response arrives, the picker list is empty.
        callViewItemDetails()

        requireView().findViewById<LinearLayoutCompat>(R.id.llAction)?.setOnClickListener {
            actionsSelectionProcess()
        }

        requireView().findViewById<SubmitButton>(R.id.btnSendTarrish)?.setOnClickListener {
            // selectedList lives on the CC dialog's companion, so it outlives this screen;
            // clearing it on send and on close keeps old picks from carrying over.
            TarrishSendCCEntitiesFragment.selectedList.clear()
            callSendWF()
        }
        requireView().findViewById<CustomTextView>(R.id.etTo)?.setOnClickListener {
            tarrishSendToEntitiesFragment = TarrishSendToEntitiesFragment(
                user!!,
                selectedEntityId,
                {
                    // The id preselects this entity when the dialog reopens, and the receiver name
                    // becomes the recipient in callSendWF.
                    selectedEntityId = it.id
                    toText = "${it.receiverName}"
                    if (LanguageUtil.isEnglish())
                        requireView().findViewById<CustomTextView>(R.id.etTo).text =
                            it.enDisplayName
                    else
                        requireView().findViewById<CustomTextView>(R.id.etTo).text =
                            it.arDisplayName
                    requireView().findViewById<CustomTextView>(R.id.etTo)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.content_black
                            )
                        )
                    validateFields()


                },
                {

                }
            )
            tarrishSendToEntitiesFragment?.show(
                activity!!.supportFragmentManager, TarrishSendToEntitiesFragment.TAG
            )
        }
        requireView().findViewById<CustomTextView>(R.id.etCC).setOnClickListener {
            tarrishSendCCEntitiesFragment = TarrishSendCCEntitiesFragment(
                user!!,
                selectedEntityIdList,
                {
                    // Each confirmation replaces the earlier CC selection instead of adding to it.
                    setSelectedEntitiesInCC(it)
                },
                {

                }
            )
            tarrishSendCCEntitiesFragment?.show(
                activity!!.supportFragmentManager, TarrishSendCCEntitiesFragment.TAG
            )
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Shows a close icon; pressing it pops one entry and also clears the static CC selection.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            TarrishSendCCEntitiesFragment.selectedList.clear()
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    /**
     * Requires nonblank text in etTo and a picked action; the comment field is not checked.
     */
    private fun validateFields() {
        if ((requireView().findViewById<CustomTextView>(R.id.etTo)).text.toString()
                .trim().isNotEmpty() && actionText != ""
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnSendTarrish).enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSendTarrish).enableButton(false)
        }

    }

    fun setSelectedEntitiesInCC(entitiesList: ArrayList<EntitesResponse>) {
        selectedEntityIdList.clear()
        CCList.clear()
        var temp: String = ""
        // Builds a comma-separated label, for example entities A and B in English give "A, B"; the
        // ids and names lists are cleared first and stay index-aligned with the input.
        entitiesList.forEachIndexed { index, it ->
            selectedEntityIdList.add(it?.id)
            CCList.add(it?.receiverName)
            temp = temp + if (LanguageUtil.isEnglish()) {
                if (index == 0)
                    "${it?.enDisplayName}"
                else
                    ", ${it?.enDisplayName}"
            } else {
                if (index == 0)
                    "${it?.arDisplayName}"
                else
                    ", ${it?.arDisplayName}"
            }
        }
        requireView().findViewById<CustomTextView>(R.id.etCC).text = temp

        requireView().findViewById<CustomTextView>(R.id.etCC)
            .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))

    }

    private fun actionsSelectionProcess() {
        // Opens the picker on top of this screen and adds it to the back stack; the current
        // actionTempList is passed in.
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            PPDSelectionFragment.newInstance(
                false,
                getString(R.string.action),
                actionTempList,
                itemID.toInt()
            ), true, tag = PPDSelectionFragment.TAG
        )

        // A fresh observer is registered on every opening of the picker.
        actionsObservationProcess()
    }

    private fun actionsObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(viewLifecycleOwner,
            Observer<PPDSelectionItem> { t ->
                if (t != null) {
                    // Setting the value back to null means any later observer skips the stale
                    // choice, because the null check above ignores it.
                    serviceInfoViewModel.selectedItem.removeObservers(this)
                    serviceInfoViewModel.selectedItem.value = null
                    requireView().findViewById<CustomTextView>(R.id.tvAction)?.text = t.name
                    requireView().findViewById<CustomTextView>(R.id.tvAction)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                    actionId = t.id
                    actionText = t.name
                    validateFields()
                }
            })
    }

    /**
     * Appends to actionTempList rather than replacing it; it is called once for each successful
     * load.
     */
    private fun actionsTempProcess() {
        if (actionList.isNotEmpty()) {
            for (action: Responses? in actionList) {
                val item = PPDSelectionItem()
                // A null id turns into the text "null" here.
                item.id = action?.id.toString()
                item.name = action?.name ?: ""
                actionTempList.add(item)
            }
        }
    }

    private fun callViewItemDetails() {
        requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility = View.VISIBLE
        tarrishForwardViewModel.callViewItemDetails(
            taskId,
            user?.userName.toString(), user?.passwordRSAEnc.toString()
        ).observe(viewLifecycleOwner, Observer<ActionItemsResponse?> {
            requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility = View.GONE
            it?.let { response: ActionItemsResponse? ->
                if (response?.responses != null && response.responses?.size!! > 0) {
                    response.responses?.let {
                        actionList = it
                    }
                    actionsTempProcess()
                } else {
                    somethingWentWrong()
                }
            } ?: somethingWentWrong().also {
                requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility =
                    View.GONE
            }
        })
    }

    private fun callSendWF() {
        // Without a chosen recipient the reply goes back to the original sender
        if (toText.isEmpty())
            toText = senderUserName
        requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility = View.VISIBLE
        // Null CC names are dropped before sending; the empty string fills one of the view model's
        // parameters.
        tarrishForwardViewModel.callSendWF(
            toText,
            ArrayList(CCList.filterNotNull()),
            taskId,
            requireView().findViewById<CustomEditText>(R.id.etComment).text.toString(),
            actionId.toInt(),
            "",
            user?.userName.toString(), user?.passwordRSAEnc.toString()
        ).observe(viewLifecycleOwner, Observer<SendFwResponse?> {
            requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility = View.GONE
            it?.let { response: SendFwResponse? ->

                if (response?.message == "SUCCESS") {
                    Toast.makeText(mContext, getString(R.string.Send_Successfully), Toast.LENGTH_LONG)
                        .show()

                    // Close this screen and the one it was opened from
                    activity?.supportFragmentManager?.popBackStack()

                    activity?.supportFragmentManager?.popBackStack()
                } else {
                    somethingWentWrong()
                }

            } ?: somethingWentWrong().also {
                requireView().findViewById<ProgressBar>(R.id.pbLoaderForward).visibility =
                    View.GONE
            }
        })
    }

    companion object {
        val TAG: String = TarrishForwardReplyFragment::class.java.simpleName
        /**
         * These are static, so every instance shares them; the caller must set taskId and
         * senderUserName before this screen is shown, because both are read when loading and
         * sending.
         */
        var taskId: String = ""
        var documents: String = ""
        var sender: String = ""
        var senderUserName: String = ""
    }

    /**
     * Kept so each tap replaces the previous dialog instance before showing it.
     */
    var tarrishSendCCEntitiesFragment: TarrishSendCCEntitiesFragment? = null
    var tarrishSendToEntitiesFragment: TarrishSendToEntitiesFragment? = null

}
