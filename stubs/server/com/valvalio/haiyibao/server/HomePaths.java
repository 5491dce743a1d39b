// Server paths of the home area: the fresh lists, group buying and traceability.
package com.valvalio.haiyibao.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The paths of the domestic and foreign fresh lists, group buying and traceability (data in data-home.json). */
class HomePaths {

    static void register(LocalServer s) {
        s.on("/listFresh.htm", r -> r.get("inOrOut").equals("1") ? foreign(s, r) : domestic(s, r));
        s.on("/app/groupgoodslist.htm", r -> groupons(s));
        s.on("/getOriginInfor.htm", r -> origin(s, r));
    }

    /** The shown price: the discount price when there is one, else the price. */
    private static double shown(JsonObject g) {
        return LocalServer.num(g, "discount") != 0 ? LocalServer.num(g, "discount") : LocalServer.num(g, "price");
    }

    /**
     * The goods of the list in productingArea ("所有" or empty: all), catIds (a child category or a
     * parent with its children) and with title in name or subtitle; sort 1A/1D shown price up/down,
     * 2x best-selling first, else data order.
     */
    private static List<JsonObject> filter(LocalServer s, List<JsonObject> goods, LocalServer.Req r) {
        String area = r.text("productingArea"), title = r.text("title").trim();
        Set<String> cats = new HashSet<>();
        for (String id : r.get("catIds").split(",")) {
            if (!id.isBlank()) {
                cats.add(id.trim());
                for (JsonObject c : s.list(s.state.get("categories"))) {
                    if (LocalServer.str(c, "catId").equals(id.trim())) {
                        s.list(c.get("childCategoryBean")).forEach(child -> cats.add(LocalServer.str(child, "catId")));
                    }
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            if ((area.isEmpty() || area.equals("所有") || area.equals(LocalServer.str(g, "area")))
                    && (cats.isEmpty() || cats.contains(LocalServer.str(g, "catId")))
                    && (LocalServer.str(g, "name") + LocalServer.str(g, "subtitle")).contains(title)) {
                found.add(g);
            }
        }
        String sort = r.get("sort");
        if (sort.startsWith("1")) {
            found.sort(Comparator.comparingDouble(g -> (sort.endsWith("D") ? -1 : 1) * shown(g)));
        } else if (sort.startsWith("2")) {
            found.sort(Comparator.comparingDouble(g -> -LocalServer.num(g, "sales")));
        }
        List<JsonObject> l = new ArrayList<>();
        found.forEach(g -> l.add(s.goods(g)));
        return l;
    }

    /** inOrOut=0: the domestic goods filtered and sorted, with the categories and areas for the popups. */
    private static JsonObject domestic(LocalServer s, LocalServer.Req r) {
        List<String> areas = new ArrayList<>(List.of("所有"));
        for (JsonObject g : s.list(s.state.get("goods"))) {
            if (!areas.contains(LocalServer.str(g, "area"))) {
                areas.add(LocalServer.str(g, "area"));
            }
        }
        return s.ok(s.o("goodsList", s.o("list", filter(s, s.list(s.state.get("goods")), r)),
                "freshVarieties", s.state.get("categories"), "freshArea", List.of(s.o("valueName", String.join("|", areas)))));
    }

    /**
     * inOrOut=1: with a productingArea or a title, the foreign goods found (no list when none);
     * without, the areas in their order, each with its goods.
     */
    private static JsonObject foreign(LocalServer s, LocalServer.Req r) {
        List<JsonObject> goods = s.list(s.state.get("homeForeignGoods"));
        if (r.params.containsKey("productingArea") || !r.text("title").isBlank()) {
            List<JsonObject> found = filter(s, goods, r);
            return s.ok(s.o("goodsList", s.o("list", found.isEmpty() ? null : found)));
        }
        List<JsonObject> areas = s.list(s.state.get("homeForeignAreas"));
        areas.sort(Comparator.comparingDouble(a -> LocalServer.num(a, "sort")));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : areas) {
            List<JsonObject> info = new ArrayList<>();
            for (JsonObject g : goods) {
                if (LocalServer.str(g, "area").equals(LocalServer.str(a, "name"))) {
                    info.add(s.o("id", (int) LocalServer.num(g, "id"), "goodsInfoId", (int) LocalServer.num(g, "id"),
                            "goodsName", LocalServer.str(g, "name"), "goodsImgUrl", s.img(LocalServer.str(g, "img")),
                            "goodsPrice", shown(g), "productionAreaId", (int) LocalServer.num(a, "id"), "delFlag", "0", "showList", "1"));
                }
            }
            if (!info.isEmpty()) {
                l.add(s.o("productionAreaId", (int) LocalServer.num(a, "id"), "productionArea", LocalServer.str(a, "name"),
                        "imgUrl", s.img(LocalServer.str(a, "img")), "productionSort", (int) LocalServer.num(a, "sort"), "productionInfo", info));
            }
        }
        return s.ok(s.o("goodsList", s.o("list", l)));
    }

    /** The group purchases still open (each ends at midnight, "days" days after today), with the seconds left. */
    private static JsonObject groupons(LocalServer s) {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject gp : s.list(s.state.get("homeGroupons"))) {
            for (JsonObject g : s.list(s.state.get("goods"))) {
                if (LocalServer.str(g, "id").equals(LocalServer.str(gp, "goodsInfoId"))) {
                    LocalDateTime end = now.truncatedTo(ChronoUnit.DAYS).plusDays((long) LocalServer.num(gp, "days") + 1);
                    l.add(s.o("goodsInfoId", LocalServer.str(g, "id"), "goodsInfoImgId", s.img(LocalServer.str(g, "img")),
                            "productName", LocalServer.str(g, "name"), "grouponNum", LocalServer.str(gp, "grouponNum"),
                            "goodsInfoDiscountPrice", LocalServer.num(gp, "groupPrice"), "warePrice", LocalServer.num(gp, "warePrice"),
                            "secondNum", ChronoUnit.SECONDS.between(now, end)));
                }
            }
        }
        return s.ok(l);
    }

    /** The records of a traceability code, each with the goods header; every query counts. */
    private static JsonObject origin(LocalServer s, LocalServer.Req r) {
        String code = r.get("originCode").trim();
        for (JsonObject o : s.list(s.state.get("homeOrigins"))) {
            if (LocalServer.str(o, "code").equalsIgnoreCase(code)) {
                int count = (int) LocalServer.num(o, "queryNumber") + 1;
                o.addProperty("queryNumber", count);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject rec : s.list(o.get("records"))) {
                    l.add(s.o("originCode", LocalServer.str(o, "code"), "originTypeName", LocalServer.str(rec, "type"),
                            "content", LocalServer.str(rec, "content"), "goodsInfoname", LocalServer.str(o, "name"),
                            "remark", LocalServer.str(o, "remark"), "imgId", s.img(LocalServer.str(o, "img")), "queryNumber", count));
                }
                return s.ok(s.o("originContent", l));
            }
        }
        return s.fail("未查到该溯源码，请核对后重试");
    }
}
