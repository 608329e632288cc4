/*
 * Bridges a data source to its RecyclerView adapter. When UniversalRecyclerViewDataSource reports
 * a change, this listener calls notifyDataSetChanged on the captured adapter. That invalidates the
 * whole list rather than only the positions that changed.
 */
package com.calvezo.app.activity.vod_premium.abstraction;

final class UniversalRecyclerViewAdapter$$Lambda$1 implements UniversalRecyclerViewDataSource.OnDataChangedListener {
    private final UniversalRecyclerViewAdapter adapter;

    private UniversalRecyclerViewAdapter$$Lambda$1(UniversalRecyclerViewAdapter universalRecyclerViewAdapter) {
        this.adapter = universalRecyclerViewAdapter;
    }

    public static UniversalRecyclerViewDataSource.OnDataChangedListener lambdaFactory$(UniversalRecyclerViewAdapter universalRecyclerViewAdapter) {
        return new UniversalRecyclerViewAdapter$$Lambda$1(universalRecyclerViewAdapter);
    }

    @Override
    public void onDataChanged() {
        this.adapter.notifyDataSetChanged();
    }
}
