package com.ld.sdk.account.listener;

import java.util.List;

public interface LdBitDetailsListener {
    void callback(int code, String msg, List<Detail> details);

    /**
     * One entry of the coin account.
     */
    class Detail {
        public String time;
        public int num;
        public String desc;
    }
}
