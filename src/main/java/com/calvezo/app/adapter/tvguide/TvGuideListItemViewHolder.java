/*
 * Binds one programme row: the title and time range always, and for expanded rows also the
 * description, the duration and a poster image. The record and play buttons call the handlers by
 * position; the record handler runs only while a network is available. The poster is the smallest
 * image that is at least the configured poster size wide, and the channel logo is used when there
 * is no image. The decorator runs last, after every view has been filled.
 */
package com.calvezo.app.adapter.tvguide;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView.BufferType;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.tvguide.Image;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.util.RtlUtils;
import com.calvezo.app.util.glide.Glide;
import com.calvezo.app.widget.ListImageView;
import com.calvezo.util.NetworkUtils;
import com.calvezo.view.roboto.TextView;
import com.calvezo.view.util.TextViewUtils;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class TvGuideListItemViewHolder extends AbstractViewHolder<Programme>{

	private TextView mOnNowText;
	private TextView mTitle;
	private TextView mDescription;
	private TextView mTimeText;
	private TextView mDurationText;
	private ImageView mProgrammePoster;
	
	private ListImageView mRecordButton;
	private ListImageView mPlayButton;

	/**
	 * The poster target width from a dimension resource, taken as whole pixels so it can be
	 * compared directly with Image widths.
	 */
	private final int mProgrammePosterMaxWidth;
	private final Context mContext;
    /**
     * Channel whose logo is used when the programme has no usable image.
     */
    private final int mChannelId;
	
	public TvGuideListItemViewHolder(View view, Context context, int channelId) {
	    super(view);
	    
	    mContext = context;
	    mChannelId = channelId;
	    
	    mProgrammePosterMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.tv_guide_poster_size);
	}

	/**
	 * Looks up each child by id; the same ids serve both the collapsed and the expanded layouts.
	 */
	@Override
	protected void initViews(View view) {
		 mRecordButton = (ListImageView) view.findViewById(R.id.tv_guide_record_button);
		 mPlayButton = (ListImageView) view.findViewById(R.id.tv_guide_play_button);

		 mOnNowText = (TextView) view.findViewById(R.id.tv_guide_onnow_text);
		 mTitle = (TextView) view.findViewById(R.id.tv_guide_title_text);
		 mDescription = (TextView) view.findViewById(R.id.tv_guide_description_text);
		 mTimeText = (TextView) view.findViewById(R.id.tv_guide_time_text);
		 mDurationText = (TextView) view.findViewById(R.id.tv_guide_duration_text);
		 mProgrammePoster = (ImageView) view.findViewById(R.id.tv_guide_programme_poster);
	}
	
	@Override
	protected void bindData(Programme data, ViewItemDecorator decorator, UserInteractionHandler... handlers) {

		TextViewUtils.setAllCaps(mOnNowText);
		
		// Listeners are replaced on every bind, so a recycled row calls the handlers of the
		// programme it currently shows.
		mRecordButton.setOnClickListener(v -> {
            // A missing, short or null handler array makes the button do nothing.
            if (handlers == null || handlers.length < 1 || handlers[0] == null) return;
            
            // Without a network connection the button shakes and a short snackbar is shown instead
            // of calling the handler.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                mRecordButton.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                Snackbar.make(mRecordButton, R.string.error_network, Snackbar.LENGTH_SHORT).show();
            } else {
                handlers[0].handle();
            }
        });
		
		mPlayButton.setOnClickListener(v -> {
            // The play action is the second handler and is not gated on network availability.
            if (handlers == null || handlers.length < 2 || handlers[1] == null) return;
            
            handlers[1].handle();
        });
		
		RtlUtils.setViewTextDirectionByRtl(mTitle);
		mTitle.setText(data.getTitle());

		// Description, duration and poster are set only for expanded rows; collapsed rows leave
		// those views untouched.
		if (data.isExpanded()) {
			SpannableString description = new SpannableString(Html.fromHtml(data.getDescription()));
			// An empty description gets no span, since the span range would end at -1.
			if (description.length() > 0) {
                description.setSpan(RtlUtils.getAlignmentSpan(mContext), 0, description.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mDescription.setText(description, BufferType.SPANNABLE);
		}
		
		// Uses the device's 12- or 24-hour time format, giving text such as "20:00 - 21:30".
		mTimeText.setText(DateFormat.getTimeFormat(mContext).format(data.getStartTime()) + " - " + DateFormat.getTimeFormat(mContext).format(data.getEndTime()));

		if (data.isExpanded()) {
			mDurationText.setText(Html.fromHtml(mContext.getString(R.string.tvguide_duration, data.getDurationFormatted())));
		}
		
		if (data.isExpanded()) {
			Glide.with(mContext).load(getPosterUrl(data)).centerCrop().into(mProgrammePoster);
		}
		
		// Runs last so that whatever the decorator changes overrides the values bound above.
		if (decorator != null) {
			decorator.decorate();
		}
	}

	// Falls back to the channel logo when the programme has no usable poster
	private String getPosterUrl(Programme data) {
		// May return null when there is neither an image nor a known channel; that null is passed
		// straight to the image loader.
		Image poster = findPosterFit(mProgrammePosterMaxWidth, data.getImages());
		if (poster != null) {
			return poster.getUrl();
		}
		Channel channel = CalveZoTV.getChannel(mChannelId);
		return channel != null ? channel.getLogo106by106() : null;
	}
	
	// Smallest image at least maxWidth wide, otherwise the widest one
	private Image findPosterFit(int maxWidth, List<Image> images) {
		if (images == null || images.isEmpty()) return null;

		// Images are ordered only by width, so the TreeSet treats equal widths as duplicates and
		// keeps the first one added; with widths 100, 200, 200 and 300 and a target of 150, the
		// set holds 100, 200 and 300 and the first 200 is chosen, while a target of 400 returns
		// the 300.
		Comparator<Image> comparator = (prev, next) -> Integer.valueOf(prev.getWidth()).compareTo(next.getWidth());
		TreeSet<Image> imageTreeSet = new TreeSet<>(comparator);
		
		// Nulls are removed first because the width comparator would call getWidth on them.
		imageTreeSet.addAll(FluentIterable.from(images).filter(Predicates.notNull()).toList());
		
		for (Image image : imageTreeSet) {
		    if (image.getWidth() >= maxWidth) return image;
		}
		
		return imageTreeSet.last();
	}

	/**
	 * Accessors return the views found in initViews, so they can be null before initViews has run.
	 */
	public ListImageView getRecordButton() {
		return mRecordButton;
	}

    public ListImageView getPlayButton() {
		return mPlayButton;
	}
    
    public TextView getOnNowTextView() {
		return mOnNowText;
	}
}
