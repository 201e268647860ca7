@file:JvmName("CompanyDriverFragmentKt")

package ae.nornetix.ega.mrak.services.government.rakta

/**
 * Must match the key string used in CompanyDriverFragment's bundle and lookup.
 */
private const val ARG_LIST_DRIVER = "arg_list_driver"
