/*
 * Shows a short toast for a generic failure or a failed login, with text from string resources, so
 * the Context passed in must be able to resolve them.
 */
package ae.nornetix.ega.mrak.utils;

import ae.nornetix.ega.mrak.R;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {
    public static void somethingWentWrong(Context context){
        Toast.makeText(
                context,
                context.getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT
        ).show();
    }

    public static void loginFailed(Context context){
        Toast.makeText(
                context,
                context.getString(R.string.login_error),
                Toast.LENGTH_SHORT
        ).show();
    }



}
