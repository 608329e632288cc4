/*
 * Feeds an ExpandableListView from two parallel lists: the groups, and at the same index each
 * group's channels. It owns the selection as a group and child pair, and selecting redraws the
 * rows while playback goes through the main activity. The user's expand choices are kept by group
 * id, so they can be saved, restored and reapplied after a reload. setListView must come before
 * restoreExpandedGroups or expandAll, which use the list view directly.
 */
package com.calvezo.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.channel.ChannelGroup;

import java.util.List;

/**
 * The channel list: groups with their channels. A tap on a channel plays it, on a group with a page
 * opens the page, on another group expands or collapses it, which the adapter remembers.
 */
public class ChannelsAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<ChannelGroup> mGroups;
    private final List<List<Channel>> mChannels;
    /**
     * Null until setListView; select skips the scrolling while it is null.
     */
    private ExpandableListView mListView;
    /** Group id to true when the user expanded the group, false when he collapsed it. */
    private SparseArray<Boolean> mExpandedGroupsByUser = new SparseArray<>();
    /**
     * -1 means nothing is selected; mSelectedChild counts only while mSelectedGroup is 0 or more.
     */
    private int mSelectedGroup = -1;
    private int mSelectedChild = -1;

    public ChannelsAdapter(Context context, List<ChannelGroup> groups, List<List<Channel>> channels) {
        mContext = context;
        mGroups = groups;
        mChannels = channels;
    }

    public void setListView(ExpandableListView listView) {
        mListView = listView;
        listView.setOnChildClickListener((parent, view, group, child, id) -> {
            selectChannelAndPlay(getChild(group, child).getId());
            return true;
        });
        listView.setOnGroupClickListener((parent, view, position, id) -> {
            ChannelGroup group = getGroup(position);
            if (group.getUrl() != null) {
                MainActivity.getInstance().handleGroupUrl(group);
                // Returning true keeps the list from expanding a group that opens a page instead.
                return true;
            }
            // Recorded before the list toggles the group, so the opposite of its current state is
            // the state it is about to take; returning false then lets the list toggle it.
            mExpandedGroupsByUser.put(group.getId(), !parent.isGroupExpanded(position));
            return false;
        });
    }

    public void restoreExpandedGroups() {
        for (int i = 0; i < mGroups.size(); i++) {
            Boolean expanded = mExpandedGroupsByUser.get(mGroups.get(i).getId());
            // Groups the user never touched have no entry and are left as they are.
            if (expanded != null && expanded) {
                mListView.expandGroup(i);
            } else if (expanded != null) {
                mListView.collapseGroup(i);
            }
        }
    }

    /**
     * Expands every group but those the user collapsed.
     */
    public void expandAll() {
        for (int i = 0; i < mGroups.size(); i++) {
            // A missing entry defaults to true, so only groups the user collapsed stay closed.
            if (mExpandedGroupsByUser.get(mGroups.get(i).getId(), true)) {
                mListView.expandGroup(i);
            }
        }
    }

    public SparseArray getExpandedGroupsByUser() {
        return mExpandedGroupsByUser;
    }

    @SuppressWarnings("unchecked")
    public void setExpandedGroupsByUser(SparseArray expandedGroups) {
        // A null map is ignored and the current choices stay.
        if (expandedGroups != null) {
            mExpandedGroupsByUser = expandedGroups;
        }
    }

    /**
     * @return true when the groups and their channels are the same, in the same order
     */
    public boolean compareChannelsData(List<ChannelGroup> groups, List<List<Channel>> channels) {
        // Only ids and sizes are compared, not titles or other fields; channels must have an entry
        // for each of the given groups.
        if (groups.size() != mGroups.size()) {
            return false;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() != mGroups.get(i).getId()
                    || channels.get(i).size() != mChannels.get(i).size()) {
                return false;
            }
            for (int j = 0; j < channels.get(i).size(); j++) {
                if (channels.get(i).get(j).getId() != mChannels.get(i).get(j).getId()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks the channel's first place in the list as the selected one.
     */
    public void selectChannel(int channelId) {
        // Groups and children are searched in list order, so a channel listed in two groups
        // selects its first place; an unknown id leaves the selection as it was.
        for (int group = 0; group < mGroups.size(); group++) {
            for (int child = 0; child < mChannels.get(group).size(); child++) {
                if (mChannels.get(group).get(child).getId() == channelId) {
                    select(group, child);
                    return;
                }
            }
        }
    }

    private void select(int group, int child) {
        mSelectedGroup = group;
        mSelectedChild = child;
        // Redraws the children so getChildView moves the activated mark.
        notifyDataSetChanged();
        if (mListView != null) {
            // The true argument expands the group if needed to show the child.
            mListView.setSelectedChild(group, child, true);
        }
    }

    public void selectChannelAndPlay(int channelId) {
        selectChannel(channelId);
        MainActivity.getInstance().playChannel(channelId, true);
    }

    /**
     * Plays the channel after (next) or before the selected one, going round the whole list.
     */
    public void changeChannel(boolean next) {
        if (mGroups.isEmpty()) {
            return;
        }
        int group = Math.max(mSelectedGroup, 0);
        // With nothing selected, the start is one step before group 0's first channel going
        // forward, or at its first channel going back, so the step below lands on the first
        // channel or wraps to the last.
        int child = mSelectedGroup < 0 ? (next ? -1 : 0) : mSelectedChild;
        child += next ? 1 : -1;
        while (child < 0 || child >= mChannels.get(group).size()) {
            // Adding size - 1 modulo size steps back one group without going negative, and the
            // loop passes over empty groups. With group sizes 2, 0, 3, next from (0, 1) gives
            // child 2, which is too big, then group 1 child 0, too big for the empty group, then
            // group 2 child 0. Back from (0, 0) gives group 2 child 2.
            group = (group + (next ? 1 : mGroups.size() - 1)) % mGroups.size();
            child = next ? 0 : mChannels.get(group).size() - 1;
        }
        select(group, child);
        MainActivity.getInstance().playChannel(getChild(group, child).getId(), true);
    }

    /**
     * @return false when no channel is selected to show the TV guide of
     */
    public boolean showTvGuide() {
        // The && stops before getChild when nothing is selected, where index -1 would fail.
        return mSelectedGroup >= 0 && MainActivity.getInstance().showTvGuide(getChild(mSelectedGroup, mSelectedChild));
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return mChannels.get(group).size();
    }

    @Override
    public ChannelGroup getGroup(int group) {
        return mGroups.get(group);
    }

    @Override
    public Channel getChild(int group, int child) {
        return mChannels.get(group).get(child);
    }

    @Override
    public long getGroupId(int group) {
        return mGroups.get(group).getId();
    }

    @Override
    public long getChildId(int group, int child) {
        return getChild(group, child).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(getGroup(group).getTitle());
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        view.setText(getChild(group, child).getTitle());
        // The activated state marks the selected channel; it is set on every bind so a reused view
        // drops a stale mark.
        view.setActivated(group == mSelectedGroup && child == mSelectedChild);
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
