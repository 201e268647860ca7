package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus

import com.google.gson.reflect.TypeToken

/**
 * An anonymous subclass keeps the generic argument at runtime so Gson can read the target type
 * from it.
 */
class FollowupStatusTypeToken : TypeToken<FollowupStatus?>()
