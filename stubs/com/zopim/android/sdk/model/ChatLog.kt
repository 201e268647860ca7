// Stand-in for the Zopim (Zendesk) chat SDK's chat log entry (a live-chat service no registry serves):
// one message of the session.
package com.zopim.android.sdk.model

class ChatLog(val nick: String?, val message: String, val timestamp: Long)
