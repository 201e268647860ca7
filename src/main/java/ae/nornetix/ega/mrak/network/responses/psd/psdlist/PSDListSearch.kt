/*
 * Pairs an optional name with a replaceable, nullable list of agency service items.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

data class PSDListSearch(
    val psdName: String? = null,
    var servicesList: ArrayList<AGENCYSERVICESItem>?=null)
