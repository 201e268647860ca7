package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.R

/*
This Fragment for display the Ras Al Khaimah history Informations
*/
class RAKHistoryFragment : RAKBriefFragment() {

    /**
     * History uses the same views as the brief; only the layout and the image differ.
     */
    override val layoutId = R.layout.fragment_rak_history
    /**
     * This IMAGEURL resolves to this class's own companion, not the parent's.
     */
    override val imageUrl = IMAGEURL

    companion object {
        val TAG: String = RAKHistoryFragment::class.java.simpleName
        const val IMAGEURL = "https://cms.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/History.png"
    }
}
