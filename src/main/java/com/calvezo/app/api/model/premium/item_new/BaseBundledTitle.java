/*
 * A full title that sits inside a parent title, reachable through getParent.
 */
package com.calvezo.app.api.model.premium.item_new;

public interface BaseBundledTitle extends BaseTitle, BaseBundledBrowseItem {

    BaseTitle getParent();
}
