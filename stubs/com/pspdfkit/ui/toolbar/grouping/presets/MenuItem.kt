// Stand-in for the PSPDFKit SDK's preset toolbar entry (a PDF renderer SDK no registry serves): an
// entry id alone, or a group id with the ids of the entries it holds.
package com.pspdfkit.ui.toolbar.grouping.presets

class MenuItem @JvmOverloads constructor(val id: Int, val groupIds: IntArray? = null)
