package com.calvezo.app.fragment.vod;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.api.service.TvGuideApiService;
import com.calvezo.app.fragment.RoboFragment;

/**
 * A video on demand screen with its server requests and three states: loading, its content, or a
 * text in place of the content. Its layout holds the views robo_progress, robo_content and
 * robo_empty_text (each optional); a state set before the view exists shows once it does.
 */
public abstract class VodRoboFragment extends RoboFragment {

    public enum ContentView {
        LOADING, CONTENT, EMPTY_TEXT
    }

    private ContentView mContentView = ContentView.LOADING;
    private int mEmptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpiceService(TvGuideApiService.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContent();
    }

    public void setVisibleContent(ContentView contentView) {
        mContentView = contentView;
        showContent();
    }

    /**
     * Shows the text in place of the content.
     */
    public void setEmptyText(int resId) {
        mEmptyText = resId;
        setVisibleContent(ContentView.EMPTY_TEXT);
    }

    private void showContent() {
        View view = getView();
        if (view != null) {
            show(view.findViewById(R.id.robo_progress), ContentView.LOADING);
            show(view.findViewById(R.id.robo_content), ContentView.CONTENT);
            TextView emptyText = (TextView) view.findViewById(R.id.robo_empty_text);
            if (show(emptyText, ContentView.EMPTY_TEXT) && mEmptyText != 0) {
                emptyText.setText(mEmptyText);
            }
        }
    }

    private boolean show(View view, ContentView contentView) {
        if (view != null) {
            view.setVisibility(mContentView == contentView ? View.VISIBLE : View.GONE);
        }
        return view != null;
    }
}
