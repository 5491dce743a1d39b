package com.valvalio.haiyibao.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the nutrition (营养食法) and knowledge (知识讲座) lists: the types shared by both, and each
 * type's videos or lectures, PAGE to a page, filtered by a name search. Data: data-nutrition.json.
 */
class NutritionPaths {
    static final int PAGE = 4;

    static void register(LocalServer s) {
        s.on("/finefoodType.htm", r -> s.ok(s.o("finefoodType", s.state.get("nutritionTypes"))));
        s.on("/myFinefood.htm", r -> page(s, r, "nutritionVideos", r.text("name"), NutritionPaths::video));
        s.on("/knowledgeInfo.htm", r -> page(s, r, "knowledgeLectures", r.text("knowledgeName"), NutritionPaths::lecture));
    }

    interface Row {
        JsonObject of(LocalServer s, JsonObject item);
    }

    /** The items of typeId whose name holds the search, page pageNo; null data past the last page (none on page 1: an empty list). */
    private static JsonObject page(LocalServer s, LocalServer.Req r, String key, String name, Row row) {
        if (s.list(s.state.get("nutritionTypes")).stream().noneMatch(t -> LocalServer.str(t, "id").equals(r.get("typeId")))) {
            return s.fail("分类不存在");
        }
        int pageNo = r.get("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("pageNo")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : s.list(s.state.get(key))) {
            if (LocalServer.str(item, "typeId").equals(r.get("typeId")) && LocalServer.str(item, "name").contains(name)) {
                found.add(row.of(s, item));
            }
        }
        int from = (pageNo - 1) * PAGE;
        if (pageNo > 1 && from >= found.size()) {
            return s.answer(1, "没有更多数据了", null);
        }
        return s.ok(s.o("list", found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))));
    }

    private static String videoUrl(LocalServer s, JsonObject item) {
        return s.baseUrl() + "/video/" + LocalServer.str(item, "img") + ".mp4";
    }

    /** A nutrition video as MyFineFoodInfo with its FineFoodVideoInfo. */
    private static JsonObject video(LocalServer s, JsonObject v) {
        String avatar = LocalServer.str(v, "avatar");
        return s.o("id", (int) LocalServer.num(v, "id"), "finefoodVideoInfo", s.o("id", (int) LocalServer.num(v, "id"),
                "yxMconfFinefoodTypeId", (int) LocalServer.num(v, "typeId"), "videoName", LocalServer.str(v, "name"),
                "imageUrl", s.img(LocalServer.str(v, "img")), "videoUrl", videoUrl(s, v),
                "videoTimeLength", LocalServer.str(v, "length"), "customerImg", avatar.isEmpty() ? "" : s.img(avatar),
                "customerUsername", LocalServer.str(v, "user"), "customerNickname", LocalServer.str(v, "user"),
                "seeSum", (int) LocalServer.num(v, "seen"), "playSum", "" + (int) LocalServer.num(v, "seen"),
                "comentSum", "" + (int) LocalServer.num(v, "comments")));
    }

    /** A knowledge lecture as MyFineFoodInfo (its own field names, vedio* included). */
    private static JsonObject lecture(LocalServer s, JsonObject k) {
        String product = LocalServer.str(k, "product");
        return s.o("id", (int) LocalServer.num(k, "id"), "knowledgeTypeId", LocalServer.str(k, "typeId"),
                "knowledgeName", LocalServer.str(k, "name"), "vedioImgUrl", s.img(LocalServer.str(k, "img")),
                "vedioUrl", videoUrl(s, k), "vedioLength", LocalServer.str(k, "length"),
                "playCount", (int) LocalServer.num(k, "plays"), "commentCount", (int) LocalServer.num(k, "comments"),
                "proImagesName", product.isEmpty() ? "" : s.img(product));
    }
}
