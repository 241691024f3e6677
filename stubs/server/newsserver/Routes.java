package newsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static newsserver.Store.epoch;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * The answers, one method per path. Keys are the Java field names of the app's class the caller
 * maps the answer into (Gson, no naming policy), so each answer is built as a map of those keys
 * from store rows.
 */
final class Routes {
    private static final int GROUP = 2414;
    private final Store st;

    Routes(Store st) {
        this.st = st;
    }

    void register(NewsServer s) {
        s.on("/api/Newspaper/GetNewspaperGroup", this::newspaperGroup);
        s.on("/api/Newspaper/GetUpdateTimeStamp", r -> map("TimeStamp", String.valueOf(st.stamp())));
        s.on("/api/Device/SaveDetailInfo", this::saveDevice);
        s.on("/api/Auth/CheckUserPWD", this::checkUserPwd);
        s.on("/api/User/GetUserinfoByToken", this::userByToken);
        s.on("/api/User/SignIn", this::signIn);
        s.on("/api/Region/GetWeather", this::weather);
        s.on("/api/Article/GetClassifyLastUpdateDate", this::classifyLastUpdate);
        s.on("/api/Article/GetClassifyLastPostDate",
                r -> ok("TimeStamp", (int) lastPost(r.l("ClassifyIdx", -1))));
        s.on("/api/Article/Classify", this::classify);
        s.on("/api/Article/TouchNewsList", r -> ok("TouchArticleList",
                articles(r, st.where("articles", a -> num(a, "Touch") == 1))));
        s.on("/api/Article/Index", this::index);
        s.on("/api/Article/List", this::articleList);
        s.on("/api/Article/ListYanBian", this::articleList);
        s.on("/api/ServiceLinkApi/GetServiceLinkTypeList", this::serviceTypes);
        s.on("/api/Classify/QueryClassify", this::nearbyClassify);
        s.on("/api/HotActivity", this::hotActivities);
        s.on("/api/SilderActivity", this::sliderActivities);
        s.onPrefix("/news", this::newsPage);
        s.onPrefix("/img", this::image);
    }

    // ---- answer builders ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Code 0 answer with an empty Message, plus the given keys. */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("Code", 0, "Message", "");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        return map("Code", code, "Message", message);
    }

    /** The listed fields of a row as texts ("" when missing), or as numbers (0 when missing) for names marked "#". */
    private static Map<String, Object> pick(JsonObject row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            if (f.startsWith("#")) {
                m.put(f.substring(1), num(row, f.substring(1)));
            } else {
                m.put(f, str(row, f));
            }
        }
        return m;
    }

    /** Seed paths ("/img/a1.png") become addresses on this server; other texts stay. */
    private static String abs(NewsServer.Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    private static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private JsonObject group() {
        return st.find("groups", "Id", GROUP);
    }

    private JsonObject column(long id) {
        return st.find("columns", "Id", id);
    }

    // ---- start: group, device, account ----

    private Object newspaperGroup(NewsServer.Req r) {
        JsonObject g = st.find("groups", "Id", r.s("Id"));
        if (g == null) {
            return fail(1, "报纸组不存在");
        }
        Map<String, Object> data = pick(g, "#IsLoginFirst", "ThemeColor", "#IsOpenWechatLogin", "#IsSendRegistSMS",
                "#IsShowSource", "#IsShowReadCount", "#IsShowPostDateTime", "#IsShowSummary", "Announce");
        List<Object> vers = new ArrayList<>();
        for (JsonElement v : Store.arr(g, "VerList")) {
            Map<String, Object> ver = pick(v.getAsJsonObject(), "#TypeId", "Ver", "Url", "Info");
            ver.put("Url", abs(r, str(v.getAsJsonObject(), "Url")));
            vers.add(ver);
        }
        data.put("VerList", vers);
        return ok("Data", data);
    }

    private Object saveDevice(NewsServer.Req r) {
        JsonObject d = new JsonObject();
        for (String f : Arrays.asList("Uid", "Key", "DeviceToken", "GPS", "ScreenPoint", "NewspaperGroupIdx",
                "telNumber", "Mobileplat", "osVer", "MobileType", "KeyType")) {
            d.addProperty(f, r.s(f));
        }
        for (JsonObject old : st.where("devices", o -> str(o, "DeviceToken").equals(r.s("DeviceToken"))
                && str(o, "Key").equals(r.s("Key")))) {
            st.remove("devices", old);
        }
        st.add("devices", d);
        return ok("Message", "保存成功");
    }

    private Object checkUserPwd(NewsServer.Req r) {
        String uid = r.s("Uid");
        JsonObject u = st.find("users", "User_Name", uid);
        if (u == null) {
            u = st.find("users", "MobilePhone", uid);
        }
        if (u == null || uid.isEmpty() || !str(u, "User_Password").equalsIgnoreCase(r.s("Pwd"))) {
            return fail(1, "用户名或密码错误");
        }
        String token = st.issueToken(u);
        Map<String, Object> data = pick(u, "#ID", "User_Name", "User_RealName", "MobilePhone");
        data.put("Phone", str(u, "MobilePhone"));
        data.put("Sex", Boolean.parseBoolean(str(u, "Sex")));
        return ok("Message", "登录成功", "Token", token, "Data", data);
    }

    /** Profile of the token's user; the first call of a day awards the group's daily-login points. */
    private Object userByToken(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        int points = 0;
        synchronized (st) {
            if (!Store.today().equals(str(u, "LastLoginDay"))) {
                u.addProperty("LastLoginDay", Store.today());
                points = (int) num(group(), "DailyLoginIntegral");
                if (points > 0) {
                    st.award(u, points, "每日登录");
                }
            }
        }
        long id = num(u, "ID");
        Map<String, Object> data = pick(u, "#ID", "User_Name", "User_Password", "User_RealName", "User_Email",
                "MobilePhone", "Image", "QRCodeImage", "Job", "Company", "User_Addr", "#IsBindQQ", "#IsBindWeChat",
                "#IsBindWeiBo", "#IsTemp", "InviteCode");
        data.put("Sex", Boolean.parseBoolean(str(u, "Sex")));
        data.put("Image", abs(r, str(u, "Image")));
        data.put("ShareUrl", r.base + "/m/register.html?for=register&Nid=" + GROUP + "&InviteCode=" + str(u, "InviteCode"));
        data.put("ShareTitle", str(group(), "ShareTitle"));
        data.put("ShareDescription", str(group(), "ShareDescription"));
        data.put("Expand", map(
                "IntegralCount", num(u, "IntegralCount"),
                "IsSignIn", Store.today().equals(str(u, "SignInDay")) ? 1 : 0,
                "CollectCount", st.count("collections", "UserId", id),
                "OrderCount", st.count("orders", "UserId", id),
                "CommentCount", st.count("comments", "UserId", id)));
        return ok("Token", str(u, "Token"), "Integral", points, "Data", data);
    }

    private Object signIn(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        synchronized (st) {
            if (Store.today().equals(str(u, "SignInDay"))) {
                return fail(1, "今天已经签到过了");
            }
            u.addProperty("SignInDay", Store.today());
            int points = (int) num(group(), "SignInIntegral");
            st.award(u, points, "每日签到");
            return ok("Message", "签到成功", "Token", str(u, "Token"), "Integral", points);
        }
    }

    private Object weather(NewsServer.Req r) {
        JsonObject w = st.find("weather", "Id", r.s("Id"));
        if (w == null) {
            return map("code", 1, "Message", "暂无该城市的天气", "Token", "");
        }
        return map("code", 0, "Message", "", "Token", "", "Data", pick(w, "Type", "TempLow", "TempHigh"));
    }

    // ---- columns and articles ----

    /** ClassifyInfo rows of a column type; Pidx <= 0 (or none) gives the top level, else that parent's children. */
    private Object classify(NewsServer.Req r) {
        long type = r.l("TypeId", -1);
        long parent = r.l("Pidx", -1);
        List<JsonObject> cols = st.where("columns", c -> num(c, "TypeId") == type
                && (parent <= 0 ? num(c, "Pidx") <= 0 : num(c, "Pidx") == parent));
        cols.sort(Comparator.comparingLong(c -> num(c, "SortIndex")));
        List<Object> out = new ArrayList<>();
        for (JsonObject c : cols) {
            Map<String, Object> m = pick(c, "#Id", "Name", "Url", "ColumnIsAdd", "#Position", "#SortIndex");
            m.put("Url", abs(r, str(c, "Url")));
            out.add(m);
        }
        return out;
    }

    private Object classifyLastUpdate(NewsServer.Req r) {
        long type = r.l("Type", 4);
        long last = 0;
        for (JsonObject c : st.where("columns", c -> num(c, "TypeId") == type)) {
            last = Math.max(last, lastPost(num(c, "Id")));
        }
        return ok("TimeStamp", (int) last);
    }

    /** Seconds of the newest article in a column. */
    private long lastPost(long columnId) {
        long last = 0;
        for (JsonObject a : st.where("articles", a -> num(a, "ClassifyId") == columnId)) {
            last = Math.max(last, epoch(str(a, "PostDateTime")));
        }
        return last;
    }

    /** Articles of a column, newest first. */
    private List<JsonObject> inColumn(long columnId) {
        List<JsonObject> list = st.where("articles", a -> num(a, "ClassifyId") == columnId);
        list.sort(Comparator.comparingLong((JsonObject a) -> epoch(str(a, "PostDateTime"))).reversed());
        return list;
    }

    Map<String, Object> article(NewsServer.Req r, JsonObject a) {
        JsonObject g = group();
        JsonObject col = column(num(a, "ClassifyId"));
        long id = num(a, "Id");
        Map<String, Object> m = pick(a, "#Id", "#ClassifyId", "#SortIndex", "Title", "Description", "#Type",
                "#MediaType", "MediaUrl", "Tag", "SourceUrl", "PostDateTime", "#ReadCount", "#ShareCount",
                "#LiveStatus", "LiveStartTime", "#ParNum");
        String img = str(a, "ImgSrc");
        List<String> imgs = new ArrayList<>();
        for (String s : str(a, "ImgSrcs").split(",")) {
            if (!s.isEmpty()) {
                imgs.add(abs(r, s));
            }
        }
        m.put("ImgSrc", abs(r, img));
        m.put("ImgSrcs", String.join(",", imgs));
        m.put("ImageType", imgs.size() >= 3 ? 3 : img.isEmpty() ? 0 : num(a, "BigImage") == 1 ? 2 : 1);
        m.put("ImageCount", imgs.size());
        m.put("TypeValue", num(col, "TypeId"));
        m.put("Url", str(a, "Url").isEmpty() ? r.base + "/news/" + id + ".html" : abs(r, str(a, "Url")));
        m.put("ParentClassName", str(col, "Name"));
        m.put("CommentCount", st.count("comments", "ArticleId", id));
        m.put("ZambiaCount", num(a, "ZambiaCount") + st.count("praises", "ArticleId", id));
        m.put("IsShowPostDateTime", num(g, "IsShowPostDateTime"));
        m.put("IsShowSummary", num(g, "IsShowSummary"));
        return m;
    }

    List<Object> articles(NewsServer.Req r, List<JsonObject> rows) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(article(r, a));
        }
        return out;
    }

    /** YingtanMainResult.Classify of a column. */
    private static Map<String, Object> classifyBrief(NewsServer.Req r, JsonObject c) {
        return map("Idx", num(c, "Id"), "PIdx", num(c, "Pidx"), "Name", str(c, "Name"),
                "TypeValue", num(c, "TypeId"), "ImageUrl", abs(r, str(c, "ImageUrl")));
    }

    private Map<String, Object> news(NewsServer.Req r, JsonObject a) {
        return map("Article", article(r, a), "Classify", classifyBrief(r, column(num(a, "ClassifyId"))));
    }

    private List<Object> heads(NewsServer.Req r, List<JsonObject> services) {
        List<Object> out = new ArrayList<>();
        for (JsonObject s : services) {
            out.add(map("Name", str(s, "Name"), "ImageUrl", abs(r, str(s, "Image")), "ProtocolUrl", abs(r, str(s, "Url"))));
        }
        return out;
    }

    /**
     * Home page: banner (Top articles of the news columns), module grid (services shown at home),
     * the newest article of each shown news column, and a page of the government accounts' articles
     * (those in TopClassifyIds when given).
     */
    private Object index(NewsServer.Req r) {
        List<Object> top = new ArrayList<>();
        List<Object> newest = new ArrayList<>();
        List<JsonObject> newsCols = st.where("columns", c -> num(c, "TypeId") == 4 && "1".equals(str(c, "ColumnIsAdd")));
        newsCols.sort(Comparator.comparingLong(c -> num(c, "SortIndex")));
        for (JsonObject c : newsCols) {
            List<JsonObject> list = inColumn(num(c, "Id"));
            for (JsonObject a : list) {
                if (num(a, "Top") == 1) {
                    top.add(article(r, a));
                }
            }
            if (!list.isEmpty()) {
                newest.add(news(r, list.get(0)));
            }
        }
        List<String> follow = Arrays.asList(r.s("TopClassifyIds").split(","));
        List<JsonObject> gov = st.where("articles", a -> {
            JsonObject c = column(num(a, "ClassifyId"));
            return num(c, "TypeId") == 16 && (r.s("TopClassifyIds").trim().isEmpty() || follow.contains(str(c, "Id")));
        });
        gov.sort(Comparator.comparingLong((JsonObject a) -> epoch(str(a, "PostDateTime"))).reversed());
        List<Object> govs = new ArrayList<>();
        for (JsonObject a : page(gov, Math.max(1, r.i("Page", 1)), Math.max(1, r.i("PageSize", 15)))) {
            govs.add(news(r, a));
        }
        return map("TopArticle", top, "HeadModule", heads(r, st.where("services", s -> num(s, "Home") == 1)),
                "NewsClassifyArticle", newest, "GovsClassifyArticle", govs);
    }

    /**
     * A column's articles (ClassifyIdx), Top ones apart on page 1; without a column (the discovery
     * page's IsFound list) the most read articles of the news columns.
     */
    private Object articleList(NewsServer.Req r) {
        long columnId = r.l("ClassifyIdx", -1);
        int pageIndex = Math.max(1, r.i("PageIndex", 1));
        int pageSize = Math.max(1, r.i("PageSize", 15));
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        if (columnId > 0) {
            for (JsonObject a : inColumn(columnId)) {
                (num(a, "Top") == 1 ? top : rest).add(a);
            }
        } else {
            rest = st.where("articles", a -> num(column(num(a, "ClassifyId")), "TypeId") == 4);
            rest.sort(Comparator.comparingLong((JsonObject a) -> num(a, "ReadCount")).reversed());
        }
        return ok("TopArticle", articles(r, pageIndex == 1 ? top : new ArrayList<JsonObject>()),
                "ArticleList", articles(r, page(rest, pageIndex, pageSize)),
                "HeadModule", heads(r, st.where("services", s -> num(s, "ColumnId") == columnId)),
                "TimeStamp", (int) lastPost(columnId));
    }

    // ---- services, nearby classify, activities ----

    private Object serviceTypes(NewsServer.Req r) {
        long typeValue = r.l("TypeValue", 7);
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        List<JsonObject> links = st.where("services", s -> num(s, "TypeValue") == typeValue);
        links.sort(Comparator.comparingLong(s -> num(s, "IndexId")));
        for (JsonObject s : links) {
            Map<String, Object> link = pick(s, "#Id", "#TypeValue", "SerTypeName", "#IndexId");
            link.put("Detail", str(s, "Name"));
            link.put("ImageFile", abs(r, str(s, "Image")));
            link.put("Url", abs(r, str(s, "Url")));
            byType.computeIfAbsent(str(s, "SerTypeName"), k -> new ArrayList<>()).add(link);
        }
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
            data.add(map("ServiceArticleType", map("SerTypeName", e.getKey(), "TypeValue", typeValue, "IndexId", ++index),
                    "ServiceLink", e.getValue()));
        }
        return ok("TimeStamp", String.valueOf(st.stamp()), "Data", data);
    }

    private Object nearbyClassify(NewsServer.Req r) {
        long menuType = r.l("MenuTypeInClassify", 3);
        List<Object> out = new ArrayList<>();
        for (JsonObject c : st.where("nearby", c -> num(c, "MenuType") == menuType)) {
            Map<String, Object> m = pick(c, "#Idx", "Name", "Url", "#Pidx", "#IndexValue", "#IsShow", "#TypeValue", "Description");
            m.put("Image", abs(r, str(c, "Image")));
            m.put("Newspaper_Idx", GROUP);
            m.put("NewspaperGroup_Idx", GROUP);
            out.add(m);
        }
        return ok("Data", map("Data", out));
    }

    private Map<String, Object> hotData(NewsServer.Req r, JsonObject a) {
        Map<String, Object> m = pick(a, "ActivityName", "ActivityType", "ActivityAddress", "RegistActivityType");
        m.put("ActivityID", num(a, "Id"));
        m.put("Image", abs(r, str(a, "Image")));
        m.put("SilderImage", abs(r, str(a, "SilderImage")));
        m.put("Url", ActivityRoutes.pageUrl(r, a));
        return m;
    }

    /** Activities with the most sign-ups (seed Joined plus the app's sign-ups). */
    private Object hotActivities(NewsServer.Req r) {
        List<JsonObject> acts = st.all("activities");
        acts.sort(Comparator.comparingLong((JsonObject a) -> num(a, "Joined") + st.count("signups", "ActivityId", num(a, "Id"))).reversed());
        List<Object> out = new ArrayList<>();
        for (JsonObject a : page(acts, 1, Math.max(1, r.i("HotCount", 5)))) {
            out.add(hotData(r, a));
        }
        return ok("Data", out);
    }

    private Object sliderActivities(NewsServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : page(st.where("activities", a -> !str(a, "SilderImage").isEmpty()), 1, Math.max(1, r.i("SliderCount", 5)))) {
            out.add(hotData(r, a));
        }
        return ok("Data", out);
    }

    // ---- pages and images linked from the answers ----

    /** /news/{id}.html: an article page; /news/activity{id}.html: an activity page. */
    private Object newsPage(NewsServer.Req r) {
        String name = r.tail("/news").replace(".html", "");
        boolean activity = name.startsWith("activity");
        JsonObject row = st.find(activity ? "activities" : "articles", "Id", name.replace("activity", ""));
        if (row == null) {
            return null;
        }
        String title = str(row, activity ? "ActivityName" : "Title");
        String meta = activity ? str(row, "ActivityAddress") : str(row, "PostDateTime") + " " + str(row, "SourceUrl");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<h1>" + esc(title) + "</h1><p>" + esc(meta) + "</p><div>" + str(row, "Content") + "</div></body></html>";
        return new NewsServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** /img/{name}.png: a plain picture coloured by its name. */
    private Object image(NewsServer.Req r) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.tail("/img").hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new NewsServer.Raw("image/png", out.toByteArray());
    }
}
