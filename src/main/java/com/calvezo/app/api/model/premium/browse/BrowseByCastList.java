package com.calvezo.app.api.model.premium.browse;

import com.calvezo.app.api.model.premium.item.BrowseItemExt;

/**
 * A page of titles of a cast member.
 */
public class BrowseByCastList extends BrowseList<BrowseItemExt> {
}
