/*
 * Base for building banner ad views from Banner descriptions. Subclasses supply the banner list
 * and the concrete view. This class converts banner sizes into layout parameters and reports the
 * factory as enabled only when that list is non-empty.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.calvezo.app.api.model.Banner;

import java.util.Collection;

public abstract class BannerFactory {
    public static final String TAG = "Banner";

    protected final Context mContext;

    public BannerFactory(Context context) {
        mContext = context;
    }

    public boolean isEnabled() {
        return !getBanners().isEmpty();
    }

    public abstract BannerView createBannerView(Banner bannerInfo);

    public abstract Collection<Banner> getBanners();

    protected ViewGroup.LayoutParams getLayoutParams(Banner bannerInfo) {
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // Positive sizes are treated as dp and converted to pixels, truncated: 320 dp at density
        // 2.0 gives 640 px. Zero and negative values pass through unchanged, so -1 and -2 keep
        // their meaning as match parent and wrap content.
        int width = bannerInfo.getWidth();
        int height = bannerInfo.getHeight();
        if (width > 0) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, display);
        }
        if (height > 0) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, display);
        }
        return new ViewGroup.LayoutParams(width, height);
    }
}
