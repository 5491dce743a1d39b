// The X15 programme's paths of the local server: joining, team earnings and the daily sign-in.
package com.valvalio.haiyibao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per customer (x15Customers, by customerId): consumption and recharge, whether joined, total
 * income, the members of teams "1".."3" and the sign-in dates (seeded as days before the start).
 * A customer may join once consumption + recharge reach x15JoinThreshold; joins, sign-ins and the
 * points they give persist while the server runs.
 */
class X15Paths {

    static void register(LocalServer s) {
        for (Map.Entry<String, JsonElement> e : s.state.getAsJsonObject("x15Customers").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            JsonArray dates = new JsonArray();
            c.getAsJsonArray("signDaysAgo").forEach(d -> dates.add(date(LocalDate.now().minusDays(d.getAsInt()))));
            c.add("signDates", dates);
        }
        s.onUser("/getX15CustomerInfo.htm", r -> customerInfo(s, r));
        s.onUser("/confirmX15.htm", r -> confirm(s, r));
        s.onUser("/queryEarnings.htm", r -> earnings(s, r));
        s.onUser("/querySigin.htm", r -> querySignIn(s, r));
        s.onUser("/SignIn.htm", r -> signIn(s, r));
    }

    /** The session user's X15 record, made empty on first use. */
    private static JsonObject customer(LocalServer s, LocalServer.Req r) {
        JsonObject all = s.state.getAsJsonObject("x15Customers");
        String id = LocalServer.str(r.user, "customerId");
        if (!all.has(id)) {
            all.add(id, s.o("consumption", 0, "reCharge", 0, "joined", false, "income", 0,
                    "signDates", new JsonArray(), "teams", s.o("1", List.of(), "2", List.of(), "3", List.of())));
        }
        return all.getAsJsonObject(id);
    }

    /** The app's date form, "yyyy-M-d". */
    private static String date(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** 1 joined, 2 may join, 3 below the threshold. */
    private static int state(LocalServer s, JsonObject c) {
        if (LocalServer.flag(c, "joined")) {
            return 1;
        }
        return LocalServer.num(c, "consumption") + LocalServer.num(c, "reCharge") >= s.state.get("x15JoinThreshold").getAsDouble() ? 2 : 3;
    }

    private static JsonObject customerInfo(LocalServer s, LocalServer.Req r) {
        JsonObject c = customer(s, r);
        return s.ok(s.o("customerNickname", LocalServer.str(r.user, "nickname"), "customerImg", s.img(LocalServer.str(r.user, "img")),
                "consumption", (int) LocalServer.num(c, "consumption"), "reCharge", (int) LocalServer.num(c, "reCharge"),
                "isConfirm", state(s, c)));
    }

    /** Success carries no resultData (the app reads any resultData as not joined). */
    private static JsonObject confirm(LocalServer s, LocalServer.Req r) {
        JsonObject c = customer(s, r);
        int state = state(s, c);
        if (state == 1) {
            return s.fail("您已加入X15计划");
        }
        if (state == 3) {
            return s.fail("累计消费和充值满" + s.state.get("x15JoinThreshold").getAsInt() + "元才可加入X15计划");
        }
        c.addProperty("joined", true);
        return s.answer(1, "邀请好友购物即可获得收益", null);
    }

    /** One page of a team's members; no resultData past the last page or for a non-member. */
    private static JsonObject earnings(LocalServer s, LocalServer.Req r) {
        JsonObject c = customer(s, r);
        if (!LocalServer.flag(c, "joined")) {
            return s.answer(1, "您还未加入X15计划", null);
        }
        JsonObject teams = c.getAsJsonObject("teams");
        int pageNo, pageSize;
        try {
            pageNo = Integer.parseInt(r.get("pageNo"));
            pageSize = Integer.parseInt(r.get("pageSize"));
        } catch (NumberFormatException e) {
            return s.fail("分页参数有误");
        }
        if (!teams.has(r.get("type")) || pageNo < 1 || pageSize < 1) {
            return s.fail("参数有误");
        }
        List<JsonObject> all = s.list(teams.get(r.get("type")));
        int pages = (all.size() + pageSize - 1) / pageSize;
        if (pageNo > Math.max(pages, 1)) {
            return s.answer(1, "没有更多数据了", null);
        }
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : all.subList((pageNo - 1) * pageSize, Math.min(all.size(), pageNo * pageSize))) {
            members.add(s.o("img", s.img(LocalServer.str(m, "img")), "userName", LocalServer.str(m, "name")));
        }
        return s.ok(s.o("members", members, "count", all.size(), "income", (int) LocalServer.num(c, "income"), "TotalPages", pages));
    }

    /** Days signed in a row up to today, or up to yesterday while today is not yet signed. */
    private static int streak(JsonObject c) {
        Set<String> dates = new HashSet<>();
        c.getAsJsonArray("signDates").forEach(d -> dates.add(d.getAsString()));
        LocalDate day = LocalDate.now();
        if (!dates.contains(date(day))) {
            day = day.minusDays(1);
        }
        int n = 0;
        for (; dates.contains(date(day)); day = day.minusDays(1)) {
            n++;
        }
        return n;
    }

    /** siginDays counts the streak within the current run of 15 (a full run gave the bonus). */
    private static JsonObject querySignIn(LocalServer s, LocalServer.Req r) {
        JsonObject c = customer(s, r);
        List<JsonObject> signs = new ArrayList<>();
        c.getAsJsonArray("signDates").forEach(d -> signs.add(s.o("signDate", d.getAsString())));
        return s.ok(s.o("siginDays", streak(c) % 15, "infoPointSum", (int) LocalServer.num(r.user, "points"),
                "activityRule", s.state.get("x15SignRule").getAsString(), "signMassage", signs));
    }

    /** Today's sign-in: 10 points, and 150 more on each 15th day in a row. */
    private static JsonObject signIn(LocalServer s, LocalServer.Req r) {
        JsonObject c = customer(s, r);
        String today = date(LocalDate.now());
        for (JsonElement d : c.getAsJsonArray("signDates")) {
            if (d.getAsString().equals(today)) {
                return s.fail("今天已经签到过了");
            }
        }
        c.getAsJsonArray("signDates").add(today);
        int points = (int) LocalServer.num(r.user, "points") + 10 + (streak(c) % 15 == 0 ? 150 : 0);
        r.user.addProperty("points", points);
        return s.ok(null);
    }
}
