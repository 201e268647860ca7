package ae.nornetix.ega.mrak.utils

import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

typealias JsonUtils = JSONReaderHelper

/**
 * Gson's fromJson, with a reply that is not JSON of the expected shape logged and read as no reply
 * (null), as Gson already reads a null or empty one.
 */
fun <T> Gson.fromJsonOrNull(json: String?, type: Type): T? =
    try {
        fromJson<T>(json, type)
    } catch (e: JsonParseException) {
        // Only parse errors are caught and logged; any other exception still propagates.
        Log.e("WLResourceRequest", "onSuccess: unparsable body", e)
        null
    }

/**
 * The Class overload goes through the Type one, so both log and return null alike.
 */
fun <T> Gson.fromJsonOrNull(json: String?, type: Class<T>): T? = fromJsonOrNull(json, type as Type)
