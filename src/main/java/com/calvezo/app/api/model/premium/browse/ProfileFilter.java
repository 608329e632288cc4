/*
 * Enum with a single constant, NONE, naming a profile filter choice.
 */
package com.calvezo.app.api.model.premium.browse;

public enum ProfileFilter {
    NONE
}
