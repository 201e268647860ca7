/*
 * Enumerates two attachment kinds, NEW and UPDATE, carrying no extra data.
 */
package ae.nornetix.ega.mrak.services.government.coudept

enum class AttachmentType {
    NEW,
    UPDATE
}
