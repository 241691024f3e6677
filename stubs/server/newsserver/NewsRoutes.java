package newsserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.epoch;
import static newsserver.Store.num;
import static newsserver.Store.str;

/** Reading the news: the article page, comments, praise, collections, special topics and search. */
final class NewsRoutes {
    /** TypeValue of a praise or reply aimed at a comment rather than an article. */
    private static final int COMMENT_TYPE = 11;
    private final Store st;
    private final Routes routes;

    NewsRoutes(Store st) {
        this.st = st;
        this.routes = new Routes(st);
    }

    void register(NewsServer s) throws java.io.IOException {
        st.merge(Store.loadSeed("seed-news.json"));
        s.on("/api/Article/GetArticle", this::getArticle);
        s.on("/api/Article/Comment", this::comment);
        s.on("/api/CommentApi/GetCommentList", this::commentList);
        s.on("/api/Article/PostArticleZambia", this::praise);
        s.on("/api/Article/PostCollection", this::collect);
        s.on("/api/Article/DeleteCollection", this::uncollect);
        s.on("/api/Article/IsCollection", r -> {
            JsonObject u = st.user(r.s("Token"));
            return map("Result", u != null && collection(u, r.l("TypeValue", 4), r.s("TypeIndex")) != null, "Message", "");
        });
        s.on("/api/Article/SubjectList", this::subjectList);
        s.on("/api/Article/GetSearchKeys", this::searchKeys);
        s.on("/api/Article/SearchArticle", this::search);
    }

    /** The user's collection of an article, or of an activity (TypeValue 12, whose ids are apart). */
    private JsonObject collection(JsonObject u, long typeValue, String articleId) {
        for (JsonObject c : st.where("collections", c -> num(c, "UserId") == num(u, "ID") && str(c, "ArticleId").equals(articleId)
                && (num(c, "TypeValue") == 12) == (typeValue == 12))) {
            return c;
        }
        return null;
    }

    private JsonObject praiseOf(JsonObject u, long typeValue, String index) {
        for (JsonObject p : st.where("praises", p -> num(p, "UserId") == num(u, "ID")
                && (num(p, "TypeValue") == COMMENT_TYPE) == (typeValue == COMMENT_TYPE) && str(p, "TypeIndex").equals(index))) {
            return p;
        }
        return null;
    }

    /** The article with the reader's own state (IsPraised, IsCollected) when a token is given. */
    private Object getArticle(NewsServer.Req r) {
        JsonObject a = st.find("articles", "Id", r.s("Id"));
        if (a == null) {
            return null;
        }
        Map<String, Object> m = routes.article(r, a);
        JsonObject u = st.user(r.s("Token"));
        m.put("IsPraised", u != null && praiseOf(u, 0, str(a, "Id")) != null ? 1 : 0);
        m.put("IsCollected", u != null && collection(u, 4, str(a, "Id")) != null ? 1 : 0);
        return m;
    }

    /** A comment on an article (ArticleId), or a reply (TypeValue 11) to the comment whose Idx is ArticleId. */
    private Object comment(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Result", "false", "Message", "登录已失效，请重新登录", "Integral", 0);
        }
        if (r.s("Detail").trim().isEmpty()) {
            return map("Result", "false", "Message", "评论内容不能为空", "Integral", 0);
        }
        JsonObject c = new JsonObject();
        boolean reply = r.l("TypeValue", 4) == COMMENT_TYPE;
        JsonObject parent = reply ? st.find("comments", "Id", r.s("ArticleId")) : null;
        if (reply && parent == null) {
            return map("Result", "false", "Message", "评论不存在", "Integral", 0);
        }
        c.addProperty("ArticleId", reply ? num(parent, "ArticleId") : r.l("ArticleId", 0));
        c.addProperty("ParentId", reply ? num(parent, "Id") : 0);
        c.addProperty("UserId", num(u, "ID"));
        c.addProperty("UserName", str(u, "User_Name"));
        c.addProperty("Content", r.s("Detail").trim());
        c.addProperty("ZambiaCount", 0);
        st.add("comments", c);
        return map("Result", "true", "Message", "评论成功", "Integral", 0);
    }

    private Map<String, Object> layer(JsonObject c, JsonObject u, boolean main, long articleId) {
        return map("Idx", num(c, "Id"), "IsMostBottom", main ? 1 : 0, "UserIdx", num(c, "UserId"),
                "UserName", str(c, "UserName"), "Detail", str(c, "Content"), "PostDate", str(c, "AddTime"),
                "ZambiaCount", num(c, "ZambiaCount") + st.where("praises", p -> num(p, "TypeValue") == COMMENT_TYPE
                        && num(p, "TypeIndex") == num(c, "Id")).size(),
                "IsPraised", u != null && praiseOf(u, COMMENT_TYPE, str(c, "Id")) != null ? 1 : 0,
                "TypeValue", COMMENT_TYPE, "TypeIndex", articleId, "HeadImg", "");
    }

    /** The article's comments, newest first; each with its replies under it. */
    private Object commentList(NewsServer.Req r) {
        long id = r.l("Id", -1);
        JsonObject u = st.user(r.s("Token"));
        List<JsonObject> mains = st.where("comments", c -> num(c, "ArticleId") == id && num(c, "ParentId") == 0);
        mains.sort(Comparator.comparingLong((JsonObject c) -> epoch(str(c, "AddTime"))).thenComparingLong(c -> num(c, "Id")).reversed());
        int size = Math.max(1, r.i("PageSize", 15));
        List<Object> data = new ArrayList<>();
        for (JsonObject c : page(mains, Math.max(1, r.i("Page", 1)), size)) {
            List<Object> layers = new ArrayList<>();
            layers.add(layer(c, u, true, id));
            for (JsonObject reply : st.where("comments", x -> num(x, "ParentId") == num(c, "Id"))) {
                layers.add(layer(reply, u, false, id));
            }
            data.add(map("LayerCount", layers.size(), "LayerCommentList", layers));
        }
        return map("Status", true, "Message", "", "FloorCount", mains.size(),
                "AllPage", (mains.size() + size - 1) / size, "Data", data);
    }

    private static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = (pageIndex - 1) * pageSize;
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** One praise per reader of an article (TypeIndex) or a comment (TypeValue 11). */
    private Object praise(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Result", false, "Message", "登录已失效，请重新登录", "Integral", 0);
        }
        long typeValue = r.l("TypeValue", 0);
        String index = r.s("TypeIndex");
        synchronized (st) {
            if (praiseOf(u, typeValue, index) != null) {
                return map("Result", false, "Message", "您已经点赞", "Integral", 0);
            }
            JsonObject p = new JsonObject();
            p.addProperty("UserId", num(u, "ID"));
            p.addProperty("TypeValue", typeValue);
            p.addProperty("TypeIndex", index);
            if (typeValue != COMMENT_TYPE) {
                p.addProperty("ArticleId", index);
            }
            st.add("praises", p);
        }
        return map("Result", true, "Message", "点赞成功", "Integral", 0);
    }

    private Object collect(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return map("Result", false, "Message", "");
        }
        synchronized (st) {
            if (collection(u, r.l("TypeValue", 4), r.s("TypeIndex")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("UserId", num(u, "ID"));
                c.addProperty("TypeValue", r.l("TypeValue", 4));
                c.addProperty("TypeIndex", r.s("TypeIndex"));
                c.addProperty("ArticleId", r.s("TypeIndex"));
                st.add("collections", c);
            }
        }
        return map("Result", true, "Message", "收藏成功");
    }

    private Object uncollect(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject c = u == null ? null : collection(u, r.l("TypeValue", 4), r.s("TypeIndex"));
        if (c == null) {
            return map("Result", false, "Message", "未收藏");
        }
        st.remove("collections", c);
        return map("Result", true, "Message", "取消收藏成功");
    }

    /** A special topic (Type 7 article SubjectId) with a page of its articles. */
    private Object subjectList(NewsServer.Req r) {
        JsonObject subject = st.find("articles", "Id", r.s("SubjectId"));
        if (subject == null) {
            return fail(1, "专题不存在");
        }
        List<JsonObject> list = st.where("articles", a -> str(a, "SubjectId").equals(str(subject, "Id")));
        list.sort(Comparator.comparingLong((JsonObject a) -> epoch(str(a, "PostDateTime"))).reversed());
        String big = str(subject, "BigImg");
        return ok("SubjectArticle", map("BigImg", big.startsWith("/") ? r.base + big : big, "Description", str(subject, "Description")),
                "ArticleList", routes.articles(r, page(list, Math.max(1, r.i("PageIndex", 1)), Math.max(1, r.i("PageSize", 15)))));
    }

    /** The most searched keys. */
    private Object searchKeys(NewsServer.Req r) {
        List<JsonObject> keys = st.all("searchKeys");
        keys.sort(Comparator.comparingLong((JsonObject k) -> num(k, "Hits")).reversed());
        List<String> out = new ArrayList<>();
        for (JsonObject k : page(keys, 1, 10)) {
            out.add(str(k, "Key"));
        }
        return ok("HotKeys", out);
    }

    /** Articles whose title or summary holds the key, newest first; the key counts as searched once more. */
    private Object search(NewsServer.Req r) {
        String key = r.s("Key").trim();
        if (key.isEmpty()) {
            return fail(1, "请输入搜索关键字");
        }
        synchronized (st) {
            JsonObject k = st.find("searchKeys", "Key", key);
            if (k == null) {
                k = new JsonObject();
                k.addProperty("Key", key);
                k.addProperty("Hits", 0);
                st.add("searchKeys", k);
            }
            k.addProperty("Hits", num(k, "Hits") + 1);
        }
        List<JsonObject> found = st.where("articles", a -> num(a, "ClassifyId") > 0
                && (str(a, "Title").contains(key) || str(a, "Description").contains(key)));
        found.sort(Comparator.comparingLong((JsonObject a) -> epoch(str(a, "PostDateTime"))).reversed());
        return ok("ArticleList", routes.articles(r, page(found, Math.max(1, r.i("Page", 1)), Math.max(1, r.i("PageSize", 15)))));
    }
}
