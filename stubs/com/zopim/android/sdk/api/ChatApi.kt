// Stand-in for the Zopim (Zendesk) chat SDK's chat session (a live-chat service no registry serves):
// keeps the messages the visitor sends in this session and tells its observers; with no chat server,
// nothing is delivered and no reply comes.
package com.zopim.android.sdk.api

import com.zopim.android.sdk.model.ChatLog
import com.zopim.android.sdk.model.VisitorInfo

class ChatApi internal constructor(val visitorInfo: VisitorInfo?) {

    fun interface ChatLogObserver {
        fun update(chatLog: List<ChatLog>)
    }

    private val log = ArrayList<ChatLog>()
    private val observers = ArrayList<ChatLogObserver>()
    private var ended = false

    fun send(message: String) {
        check(!ended) { "The chat has ended" }
        log.add(ChatLog(visitorInfo?.name, message, System.currentTimeMillis()))
        notifyObservers()
    }

    fun getChatLog(): List<ChatLog> = ArrayList(log)

    fun addChatLogObserver(observer: ChatLogObserver) {
        observers.add(observer)
    }

    fun removeChatLogObserver(observer: ChatLogObserver) {
        observers.remove(observer)
    }

    fun endChat() {
        ended = true
        observers.clear()
    }

    fun hasEnded(): Boolean = ended

    private fun notifyObservers() {
        val snapshot = getChatLog()
        observers.toList().forEach { it.update(snapshot) }
    }
}
