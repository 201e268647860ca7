/*
 * Sets up the Zopim live chat session and decides whether chat is offered. Each initChat overload
 * passes the key to ZopimChatApi.init and then sets visitor details, taken either from the
 * signed-in user or from a fixed guest email. canChat only reads the current UAE time, so it does
 * not depend on initChat.
 */
package ae.nornetix.ega.mrak.support.chat

import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import android.content.Context
import com.zopim.android.sdk.api.ZopimChatApi
import com.zopim.android.sdk.model.VisitorInfo

object LiveChatUtils {
    fun initChat(key: String, user: User) {
        ZopimChatApi.init(key)
        ZopimChatApi.setVisitorInfo(visitorInfo(user))
    }

    fun initChat(key: String) {
        ZopimChatApi.init(key)
        ZopimChatApi.setVisitorInfo(visitorInfo())
    }

    private fun visitorInfo(user: User) : VisitorInfo {
        // Null or empty names become "", so a missing part leaves a stray space: firstName "A"
        // with a null lastName gives the name "A ".
        val firstName = if (user.firstName.isNullOrEmpty()) "" else user.firstName
        val lastName = if (user.lastName.isNullOrEmpty()) "" else user.lastName
        return VisitorInfo.Builder()
                .name("$firstName $lastName")
                .email(user.email)
                .phoneNumber(user.mobile)
                .build()
    }

    private fun visitorInfo(): VisitorInfo {
        return VisitorInfo.Builder()
                .email("guest@mail.example")
                .build()
    }

    // Chat is open on days 1 to 5 of the week, from 08:00 until 17:00 UAE time.
    fun canChat(context: Context): Boolean {
        val day = DateAndTimeUtil.getDayOfWeek(DateAndTimeUtil.TIMEZONE_UAE)
        val hour = DateAndTimeUtil.getHourOfDay(DateAndTimeUtil.TIMEZONE_UAE)
        val minute = DateAndTimeUtil.getMinutesOfHour(DateAndTimeUtil.TIMEZONE_UAE)
        // Because the hour must be below 17, 16:59 passes and 17:00 fails.
        return if (day in 1..5 && hour >= 8 && minute >= 0 && hour < 17) {
            true
        } else {
            false
        }
    }
}
