/*
 * Flattens headings into one list of rows: each Header is followed by its ContentItems, and the
 * view type is chosen by checking a row's class. Header rows show a title and a "more" button;
 * video rows show a title, a type and a logo. A click on "more" opens that heading's whole list,
 * and a click on a video row asks MainActivity to play it.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.app.api.model.vod.Header;
import com.calvezo.app.api.model.vod.Logo;
import com.calvezo.app.fragment.vod.VideoListFragment;
import com.calvezo.app.util.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos under their headings: a heading's row, with "more" when it has more videos than it shows,
 * then a row per video. A video's row plays it; "more" opens the heading's whole list.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds Header and ContentItem objects mixed together; onBindViewHolder casts each row by its
     * position, so nothing else should be added.
     */
    private final List<Object> mRows = new ArrayList<>();

    /**
     * For example, one heading with 3 videos and another with 2 give 7 rows: a header at 0, videos
     * at 1 to 3, a header at 4 and videos at 5 and 6.
     */
    public void setHeaders(List<Header> headers) {
        mRows.clear();
        for (Header header : headers) {
            mRows.add(header);
            mRows.addAll(header.getItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are the only rows of type TYPE_HEADER; every other row is a video.
        return mRows.get(position) instanceof Header ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == TYPE_HEADER
                ? new VodHeaderViewHolder(inflater.inflate(R.layout.video_list_header, parent, false))
                : new VideoViewHolder(inflater.inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checking the holder's class is enough, because onCreateViewHolder made it from this
        // position's view type.
        if (holder instanceof VodHeaderViewHolder) {
            onBindHeaderViewHolder((VodHeaderViewHolder) holder, (Header) mRows.get(position));
        } else {
            onBindItemViewHolder((VideoViewHolder) holder, (ContentItem) mRows.get(position));
        }
    }

    private void onBindHeaderViewHolder(VodHeaderViewHolder holder, Header header) {
        holder.title.setText(header.getTitle());
        // The "more" button shows only when the heading has more videos than the ones listed under
        // it.
        holder.moreButton.setVisibility(header.hasMore() ? View.VISIBLE : View.GONE);
        // Holders are reused, so the listener is set on every bind to point at this row's header;
        // the click runs _lambda$onBindHeaderViewHolder$0.
        holder.moreButton.setOnClickListener(VideoListAdapter$$Lambda$1.lambdaFactory$(header));
    }

    private void onBindItemViewHolder(VideoViewHolder holder, ContentItem item) {
        holder.mTitle.setText(item.getTitle());
        holder.mContentType.setText(item.getType());
        // The url is null when the item has no logos or none of type LOGO.
        Logo logo = item.getLogos() == null ? null : item.getLogos().findByType(Logo.Type.LOGO);
        Glide.with(holder.itemView.getContext()).load(logo == null ? null : logo.getUrl()).centerCrop().into(holder.mLogo);
        // Set on every bind for the same reason as the header's listener; the click runs
        // _lambda$onBindItemViewHolder$1 with this item.
        holder.mLayout.setOnClickListener(VideoListAdapter$$Lambda$2.lambdaFactory$(item));
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /** "More": the heading's whole list takes the video browser's place until Back. */
    static void _lambda$onBindHeaderViewHolder$0(Header header, View view) {
        ((FragmentActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.section_container, VideoListFragment.create(header)).addToBackStack(null).commit();
    }

    /**
     * The row's context must be a MainActivity for this cast to work.
     */
    static void _lambda$onBindItemViewHolder$1(ContentItem item, View view) {
        ((MainActivity) view.getContext()).playVideo(item);
    }

    /**
     * Views of R.layout.video_list_header, bound by ButterKnife in the constructor.
     */
    static class VodHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_text) TextView title;
        @BindView(R.id.more_text) TextView moreButton;

        VodHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of R.layout.video_list_item. Its title_text id matches the header's, but the two
     * layouts are separate.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_layout) View mLayout;
        @BindView(R.id.logo_image) ImageView mLogo;
        @BindView(R.id.title_text) TextView mTitle;
        @BindView(R.id.type_text) TextView mContentType;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
