/*
 * Enum with a single constant, ALL, naming a title type option.
 */
package com.calvezo.app.api.model.premium.search;

public enum TitleTypeOptions {
    ALL
}
