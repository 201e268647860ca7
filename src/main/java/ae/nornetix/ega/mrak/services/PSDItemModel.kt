/*
 * Pairs an optional drawable image with a name string.
 */
package ae.nornetix.ega.mrak.services

import android.graphics.drawable.Drawable

 data class PSDItemModel (
                           var psdimage: Drawable?,
                           var psdname: String
 )
