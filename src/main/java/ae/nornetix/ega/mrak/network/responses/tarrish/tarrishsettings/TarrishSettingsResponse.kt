/*
 * Top-level settings reply parsed by Gson, holding the out-of-office entry and the assistants
 * list; absent keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings

import com.google.gson.annotations.SerializedName

data class TarrishSettingsResponse(

        @SerializedName("outOfOffice") val outOfOffice : OutOfOffice? = null,
        @SerializedName("isSuccessful") val isSuccessful : Boolean? = null,
        @SerializedName("assistantsList") val assistantsList : ArrayList<AssistantsListItem>? = null
)
