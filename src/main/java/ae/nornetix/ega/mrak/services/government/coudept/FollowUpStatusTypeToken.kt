/*
 * Tells Gson to map the body onto a follow-up status.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import com.google.gson.reflect.TypeToken

class FollowUpStatusTypeToken : TypeToken<FollowupStatus>()
