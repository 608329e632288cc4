/*
 * Renders a cast member's biography as a collapsible list item. create inflates the item into a
 * holder, and bind fills it from the HTML bio and wires a title click that toggles the holder's
 * expand flag. One helper reads that flag to set both the arrow and the text visibility, so the
 * two always match.
 */
package com.calvezo.app.activity.vod_premium.person;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.util.RecyclerViewUtils;

public class PersonInfoViewPresenter extends UniversalRecyclerViewPresenter<CastMemberExt, PersonInfoViewHolder> {

    @Override
    public PersonInfoViewHolder create(ViewGroup parentView) {
        Context context = parentView.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.premium_person_info_item, parentView, false);

        return new PersonInfoViewHolder(view);
    }

    @Override
    public void bind(final PersonInfoViewHolder holder, CastMemberExt data) {
        // A null or empty bio hides the whole item and skips the rest of binding, so no click
        // listener is attached.
        if (TextUtils.isEmpty(data.getBio())) {
            RecyclerViewUtils.setItemViewVisibility(holder.itemView, false);
            return;
        }

        TextView personBioTextView = holder.mPersonInfoTextView;
        // The one-argument fromHtml is deprecated from API 24; FROM_HTML_MODE_LEGACY parses as it
        // does, so both branches render the same.
        Spanned bioText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(data.getBio(), Html.FROM_HTML_MODE_LEGACY) // for 24 api and more
                : Html.fromHtml(data.getBio());
        personBioTextView.setText(bioText);

        // Uses the holder's stored flag rather than a default, so a rebound holder keeps its
        // expanded or collapsed state.
        setBiographyExpandState(holder);

        // Each click flips the flag and then redraws from it.
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.setExpand(!holder.isExpand());
                setBiographyExpandState(holder);
            }
        });
        // Shown again explicitly because a recycled holder may have been hidden by an earlier
        // empty-bio bind.
        RecyclerViewUtils.setItemViewVisibility(holder.itemView, true);
    }

    /**
     * Expanded shows the text with the collapse arrow; collapsed removes the text from layout with
     * GONE and shows the expand arrow.
     */
    private void setBiographyExpandState(PersonInfoViewHolder holder) {
        boolean isExpand = holder.isExpand();
        final int imageId = isExpand ? R.drawable.premium_arrow_collapse : R.drawable.premium_arrow_expand;
        holder.mExpandButton.setImageResource(imageId);
        holder.mPersonInfoTextView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unbind(PersonInfoViewHolder holder) {
    }
}
