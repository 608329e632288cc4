package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for android.support.v7.media.MediaRouteSelector of mediarouter-v7 (not served by
 * the registry): the control categories of the routes to offer.
 */
public final class MediaRouteSelector {

    private final List<String> mControlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    public static final class Builder {

        private final List<String> mControlCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            mControlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(mControlCategories));
        }
    }
}
