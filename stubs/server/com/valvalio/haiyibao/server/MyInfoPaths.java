// The my tab's server paths: avatar, message centre and lists, settings, passwords.
package com.valvalio.haiyibao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * The paths of the my tab and the screens it opens, on the logged-in user's record in data.json
 * (password, payPassword, img, messages) and data-myinfo.json (version, feedback).
 */
class MyInfoPaths {
    /** Message list types as the app sends them: 0 logistics, 1 asset, 2 notice, 3 comment, 4 like. */
    private static final List<String> TYPES = List.of("express", "asset", "notify", "comment", "like");
    /** The order status codes the logistics rows show, from the order's status in the user record. */
    private static final Map<String, String> ORDER_STATUS = Map.of("noPay", "0", "noSend", "1", "noRecv", "2",
            "noRemark", "3", "done", "3", "service", "7");

    static void register(LocalServer s) {
        s.on("/saveImage.htm", r -> saveImage(s, r));
        s.onUser("/uploadImage.htm", r -> uploadImage(s, r));
        s.onUser("/app/getMessage.htm", r -> messageCentre(s, r));
        s.onUser("/app/getMessageList.htm", r -> messageList(s, r));
        s.on("/queryVersion.htm", r -> s.ok(s.state.get("myinfoVersion")));
        s.on("/saveFeedback.htm", r -> feedback(s, r));
        s.on("/customer/logout.htm", r -> {
            s.sessions.values().removeIf(u -> u == r.user);
            return s.ok(null);
        });
        s.onUser("/checkPayPassword.htm", r -> s.ok(!LocalServer.str(r.user, "payPassword").isEmpty()));
        s.onUser("/updatePassword.htm", r -> changePassword(s, r.user, "password", r.get("oldPassword"),
                r.get("newPassword"), "原密码错误"));
        s.onUser("/app/setPayPassword.htm", r -> LocalServer.str(r.user, "payPassword").isEmpty()
                ? changePassword(s, r.user, "payPassword", null, r.get("payPassword"), "")
                : s.fail("支付密码已设置"));
        s.onUser("/updatePayPassword.htm", r -> LocalServer.str(r.user, "payPassword").isEmpty()
                ? s.fail("尚未设置支付密码")
                : changePassword(s, r.user, "payPassword", r.get("oldPayPassword"), r.get("newPayPassword"), "原支付密码错误"));
    }

    /** Stores a Base64 image (params, fileExt jpg/png) and answers its path, served under /img/. */
    private static JsonObject saveImage(LocalServer s, LocalServer.Req r) {
        if (!r.get("fileExt").matches("jpe?g|png")) {
            return s.fail("不支持的图片格式");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.get("params"));
            if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                return s.fail("图片格式错误");
            }
        } catch (IllegalArgumentException | IOException e) {
            return s.fail("图片格式错误");
        }
        String name = "avatar" + UUID.randomUUID().toString().replace("-", "");
        s.images.put(name + ".png", bytes);
        return s.ok(s.img(name));
    }

    /** Makes an image stored by /saveImage.htm the user's avatar. */
    private static JsonObject uploadImage(LocalServer s, LocalServer.Req r) {
        String file = r.get("image").substring(r.get("image").lastIndexOf('/') + 1);
        if (!s.images.containsKey(file)) {
            return s.fail("图片不存在");
        }
        r.user.addProperty("img", file.substring(0, file.length() - 4));
        return s.ok(null);
    }

    private static List<JsonObject> messages(LocalServer s, JsonObject user, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : s.list(user.get("messages"))) {
            if (LocalServer.str(m, "type").equals(type)) {
                l.add(m);
            }
        }
        l.sort(Comparator.comparing((JsonObject m) -> LocalServer.str(m, "date")).reversed());
        return l;
    }

    /** The newest message of each category. */
    private static JsonObject messageCentre(LocalServer s, LocalServer.Req r) {
        JsonObject data = new JsonObject();
        for (String type : TYPES) {
            List<JsonObject> l = messages(s, r.user, type);
            if (!l.isEmpty()) {
                JsonObject m = l.get(0);
                data.add(type, s.o("isRead", (int) LocalServer.num(m, "isRead"), "content", LocalServer.str(m, "content"),
                        "date", LocalServer.str(m, "date")));
            }
        }
        return s.ok(data);
    }

    /** One page (pageNo from 1, pageSize) of a type's messages, newest first; the page read is marked read. */
    private static JsonObject messageList(LocalServer s, LocalServer.Req r) {
        int type, pageNo, pageSize;
        try {
            type = Integer.parseInt(r.get("type"));
            pageNo = Integer.parseInt(r.get("pageNo"));
            pageSize = Integer.parseInt(r.get("pageSize"));
        } catch (NumberFormatException e) {
            return s.fail("参数错误");
        }
        if (type < 0 || type >= TYPES.size() || pageNo < 1 || pageSize < 1) {
            return s.fail("参数错误");
        }
        List<JsonObject> all = messages(s, r.user, TYPES.get(type));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize))) {
            m.addProperty("isRead", 1);
            page.add(row(s, r.user, m));
        }
        int pages = (all.size() + pageSize - 1) / pageSize;
        return s.ok(s.o("pageNo", pageNo, "pageSize", pageSize, "rows", all.size(), "totalPages", pages, "list", page));
    }

    /** A message in the field names of MessageCommonDetailModel. */
    private static JsonObject row(LocalServer s, JsonObject user, JsonObject m) {
        JsonObject row = s.o("messageTitle", LocalServer.str(m, "title"), "messageContent", LocalServer.str(m, "content"),
                "strCreateDate", LocalServer.str(m, "date"));
        for (String key : new String[] {"topicId", "replyType", "replyRelatedId", "orderId", "expressNo", "expressName"}) {
            if (m.has(key)) {
                row.addProperty(key, LocalServer.str(m, key));
            }
        }
        if (m.has("from")) {
            row.addProperty("createMsgCustomerName", LocalServer.str(m, "from"));
            row.addProperty("createCustomerHead", s.img(LocalServer.str(m, "fromImg")));
        }
        if (m.has("orderId")) {
            row.addProperty("orderGoodsImg", s.img(LocalServer.str(m, "img")));
            for (JsonObject o : s.list(user.get("orders"))) {
                if (LocalServer.str(o, "orderId").equals(LocalServer.str(m, "orderId"))) {
                    row.addProperty("orderStatus", ORDER_STATUS.getOrDefault(LocalServer.str(o, "status"), "3"));
                }
            }
        }
        return row;
    }

    /** Keeps non-empty feedback of at most 200 characters, with the user's id when logged in. */
    private static JsonObject feedback(LocalServer s, LocalServer.Req r) {
        String text = r.text("feedbackText").trim();
        if (text.isEmpty()) {
            return s.fail("请输入反馈内容");
        }
        if (text.length() > 200) {
            return s.fail("最多可输入200个字");
        }
        if (!s.state.has("myinfoFeedback")) {
            s.state.add("myinfoFeedback", new JsonArray());
        }
        s.state.getAsJsonArray("myinfoFeedback").add(s.o("customerId", r.user == null ? "" : LocalServer.str(r.user, "customerId"),
                "text", text));
        return s.ok(null);
    }

    /** Sets the user's password field to a new MD5 after checking the old one (null: none to check). */
    private static JsonObject changePassword(LocalServer s, JsonObject user, String field, String oldMd5, String newMd5,
                                             String wrongOld) {
        if (oldMd5 != null && !oldMd5.equalsIgnoreCase(LocalServer.str(user, field))) {
            return s.fail(wrongOld);
        }
        if (!newMd5.matches("[0-9a-fA-F]{32}")) {
            return s.fail("密码格式错误");
        }
        if (newMd5.equalsIgnoreCase(oldMd5)) {
            return s.fail("新密码不能与原密码相同");
        }
        user.addProperty(field, newMd5.toLowerCase());
        return s.ok(null);
    }
}
