package com.calvezo.app.api.model;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * A subscription the user can buy; the app keeps the loaded ones in CalveZoTV. Its selector state:
 * 1 not in the cart, 2 in the cart, 3 busy while the cart changes, 4 subscribed.
 */
public class Subscription {

    /** The server's answer: the subscriptions and the session's cart. */
    public static class List {
        private Vector<Subscription> subscriptions;
        private Cart cart;

        public Vector<Subscription> getSubscriptions() {
            return subscriptions;
        }

        public Cart getCart() {
            return cart;
        }
    }

    private int id;
    private String type;
    private String title;
    private BigDecimal price;
    private String currency;
    private int state;

    /**
     * @return the types of the subscriptions, each once, in the order they first appear
     */
    public static Vector<String> getSubscriptionTypes(Vector<Subscription> subscriptions) {
        Vector<String> types = new Vector<>();
        for (Subscription subscription : subscriptions) {
            if (subscription.type != null && !types.contains(subscription.type)) {
                types.add(subscription.type);
            }
        }
        return types;
    }

    public static Vector<Subscription> getSubscriptionByType(String type, Vector<Subscription> subscriptions) {
        Vector<Subscription> result = new Vector<>();
        for (Subscription subscription : subscriptions) {
            if (type.equals(subscription.type)) {
                result.add(subscription);
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Money getPrice() {
        return Money.of(CurrencyUnit.of(currency), price);
    }

    public int getSelectorState() {
        return state;
    }

    public void setSelectorState(int state) {
        this.state = state;
    }
}
