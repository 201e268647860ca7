/*
 * Holds the inbox filter state: a date, search text, and a chosen message type, inbox message and
 * priority, each stored as a display name plus a value. The three option lists are read from JSON
 * assets with Gson on first use and then cached. reset() clears the caches so the next getter
 * reads the asset again. Default names follow LanguageUtil.isArabic() when the object is built and
 * when it is reset. Only the six name and value strings go into the parcel; a restored copy takes
 * init defaults for everything else.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Filter() : Parcelable {

    /**
     * All three parts are 0 after init and after reset.
     */
    var selectedYear : Int
    var selectedMonthOfYear : Int
    var selectedDayOfMonth : Int

    var searchFilter : String
    var selectedMessageTypeName : String
    var selectedMessageTypeValue : String
    var selectedInboxMessageName : String
    var selectedInboxMessageValue : String
    var selectedPriorityName : String
    var selectedPriorityValue : String
    /**
     * This flag is not written to the parcel, so a copy restored from one always starts false.
     */
    var isFilterApplied : Boolean

    /**
     * The call to this() runs init first, so every field has a default before the six strings are
     * overwritten. They must be read in the order writeToParcel writes them, and a null read
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        selectedMessageTypeName = parcel.readString() ?: ""
        selectedMessageTypeValue = parcel.readString() ?: ""
        selectedInboxMessageName = parcel.readString() ?: ""
        selectedInboxMessageValue = parcel.readString() ?: ""
        selectedPriorityName = parcel.readString() ?: ""
        selectedPriorityValue = parcel.readString() ?: ""
    }

    /**
     * These defaults must match the ones reset assigns.
     */
    init {
        isFilterApplied = false
        selectedYear = 0
        selectedMonthOfYear = 0
        selectedDayOfMonth = 0
        searchFilter = ""
        selectedMessageTypeName = if(LanguageUtil.isArabic()) "الكل" else "All"
        selectedMessageTypeValue = ""
        selectedInboxMessageName = if(LanguageUtil.isArabic()) "الكل" else "All"
        selectedInboxMessageValue = ""
        selectedPriorityName = if(LanguageUtil.isArabic()) "التاريخ" else "Date"
        selectedPriorityValue = "receiveDate"
    }

    /**
     * Stays null until the first getMessageTypeList call, and reset empties it.
     */
    private var messageTypeList: ArrayList<MessageType>? = null

    private var inboxMessageList: ArrayList<InboxMessage>? = null

    private var priorityList: ArrayList<Priority>? = null

    /**
     * The asset is read again whenever the cache is null or empty, so after reset the file is
     * parsed and trimmed once more. A missing asset returns a new empty list that is not cached.
     */
    fun getMessageTypeList(context: Context): ArrayList<MessageType> {
        if (messageTypeList == null || messageTypeList!!.isEmpty()) {
            val jsonFileString =
                JSONReaderHelper.readJSONFromAsset(context, "json_message_type.json")
            messageTypeList = if (jsonFileString != null) {
                Gson().fromJson(
                    jsonFileString,
                    object : TypeToken<ArrayList<MessageType>>() {}.type
                )
            } else null
            // The last entry of the asset list is dropped
            messageTypeList?.removeAt(messageTypeList!!.size - 1)
        }
        return messageTypeList ?: arrayListOf()
    }

    /**
     * The cached list is filled in place rather than replaced. If no list has been loaded yet, the
     * call does nothing. Passing an empty list makes the next getter reload from the asset.
     */
    fun setMessageTypeList(pMessageTypeList: ArrayList<MessageType>) {
        messageTypeList?.clear()
        messageTypeList?.addAll(pMessageTypeList)
    }

    fun getInboxMessageList(context: Context): ArrayList<InboxMessage> {
        if (inboxMessageList == null || inboxMessageList!!.isEmpty()) {
            val jsonFileString =
                JSONReaderHelper.readJSONFromAsset(context, "json_inbox_message.json")
            inboxMessageList = if (jsonFileString != null) {
                Gson().fromJson(
                    jsonFileString,
                    object : TypeToken<ArrayList<InboxMessage>>() {}.type
                )
            } else null
        }
        return inboxMessageList ?: arrayListOf()
    }

    fun setInboxMessageList(pInboxMessage: ArrayList<InboxMessage>) {
        inboxMessageList?.clear()
        inboxMessageList?.addAll(pInboxMessage)
    }

    fun getPriorityList(context: Context): ArrayList<Priority> {
        if (priorityList == null || priorityList!!.isEmpty()) {
            val jsonFileString =
                JSONReaderHelper.readJSONFromAsset(context, "json_priority.json")
            priorityList = if (jsonFileString != null) {
                Gson().fromJson(
                    jsonFileString,
                    object : TypeToken<ArrayList<Priority>>() {}.type
                )
            } else null
        }
        return priorityList ?: arrayListOf()
    }

    fun setPriorityList(pPriorityList: ArrayList<Priority>) {
        priorityList?.clear()
        priorityList?.addAll(pPriorityList)
    }

    /**
     * The order here is the order the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectedMessageTypeName)
        parcel.writeString(selectedMessageTypeValue)
        parcel.writeString(selectedInboxMessageName)
        parcel.writeString(selectedInboxMessageValue)
        parcel.writeString(selectedPriorityName)
        parcel.writeString(selectedPriorityValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The cached lists are cleared rather than set to null. Each getter also checks for an empty
     * list, so the next call still reloads from the asset.
     */
    fun reset() {
        messageTypeList?.clear()
        inboxMessageList?.clear()
        priorityList?.clear()
        isFilterApplied = false
        selectedYear = 0
        selectedMonthOfYear = 0
        selectedDayOfMonth = 0
        searchFilter = ""
        selectedMessageTypeName = if(LanguageUtil.isArabic()) "الكل" else "All"
        selectedMessageTypeValue = ""
        selectedInboxMessageName = if(LanguageUtil.isArabic()) "الكل" else "All"
        selectedInboxMessageValue = ""
        selectedPriorityName = if(LanguageUtil.isArabic()) "التاريخ" else "Date"
        selectedPriorityValue = "receiveDate"
    }

    /**
     * Android rebuilds a Filter from a parcel through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            return Filter(parcel)
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

}
