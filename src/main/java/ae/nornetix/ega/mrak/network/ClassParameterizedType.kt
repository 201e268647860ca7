package ae.nornetix.ega.mrak.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * [ParameterizedType] built from a raw class and a single type argument class.
 */
class ClassParameterizedType(private val rawClass: Class<*>, private val parameter: Class<*>) :
    ParameterizedType {
    /**
     * Gson and Retrofit read this to resolve a generic such as List of a given element class at
     * runtime.
     */
    override fun getRawType(): Type = rawClass

    /**
     * A null owner marks the raw class as top level, not nested.
     */
    override fun getOwnerType(): Type? = null

    override fun getActualTypeArguments(): Array<Type> = arrayOf(parameter)
}
