package com.valvalio.haiyibao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static com.valvalio.haiyibao.server.LocalServer.num;
import static com.valvalio.haiyibao.server.LocalServer.str;

/**
 * The address paths (the user's receiving addresses from "addressBook", the city list
 * "addressCities") and the coupon path (the user's "coupons"), all for the logged-in user.
 */
final class AddressPaths {
    private static final String[] FIELDS = {"addressName", "addressMoblie", "provinceName", "cityName", "districtName", "addressDetail"};

    private AddressPaths() {
    }

    static void register(LocalServer s) {
        s.onUser("/app/myaddress.htm", r -> {
            List<JsonObject> l = new ArrayList<>();
            mine(s, r).forEach(a -> l.add(s.o("addressId", (int) num(a, "addressId"), "addressName", str(a, "addressName"),
                    "addressMoblie", str(a, "addressMoblie"), "addressDetail", str(a, "addressDetail"),
                    "addressZip", str(a, "addressZip"), "isDefault", str(a, "isDefault"),
                    "province", s.o("provinceName", str(a, "provinceName")), "city", s.o("cityName", str(a, "cityName")),
                    "district", s.o("districtName", str(a, "districtName")))));
            // A user without addresses gets no result data.
            return s.ok(l.isEmpty() ? null : s.o("addresses", l));
        });
        s.onUser("/app/setDefaultAddress.htm", r -> {
            JsonObject found = find(s, r);
            if (found == null) {
                return s.fail("收货地址不存在");
            }
            mine(s, r).forEach(a -> a.addProperty("isDefault", a == found ? "1" : "0"));
            return s.ok(null);
        });
        s.onUser("/app/deleteaddress.htm", r -> {
            JsonObject found = find(s, r);
            if (found == null) {
                return s.fail("收货地址不存在");
            }
            s.state.getAsJsonArray("addressBook").remove(found);
            return s.ok(null);
        });
        s.onUser("/app/addAddressNew.htm", r -> save(s, r, null));
        s.onUser("/app/updateaddressNew.htm", r -> {
            JsonObject found = find(s, r);
            return found == null ? s.fail("收货地址不存在") : save(s, r, found);
        });
        s.onUser("/app/getAllCity.htm", r -> s.ok(s.state.get("addressCities")));
        s.onUser("/customer/getcoupons.htm", r -> coupons(s, r));
    }

    private static List<JsonObject> mine(LocalServer s, LocalServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : s.list(s.state.get("addressBook"))) {
            if (str(a, "customerId").equals(str(r.user, "customerId"))) {
                l.add(a);
            }
        }
        return l;
    }

    /** The user's address named by the addressId parameter, or null. */
    private static JsonObject find(LocalServer s, LocalServer.Req r) {
        for (JsonObject a : mine(s, r)) {
            if (String.valueOf((int) num(a, "addressId")).equals(r.get("addressId"))) {
                return a;
            }
        }
        return null;
    }

    /** Every field filled, an 11-digit mobile, a city of the list; a new address is the default when it is the first. */
    private static JsonObject save(LocalServer s, LocalServer.Req r, JsonObject a) {
        for (String f : FIELDS) {
            if (r.get(f).isBlank()) {
                return s.fail("请填写完整的收货信息");
            }
        }
        if (!r.get("addressMoblie").matches("1\\d{10}")) {
            return s.fail("手机号码格式不正确");
        }
        JsonObject city = s.o("provinceName", r.get("provinceName"), "cityName", r.get("cityName"));
        if (!s.state.getAsJsonArray("addressCities").contains(city)) {
            return s.fail("该城市暂不支持配送");
        }
        if (a == null) {
            int id = 0;
            for (JsonObject other : s.list(s.state.get("addressBook"))) {
                id = Math.max(id, (int) num(other, "addressId"));
            }
            a = s.o("addressId", id + 1, "customerId", str(r.user, "customerId"), "isDefault", mine(s, r).isEmpty() ? "1" : "0");
            s.state.getAsJsonArray("addressBook").add(a);
        }
        for (String f : FIELDS) {
            a.addProperty(f, r.get(f));
        }
        return s.ok(null);
    }

    /**
     * Without type: all the user's coupons and, when there are any, the counts per status in
     * objectBean. With type (codeStatus 1 unused, 2 used, 3 expired): page pageNo of pageSize rows of it.
     */
    private static JsonObject coupons(LocalServer s, LocalServer.Req r) {
        String type = r.get("type");
        int[] counts = new int[4];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.list(r.user.get("coupons"))) {
            counts[Integer.parseInt(str(c, "codeStatus"))]++;
            if (type.isEmpty() || type.equals(str(c, "codeStatus"))) {
                rows.add(coupon(s, c));
            }
        }
        if (type.isEmpty()) {
            return s.ok(s.o("pb", rows.isEmpty() ? s.o("list", rows)
                    : s.o("list", rows, "objectBean", s.o("noUse", counts[1], "expired", counts[3], "used", counts[2]))));
        }
        int pageNo = r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo"));
        int size = r.get("pageSize").isEmpty() ? rows.size() : Integer.parseInt(r.get("pageSize"));
        int from = Math.min(rows.size(), (pageNo - 1) * size);
        return s.ok(s.o("pb", s.o("list", rows.subList(from, Math.min(rows.size(), from + size)),
                "pageNo", pageNo, "pageSize", size, "rows", rows.size())));
    }

    /** One coupon in CouponModel's fields: its rule, dates in epoch ms and what it is limited to. */
    private static JsonObject coupon(LocalServer s, JsonObject c) {
        List<JsonObject> cats = new ArrayList<>(), brands = new ArrayList<>(), goods = new ArrayList<>();
        if (c.has("catIds")) {
            for (JsonElement id : c.getAsJsonArray("catIds")) {
                for (JsonObject parent : s.list(s.state.get("categories"))) {
                    List<JsonObject> family = s.list(parent.get("childCategoryBean"));
                    family.add(parent);
                    family.stream().filter(cat -> num(cat, "catId") == id.getAsInt())
                            .forEach(cat -> cats.add(s.o("catName", str(cat, "catSeoTitle"))));
                }
            }
        }
        if (c.has("brands")) {
            c.getAsJsonArray("brands").forEach(b -> brands.add(s.o("brandName", b.getAsString())));
        }
        if (c.has("goodsIds")) {
            for (JsonElement id : c.getAsJsonArray("goodsIds")) {
                s.list(s.state.get("goods")).stream().filter(g -> num(g, "id") == id.getAsInt())
                        .forEach(g -> goods.add(s.o("goodsInfoName", str(g, "name"))));
            }
        }
        ZoneId zone = ZoneId.systemDefault();
        JsonObject o = s.o("couponName", str(c, "couponName"), "codeStatus", str(c, "codeStatus"),
                "couponRulesType", str(c, "rulesType"),
                "couponStartTime", LocalDate.parse(str(c, "start")).atStartOfDay(zone).toInstant().toEpochMilli(),
                "couponEndTime", LocalDate.parse(str(c, "end")).atTime(23, 59, 59).atZone(zone).toInstant().toEpochMilli(),
                "gclist", cats, "gblist", brands, "gplist", goods);
        if (str(c, "rulesType").equals("1")) {
            o.add("couponStraightDown", s.o("downPrice", (int) num(c, "downPrice")));
        } else {
            o.add("couponFullReduction", s.o("fullPrice", (int) num(c, "fullPrice"), "reductionPrice", (int) num(c, "reductionPrice")));
        }
        return o;
    }
}
