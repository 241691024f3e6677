package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * Tip-offs (Article/ApplyArticle, GetMyApplyList), questions (Interaction/*), reports (Report/*,
 * MyHomePage/*) and likes, from the store's applies, interactions, reports, reportmsgs and likes
 * tables; plus the Qiniu upload token.
 */
final class InteractionRoutes {
    private final Store st;
    private final Map<String, byte[]> pictures = new HashMap<>();

    InteractionRoutes(Store st) {
        this.st = st;
    }

    void register(NewsServer s) throws IOException {
        st.merge(Store.loadSeed("seed-interaction.json"));
        s.on("/api/Article/GetQiniuInfo", this::qiniu);
        s.on("/api/Article/ApplyArticle", this::apply);
        s.on("/api/Article/GetMyApplyList", this::applyList);
        s.on("/api/Interaction/InteractionPublish", r -> publish(r, "interactions", "InteractionID"));
        s.on("/api/Report/ReportPublish", r -> publish(r, "reports", "ReportID"));
        s.on("/api/MyHomePage/GetMyInteractionList", r -> mine(r, "interactions", "InteractionID"));
        s.on("/api/MyHomePage/GetMyReportList", r -> mine(r, "reports", "ReportID"));
        s.on("/api/MyHomePage/GetMyQuestionList", this::myQuestions);
        s.on("/api/Report/GetReportMsgDetail", this::reportMessages);
        s.on("/api/Report/GetReportDetail", this::reportDetail);
        s.on("/api/Like/GiveLike", this::like);
        // the files that the Qiniu stand-in stored under their keys
        s.onPrefix("/qiniu", r -> {
            File f = new File(UploadManager.storeDir(), r.tail("/qiniu"));
            String type = URLConnection.guessContentTypeFromName(f.getName());
            return f.isFile() ? new NewsServer.Raw(type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath())) : null;
        });
        s.onPrefix("/applyfiles", r -> {
            byte[] b = pictures.get(r.tail("/applyfiles/"));
            return b == null ? null : new NewsServer.Raw("image/jpeg", b);
        });
    }

    private Object qiniu(NewsServer.Req r) {
        if (st.user(r.s("Token")) == null) {
            return map("Result", false, "Message", "请先登录");
        }
        // The returned Token is just "upload-" plus the session token, whereas a real Qiniu upload
        // token is a signed string carrying an upload policy; Domain points at this server's
        // /qiniu route rather than a Qiniu bucket domain.
        return map("Result", true, "Message", "", "Token", "upload-" + r.s("Token"), "Domain", r.base + "/qiniu/");
    }

    /** A tip-off: text fields plus Base64 pictures (kept, served under /applyfiles) or a Qiniu key. */
    private synchronized Object apply(NewsServer.Req r) {
        JsonObject u = st.find("users", "ID", r.s("Uid"));
        if (u == null || r.s("Detail").isEmpty()) {
            return fail(1, "请先登录并填写内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserId", num(u, "ID"));
        for (String f : new String[]{"UserName", "Tel", "Subject", "Detail", "QiniuFileKey"}) {
            row.addProperty(f, r.s(f));
        }
        row.addProperty("QiniuFileType", r.i("QiniuFileType", 0));
        row.addProperty("QiniuFileTime", r.i("QiniuFileTime", 0));
        JsonArray pics = new JsonArray();
        if (r.s("Pictures").startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(r.s("Pictures")).getAsJsonArray()) {
                if (e.isJsonNull()) continue;
                String name = st.stamp() + "-" + pictures.size() + ".jpg";
                pictures.put(name, Base64.getDecoder().decode(e.getAsString()));
                pics.add(r.base + "/applyfiles/" + name);
            }
        }
        row.add("PictrueList", pics);
        st.add("applies", row);
        return ok("Message", "提交成功");
    }

    private Object applyList(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("State", false, "Model", map("AllPage", 0, "Data", new ArrayList<>()));
        }
        List<Object> data = new ArrayList<>();
        for (JsonObject a : st.where("applies", a -> num(a, "UserId") == num(u, "ID"))) {
            long type = num(a, "QiniuFileType");
            data.add(0, map("Subject", str(a, "Subject"), "Content", str(a, "Detail"), "ApplyName", str(a, "UserName"),
                    "ApplyTel", str(a, "Tel"), "CreateDate", str(a, "AddTime"), "Status", 0,
                    "FileType", type == 0 ? 1 : type, "QiniuFile", str(a, "QiniuFileKey"), "QiniuFileTime", num(a, "QiniuFileTime"),
                    "QiniuVideoThumbnailUrl", "", "PictrueList", a.get("PictrueList")));
        }
        return map("State", true, "Model", page(data, r.i("Page", 1), r.i("PageSize", 15), true));
    }

    /** A question or report: lower-case JSON body (content, files = JSON text of [{FileType, Url}], ...). */
    private synchronized Object publish(NewsServer.Req r, String table, String idField) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(1, "请先登录");
        }
        JsonArray files = r.s("files").startsWith("[") ? JsonParser.parseString(r.s("files")).getAsJsonArray() : new JsonArray();
        if (r.s("content").isEmpty() && files.size() == 0) {
            return fail(1, "内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty(idField, 600 + st.all(table).size() + 1);
        row.addProperty("UserId", num(u, "ID"));
        row.addProperty("RealName", r.s("name").isEmpty() ? str(u, "User_Name") : r.s("name"));
        row.addProperty("Tel", r.s("tel"));
        row.addProperty("Content", r.s("content"));
        row.addProperty("Address", r.s("address"));
        row.addProperty("CreateDate", Store.now());
        row.addProperty("AuditStatus", "1");
        row.add("Files", files);
        st.add(table, row);
        return ok("Message", "发布成功");
    }

    /** The user's questions or reports, newest first, with likes counted from the likes table. */
    private Object mine(NewsServer.Req r, String table, String idField) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) return fail(1, "请先登录");
        List<Object> items = new ArrayList<>();
        for (JsonObject x : st.where(table, x -> num(x, "UserId") == num(u, "ID"))) {
            long id = num(x, idField);
            List<Object> files = new ArrayList<>();
            boolean video = false;
            for (JsonElement f : Store.arr(x, "Files")) {
                files.add(map("Url", str(f.getAsJsonObject(), "Url")));
                video |= num(f.getAsJsonObject(), "FileType") == 2;
            }
            // Show code: text shown (1/0), number of pictures (a digit), video shown (1/0).
            String show = (str(x, "Content").isEmpty() ? "0" : "1") + (video ? 0 : Math.min(files.size(), 9)) + (video ? "1" : "0");
            items.add(0, map(idField, id, "RealName", str(x, "RealName"), "Image", str(u, "Image"), "Content", str(x, "Content"),
                    "Address", str(x, "Address"), "CreateDateShow", str(x, "CreateDate"), "ReadQty", num(x, "ReadQty"),
                    "GiveLikeQty", likes(table, id, null), "CommentQty", 0, "GiveLiked", likes(table, id, u) > 0,
                    "AuditStatus", str(x, "AuditStatus"), "FollowStatus", num(x, "FollowStatus"), "ShowCode", show,
                    "ShareUrl", "", "Files", files));
        }
        return ok("Data", page(items, r.i("PageIndex", 1), r.i("PageSize", 15), false));
    }

    private Object myQuestions(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) return fail(1, "请先登录");
        List<Object> items = new ArrayList<>();
        for (JsonObject x : st.where("interactions", x -> num(x, "UserId") == num(u, "ID"))) {
            items.add(0, map("RealName", str(x, "RealName"), "Image", str(u, "Image"), "Title", str(x, "Address"),
                    "Question", str(x, "Content"), "AuditStatus", str(x, "AuditStatus"), "CreateDateShow", str(x, "CreateDate")));
        }
        return ok("Data", page(items, r.i("PageIndex", 1), r.i("PageSize", 15), false));
    }

    /** Messages on the user's reports with the asked read status ("0" unread, "1" read). */
    private Object reportMessages(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) return fail(1, "请先登录");
        List<Object> items = new ArrayList<>();
        for (JsonObject m : st.where("reportmsgs", m -> str(m, "ReadStatus").equals(r.s("MsgReadStatus")))) {
            JsonObject rep = st.find("reports", "ReportID", num(m, "ReportID"));
            if (rep == null || num(rep, "UserId") != num(u, "ID")) continue;
            items.add(map("ReportID", num(m, "ReportID"), "RealName", str(m, "RealName"), "Image", "", "CreateDateShow", str(m, "CreateDate"),
                    "ShowCode", "100", "Content", str(m, "Content"), "CommentContent", str(m, "CommentContent"),
                    "MsgDataType", str(m, "MsgDataType"), "Files", new ArrayList<>()));
        }
        return ok("Data", page(items, r.i("PageIndex", 1), r.i("PageSize", 15), false));
    }

    private Object reportDetail(NewsServer.Req r) {
        JsonObject rep = st.find("reports", "ReportID", r.s("ReportID"));
        if (rep == null) return fail(1, "没有该报料");
        JsonObject u = st.user(r.s("Token"));
        long id = num(rep, "ReportID");
        List<Object> follows = new ArrayList<>();
        for (JsonObject m : st.where("reportmsgs", m -> num(m, "ReportID") == id)) {
            follows.add(map("RealName", str(m, "RealName"), "Image", "", "CreateDateShow", str(m, "CreateDate"), "Content", str(m, "Content"), "Img", ""));
        }
        List<Object> files = new ArrayList<>();
        for (JsonElement f : Store.arr(rep, "Files")) files.add(map("Url", str(f.getAsJsonObject(), "Url")));
        return ok("Data", map("ReportInfo", map("Content", str(rep, "Content"), "GiveLikeQty", likes("reports", id, null),
                        "GiveLiked", u != null && likes("reports", id, u) > 0, "ReadQty", num(rep, "ReadQty"), "CommentQty", 0, "Files", files),
                "ReportFollowList", map("Items", follows), "CommentList", map("Items", new ArrayList<>())));
    }

    private int likes(String table, long id, JsonObject u) {
        return st.where("likes", l -> str(l, "Table").equals(table) && num(l, "DataKeyID") == id
                && (u == null || num(l, "UserId") == num(u, "ID"))).size();
    }

    /** actionType 1 likes once per user, 0 takes the like back; dataType 3 is a report, else a question. */
    private synchronized Object like(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) return fail(1, "请先登录");
        String table = r.i("dataType", 0) == 3 ? "reports" : "interactions";
        long id = r.l("dataKeyID", 0);
        List<JsonObject> mine = st.where("likes", l -> str(l, "Table").equals(table) && num(l, "DataKeyID") == id && num(l, "UserId") == num(u, "ID"));
        if (r.i("actionType", 1) == 1) {
            if (!mine.isEmpty()) return fail(1, "已经点过赞了");
            JsonObject l = new JsonObject();
            l.addProperty("Table", table);
            l.addProperty("DataKeyID", id);
            l.addProperty("UserId", num(u, "ID"));
            st.add("likes", l);
            return ok("Message", "点赞成功");
        }
        if (mine.isEmpty()) return fail(1, "尚未点赞");
        st.remove("likes", mine.get(0));
        return ok("Message", "已取消点赞");
    }

    /** One page (index from 1): Count and Items, or AllPage and Data for the tip-off history. */
    private static Map<String, Object> page(List<Object> all, int index, int size, boolean history) {
        size = Math.max(size, 1);
        int from = (Math.max(index, 1) - 1) * size;
        List<Object> part = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return history ? map("AllPage", (all.size() + size - 1) / size, "Data", part) : map("Count", all.size(), "Items", part);
    }
}
