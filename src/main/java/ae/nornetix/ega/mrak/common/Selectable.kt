/*
 * Contract for items with display text and a mutable selected flag.
 */
package ae.nornetix.ega.mrak.common

interface Selectable {
    var text: String
    var isSelected: Boolean
}
