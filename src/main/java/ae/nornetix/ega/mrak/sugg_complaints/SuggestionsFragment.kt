package ae.nornetix.ega.mrak.sugg_complaints

/**
 * The suggestion form: the complaint form's screen and checks, sending a suggestion.
 */
class SuggestionsFragment : ComplaintsFragment() {

    override val report = Report.SUGGESTION

    /**
     * Only the report type and this submit call differ from ComplaintsFragment.
     */
    override fun submit(encryptedRequest: String) = suggComplaintViewModel.callSubmitSuggestions(encryptedRequest)

    companion object {
        val TAG: String = SuggestionsFragment::class.java.simpleName
    }
}
