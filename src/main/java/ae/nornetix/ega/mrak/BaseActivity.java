package ae.nornetix.ega.mrak;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zeugmasolutions.localehelper.LocaleHelper;

/**
 * Base of the app's activities. Their layouts hold R.id.container_fragment, the frame the screens
 * are placed in. The locale the user picked (LocaleHelper.setLocale) is applied to every activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Wraps the base context with the locale the user picked, so this activity's resources load in
     * that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.INSTANCE.onAttach(newBase));
    }
}
