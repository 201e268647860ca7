package ae.nornetix.ega.mrak.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * A utility class for managing drawables
 *
 */
object DrawablesUtil {

    /**
     * Retrieves the resource ID for a drawable resource based on its name.
     *
     * @param context The context of the application or component.
     * @param resourceName The name of the drawable resource to retrieve.
     * @return The resource ID of the drawable resource, or 0 if not found.
     */
    fun getResourceIdByName(context: Context, resourceName: String): Int {
        val resources = context.resources
        return if (resources != null) {
            // Returns 0 when no drawable with that name exists in this package.
            resources.getIdentifier(
                resourceName,
                "drawable",
                context.packageName
            )
        } else {
            0
        }
    }

    /**
     * Retrieves a drawable resource by its name.
     *
     * @param context The context of the application or component.
     * @param resourceName The name of the drawable resource to retrieve.
     * @return The Drawable object for the requested resource, or null if not found.
     */
    fun getDrawableByName(context: Context, resourceName: String): Drawable? {
        val resources = context.resources
        return if (resources != null) {
            // An unknown name yields id 0, which getDrawable does not resolve, so that case
            // returns null.
            val id = resources.getIdentifier(resourceName, "drawable", context.packageName)
            if (id != 0) ContextCompat.getDrawable(
                context,
                id
            ) else null
        } else null
    }

    /**
     * Compares two Drawable objects for equality.
     *
     * @param drawable1 The first Drawable object to compare.
     * @param drawable2 The second Drawable object to compare.
     * @return true if both Drawable objects are equal, false otherwise.
     */
    fun compareDrawables(drawable1: Drawable?, drawable2: Drawable?): Boolean {
        // Equality goes by constant state, so two drawables loaded from the same resource match
        // even as separate objects. A null first drawable or null state always gives false.
        return drawable1?.constantState?.equals(drawable2?.constantState) ?: false
    }
}
