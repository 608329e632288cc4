/*
 * Feeds a sticky-header list with one channel's programmes and groups the rows under one header
 * per local calendar day of each start time. setData supplies the programme rows.
 * setRecordingsData keeps only this channel's recordings and indexes them by start time, so
 * getView finds a programme's recording by exact start-time match. toggle keeps at most one row
 * expanded, and expanded rows use their own layout and view type. Each bound row gets a decorator
 * plus record and play handlers, which pass clicks on to the shared list click listener.
 */
package com.calvezo.app.adapter.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvezo.app.R;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.fragment.tvguide.OnTvGuideListClickListener;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TvGuideAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private static final int VIEW_COLLAPSED = 0;
	private static final int VIEW_EXPANDED  = 1;
	private static final int VIEW_TYPE_COUNT = 2;
	
	private final Context mContext;
	/**
	 * Null until setData is called; getCount and getItem treat null as an empty list.
	 */
	private List<Programme> mProgrammes;
	private final int mChannelId;
	/**
	 * Null when there are no recordings, otherwise an immutable start-time index that is replaced
	 * as a whole, never mutated.
	 */
	private Map<Date, Recording> mRecordings;
	private final OnTvGuideListClickListener mOnTvGuideListClickListener;
	
	public TvGuideAdapter(Context context, int channelId, OnTvGuideListClickListener onTvGuideListClickListener) {
		mContext = Preconditions.checkNotNull(context);
		mChannelId = channelId;
		mOnTvGuideListClickListener = onTvGuideListClickListener;
	}

	public void setData(List<Programme> data) {
		mProgrammes = data;
		notifyDataSetChanged();
	}

	public void setRecordingsData(List<Recording> recordingsData) {
		
		if (recordingsData == null || recordingsData.isEmpty()) {
			mRecordings = null;
		} else {
			
			// Null entries and recordings for other channels are dropped before indexing, so the
			// index only holds this adapter's channel.
			List<Recording> filteredRecordings = FluentIterable.from(recordingsData)
																.filter(Predicates.notNull())
																.filter(new Predicate<Recording>() {

																	@Override
																	public boolean apply(Recording input) {
																		return input.getChannelId() == mChannelId;
																	}
																}).toList();
			
			// Recordings sharing a start time collapse to one entry, and the later one in the list
			// wins because put overwrites; for example, two 20:00 recordings leave only the
			// second.
			Map<Date, Recording> uniqueIndex = Maps.newHashMap();
			
			for (Recording r : filteredRecordings) {
				uniqueIndex.put(r.getStartTime(), r);
			}
			
			mRecordings = ImmutableMap.copyOf(uniqueIndex);
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Adds one recording to the index without the channel filter; if the start time is already
	 * indexed, the existing entry is kept and only a refresh happens.
	 */
	public void addDummyRecordingsData(Recording recording) {
		Preconditions.checkNotNull(recording);

		if (mRecordings == null) {
			mRecordings = ImmutableMap.of(recording.getStartTime(), recording);
			notifyDataSetChanged();
		} else if (mRecordings.containsKey(recording.getStartTime())) {
			notifyDataSetChanged();
		} else {
			// ImmutableMap cannot be changed in place, so a new map is built; the containsKey
			// check above ensures the builder never sees a duplicate key.
			mRecordings = ImmutableMap.<Date, Recording>builder().putAll(mRecordings).put(recording.getStartTime(), recording).build();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Works as an accordion: every row is collapsed, then the clicked row takes the opposite of
	 * its previous state, so clicking the open row closes it and clicking another row moves the
	 * expansion there.
	 */
	public void toggle(int position) {
		
		if (mProgrammes == null) {
			notifyDataSetChanged();
			return;
		}
		
		Programme item = mProgrammes.get(position);
		boolean state = !item.isExpanded();
		
		for (Programme currentItem : mProgrammes) {
			currentItem.setExpanded(false);
		}
		
		item.setExpanded(state);
		
		notifyDataSetChanged();
	}

	/**
	 * Truncates to midnight in the default time zone; for example, a 21:30 start becomes
	 * 00:00:00.000 on the same day, so all programmes of one local day share a header id.
	 */
	private Date getStartOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	@Override
	public int getCount() {
		return mProgrammes == null ? 0 : mProgrammes.size();
	}

	@Override
	public Object getItem(int position) {
		return mProgrammes == null || position < 0 || position >= mProgrammes.size() ? null : mProgrammes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Expanded and collapsed rows inflate different layouts, so separate view types stop ListView
	 * from recycling a collapsed layout into an expanded row.
	 */
	@Override
	public int getItemViewType(int position) {
		Programme p = (Programme) getItem(position);
		return p == null || !p.isExpanded() ? VIEW_COLLAPSED : VIEW_EXPANDED;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	    	convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_guide_list_header, parent, false);
	    	convertView.setTag(new TvGuideListHeaderViewHolder(convertView));
	    }

		TvGuideListHeaderViewHolder holder = (TvGuideListHeaderViewHolder) convertView.getTag();
	    holder.bindData(mProgrammes.get(position), null);

	    return convertView;
	}

	@Override
	public long getHeaderId(int position) {
	    Programme item = (Programme)getItem(position);
	    return item == null ? 0 : getStartOfDay(item.getStartTime()).getTime();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Programme programme = mProgrammes.get(position);
		
		// The holder is created only when a layout is inflated, and it takes its channel id from
		// the programme bound first; recycled views keep their holder and are re-bound below.
		if (convertView == null) {
			int resourceId = getItemViewType(position) == VIEW_EXPANDED ? R.layout.tv_guide_list_item_expanded : R.layout.tv_guide_list_item_collapsed;
			convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
			convertView.setTag(new TvGuideListItemViewHolder(convertView, mContext, programme.getChannelId()));
		} 
		
		// A null recording gives a null status, which the decorator and handlers receive as is.
		Recording recording = getRecording(programme);
		Recording.Status status = recording == null ? null : recording.getStatus();
		
		TvGuideListItemViewHolder holder = (TvGuideListItemViewHolder) convertView.getTag();
		// Handler order matters: the holder's record button calls index 0 and its play button
		// calls index 1.
		holder.bindData(programme, 
				new TvGuideListItemDecorator(programme, status, convertView, holder), 
				new TvGuideRecordHandler(programme, recording, this, mOnTvGuideListClickListener), 
				new TvGuidePlayHandler(programme, recording, mOnTvGuideListClickListener));
		
		return convertView;
	}

	/**
	 * Returns null when no recordings are indexed, the programme is null, or no recording starts
	 * at exactly the programme's start time.
	 */
	public Recording getRecording(Programme programme) {
		return mRecordings != null && programme != null ? mRecordings.get(programme.getStartTime()) : null;
	}
}
