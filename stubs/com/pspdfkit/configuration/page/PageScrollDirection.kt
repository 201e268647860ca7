// Stand-in for the PSPDFKit SDK's page scroll direction (a PDF renderer SDK no registry serves).
package com.pspdfkit.configuration.page

enum class PageScrollDirection {
    HORIZONTAL,
    VERTICAL
}
