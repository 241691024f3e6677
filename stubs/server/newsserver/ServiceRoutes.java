/*
 * Answers the app's government-window, service-hall, government-account, follow and classified-ads
 * endpoints from in-memory Store tables, which register merges in from seed-service.json before it
 * binds any route; a seed that cannot be read makes register throw IllegalStateException. Each
 * handler filters rows with Store.where, sorts them (by IndexId, by newest post time or by
 * descending Idx) and pages them with the 1-based page helper, then reshapes them into the maps
 * the app expects. Adding or removing a follow and posting an ad are the only writes: they change
 * the follows and lifeads tables inside synchronized (st), so duplicate checks and new Idx numbers
 * stay consistent. A posted ad is served back as a small escaped HTML page under /lifeads and its
 * first picture as a Base64-decoded PNG under /lifeimg.
 */
package newsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * Government windows, service hall, official accounts (follow), life classified ads and merchants.
 * Tables (seed-service.json): services (TypeValue 7 grid, 10 windows, 11/12 hall), govtypes,
 * govaccounts, lifeclassify, lifeads, nearbyshops; the app's follows and posts go to follows and lifeads.
 */
final class ServiceRoutes {
    private final Store st;
    private final Routes routes;

    ServiceRoutes(Store st) {
        this.st = st;
        this.routes = new Routes(st);
    }

    void register(NewsServer s) {
        try {
            st.merge(Store.loadSeed("seed-service.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("/api/GovWindowLinkApi/GetGovWindowTypeList", r -> ok("Data", linkTypes(r, r.l("TypeValue", 10))));
        s.on("/api/GovWindowLinkApi/GetGovList", this::govList);
        s.on("/api/ServiceLinkApi/Index", this::hall);
        s.on("/api/GovWindowLinkApi/GetServiceAriticleTypeListNew", this::govTypes);
        s.on("/api/GovWindowLinkApi/GetClassifyNew", this::accounts);
        s.onPrefix("/api/GovWindowLinkApi/AddFollow", r -> follow(r, r.tail("/api/GovWindowLinkApi/AddFollow"), true));
        s.onPrefix("/api/GovWindowLinkApi/RemoveFollow", r -> follow(r, r.tail("/api/GovWindowLinkApi/RemoveFollow"), false));
        s.on("/api/Article/ClassifyDetail", this::accountDetail);
        s.on("/api/Article/GetMyFollowClassify", r -> {
            JsonObject u = st.user(r.s("Token"));
            return u == null ? fail(40001, "登录已失效，请重新登录") : ok("Data", followed(r, u));
        });
        s.on("/api/Article/YanBianFollowClassify", r -> {
            JsonObject u = st.user(r.s("Token"));
            return u == null ? map() : followed(r, u);
        });
        s.on("/api/ClassifiedAds/GetLifePepsiHomeList", this::lifeHome);
        s.on("/api/ClassifiedAds/GetMyLifePepsiList", this::myAds);
        s.on("/api/ClassifiedAds/LifePepsiPost", this::postAd);
        s.on("/api/Merchant/QueryClassify", r -> lifeClassify(r, false));
        s.on("/api/ClassifiedAds/QueryPage", this::merchants);
        s.onPrefix("/lifeads", r -> {
            JsonObject ad = st.find("lifeads", "Idx", r.tail("/lifeads").replace(".html", ""));
            return ad == null ? null : new NewsServer.Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>"
                    + esc(str(ad, "Title")) + "</h1><p>" + esc(str(ad, "Detail")) + "</p><p>" + esc(str(ad, "Phone"))
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.onPrefix("/lifeimg", r -> {
            JsonObject ad = st.find("lifeads", "Idx", r.tail("/lifeimg").replace(".png", ""));
            return ad == null || str(ad, "ImageData").isEmpty() ? null
                    : new NewsServer.Raw("image/png", Base64.getDecoder().decode(str(ad, "ImageData")));
        });
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String abs(NewsServer.Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    private static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private boolean follows(JsonObject user, long id) {
        return user != null && !st.where("follows", f -> num(f, "UserId") == num(user, "ID") && num(f, "ClassifyId") == id).isEmpty();
    }

    /** ServiceLink of a services or govaccounts row. */
    private Map<String, Object> link(NewsServer.Req r, JsonObject s, JsonObject user) {
        return map("Id", num(s, "Id"), "Detail", str(s, "Name"), "ImageFile", abs(r, str(s, "Image")),
                "Url", str(s, "Url"), "SerTypeName", str(s, "SerTypeName"), "TypeValue", num(s, "TypeValue"),
                "IndexId", num(s, "IndexId"), "Follow", follows(user, num(s, "Id")));
    }

    private List<JsonObject> sorted(String table, String field, long value) {
        List<JsonObject> rows = st.where(table, s -> num(s, field) == value);
        rows.sort(Comparator.comparingLong(s -> num(s, "IndexId")));
        return rows;
    }

    /** [{ServiceArticleType, ServiceLink[]}] of the services of a type value, grouped by type name. */
    private List<Object> linkTypes(NewsServer.Req r, long typeValue) {
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (JsonObject s : sorted("services", "TypeValue", typeValue)) {
            byType.computeIfAbsent(str(s, "SerTypeName"), k -> new ArrayList<>()).add(link(r, s, null));
        }
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
            data.add(map("ServiceArticleType", map("Id", ++index, "SerTypeName", e.getKey(), "TypeValue", typeValue,
                    "IndexId", index, "IsShow", 1), "ServiceLink", e.getValue()));
        }
        return data;
    }

    /** Articles of the government accounts (columns of type 16 or 17), or of one column (ClassifyIdx). */
    private Object govList(NewsServer.Req r) {
        long column = r.l("ClassifyIdx", 0);
        List<JsonObject> list = st.where("articles", a -> {
            JsonObject c = st.find("columns", "Id", num(a, "ClassifyId"));
            return column > 0 ? num(a, "ClassifyId") == column : num(c, "TypeId") == 16 || num(c, "TypeId") == 17;
        });
        list.sort(Comparator.comparingLong((JsonObject a) -> Store.epoch(str(a, "PostDateTime"))).reversed());
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject a : list) {
            (num(a, "Top") == 1 ? top : rest).add(a);
        }
        int pageIndex = Math.max(1, r.i("PageIndex", 1));
        return ok("TopArticle", routes.articles(r, pageIndex == 1 ? top : new ArrayList<JsonObject>()),
                "ArticleList", routes.articles(r, page(rest, pageIndex, Math.max(1, r.i("PageSize", 15)))));
    }

    /** Service hall: the top articles, the hall tabs (type 12), the service image and the lists (type 11). */
    @SuppressWarnings("unchecked")
    private Object hall(NewsServer.Req r) {
        List<Object> tabs = new ArrayList<>();
        for (Object o : linkTypes(r, 12)) {
            Map<String, Object> t = (Map<String, Object>) o;
            List<Map<String, Object>> links = (List<Map<String, Object>>) t.get("ServiceLink");
            tabs.add(map("Detail", ((Map<String, Object>) t.get("ServiceArticleType")).get("SerTypeName"),
                    "ImageFile", links.get(0).get("ImageFile"), "ServiceLinklist", links));
        }
        return map("TopArticle", routes.articles(r, st.where("articles", a -> num(a, "Top") == 1)),
                "ClassFiysHall", map("ServiceArticleType", map("SerTypeName", "办事大厅", "TypeValue", 12, "IsShow", 1), "ServiceLink", tabs),
                "ServiceImage", map("IsShow", 0, "ImageUrl", "", "HttpUrl", ""),
                "Data", linkTypes(r, 11));
    }

    private Object govTypes(NewsServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : sorted("govtypes", "TypeValue", r.l("TypeValue", 10))) {
            out.add(map("Id", num(t, "Id"), "SerTypeName", str(t, "SerTypeName"), "TypeValue", num(t, "TypeValue"),
                    "IndexId", num(t, "IndexId"), "IsShow", num(t, "IsShow")));
        }
        return ok("Data", out);
    }

    /** The accounts under one government type, with the caller's follow state. */
    private Object accounts(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        List<Object> out = new ArrayList<>();
        for (JsonObject a : sorted("govaccounts", "Pid", r.l("Pid", 0))) {
            out.add(link(r, a, u));
        }
        return ok("Data", out);
    }

    private Object follow(NewsServer.Req r, String id, boolean add) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Result", false, "Message", "请先登录");
        }
        JsonObject account = st.find("govaccounts", "Id", id);
        if (account == null) {
            return map("Result", false, "Message", "该政务号不存在");
        }
        long aid = num(account, "Id");
        synchronized (st) {
            if (add == follows(u, aid)) {
                return map("Result", false, "Message", add ? "已关注" : "尚未关注");
            }
            if (add) {
                JsonObject f = new JsonObject();
                f.addProperty("UserId", num(u, "ID"));
                f.addProperty("ClassifyId", aid);
                st.add("follows", f);
            } else {
                for (JsonObject f : st.where("follows", f -> num(f, "UserId") == num(u, "ID") && num(f, "ClassifyId") == aid)) {
                    st.remove("follows", f);
                }
            }
        }
        return map("Result", true, "Message", add ? "关注成功" : "取消关注成功");
    }

    /** An account's page: its name, follow state and its columns (children, else its own column). */
    private Object accountDetail(NewsServer.Req r) {
        long id = r.l("Pidx", 0);
        JsonObject a = st.find("govaccounts", "Id", id);
        JsonObject col = st.find("columns", "Id", id);
        if (a == null && col == null) {
            return null;
        }
        List<JsonObject> children = st.where("columns", c -> num(c, "Pidx") == id);
        children.sort(Comparator.comparingLong(c -> num(c, "SortIndex")));
        if (children.isEmpty() && col != null) {
            children.add(col);
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject c : children) {
            out.add(map("Id", num(c, "Id"), "Name", str(c, "Name"), "Url", str(c, "Url")));
        }
        JsonObject row = a != null ? a : col;
        return map("Name", str(row, "Name"), "Description", str(row, "Description"),
                "Imageurl", abs(r, str(row, a != null ? "Image" : "ImageUrl")),
                "Follow", follows(st.user(r.s("Token")), id), "ChildClassifys", out);
    }

    /** MyFollowResult.Data: the followed accounts (those in TopClassifyIds marked top, first) and their newest articles. */
    private Map<String, Object> followed(NewsServer.Req r, JsonObject u) {
        List<String> top = Arrays.asList(r.s("TopClassifyIds").split(","));
        List<JsonObject> fs = st.where("follows", f -> num(f, "UserId") == num(u, "ID"));
        fs.sort(Comparator.comparing((JsonObject f) -> !top.contains(str(f, "ClassifyId"))));
        List<Object> classes = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (JsonObject f : fs) {
            JsonObject a = st.find("govaccounts", "Id", num(f, "ClassifyId"));
            ids.add(num(a, "Id"));
            classes.add(map("Idx", num(a, "Id"), "Name", str(a, "Name"), "ImageUrl", abs(r, str(a, "Image")),
                    "IsTop", top.contains(str(a, "Id")) ? 1 : 0, "TypeValue", num(a, "TypeValue")));
        }
        List<JsonObject> arts = st.where("articles", x -> {
            JsonObject c = st.find("columns", "Id", num(x, "ClassifyId"));
            return c != null && (ids.contains(num(c, "Id")) || ids.contains(num(c, "Pidx")));
        });
        arts.sort(Comparator.comparingLong((JsonObject x) -> Store.epoch(str(x, "PostDateTime"))).reversed());
        List<Object> news = new ArrayList<>();
        for (JsonObject x : page(arts, Math.max(1, r.i("Page", 1)), 15)) {
            JsonObject c = st.find("columns", "Id", num(x, "ClassifyId"));
            news.add(map("Article", routes.article(r, x), "Classify", map("Idx", num(c, "Id"), "PIdx", num(c, "Pidx"),
                    "Name", str(c, "Name"), "TypeValue", num(c, "TypeId"), "ImageUrl", abs(r, str(c, "ImageUrl")))));
        }
        return map("ViewClasss", classes, "GovsClassifyArticle", news);
    }

    // ---- life classified ads ----

    private List<Object> lifeClassify(NewsServer.Req r, boolean hotOnly) {
        List<Object> out = new ArrayList<>();
        for (JsonObject c : st.all("lifeclassify")) {
            if (!hotOnly || num(c, "Hot") == 1) {
                out.add(map("Idx", num(c, "Idx"), "Name", str(c, "Name"), "Image", abs(r, str(c, "Image")), "Url", str(c, "Url")));
            }
        }
        return out;
    }

    private Map<String, Object> ad(NewsServer.Req r, JsonObject a) {
        int checked = (int) num(a, "IsChecked");
        int put = (int) num(a, "IsPut");
        return map("Idx", num(a, "Idx"), "Title", str(a, "Title"), "Image", abs(r, str(a, "Image")),
                "Detail", str(a, "Detail"), "Url", r.base + "/lifeads/" + num(a, "Idx") + ".html", "Phone", str(a, "Phone"),
                "ReadCount", str(a, "ReadCount"), "IsComment", "0", "IsPut", put, "IsPutText", put == 0 ? "上架中" : "已下架",
                "IsChecked", checked, "IsCheckedText", checked == 0 ? "待审核" : checked == 1 ? "已通过" : "未通过");
    }

    private List<Object> ads(NewsServer.Req r, List<JsonObject> rows, int pageIndex) {
        rows.sort(Comparator.comparingLong((JsonObject a) -> num(a, "Idx")).reversed());
        List<Object> out = new ArrayList<>();
        for (JsonObject a : page(rows, Math.max(1, pageIndex), 15)) {
            out.add(ad(r, a));
        }
        return out;
    }

    /** Approved ads on show, of one class (ClassifyId) and matching KeyWords when given; the classes with the home page. */
    private Object lifeHome(NewsServer.Req r) {
        long classify = r.l("ClassifyId", 0);
        String key = r.s("KeyWords").trim();
        int pageIndex = r.i("PageIndex", 1);
        List<JsonObject> rows = st.where("lifeads", a -> num(a, "IsChecked") == 1 && num(a, "IsPut") == 0
                && (classify <= 0 || num(a, "ClassifyId") == classify)
                && (key.isEmpty() || str(a, "Title").contains(key) || str(a, "Detail").contains(key)));
        boolean home = pageIndex <= 1 && classify <= 0 && key.isEmpty();
        return map("Code", "0", "Message", "", "Data", map(
                "AllCList", home ? lifeClassify(r, false) : new ArrayList<>(),
                "HotCList", home ? lifeClassify(r, true) : new ArrayList<>(),
                "LifePepsiList", ads(r, rows, pageIndex)));
    }

    private Object myAds(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Code", "40001", "Message", "登录已失效，请重新登录");
        }
        long checked = r.l("IsChecked", -1);
        long put = r.l("IsPut", -1);
        List<JsonObject> rows = st.where("lifeads", a -> num(a, "UserIdx") == num(u, "ID")
                && (checked < 0 || num(a, "IsChecked") == checked) && (put < 0 || num(a, "IsPut") == put));
        return map("Code", "0", "Message", "", "Data", map("LifePepsiList", ads(r, rows, r.i("PageIndex", 1))));
    }

    /** A new ad waits for review (IsChecked 0); its first picture is kept and served under /lifeimg. */
    private Object postAd(NewsServer.Req r) {
        JsonObject u = st.user(r.s("token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        if (r.s("Title").trim().isEmpty()) {
            return fail(1, "请填写标题");
        }
        if (st.find("lifeclassify", "Idx", r.s("ClassifyId")) == null) {
            return fail(1, "请选择服务类型");
        }
        JsonObject a = new JsonObject();
        for (String f : new String[]{"Title", "Detail", "Phone", "Address", "PostUserName", "GPS_X", "GPS_Y"}) {
            a.addProperty(f, r.s(f));
        }
        a.addProperty("ClassifyId", r.l("ClassifyId", 0));
        a.addProperty("UserIdx", num(u, "ID"));
        a.addProperty("ReadCount", "0");
        a.addProperty("IsChecked", 0);
        a.addProperty("IsPut", 0);
        a.addProperty("Image", "");
        synchronized (st) {
            long idx = st.all("lifeads").stream().mapToLong(x -> num(x, "Idx")).max().orElse(0) + 1;
            a.addProperty("Idx", idx);
            JsonElement files = r.s("ZipFile").startsWith("[") ? JsonParser.parseString(r.s("ZipFile")) : null;
            for (int i = 0; files != null && i < files.getAsJsonArray().size(); i++) {
                JsonElement f = files.getAsJsonArray().get(i);
                if (f.isJsonPrimitive() && !f.getAsString().isEmpty()) {
                    a.addProperty("ImageData", f.getAsString());
                    a.addProperty("Image", "/lifeimg/" + idx + ".png");
                    break;
                }
            }
            st.add("lifeads", a);
        }
        return map("Code", 0, "Message", "发布成功，等待审核");
    }

    /** Merchants of a nearby class, a page at a time. */
    private Object merchants(NewsServer.Req r) {
        List<JsonObject> rows = st.where("nearbyshops", m -> num(m, "ClassifyId") == r.l("ClassifyId", 0));
        int size = Math.max(1, r.i("PageSize", 15));
        List<Object> out = new ArrayList<>();
        for (JsonObject m : page(rows, Math.max(1, r.i("Page", 1)), size)) {
            out.add(map("Title", str(m, "Title"), "Image", abs(r, str(m, "Image")), "Address", str(m, "Address"),
                    "Phone", str(m, "Phone"), "Detail", str(m, "Detail"),
                    "GPS_X", m.get("GPS_X").getAsDouble(), "GPS_Y", m.get("GPS_Y").getAsDouble()));
        }
        return ok("Data", map("AllPage", (rows.size() + size - 1) / size, "Data", out));
    }
}
