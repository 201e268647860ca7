// Stand-in for the Zopim (Zendesk) chat SDK's entry point (a live-chat service no registry serves). It
// keeps the account key and visitor details and starts a local chat session; there is no chat server
// behind it, so no agent ever answers.
package com.zopim.android.sdk.api

import com.zopim.android.sdk.model.VisitorInfo

object ZopimChatApi {

    private var accountKey: String? = null
    private var visitorInfo: VisitorInfo? = null
    private var session: ChatApi? = null

    @JvmStatic
    fun init(accountKey: String) {
        this.accountKey = accountKey
    }

    @JvmStatic
    fun setVisitorInfo(visitorInfo: VisitorInfo) {
        this.visitorInfo = visitorInfo
    }

    @JvmStatic
    fun getVisitorInfo(): VisitorInfo? = visitorInfo

    /** Starts a chat session, or returns the running one. */
    @JvmStatic
    fun start(): ChatApi {
        checkNotNull(accountKey) { "ZopimChatApi.init must be called before a chat starts" }
        val running = session
        if (running != null && !running.hasEnded()) return running
        return ChatApi(visitorInfo).also { session = it }
    }
}
