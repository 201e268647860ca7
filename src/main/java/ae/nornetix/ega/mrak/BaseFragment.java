/*
 * Screens built on this get their fields in lifecycle order: mContext on attach, user on create,
 * then contentContainer and homeToolbar when the view is created. toolbarProcess and the toast
 * helpers therefore work only after those steps. toolbarProcess hands the shell toolbar to the
 * activity before it sets the back icon. The menu hook inflates the shared menu at most once per
 * menu object.
 */
package ae.nornetix.ega.mrak;

import ae.nornetix.ega.mrak.customviews.HomeToolbar;
import ae.nornetix.ega.mrak.helpers.LocalStore;
import ae.nornetix.ega.mrak.network.responses.signin.User;
import ae.nornetix.ega.mrak.utils.MessageUtil;
import ae.nornetix.ega.mrak.utils.NetworkUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens. onCreateView returns the shell (the HomeToolbar above
 * contentContainer); a subclass calls super.onCreateView, inflates its own layout into
 * contentContainer and returns the shell view. toolbarProcess makes the toolbar the activity's
 * action bar, so the shared menu (R.menu.home_main_menu, every item hidden) shows there; a
 * screen nested in another shares the menu its host inflated.
 */
public class BaseFragment extends Fragment {

    /**
     * Null until onAttach. somethingWentWrong, internetCheckProcess and comingSoon all pass it on,
     * so they need an attached fragment.
     */
    public Context mContext;

    /**
     * Read once in onCreate. A user saved to LocalStore later is not seen until the fragment is
     * created again or setUser is called.
     */
    public User user;

    public ViewGroup contentContainer;

    public HomeToolbar homeToolbar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onCreateOptionsMenu call and would not inflate the
        // shared menu.
        setHasOptionsMenu(true);
        user = LocalStore.getUser();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        contentContainer = view.findViewById(R.id.contentContainer);
        homeToolbar = view.findViewById(R.id.toolbar);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // A host screen and the screen nested in it both get this call with the same menu.
        // Checking for one of its items keeps the second call from inflating the menu again and
        // doubling every item.
        if (menu.findItem(R.id.action_favorites) == null) {
            inflater.inflate(R.menu.home_main_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void toolbarProcess(@StringRes int titleResId) {
        toolbarProcess(getString(titleResId));
    }

    public void toolbarProcess(@StringRes int titleResId, int position) {
        toolbarProcess(titleResId);
    }

    public void toolbarProcess(String title) {
        // Throws if the fragment is not attached, and the cast fails if the host is not an
        // AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        homeToolbar.setVisibility(View.VISIBLE);
        // Must come before showBackIcon, which sets the icon through activity.supportActionBar.
        // Called earlier, it would reach the previous action bar or none.
        activity.setSupportActionBar(homeToolbar);
        homeToolbar.setTitle(title);
        homeToolbar.showBackIcon(activity);
        // Back on the toolbar takes the same path as the system back button.
        homeToolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    public void hideToolbar() {
        homeToolbar.hideToolbar();
    }

    public void somethingWentWrong() {
        MessageUtil.somethingWentWrong(mContext);
    }

    /**
     * Only warns with a toast and returns nothing, so callers go on either way.
     */
    public void internetCheckProcess() {
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.core_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void comingSoon() {
        Toast.makeText(mContext, R.string.core_coming_soon, Toast.LENGTH_SHORT).show();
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

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public HomeToolbar getHomeToolbar() {
        return homeToolbar;
    }
}
