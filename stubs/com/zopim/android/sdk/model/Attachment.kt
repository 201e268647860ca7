// Stand-in for the Zopim (Zendesk) chat SDK's chat attachment model (a live-chat service no registry
// serves); its callers use the type alone.
package com.zopim.android.sdk.model

class Attachment
