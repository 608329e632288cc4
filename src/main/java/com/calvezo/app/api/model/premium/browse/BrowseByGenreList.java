package com.calvezo.app.api.model.premium.browse;

import com.calvezo.app.api.model.premium.item.BrowseItemExt;

/**
 * A page of titles of a genre, of a search or of what viewers of a title also watched.
 */
public class BrowseByGenreList extends BrowseList<BrowseItemExt> {
}
