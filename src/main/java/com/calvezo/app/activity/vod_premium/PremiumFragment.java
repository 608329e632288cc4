package com.calvezo.app.activity.vod_premium;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.search.OnQueryTextListener;
import com.calvezo.app.activity.vod_premium.search.VodPremiumBrowseSearchFragment;

/**
 * A screen of the premium store: its title, and the search in the action bar.
 */
public class PremiumFragment extends Fragment {

    private ActionBar mActionBar;

    /**
     * Shows a premium screen in place of the one shown; Back returns to that one.
     */
    public static void show(Context context, Fragment fragment) {
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.premium_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.premium, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setOnQueryTextListener(new OnQueryTextListener(PremiumFragment$$Lambda$1.lambdaFactory$(this)));
    }

    /** Lists the titles that match the query. */
    protected void submitSearch(String query) {
        show(getActivity(), VodPremiumBrowseSearchFragment.create(query));
    }

    protected void setTitle(@StringRes int title) {
        setTitle(getString(title));
    }

    protected void setTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * The activity's action bar; once the fragment is detached, that of the activity it was last in,
     * as its options menu may be destroyed after it leaves.
     */
    protected ActionBar getActionBar() {
        if (getActivity() != null) {
            mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return mActionBar;
    }
}
