/*
 * Gives nested fragments the same context and user fields as BaseFragment, set in onAttach and
 * onCreate, plus its error message helper. It does not call setHasOptionsMenu, so these fragments
 * add nothing to the options menu.
 */
package ae.nornetix.ega.mrak;

import ae.nornetix.ega.mrak.helpers.LocalStore;
import ae.nornetix.ega.mrak.network.responses.signin.User;
import ae.nornetix.ega.mrak.utils.MessageUtil;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown inside another screen (tabs, pagers). Unlike BaseFragment it gives
 * no shell: subclasses inflate their own layout.
 */
public class BaseNestedFragment extends Fragment {

    public enum Report {
        SUGGESTION, COMPLAINT
    }

    /**
     * Null until onAttach; somethingWentWrong passes it on, so it needs an attached fragment.
     */
    public Context mContext;

    /**
     * Read once in onCreate from LocalStore; setUser replaces it.
     */
    public User user;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = LocalStore.getUser();
    }

    public Context getMContext() {
        return mContext;
    }

    public void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void somethingWentWrong() {
        MessageUtil.somethingWentWrong(mContext);
    }
}
