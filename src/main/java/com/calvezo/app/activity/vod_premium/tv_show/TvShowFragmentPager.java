/*
 * Screen for one TV show: it loads the show for the browse item passed to create and shows one
 * pager page per item, with tab headers. onCreateView binds views, installs the adapter and starts
 * fetchBundleContents. The request then calls onLoadingStart, and afterwards either
 * onLoadingFinish or onLoadingError. showLayer switches among the progress, pager and retry views.
 * Requests live in mCompositeSubscription and are cancelled in onDestroyView. Between onStart and
 * onStop the fragment is registered on EventBus and reloads the visible page after a
 * PurchaseCompletedEvent.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.TvShow;
import com.calvezo.app.util.exception.Exceptions;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.app.view.RetryView;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TvShowFragmentPager extends PremiumFragment {
    /**
     * Bundle key shared by create, which stores the item, and getItem, which reads it back.
     */
    private static final String KEY_ITEM = "child_browse_item";
    @BindView(R.id.tv_show_view_pager_header)
    TabLayout mTabHeaders;
    @BindView(R.id.tv_show_view_pager)
    ViewPager mTvShowPager;
    private TvShowPagerAdapter mTvShowPagerAdapter;
    @BindView(R.id.tv_show_pager_progress)
    View mTvShowProgress;
    @BindView(R.id.tv_show_retry)
    RetryView mTvShowRetry;
    private Unbinder mUnbinder;
    /**
     * Replaced, not reused, by cancelPendingRequests, because an unsubscribed
     * CompositeSubscription unsubscribes anything added to it afterwards.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Use this instead of the bare constructor, because getItem throws unless the argument bundle
     * holds KEY_ITEM.
     */
    public static TvShowFragmentPager create(BaseBrowseItem item) {
        TvShowFragmentPager fragment = new TvShowFragmentPager();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(KEY_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium_tv_show_pager, container, false);
        this.mUnbinder = ButterKnife.bind(this, view);
        // The child fragment manager ties the season pages to this fragment's lifecycle rather
        // than the activity's.
        this.mTvShowPagerAdapter = new TvShowPagerAdapter(getChildFragmentManager());
        this.mTvShowPager.setAdapter(this.mTvShowPagerAdapter);
        // Must run after ButterKnife.bind, because the loading callbacks touch the bound views.
        fetchBundleContents();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled first, then the requests are cancelled so their callbacks no longer
        // reach those nulled views.
        this.mUnbinder.unbind();
        cancelPendingRequests();
    }

    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its method name. It asks only the page now
     * shown in the pager to reload, which is how a finished purchase refreshes that season's list.
     */
    public void onEventMainThread(PurchaseCompletedEvent event) {
        this.mTvShowPagerAdapter.getRegisteredFragment(this.mTvShowPager.getCurrentItem()).reloadData();
    }

    /**
     * The id for this click comes from the retry binding, which sets a debouncing listener that
     * calls this method.
     */
    @OnClick
    void onRetryClicked() {
        fetchBundleContents();
    }

    private void fetchBundleContents() {
        // Order matters: onLoadingStart runs from doOnSubscribe inside subscribe(), so
        // cancelPendingRequests swaps in a new composite before the add below. If retry is tapped
        // twice, the first request is cancelled and the second is added to the fresh composite.
        Subscription subscription = PremiumManager.getInstance().getTvShow(getItem()).compose(ObservableUtils.applySchedulers()).doOnSubscribe(TvShowFragmentPager$$Lambda$1.lambdaFactory$(this)).subscribe(TvShowFragmentPager$$Lambda$2.lambdaFactory$(this), TvShowFragmentPager$$Lambda$3.lambdaFactory$(this));
        this.mCompositeSubscription.add(subscription);
    }

    final void onLoadingStart() {
        showLayer(this.mTvShowProgress);
        // showLayer already hides the headers; they stay hidden until onLoadingFinish shows them
        // again.
        this.mTabHeaders.setVisibility(View.GONE);
        cancelPendingRequests();
    }

    final void onLoadingFinish(TvShow tvShow) {
        // Must come before making the headers visible, because showLayer hides the headers along
        // with every other layer.
        showLayer(this.mTvShowPager);
        setTitle(tvShow.getName());
        // The pages must be set before the tabs are linked or the season is chosen, since both
        // read the adapter's count.
        this.mTvShowPagerAdapter.setPages(tvShow.getItems());
        this.mTabHeaders.setVisibility(View.VISIBLE);
        // Linking is put off to a later pass of the main loop, after the pages and visibility
        // above have been applied.
        this.mTabHeaders.post(TvShowFragmentPager$$Lambda$4.lambdaFactory$(this));
        // getCurrentItem is a 1-based season number, converted in setupCurrentSeason.
        setupCurrentSeason(tvShow.getCurrentItem());
    }

    // Views may already be unbound when the posted runnable runs
    static void _lambda$onLoadingFinish$0(TvShowFragmentPager fragment) {
        if (fragment.mTabHeaders != null && fragment.mTvShowPager != null) {
            fragment.mTabHeaders.setupWithViewPager(fragment.mTvShowPager);
        }
    }

    final void onLoadingError(Throwable throwable) {
        showLayer(this.mTvShowRetry);
        throwable.printStackTrace();
        // The retry layer shows a message chosen from the throwable, and tapping it calls
        // onRetryClicked to fetch again.
        this.mTvShowRetry.setRetryDescription(Exceptions.getRetryMessage(throwable));
    }

    /**
     * Cancels every request still held, including its callbacks. The fresh composite holds
     * whatever is subscribed next.
     */
    private void cancelPendingRequests() {
        this.mCompositeSubscription.unsubscribe();
        this.mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * currentSeason is 1-based. For example, 3 with 5 pages selects index 2, while 0, negative
     * values or 6 leave the pager on its default page.
     */
    private void setupCurrentSeason(int currentSeason) {
        if (currentSeason > 0 && currentSeason <= this.mTvShowPagerAdapter.getCount()) {
            this.mTvShowPager.setCurrentItem(currentSeason - 1);
        }
    }

    /**
     * Hides all four layers and shows only the one passed in. The tab headers must be shown
     * separately afterwards.
     */
    private void showLayer(View view) {
        this.mTvShowPager.setVisibility(View.GONE);
        this.mTabHeaders.setVisibility(View.GONE);
        this.mTvShowProgress.setVisibility(View.GONE);
        this.mTvShowRetry.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Throws if the fragment was built without create, or with an argument bundle missing
     * KEY_ITEM.
     */
    private BaseBrowseItem getItem() {
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey(KEY_ITEM)) {
            throw new IllegalStateException("No tv show item was provided!");
        }
        return (BaseBrowseItem) bundle.getSerializable(KEY_ITEM);
    }
}
