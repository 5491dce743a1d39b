// Server paths of the core area: WeChat pay orders.
package com.valvalio.haiyibao.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/** /createWxOrder.htm: the WeChat prepay order for one of the user's unpaid orders (corePayOrders). */
class CorePaths {
    static void register(LocalServer s) {
        s.onUser("/createWxOrder.htm", r -> createWxOrder(s, r));
    }

    /** orderId: an unpaid order of the session's user; answers nonceStr, prepayid, timeStamp and money. */
    private static JsonObject createWxOrder(LocalServer s, LocalServer.Req r) {
        for (JsonObject order : s.list(s.state.get("corePayOrders"))) {
            if (LocalServer.str(order, "orderId").equals(r.get("orderId"))
                    && LocalServer.str(order, "customerId").equals(LocalServer.str(r.user, "customerId"))) {
                if (LocalServer.flag(order, "paid")) {
                    return s.fail("订单已支付");
                }
                String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
                return s.ok(s.o("nonceStr", UUID.randomUUID().toString().replace("-", ""), "prepayid", prepayId,
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "money", LocalServer.str(order, "money")));
            }
        }
        return s.fail("订单不存在");
    }
}
