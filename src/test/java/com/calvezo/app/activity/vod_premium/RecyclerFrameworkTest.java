/*
 * Tests UniversalRecyclerViewAdapter and the InflatingDataSource sources on their own, with a
 * BrowseDataRequest lambda that serves string items and records each page it is asked for. Loading
 * is driven by hand: the item just past the data is a marker, and load() on a LoadingMarkerItem
 * fetches the next page. After a load the marker has become another LoadingMarkerItem, a
 * ListEndMarkerItem, a ListEmptyMarkerItem or a RetryMarkerItem. Setting mFail makes the request
 * fail, so that the retry path can be reached.
 */
package com.calvezo.app.activity.vod_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.item.LayoutSetting;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEmptyMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEndMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.LoadingMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;
import com.calvezo.app.activity.vod_premium.source.InflatingDataSource;
import com.calvezo.app.activity.vod_premium.source.PersonInflatingDataSource;
import com.calvezo.app.activity.vod_premium.source.StaticDataSource;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.activity.vod_premium.source.response.Page;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * The rules of the premium lists: which presenter shows an item, the header's offset, which marker
 * row ends a list, paging up to the total, and retrying a failed page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerFrameworkTest {

    /**
     * Every page number the request was called with, in call order, so a test can prove which
     * pages were fetched and how often.
     */
    private final List<Integer> mPagesAsked = new ArrayList<>();
    /**
     * While set, every request gives an IOException instead of a page.
     */
    private boolean mFail;

    @Test
    public void presenterIsFoundByClassThenByFirstRegisteredSupertypeBelowTheHeader() {
        UniversalRecyclerViewAdapter adapter = new UniversalRecyclerViewAdapter();
        adapter.registerDataType(Number.class, new Presenter());
        adapter.registerDataType(Comparable.class, new Presenter());
        adapter.registerDataType(Integer.class, new Presenter());
        adapter.setDataSource(new StaticDataSource(Arrays.asList(1, 2L, "x", new Object())));
        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));

        // Four data items plus the header make five positions, each datum shifted by one, so
        // getItem(2) is the second datum, 2L.
        assertEquals(5, adapter.getItemCount());
        assertEquals(2L, adapter.getItem(2));
        // View types are registration indices. 1 is an Integer, which was registered third, so its
        // type is 2. 2L has no Long presenter and takes Number, its first registered supertype, so
        // 0. "x" is no Number and falls to Comparable, so 1.
        assertEquals(Arrays.asList(2, 0, 1), Arrays.asList(adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // The header at position 0 has a view type of its own, different from the Integer's.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        // A plain Object matches no registered type, and the IllegalStateException names its
        // class.
        try {
            adapter.getItemViewType(4);
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("java.lang.Object"));
        }
    }

    @Test
    public void pagesLoadUntilTheTotalThenTheListEnds() {
        // The lambda is asked for pages 1, 2 and 3 for a total of 5, which shows a page size of 2:
        // t1–t2, t3–t4, then t5 alone.
        InflatingDataSource source = new InflatingDataSource(request(5), 1, 2);
        // Before any load, position 0 is a loading marker with the COLLECTION layout.
        assertEquals(LayoutSetting.COLLECTION, ((LoadingMarkerItem) source.getItem(0)).getLayoutSetting());
        // Loads while the position just past the data is still a loading marker; once the total is
        // reached a list-end marker takes its place and the loop stops.
        while (source.getItem(source.getData().size()) instanceof LoadingMarkerItem) {
            ((LoadingMarkerItem) source.getItem(source.getData().size())).load();
        }
        assertEquals(Arrays.asList(1, 2, 3), mPagesAsked);
        assertEquals(Arrays.asList("t1", "t2", "t3", "t4", "t5"), source.getData());
        assertTrue(source.getItem(5) instanceof ListEndMarkerItem);

        // With a total of 0, the first load turns position 0 into an empty marker that carries the
        // description resource given here.
        InflatingDataSource empty = new InflatingDataSource(request(0), 1, 2, R.string.premium_no_results_found);
        ((LoadingMarkerItem) empty.getItem(0)).load();
        assertEquals(R.string.premium_no_results_found, ((ListEmptyMarkerItem) empty.getItem(0)).getDescriptionResId());
    }

    @Test
    public void aFailedPageOffersRetryWhichLoadsThatPageAgain() {
        InflatingDataSource source = new InflatingDataSource(request(5), 1, 2);
        ((LoadingMarkerItem) source.getItem(0)).load();
        // Page 1 has filled positions 0 and 1, so the marker at position 2 is the one for page 2,
        // and it fails because mFail is set.
        mFail = true;
        ((LoadingMarkerItem) source.getItem(2)).load();
        RetryMarkerItem retry = (RetryMarkerItem) source.getItem(2);
        // Unlike the COLLECTION marker before any data, a retry row after data uses the ITEM
        // layout.
        assertEquals(LayoutSetting.ITEM, retry.getLayoutSetting());
        // The IOException is shown as the server-unavailable text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.premium_retry_server_unavailable), retry.getFailReason());

        mFail = false;
        // retry() only puts a loading marker back; the page is fetched by the following load(),
        // which is why page 2 appears just twice.
        retry.retry();
        ((LoadingMarkerItem) source.getItem(2)).load();
        assertEquals(Arrays.asList(1, 2, 2), mPagesAsked);
        // Pages 1 and 2 give four items, and nothing past page 2 has been loaded yet.
        assertEquals(4, source.getData().size());
    }

    @Test
    public void thePersonComesFirstAndCountsTowardsTheTotal() {
        CastMemberExt person = new CastMemberExt();
        // The person becomes data item 0, and two loads with a page size of 2 bring t1–t2, then
        // t3, with the list end at position 4.
        InflatingDataSource source = new PersonInflatingDataSource(request(3), Observable.just(person), 2);
        for (int i = 0; i < 2; i++) {
            ((LoadingMarkerItem) source.getItem(source.getData().size())).load();
        }
        assertEquals(Arrays.asList(person, "t1", "t2", "t3"), source.getData());
        assertTrue(source.getItem(4) instanceof ListEndMarkerItem);
    }

    /** Pages of "t1".."t{total}"; fails while mFail is set. */
    private <T> BrowseDataRequest<T> request(int total) {
        // Page p holds items (p−1)·pageSize+1 to min(total, p·pageSize); for example page 3 of
        // size 2 with total 5 is only t5, and a page past the end is empty.
        return (page, pageSize, forceValidate) -> {
            mPagesAsked.add(page);
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * pageSize + 1; i <= Math.min(total, page * pageSize); i++) {
                items.add("t" + i);
            }
            // The page number has already been recorded when a call fails, so a failed page still
            // counts as asked.
            return mFail ? Observable.error(new IOException()) : Observable.just(new Page() {
                public List getItems() {
                    return items;
                }

                public int getTotalItems() {
                    return total;
                }

                // Even with a total page count of 0, the tests see the lists end at the item
                // total.
                public int getTotalPages() {
                    return 0;
                }
            });
        };
    }

    /**
     * Does nothing; the adapter test only looks up view types and never creates or binds views.
     */
    private static class Presenter extends UniversalRecyclerViewPresenter<Object, RecyclerView.ViewHolder> {
        public RecyclerView.ViewHolder create(ViewGroup parentView) {
            return null;
        }

        public void bind(RecyclerView.ViewHolder holder, Object data) {
        }
    }
}
