// Stand-in for the Zopim (Zendesk) chat SDK's visitor details (a live-chat service no registry serves).
package com.zopim.android.sdk.model

class VisitorInfo private constructor(
    val name: String?,
    val email: String?,
    val phoneNumber: String?
) {
    class Builder {
        private var name: String? = null
        private var email: String? = null
        private var phoneNumber: String? = null

        fun name(name: String?) = apply { this.name = name }
        fun email(email: String?) = apply { this.email = email }
        fun phoneNumber(phoneNumber: String?) = apply { this.phoneNumber = phoneNumber }
        fun build() = VisitorInfo(name, email, phoneNumber)
    }
}
