package ae.nornetix.ega.mrak.utils

import ae.nornetix.ega.mrak.R

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.SecureRandom

object RootDeviceUtil {
    /**
     * Check if the device is rooted
     * @param context
     * @return if the device was rooted, return true
     */
    fun isRooted(context: Context): Boolean {

        // get from build info
        val buildTags = isTestBuild(context)
        // Each check runs every time; there is no short-circuit, so a slow or throwing check
        // delays the whole result.
        val superuserAPK = hasSuperuserAPK(context)
        val chainfiresupersu = hasChainfiresupersu(context)
        val hasSu = hasSU(context)
        val hasRootCloak = checkRootCloak(context)
        // Any single positive signal is enough to report the device as rooted.
        if ( buildTags || superuserAPK || chainfiresupersu || hasSu || hasRootCloak) {
            return true
        }

        return false
    }

    /**
     * Test if the build is a test-build This isn't fool-proof but the test
     * checks worth doing
     *
     * @param context Current application context
     */
    private fun isTestBuild(context: Context): Boolean {
        // If the build tags contain test-keys
        return Build.TAGS != null && Build.TAGS.contains(context.getString(R.string.test_keys))
    }

    /**
     * Check if a known (super)user application file is present
     *
     * @param context Current application context
     * @return True if a known SuperUser application file is present
     */
    private fun hasSuperuserAPK(context: Context): Boolean {
        // Stays false when the file check throws, so an unreadable path counts as not present.
        var hasSuperuser = false
        try {
            hasSuperuser = File(context.getString(R.string.super_user)).exists()
        } catch (e: Exception) {
        }

        return hasSuperuser
    }

    /**
     * Check the ChainfireSU
     *
     * @param context Application context
     * @return True if Chainfire SuperUser application has been installed
     */
    private fun hasChainfiresupersu(context: Context): Boolean {
        return isPackageInstalled(context.getString(R.string.chain_fire), context)
    }

    /**
     * Most rooted device alter the PATH variable to reach su binary
     *
     * @param context Application context
     * @return True if su was found
     */
    private fun hasSU(context: Context): Boolean {
        // File lookups run first; the shell commands only run when no known path held the binary.
        if (!findBinary(context.getString(R.string.su), context)) {
            // Both lookups rely on executeCommand returning true for any printed output, so a tool
            // that prints an error line would also count as a hit.
            return executeCommand(arrayOf(context.getString(R.string.which_path),
                    context.getString(R.string.su))) || executeCommand(arrayOf(context.getString(R.string.which),
                    context.getString(R.string.su)))
        }
        return true
    }

    /**
     * Is a package installed on the device
     *
     * @param packageName Name of the package that should be installed
     * @param context     Application context
     * @return True if the package is installed
     */
    private fun isPackageInstalled(packageName: String, context: Context): Boolean {
        // get package manager
        val packageManager = context.packageManager
        // Only NameNotFoundException is caught; any other exception from the package manager
        // reaches the caller.
        try {
            // get installed package info
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            // return true
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    /**
     * Tries to find the su binary in multiple locations
     *
     * @param binaryName The name of the binary to look for
     * @param context    Application context
     * @return True if the binary file was found
     */
    private fun findBinary(binaryName: String, context: Context): Boolean {
        // List of paths to check
        val possiblePaths = arrayOf(context.getString(R.string.sbin_path), context.getString(R.string.bin_path),
                context.getString(R.string.xbin_path), context.getString(R.string.xbin_local),
                context.getString(R.string.bin_local), context.getString(R.string.xbin_system),
                context.getString(R.string.fail_safe), context.getString(R.string.data_local))
        // iterate over the potential paths
        for (path_ in possiblePaths) {
            // The name is appended with no separator, so each configured path must already end in
            // a slash.
            var path = path_
            // Add the binary name to the path
            path += binaryName
            // Check if the file exists
            if (File(path).exists()) {
                return true
            }
        }

        return false
    }

    /**
     * Execute command shell to check if the file exists and executable
     *
     * @param commands Array of commands to execute
     * @return True if running the command printed any output
     */
    private fun executeCommand(commands: Array<String>): Boolean {
        var result = false
        var process: Process? = null
        var br: BufferedReader? = null
        try {
            // The array form passes each element as a separate argument, with no shell parsing.
            process = Runtime.getRuntime().exec(commands)
            br = BufferedReader(InputStreamReader(process!!.inputStream))
            // Only the first line of standard output is read; stderr is ignored, and a command
            // that cannot start leaves the result false.
            result = br.readLine() != null
        } catch (ignored: Exception) {
        } finally {
            // The process is destroyed before the reader is closed, and both run even when exec or
            // reading failed.
            process?.destroy()

            br?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Decode the Base64 encoded JWT to a decoded JSON body
     */
    fun decoded(JWTEncoded: String): String {
        try {
            // A token with fewer than two dots makes split[1] throw an index exception, which the
            // catch here does not handle.
            val split = JWTEncoded.split("\\.".toRegex()).toTypedArray()
            // Only the decoded lengths of header and body are written to the error log.
            Log.e("JWT_DECODED", "Header length: " + getJson(split[0]).length)
            Log.e("JWT_DECODED", "Body length: " + getJson(split[1]).length)
            return getJson(split[1])
        } catch (e: UnsupportedEncodingException) {
            Log.e("JWT_DECODED", "Exception: " + e.message)
            return ""
        }

    }

    private fun getJson(strEncoded: String): String {
        // URL-safe alphabet as used by JWT segments; invalid Base64 throws
        // IllegalArgumentException, which is not caught here.
        val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }

    /**
     * One shared generator for every nonce this object creates.
     */
    private val mRandom = SecureRandom()

    // create a nonce from 24 random bytes followed by the given data
    fun getRequestNonce(data: String): ByteArray? {
        val bytes = ByteArrayOutputStream()
        // Example: data "abc" gives 24 random bytes followed by 3 bytes, 27 in total.
        val random = ByteArray(24)
        mRandom.nextBytes(random)
        try {
            bytes.write(random)
            // Uses the platform default charset, which is UTF-8 on Android.
            bytes.write(data.toByteArray())
        } catch (e: IOException) {
            return null
        }

        return bytes.toByteArray()
    }


    // Checks for known root, root-hiding and recovery apps
    private fun checkRootCloak(context: Context): Boolean {
        // Package names are listed inline rather than read from resources like the other checks.
        val names = arrayOf("com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "com.koushikdutta.superuser", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.topjohnwu.magisk", "com.devadvance.rootcloak2", "me.twrp.twrpapp")
        for (name in names)
        {
            if (RootDeviceUtil.isPackageInstalled(name, context))
                return true
        }
        return false
    }
}
