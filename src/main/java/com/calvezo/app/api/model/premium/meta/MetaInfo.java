package com.calvezo.app.api.model.premium.meta;

/**
 * What a title's listing tells about it besides its name.
 */
public interface MetaInfo {

    /** True when the title comes with an UltraViolet digital copy. */
    boolean hasUv();
}
