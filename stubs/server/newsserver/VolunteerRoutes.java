/*
 * Serves the volunteer endpoints from the shared Store, after merging the rows of
 * seed-volunteer.json into it on register. An item's claim status is not stored; it is counted
 * each time from the claim items whose Id appears in any sign-up's comma-separated ClaimIDs.
 * Commas are added around both sides before matching, so claim 1 does not match "12". A sign-up
 * first saves the applicant's details per user, then creates or extends that user's one sign-up
 * under the shared store lock. A help request adds both a new item needing audit and a single
 * claim item.
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static newsserver.ActivityRoutes.esc;
import static newsserver.ActivityRoutes.html;
import static newsserver.Routes.map;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * Volunteer work: activities (Type 0) and help requests (Type 1) in "volunteers", their claim
 * items, sign-ups (claims) with the applicant's details, help requests posted by users, diary and
 * heart notes, and each item's page with its claims, notes and comments. A sign-up to an activity
 * is approved at once; a claim of a help request waits for audit (NeedAudit).
 */
final class VolunteerRoutes {
    private static final int TYPE_VALUE = 23;
    private static final String[] STATUS = {"未认领", "部分认领", "已认领"};
    private final Store st;

    VolunteerRoutes(Store st) {
        this.st = st;
    }

    void register(NewsServer s) throws IOException {
        st.merge(Store.loadSeed("seed-volunteer.json"));
        String p = "/api/VolunteerActivity/";
        s.on(p + "GetActivityType", r -> map("Data", options("全部类型", -1, "志愿活动", 0, "个人求助", 1)));
        s.on(p + "GetVolunteerActivityStatus", r -> map("Data", options("全部状态", -1, "未认领", 0, "部分认领", 1, "已认领", 2)));
        s.on(p + "GetVolunteerActivityList", this::items);
        s.on(p + "GetVolunteerActivityDetail", this::detail);
        s.on(p + "GetClaimsAndApplyPerson", this::claims);
        s.on(p + "ActivityApplyPersonSave", this::apply);
        s.on(p + "GetApplyPersonDetail", this::person);
        s.on(p + "GetAPPApplyPerson", this::seeker);
        s.on(p + "APPActivityApplyPersonSave", this::seekHelp);
        s.on(p + "ApplyEndVolunteerActivity", this::requestEnd);
        s.on(p + "GetMyVolunteerActivityList", this::mine);
        s.on(p + "ApplyPersonNotePublish", this::publishNote);
        s.on(p + "GetApplyPersonNoteDetail", this::notePage);
        s.on("/VolunteerActivity/Detail", this::page);
    }

    private static List<Object> options(Object... textValue) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i + 1 < textValue.length; i += 2) {
            l.add(map("Text", textValue[i], "Value", textValue[i + 1]));
        }
        return l;
    }

    private static Object answer(boolean state, String message) {
        return map("Idx", 0, "State", state, "Message", message, "Token", "");
    }

    private JsonObject item(long id) {
        return st.find("volunteers", "Id", id);
    }

    private List<JsonObject> claimItems(long id) {
        return st.where("volunteerClaims", c -> num(c, "VolunteerId") == id);
    }

    private JsonObject applyOf(JsonObject u, long id) {
        if (u == null) {
            return null;
        }
        List<JsonObject> a = st.where("volunteerApplies", x -> num(x, "VolunteerId") == id && num(x, "UserId") == num(u, "ID"));
        return a.isEmpty() ? null : a.get(0);
    }

    /** The sign-ups that claimed a claim item. */
    private List<JsonObject> claimers(long claimId) {
        return st.where("volunteerApplies", a -> ("," + str(a, "ClaimIDs") + ",").contains("," + claimId + ","));
    }

    /** 0 未认领, 1 部分认领, 2 已认领: how many of the item's claim items someone took. */
    private int claimStatus(long id) {
        List<JsonObject> items = claimItems(id);
        int taken = 0;
        for (JsonObject c : items) {
            if (!claimers(num(c, "Id")).isEmpty()) {
                taken++;
            }
        }
        return taken == 0 ? 0 : taken < items.size() ? 1 : 2;
    }

    private static String abs(NewsServer.Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    private Map<String, Object> row(NewsServer.Req r, JsonObject v) {
        return map("Idx", num(v, "Id"), "Title", str(v, "Title"), "ImageSrc", abs(r, str(v, "Image")),
                "ActivityTime", str(v, "StartTime"), "Status", STATUS[claimStatus(num(v, "Id"))],
                "ActivityType", num(v, "Type") == 1 ? "个人求助" : "志愿活动",
                "Url", r.base + "/VolunteerActivity/Detail?Id=" + num(v, "Id"));
    }

    private Object paged(NewsServer.Req r, List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(num(b, "Id"), num(a, "Id")));
        int size = Math.max(1, r.i("PageSize", 15));
        int from = (Math.max(1, r.i("PageIndex", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(row(r, rows.get(i)));
        }
        return map("Code", 0, "Message", "", "Token", "", "Data",
                map("RecordsetCount", rows.size(), "AllPage", (rows.size() + size - 1) / size, "Data", out));
    }

    /** Items filtered by type (-1 all), claim status (-1 all) and classify (0 all). */
    private Object items(NewsServer.Req r) {
        long type = r.l("Type", -1), status = r.l("Status", -1), classify = r.l("ClassifyId", 0);
        return paged(r, st.where("volunteers", v -> (type < 0 || num(v, "Type") == type)
                && (status < 0 || claimStatus(num(v, "Id")) == status)
                && (classify <= 0 || num(v, "TypeId") == classify)));
    }

    private boolean collected(JsonObject u, long id) {
        return u != null && !st.where("collections", c -> num(c, "UserId") == num(u, "ID")
                && num(c, "TypeValue") == TYPE_VALUE && str(c, "TypeIndex").equals(String.valueOf(id))).isEmpty();
    }

    /** Type 1: the user's collected items; type 2: the items the user signed up to or asked for. */
    private Object mine(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Code", 1, "Message", "请先登录");
        }
        long type = r.l("Type", 1);
        return paged(r, st.where("volunteers", v -> type == 1 ? collected(u, num(v, "Id"))
                : applyOf(u, num(v, "Id")) != null || num(v, "OwnerId") == num(u, "ID")));
    }

    /** One answer for both detail beans (NewVolunteerDetailBean and Volunteerdetails). */
    private Object detail(NewsServer.Req r) {
        JsonObject v = item(r.l("VolunteerActivityId", 0));
        if (v == null) {
            return map("Message", "活动不存在");
        }
        long id = num(v, "Id");
        JsonObject u = st.user(r.s("Token"));
        JsonObject a = applyOf(u, id);
        boolean owner = u != null && num(v, "OwnerId") == num(u, "ID");
        long phase = num(v, "Status");
        JsonObject cls = st.find("columns", "Id", num(v, "TypeId"));
        Map<String, Object> d = map("Idx", id, "Title", str(v, "Title"), "Detail", str(v, "Content"),
                "TopImageSrc", abs(r, str(v, "Image")), "StartTime", str(v, "StartTime"),
                "EndTime", str(v, "EndTime"), "Sponsor", str(v, "Sponsor"), "LinkMan", str(v, "LinkMan"), "Tel", str(v, "Tel"),
                "Status", phase, "RequestEndStatus", v.has("RequestEndStatus") ? num(v, "RequestEndStatus") : -1,
                "nickname", u == null ? "" : str(u, "User_Name"), "photo", "",
                "ClassifyName", cls == null ? "" : str(cls, "Name"), "IsCollect", collected(u, id),
                "IsLogin", u != null, "IsCanClaim", phase == 0 && (claimStatus(id) < 2 || a != null),
                "IsHasAuditing", a != null && num(a, "Status") == 0, "IsHasAudited", a != null && num(a, "Status") == 1,
                "IsApply", phase == 0 && !owner, "IsApplyPerson", owner || a != null && num(a, "Status") == 1,
                "ActivityAndApplyPersonStatus", a == null ? 2 : num(a, "Status"));
        return map("Code", 0, "Message", "", "Token", "", "Data", d);
    }

    private JsonObject savedPerson(JsonObject u) {
        return u == null ? null : st.find("volunteerPersons", "UserId", num(u, "ID"));
    }

    private static Map<String, Object> personMap(JsonObject p) {
        return map("ApplyName", str(p, "ApplyName"), "Sex", num(p, "Sex"), "Age", num(p, "Age"), "Tel", str(p, "Tel"),
                "IDNumber", str(p, "IDNumber"), "CompanyName", str(p, "CompanyName"),
                "Address", str(p, "Address"), "Phone", str(p, "Phone"));
    }

    /** The claim items (those the user claimed selected) and the user's saved applicant details. */
    private Object claims(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        long id = r.l("VolunteerActivityIdx", 0);
        if (u == null || item(id) == null) {
            return map("Message", u == null ? "请先登录" : "活动不存在");
        }
        List<Object> items = new ArrayList<>();
        for (JsonObject c : claimItems(id)) {
            boolean mine = false;
            for (JsonObject a : claimers(num(c, "Id"))) {
                mine |= num(a, "UserId") == num(u, "ID");
            }
            items.add(map("Idx", num(c, "Id"), "ClaimItem", str(c, "ClaimItem"), "Isselected", mine));
        }
        JsonObject p = savedPerson(u);
        return map("Message", "", "Data", map("ActivityClaims", items, "ActivityApplyPerson", p == null ? null : personMap(p)));
    }

    private void savePerson(JsonObject u, NewsServer.Req r, String... fields) {
        synchronized (st) {
            JsonObject p = savedPerson(u);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("UserId", num(u, "ID"));
                st.add("volunteerPersons", p);
            }
            for (String f : fields) {
                p.addProperty(f, r.s(f));
            }
            st.touch();
        }
    }

    /** A sign-up (with the claimed items): the applicant's details are kept for the next form. */
    private Object apply(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject v = item(r.l("VolunteerActivityId", 0));
        if (u == null || v == null) {
            return answer(false, u == null ? "请先登录" : "活动不存在");
        }
        if (r.s("ApplyName").trim().isEmpty() || r.s("Tel").trim().isEmpty()) {
            return answer(false, "请完善报名信息！");
        }
        savePerson(u, r, "ApplyName", "Sex", "Age", "Tel", "IDNumber", "CompanyName");
        synchronized (st) {
            JsonObject a = applyOf(u, num(v, "Id"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("UserId", num(u, "ID"));
                a.addProperty("VolunteerId", num(v, "Id"));
                a.addProperty("ClaimIDs", "");
                a.addProperty("Status", v.has("NeedAudit") && v.get("NeedAudit").getAsBoolean() ? 0 : 1);
                st.add("volunteerApplies", a);
            }
            String ids = r.s("ClaimIDs");
            if (!ids.isEmpty()) {
                String old = str(a, "ClaimIDs");
                a.addProperty("ClaimIDs", old.isEmpty() ? ids : old + "," + ids);
            }
            a.addProperty("ApplyName", r.s("ApplyName"));
            st.touch();
            return map("Idx", num(a, "Id"), "State", true, "Message", "报名成功", "Token", "");
        }
    }

    private Object person(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject p = savedPerson(u);
        if (u == null) {
            return map("Message", "请先登录");
        }
        return p == null ? map("Message", "暂无报名信息") : map("Message", "返回成功", "Data", personMap(p));
    }

    private Object seeker(NewsServer.Req r) {
        JsonObject p = savedPerson(st.user(r.s("Token")));
        return map("Data", p == null ? null : personMap(p));
    }

    /** A help request: the contact is kept and a help item (claims need audit) with one claim item is listed. */
    private Object seekHelp(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("State", false, "Message", "请先登录");
        }
        String content = r.s("Content").trim();
        if (r.s("ApplyName").trim().isEmpty() || r.s("Tel").trim().isEmpty() || content.isEmpty()) {
            return map("State", false, "Message", "请完善求助信息！");
        }
        savePerson(u, r, "ApplyName", "Sex", "Age", "Tel", "IDNumber", "Address", "Phone");
        JsonObject v = new JsonObject();
        v.addProperty("Title", content.length() > 20 ? content.substring(0, 20) : content);
        v.addProperty("Type", 1);
        v.addProperty("Status", 0);
        v.addProperty("NeedAudit", true);
        v.addProperty("OwnerId", num(u, "ID"));
        v.addProperty("TypeId", 0);
        v.addProperty("Address", r.s("Address"));
        v.addProperty("StartTime", Store.now());
        v.addProperty("LinkMan", r.s("ApplyName"));
        v.addProperty("Tel", r.s("Phone"));
        v.addProperty("Image", "");
        v.addProperty("Content", content);
        st.add("volunteers", v);
        JsonObject c = new JsonObject();
        c.addProperty("VolunteerId", num(v, "Id"));
        c.addProperty("ClaimItem", content);
        st.add("volunteerClaims", c);
        return map("State", true, "Message", "求助发布成功");
    }

    /** The asker asks to end the request: it waits for audit (RequestEndStatus 0). */
    private Object requestEnd(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject v = item(r.l("VolunteerActivityId", 0));
        if (u == null || v == null || num(v, "OwnerId") != num(u, "ID")) {
            return answer(false, "无权结束");
        }
        synchronized (st) {
            v.addProperty("RequestEndStatus", 0);
            st.touch();
        }
        return answer(true, "申请已提交");
    }

    /** A diary (type 1) or heart (type 2) note by a volunteer, with its pictures. */
    private Object publishNote(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject v = item(r.l("VolunteerActivityId", 0));
        if (u == null || v == null) {
            return answer(false, u == null ? "请先登录" : "活动不存在");
        }
        if (r.s("Detail").trim().isEmpty()) {
            return answer(false, "内容不可为空");
        }
        JsonObject n = new JsonObject();
        n.addProperty("VolunteerId", num(v, "Id"));
        n.addProperty("UserId", num(u, "ID"));
        n.addProperty("UserName", str(u, "User_Name"));
        n.addProperty("NoteType", r.l("NoteType", r.l("type", 1)));
        n.addProperty("Title", r.s("Title"));
        n.addProperty("Detail", r.s("Detail").trim());
        JsonArray files = new JsonArray();
        String json = r.s("ApplyPersonNoteFiles");
        if (json.startsWith("[")) {
            for (JsonElement f : JsonParser.parseString(json).getAsJsonArray()) {
                files.add(f);
            }
        }
        n.add("Files", files);
        st.add("volunteerNotes", n);
        return answer(true, "发布成功");
    }

    private static String files(NewsServer.Req r, JsonObject n) {
        StringBuilder b = new StringBuilder();
        for (JsonElement f : Store.arr(n, "Files")) {
            String key = str(f.getAsJsonObject(), "ImageUrl");
            b.append("<img src=\"").append(esc(key.startsWith("http") ? key : r.base + "/files/" + key)).append("\">");
        }
        return b.toString();
    }

    /** The item's page: details, claim items with the people who claimed them, the notes (diary) and comments. */
    private Object page(NewsServer.Req r) {
        JsonObject v = item(r.l("Id", 0));
        if (v == null) {
            return null;
        }
        long id = num(v, "Id");
        StringBuilder b = new StringBuilder("<h1>" + esc(str(v, "Title")) + "</h1><p>" + esc(str(v, "Address")) + " "
                + esc(str(v, "StartTime")) + "</p><div>" + str(v, "Content") + "</div><h2>认领</h2><ul>");
        for (JsonObject c : claimItems(id)) {
            List<String> people = new ArrayList<>();
            for (JsonObject a : claimers(num(c, "Id"))) {
                people.add(esc(str(a, "ApplyName")));
            }
            b.append("<li>").append(esc(str(c, "ClaimItem"))).append(": ").append(String.join("、", people)).append("</li>");
        }
        b.append("</ul><h2>日记</h2>");
        for (JsonObject n : st.where("volunteerNotes", n -> num(n, "VolunteerId") == id)) {
            b.append("<div><a href=\"").append(r.base).append("/api/VolunteerActivity/GetApplyPersonNoteDetail?Id=")
                    .append(num(n, "Id")).append("\">").append(esc(str(n, "UserName"))).append("</a> ")
                    .append(esc(str(n, "Detail"))).append(files(r, n)).append("</div>");
        }
        b.append("<h2>评论</h2>");
        for (JsonObject c : st.where("comments", c -> num(c, "ArticleId") == id)) {
            b.append("<p>").append(esc(str(c, "UserName"))).append(": ").append(esc(str(c, "Content"))).append("</p>");
        }
        return html(str(v, "Title"), b.toString());
    }

    private Object notePage(NewsServer.Req r) {
        JsonObject n = st.find("volunteerNotes", "Id", r.l("Id", 0));
        return n == null ? null : html(str(n, "Title"), "<h1>" + esc(str(n, "UserName")) + "</h1><div>"
                + esc(str(n, "Detail")) + "</div>" + files(r, n));
    }
}
