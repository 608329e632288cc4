/*
 * Builds one button per item of the main sections menu and forwards each click to MainActivity. A
 * static flag records whether a tab bar is on screen, from onStart to onStop, so other code can
 * ask without a reference to the fragment.
 */
package com.calvezo.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvezo.app.R;
import com.calvezo.app.ScreenHelper;
import com.calvezo.app.activity.MainActivity;

/**
 * The main screen's sections as a row of tabs, for big screens; a tab opens its section like the
 * drawer's item.
 */
public class TabsMenuFragment extends Fragment {

    public static final String TAG = "TabsMenuFragment";

    /**
     * Static, so it is shared by every instance; the last start or stop wins.
     */
    private static boolean sShown;

    public static boolean isShown() {
        return sShown;
    }

    /**
     * @return true on big screens, which show the sections as tabs
     */
    public static boolean isAvailable() {
        return ScreenHelper.isBig();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout tabs = new LinearLayout(getActivity());
        // The PopupMenu is never shown; it only supplies a Menu object that the menu resource can
        // be inflated into, so the tabs match the drawer's items.
        Menu menu = new PopupMenu(getActivity(), tabs).getMenu();
        getActivity().getMenuInflater().inflate(R.menu.main_sections, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Button tab = new Button(getActivity());
            tab.setText(item.getTitle());
            // The host activity must be a MainActivity, or the cast throws on click.
            tab.setOnClickListener(view -> ((MainActivity) getActivity()).onSectionSelected(item.getItemId()));
            tabs.addView(tab);
        }
        return tabs;
    }

    @Override
    public void onStart() {
        super.onStart();
        sShown = true;
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop, so the flag is already false while the stop proceeds.
        sShown = false;
        super.onStop();
    }
}
