// Stand-in for an internal helper of the PSPDFKit SDK (a PDF renderer SDK no registry serves) that
// views/document/c.kt calls: disposes an Rx subscription if there is one.
package com.pspdfkit.internal

import io.reactivex.disposables.Disposable

object d {
    @JvmStatic
    fun a(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }
}
