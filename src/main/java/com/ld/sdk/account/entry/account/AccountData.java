/*
 * Plain containers for one account's data: a VIP level string and three lists of nested records.
 */
package com.ld.sdk.account.entry.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's VIP level, gift packages, coupons and orders.
 */
public class AccountData {
    public String vipLevel;
    /**
     * The lists start empty rather than null, so the user-center pages can loop over them without
     * a null check unless someone replaces a list.
     */
    public List<Gift> gifts = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();

    public static class Gift {
        public String packageId;
        public String name;
        public String code;
    }

    public static class Coupon {
        public String name;
        public String amount;
        public String expireTime;
    }

    public static class Order {
        public String orderId;
        public String name;
        public String amount;
        public String time;
    }
}
