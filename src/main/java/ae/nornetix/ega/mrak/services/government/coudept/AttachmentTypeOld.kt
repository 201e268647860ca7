/*
 * Declares the same NEW and UPDATE constants as AttachmentType, but as a separate type.
 */
package ae.nornetix.ega.mrak.services.government.coudept

enum class AttachmentTypeOld {
    NEW,
    UPDATE
}
