package com.calvezo.app.api.model;

/**
 * A subscription the user can buy; the app keeps the loaded ones in CalveZoTV.
 */
public class Subscription {
}
