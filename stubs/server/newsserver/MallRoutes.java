package newsserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * The integral mall (daily sign-in figures and integral records, integral commodities and orders,
 * delivery addresses) and the shop (merchants, sales, flash sales, subjects, comments, orders,
 * prepay, refund), from seed.json's products and seed-mall.json. Payment is only prepared: no
 * path marks an order paid.
 */
final class MallRoutes {
    private static final List<String> PAY_WAYS = Arrays.asList("zfb", "wx");
    private static final Map<String, Object> RELOGIN = fail(40001, "登录已失效，请重新登录");
    private final Store st;

    MallRoutes(Store st) {
        this.st = st;
    }

    void register(NewsServer s) throws IOException {
        st.merge(Store.loadSeed("seed-mall.json"));
        s.on("/api/User/GetUserToDayIntegral", this::toDayIntegral);
        s.onPrefix("/Activity/UserCoinDetails", this::coinPage);
        s.onPrefix("/Activity/UserNewCoinDetails", this::coinPage);
        s.on("/Activity/rules/2414", r -> html("积分规则", "<p>每日签到得" + num(group(), "SignInIntegral")
                + "积分，每日登录得" + num(group(), "DailyLoginIntegral") + "积分；积分可在积分商城兑换商品。</p>"));
        s.on("/api/User/QueryIntegralCommodity", this::commodities);
        s.on("/api/User/GetIntegralCommodityDetail", this::commodityDetail);
        s.on("/api/User/GenerateIntegralOrders", this::integralOrder);
        s.on("/api/User/QueryMyIntegralOrders", this::integralOrders);
        s.on("/api/User/GetOrderDetail", this::integralOrderDetail);
        s.on("/api/User/QueryAddress", this::addresses);
        s.on("/api/User/Address/create", r -> saveAddress(r, true));
        s.on("/api/User/Address/update", r -> saveAddress(r, false));
        s.on("/api/User/Address/delete", this::deleteAddress);
        s.on("/api/Merchant/Index", this::shopIndex);
        s.on("/api/Merchant/GetHotRecommend", r -> ok("Data", map("Data", sales(r, st.where("sales", p -> num(p, "Hot") == 1)))));
        s.on("/api/Merchant/GrabProducts", this::grab);
        s.on("/api/Merchant/QueryMerchantsNew", this::merchants);
        s.on("/api/Merchant/QueryProductsSeach", this::searchProducts);
        s.on("/api/Merchant/SercherHistorys", r -> ok("Data", map("Data", each(page(st.all("searchWords"), r),
                w -> map("Idx", num(w, "Idx"), "SearchName", str(w, "SearchName"))))));
        s.on("/api/Merchant/GetSujectsDatail", this::subject);
        s.on("/api/Merchant/GetSalesPromotionsDetail", this::saleDetail);
        s.on("/api/Merchant/QueryComments", this::comments);
        s.on("/api/Merchant/Comment/create", this::comment);
        s.on("/api/Pay/GenerateOrders", this::generateOrder);
        s.on("/api/Pay/PrePay", this::prePay);
        s.on("/api/Pay/GetOrderPayDetail", this::orderDetail);
        s.on("/api/Pay/GetOrderPayResult", this::payResult);
        s.on("/api/Pay/QueryUserOrders", this::userOrders);
        s.on("/api/Pay/Order/refund", this::refund);
        s.onPrefix("/mall", this::page);
    }

    private JsonObject group() {
        return st.find("groups", "Id", 2414);
    }

    private static String abs(NewsServer.Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    private static <T> List<T> page(List<T> rows, NewsServer.Req r) {
        int size = Math.max(1, r.i("PageSize", 15));
        int from = Math.max(0, (Math.max(1, r.i("Page", 1)) - 1) * size);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static long allPage(List<?> rows, NewsServer.Req r) {
        int size = Math.max(1, r.i("PageSize", 15));
        return (rows.size() + size - 1) / size;
    }

    private static <T> List<Object> each(List<T> rows, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T row : rows) {
            out.add(f.apply(row));
        }
        return out;
    }

    private static double dbl(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static NewsServer.Raw html(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new NewsServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- integral ----

    private Object toDayIntegral(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        long today = 0;
        for (JsonObject rec : st.where("integral", i -> num(i, "UserId") == num(u, "ID")
                && str(i, "AddTime").startsWith(Store.today()) && num(i, "Integral") > 0)) {
            today += num(rec, "Integral");
        }
        return ok("Data", map("IsSignIn", Store.today().equals(str(u, "SignInDay")),
                "ToDayIntegral", today, "AllIntegral", num(u, "IntegralCount")));
    }

    /** /Activity/UserCoinDetails/{userId}?type=day|all: the user's integral records. */
    private Object coinPage(NewsServer.Req r) {
        JsonObject u = st.find("users", "ID", r.path.substring(r.path.lastIndexOf('/') + 1));
        if (u == null) {
            return null;
        }
        boolean day = !"all".equals(r.s("type"));
        StringBuilder body = new StringBuilder("<p>积分余额：" + num(u, "IntegralCount") + "</p><ul>");
        for (JsonObject i : st.where("integral", i -> num(i, "UserId") == num(u, "ID")
                && (!day || str(i, "AddTime").startsWith(Store.today())))) {
            body.append("<li>").append(str(i, "AddTime")).append(" ").append(str(i, "Reason")).append(" ")
                    .append(num(i, "Integral") > 0 ? "+" : "").append(num(i, "Integral")).append("</li>");
        }
        return html(day ? "今日积分" : "积分明细", body + "</ul>");
    }

    private static int productType(JsonObject p) {
        return p.has("ProductType") ? (int) num(p, "ProductType") : 1;
    }

    private long soldCount(JsonObject p) {
        long n = 0;
        for (JsonObject o : st.where("integralOrders", o -> num(o, "CommodityId") == num(p, "Id"))) {
            n += num(o, "Count");
        }
        return n;
    }

    private Object commodities(NewsServer.Req r) {
        List<JsonObject> all = st.all("products");
        List<Object> top = new ArrayList<>();
        for (JsonObject p : all.subList(0, Math.min(2, all.size()))) {
            top.add(map("ProductType", productType(p), "ImageUrl", abs(r, str(p, "Image")),
                    "Url", r.base + "/mall/commodity/" + num(p, "Id") + ".html", "Description", str(p, "Description")));
        }
        return ok("Data", map("Top", r.i("Page", 1) <= 1 ? top : new ArrayList<>(), "List", each(page(all, r),
                p -> map("ProductType", productType(p), "Title", str(p, "Name"), "Image", abs(r, str(p, "Image")),
                        "Url", r.base + "/mall/commodity/" + num(p, "Id") + ".html", "PresentPrice", num(p, "Integral"),
                        "State", num(p, "Stock") > soldCount(p) ? 1 : 0))));
    }

    private Object commodityDetail(NewsServer.Req r) {
        JsonObject p = st.find("products", "Id", r.s("Id"));
        if (p == null) {
            return fail(1, "商品不存在");
        }
        return ok("Data", map("ProductType", productType(p), "Title", str(p, "Name"), "PresentPrice", num(p, "Integral"),
                "MaxCount", num(p, "Stock"), "SoldCount", soldCount(p), "OnceMaxCount", p.has("OnceMaxCount") ? num(p, "OnceMaxCount") : 5));
    }

    /** Takes Count x the commodity's integral from the user; refused when the balance is too low. */
    private Object integralOrder(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject p = st.find("products", "Id", r.s("Coupon_Idx"));
        if (p == null) {
            return fail(1, "商品不存在");
        }
        int count = Math.max(1, r.i("Count", 1));
        JsonObject address = null;
        if (productType(p) == 1 && (address = address(u, r.s("UserAddressIdx"))) == null) {
            return fail(2, "请选择收货地址");
        }
        synchronized (st) {
            if (soldCount(p) + count > num(p, "Stock")) {
                return fail(3, "库存不足");
            }
            long fee = count * num(p, "Integral");
            if (num(u, "IntegralCount") < fee) {
                return fail(4, "积分不足，兑换失败");
            }
            JsonObject o = new JsonObject();
            o.addProperty("UserId", num(u, "ID"));
            o.addProperty("CommodityId", num(p, "Id"));
            o.addProperty("CommodityName", str(p, "Name"));
            o.addProperty("CommodityImage", str(p, "Image"));
            o.addProperty("Count", count);
            o.addProperty("UnitPrice", num(p, "Integral"));
            o.addProperty("TotalFee", fee);
            o.addProperty("ProductType", productType(p));
            o.addProperty("LeaveWord", r.s("LeaveWord"));
            o.addProperty("OrdersState", 0);
            if (address != null) {
                o.add("UserAddress", addressOf(address));
            } else {
                o.addProperty("ExtractionCode", String.valueOf(10000000 + (long) (Math.random() * 89999999)));
            }
            st.add("integralOrders", o);
            o.addProperty("OrderNo", "JF" + num(o, "Id"));
            st.award(u, (int) -fee, "兑换" + str(p, "Name"));
            return ok("Message", "兑换成功", "Data", map("Order_Idx", str(o, "Id")));
        }
    }

    private Object integralOrders(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        List<JsonObject> mine = st.where("integralOrders", o -> num(o, "UserId") == num(u, "ID"));
        mine.sort(Comparator.comparingLong((JsonObject o) -> num(o, "Id")).reversed());
        return ok("Data", map("AllPage", allPage(mine, r), "Data", each(page(mine, r), o -> map("OrderId", num(o, "Id"),
                "CommodityName", str(o, "CommodityName"), "CommodityImage", abs(r, str(o, "CommodityImage")),
                "TotalFee", num(o, "TotalFee"), "OrdersState", num(o, "OrdersState")))));
    }

    private Object integralOrderDetail(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject o = st.find("integralOrders", "Id", r.s("OrderIdx"));
        if (o == null || num(o, "UserId") != num(u, "ID")) {
            return fail(1, "订单不存在");
        }
        JsonObject a = o.has("UserAddress") ? o.getAsJsonObject("UserAddress") : new JsonObject();
        return ok("Data", map("CommodityName", str(o, "CommodityName"),
                "CommodityUrl", r.base + "/mall/commodity/" + num(o, "CommodityId") + ".html", "OrderNo", str(o, "OrderNo"),
                "CreateDateTime", str(o, "AddTime"), "UserAddress", map("Name", str(a, "Name"), "PhoneNum", str(a, "PhoneNum"),
                        "Address", str(a, "Address")), "ProductType", num(o, "ProductType"), "ExtractionCode", str(o, "ExtractionCode"),
                "LeaveWord", str(o, "LeaveWord"), "Count", num(o, "Count"), "UnitPrice", num(o, "UnitPrice"),
                "TotalFee", str(o, "TotalFee"), "ValidTime", "", "Notice", ""));
    }

    // ---- addresses ----

    private JsonObject address(JsonObject u, String id) {
        JsonObject a = st.find("addresses", "ID", id);
        return a != null && num(a, "UserId") == num(u, "ID") ? a : null;
    }

    private static JsonObject addressOf(JsonObject a) {
        JsonObject c = new JsonObject();
        for (String f : Arrays.asList("Name", "PhoneNum", "Address")) {
            c.addProperty(f, str(a, f));
        }
        return c;
    }

    private Object addresses(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        List<JsonObject> mine = st.where("addresses", a -> num(a, "UserId") == num(u, "ID")
                && (!Boolean.parseBoolean(r.s("IsOnlyDefault")) || Boolean.parseBoolean(str(a, "IsDefault"))));
        mine.sort(Comparator.comparing((JsonObject a) -> !Boolean.parseBoolean(str(a, "IsDefault"))));
        return ok("Data", map("AllPage", allPage(mine, r), "Data", each(page(mine, r), a -> map("ID", num(a, "ID"),
                "Name", str(a, "Name"), "PhoneNum", str(a, "PhoneNum"), "Address", str(a, "Address"),
                "ZipCode", str(a, "ZipCode"), "IsDefault", Boolean.parseBoolean(str(a, "IsDefault"))))));
    }

    private Object saveAddress(NewsServer.Req r, boolean create) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        if (r.s("Name").trim().isEmpty() || r.s("PhoneNum").trim().isEmpty() || r.s("Address").trim().isEmpty()) {
            return fail(1, "请填写收货人、电话和地址");
        }
        synchronized (st) {
            JsonObject a = create ? new JsonObject() : address(u, r.s("ID"));
            if (a == null) {
                return fail(2, "地址不存在");
            }
            boolean isDefault = Boolean.parseBoolean(r.s("IsDefault"));
            if (isDefault) {
                for (JsonObject other : st.where("addresses", o -> num(o, "UserId") == num(u, "ID"))) {
                    other.addProperty("IsDefault", false);
                }
            }
            for (String f : Arrays.asList("Name", "PhoneNum", "ZipCode", "Address")) {
                a.addProperty(f, r.s(f).trim());
            }
            a.addProperty("IsDefault", isDefault);
            if (create) {
                a.addProperty("UserId", num(u, "ID"));
                st.add("addresses", a);
                a.addProperty("ID", num(a, "Id"));
            }
            st.touch();
            return ok("Message", create ? "添加成功" : "修改成功");
        }
    }

    private Object deleteAddress(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject a = address(u, r.s("ID"));
        return a != null && st.remove("addresses", a) ? ok("Message", "删除成功") : fail(1, "地址不存在");
    }

    // ---- shop (the "merchants" rows with an Idx are shops) ----

    private List<JsonObject> shops() {
        return st.where("merchants", m -> m.has("Idx"));
    }

    private JsonObject shop(Object idx) {
        for (JsonObject m : shops()) {
            if (str(m, "Idx").equals(String.valueOf(idx))) {
                return m;
            }
        }
        return null;
    }

    private long sold(JsonObject p) {
        long n = 0;
        for (JsonObject o : st.where("orders", o -> num(o, "SalesIdx") == num(p, "Idx") && num(o, "OrderStatus") != 0
                && num(o, "OrderStatus") != -1)) {
            n += num(o, "Count");
        }
        return n;
    }

    private Map<String, Object> sale(NewsServer.Req r, JsonObject p) {
        return map("Id", num(p, "Idx"), "ProductId", num(p, "Idx"), "Title", str(p, "Title"), "Image", abs(r, str(p, "Image")),
                "Url", r.base + "/mall/sale/" + num(p, "Idx") + ".html", "PresentPrice", dbl(p, "PresentPrice"),
                "OriginalPrice", dbl(p, "OriginalPrice"), "SaledCount", num(p, "SoldCount") + sold(p),
                "MerchantName", str(shop(num(p, "Merchants_Idx")), "Name"),
                "ExitCount", Math.max(0, num(p, "MaxCount") - num(p, "SoldCount") - sold(p)));
    }

    private List<Object> sales(NewsServer.Req r, List<JsonObject> rows) {
        return each(page(rows, r), p -> sale(r, p));
    }

    private Object shopIndex(NewsServer.Req r) {
        return map("Classifys", each(st.all("shopClassifys"), c -> map("Id", num(c, "Idx"), "Idx", num(c, "Idx"),
                        "Name", str(c, "Name"), "Image", abs(r, str(c, "Image")), "Url", "", "Pidx", 0, "IndexValue", num(c, "Idx"),
                        "IsShow", 1, "TypeValue", 0, "Description", "", "Newspaper_Idx", 2414, "NewspaperGroup_Idx", 2414)),
                "MerchantSlider", each(st.where("merchants", m -> m.has("Idx") && num(m, "Slider") == 1), m -> map("Id", num(m, "Idx"),
                        "Idx", num(m, "Idx"), "Title", str(m, "Name"), "Image", abs(r, str(m, "Image")),
                        "Url", r.base + "/mall/merchant/" + num(m, "Idx") + ".html")),
                "Subjects", each(st.all("subjects"), s -> map("Id", num(s, "Idx"), "Idx", num(s, "Idx"), "Title", str(s, "Title"),
                        "Image", abs(r, str(s, "Image")), "SortyType", num(s, "SortyType"))),
                "HotRecommends", each(st.where("sales", p -> num(p, "Hot") == 1), p -> sale(r, p)));
    }

    /** GrapType 0: the flash sale on now (sales of round 1), 1: the next one (round 2); TimeStamp counts the seconds to 20:00. */
    private Object grab(NewsServer.Req r) {
        int round = r.i("GrapType", 0) + 1;
        long left = (20 * 3600 - (System.currentTimeMillis() / 1000 + 8 * 3600) % 86400 + 86400) % 86400;
        return ok("Data", map("GrapProducts", sales(r, st.where("sales", p -> num(p, "GrapType") == round)),
                "AnotherStartTime", Store.today() + " 20:00:00", "TimeStamp", left));
    }

    private static boolean matches(String text, String key) {
        return key.trim().isEmpty() || text.toLowerCase().contains(key.trim().toLowerCase());
    }

    private Object merchants(NewsServer.Req r) {
        List<JsonObject> rows = st.where("merchants", m -> m.has("Idx") && matches(str(m, "Name"), r.s("Key"))
                && (r.i("ClassifyID", 0) <= 0 || num(m, "ClassifyID") == r.i("ClassifyID", 0)));
        return ok("Data", map("AllPage", allPage(rows, r), "Data", each(page(rows, r), m -> map("Idx", num(m, "Idx"),
                "Name", str(m, "Name"), "Image", abs(r, str(m, "Image")), "ImageIco", abs(r, str(m, "Image")),
                "Url", r.base + "/mall/merchant/" + num(m, "Idx") + ".html", "Address", str(m, "Address"), "Distance", 0,
                "Grade", num(m, "Grade"), "AvgConsumption", num(m, "AvgConsumption")))));
    }

    private Object searchProducts(NewsServer.Req r) {
        List<JsonObject> rows = st.where("sales", p -> matches(str(p, "Title"), r.s("Key"))
                && (r.i("ClassifyID", 0) <= 0 || num(shop(num(p, "Merchants_Idx")), "ClassifyID") == r.i("ClassifyID", 0)));
        return ok("Data", map("AllPage", allPage(rows, r), "Data", sales(r, rows)));
    }

    private Object subject(NewsServer.Req r) {
        JsonObject s = st.find("subjects", "Idx", r.s("SubId"));
        if (s == null) {
            return fail(1, "专题不存在");
        }
        return ok("Data", map("Subject", map("SubImage", abs(r, str(s, "Image")), "Detail", str(s, "Detail")),
                "SubjectProducts", sales(r, st.where("sales", p -> num(p, "SubjectId") == num(s, "Idx")))));
    }

    private Object saleDetail(NewsServer.Req r) {
        JsonObject p = st.find("sales", "Idx", r.s("SPId"));
        if (p == null) {
            return fail(1, "商品不存在");
        }
        JsonObject m = shop(num(p, "Merchants_Idx"));
        Map<String, Object> d = sale(r, p);
        d.putAll(map("Idx", num(p, "Idx"), "Merchants_Idx", num(m, "Idx"), "IsExists", true, "GetCount", 0, "Detail", str(p, "Detail"),
                "Discount", 0, "PostDate", str(p, "PostDate"), "EndDate", str(p, "EndDate"), "ValidityDate", str(p, "EndDate"),
                "State", 1, "MerchantsTitle", str(m, "Name"), "Address", str(m, "Address"), "Tel", str(m, "Tel"),
                "Freight", dbl(p, "Freight"), "MerchantsDetail", str(m, "Detail"), "MaxCount", num(p, "MaxCount"),
                "SoldCount", num(p, "SoldCount") + sold(p), "OnceMaxCount", num(p, "OnceMaxCount"),
                "Notice", str(p, "Notice"), "ProductType", num(p, "ProductType"), "Type", num(p, "ProductType")));
        return ok("Data", d);
    }

    /** Comments on a merchant (Type 1) or a sale (Type 2). */
    private Object comments(NewsServer.Req r) {
        List<JsonObject> rows = st.where("shopComments", c -> num(c, "Type") == r.i("Type", 1) && num(c, "TargetId") == r.i("Id", 0));
        rows.sort(Comparator.comparingLong((JsonObject c) -> num(c, "Id")).reversed());
        return ok("Data", map("AllPage", allPage(rows, r), "Data", each(page(rows, r), c -> map("UserIdx", num(c, "UserIdx"),
                "UserName", str(c, "UserName"), "Image", "", "Detail", str(c, "Detail"), "PostDate", str(c, "AddTime"),
                "Value", num(c, "Value"), "Expense", dbl(c, "Expense")))));
    }

    /** A comment on a merchant or sale; with an OrderId, the used order becomes commented (3). */
    private Object comment(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        if (r.s("Detail").trim().isEmpty()) {
            return fail(1, "请输入评论内容");
        }
        JsonObject order = r.s("OrderId").isEmpty() ? null : order(u, r.s("OrderId"));
        if (!r.s("OrderId").isEmpty() && (order == null || num(order, "OrderStatus") != 2)) {
            return fail(2, "该订单不能评论");
        }
        JsonObject c = new JsonObject();
        c.addProperty("Type", r.i("Type", 1));
        c.addProperty("TargetId", r.i("Id", 0));
        c.addProperty("UserIdx", num(u, "ID"));
        c.addProperty("UserName", str(u, "User_Name"));
        c.addProperty("Detail", r.s("Detail").trim());
        c.addProperty("Value", r.i("Value", 5));
        c.addProperty("Expense", r.s("Expense"));
        st.add("shopComments", c);
        if (order != null) {
            order.addProperty("OrderStatus", 3);
            st.touch();
        }
        return ok("Message", "评论成功");
    }

    // ---- shop orders and payment ----

    private JsonObject order(JsonObject u, String id) {
        JsonObject o = st.find("orders", "Id", id);
        return o != null && num(o, "UserId") == num(u, "ID") ? o : null;
    }

    /** A new order waits for payment (OrderStatus 0); the price is the sale's, not the client's. */
    private Object generateOrder(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject p = st.find("sales", "Idx", r.s("Coupon_Idx"));
        if (p == null) {
            return fail(1, "商品不存在");
        }
        int count = Math.max(1, r.i("Count", 1));
        if (count > num(p, "OnceMaxCount") || num(p, "SoldCount") + sold(p) + count > num(p, "MaxCount")) {
            return fail(2, "超出可购买数量");
        }
        JsonObject address = null;
        if (num(p, "ProductType") == 1 && (address = address(u, r.s("UserAddressIdx"))) == null) {
            return fail(3, "请选择收货地址");
        }
        double freight = num(p, "ProductType") == 1 ? dbl(p, "Freight") : 0;
        JsonObject o = new JsonObject();
        o.addProperty("UserId", num(u, "ID"));
        o.addProperty("SalesIdx", num(p, "Idx"));
        o.addProperty("OrderName", str(p, "Title"));
        o.addProperty("Image", str(p, "Image"));
        o.addProperty("Count", count);
        o.addProperty("UnitPrice", dbl(p, "PresentPrice"));
        o.addProperty("Freight", freight);
        o.addProperty("Price", Math.round((count * dbl(p, "PresentPrice") + freight) * 100) / 100.0);
        o.addProperty("OrderType", num(p, "ProductType"));
        o.addProperty("LeaveWord", r.s("LeaveWord"));
        o.addProperty("OrderStatus", 0);
        if (address != null) {
            o.add("UserAddress", addressOf(address));
        }
        st.add("orders", o);
        o.addProperty("OrderNo", "SP" + num(o, "Id"));
        return ok("Data", map("Order_Idx", str(o, "Id"), "Price", dbl(o, "Price"), "PayWays", PAY_WAYS));
    }

    /** Prepares a WeChat (WX) or Alipay (ZFB) payment of an unpaid order; the order stays unpaid. */
    private Object prePay(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject o = order(u, r.s("OrderID"));
        if (o == null || num(o, "OrderStatus") != 0) {
            return fail(1, "订单不存在或已支付");
        }
        String way = r.s("PayWay").toUpperCase();
        if (!way.equals("WX") && !way.equals("ZFB")) {
            return fail(2, "不支持的支付方式");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("OrderId", num(o, "Id"));
        pay.addProperty("PayWay", way);
        pay.addProperty("PrePayID", "pp" + System.nanoTime());
        st.add("prepays", pay);
        String pkg = way.equals("WX") ? "Sign=WXPay"
                : "out_trade_no=\"" + str(o, "OrderNo") + "\"&subject=\"" + str(o, "OrderName") + "\"&total_fee=\"" + str(o, "Price") + "\"";
        // AppId, Mch_Id and Sign come back empty, and PrePayID is only a local counter value, so
        // no WeChat Pay or Alipay client can complete a payment from this reply. A real prepay
        // returns the merchant's app id and merchant id and a signature over the request, and the
        // payment SDKs need all of them.
        return ok("Data", map("OrderID", str(o, "Id"), "Package", pkg, "PrePayID", str(pay, "PrePayID"), "Sign", "",
                "AppId", "", "Mch_Id", "", "Nonce_Str", str(pay, "Id"), "Time_Stamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private Object orderDetail(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject o = order(u, r.s("OrderId"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        JsonObject m = shop(num(st.find("sales", "Idx", num(o, "SalesIdx")), "Merchants_Idx"));
        JsonObject a = o.has("UserAddress") ? o.getAsJsonObject("UserAddress") : new JsonObject();
        return ok("Data", map("OrderType", num(o, "OrderType"), "UserAddress", map("Name", str(a, "Name"),
                        "PhoneNum", str(a, "PhoneNum"), "Address", str(a, "Address")), "LeaveWord", str(o, "LeaveWord"),
                "Freight", dbl(o, "Freight"), "PayWay", str(o, "PayWay"), "PayTime", str(o, "PayTime"),
                "Image", abs(r, str(o, "Image")), "OrderName", str(o, "OrderName"),
                "Url", r.base + "/mall/sale/" + num(o, "SalesIdx") + ".html", "SalesIdx", num(o, "SalesIdx"),
                "MerchantUrl", r.base + "/mall/merchant/" + num(m, "Idx") + ".html", "MerchantName", str(m, "Name"),
                "MerchantImage", abs(r, str(m, "Image")), "Count", num(o, "Count"), "UnitPrice", dbl(o, "UnitPrice"),
                "Price", dbl(o, "Price"), "OrderNo", str(o, "OrderNo"), "Notice", str(o, "Notice"),
                "ExtractionCode", str(o, "ExtractionCode"), "ValidTime", str(o, "ValidTime")));
    }

    /** The result screen's question; an order not paid yet answers so. */
    private Object payResult(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject o = order(u, r.s("OrderId"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (num(o, "OrderStatus") == 0 && dbl(o, "Price") > 0) {
            return fail(2, "订单尚未支付");
        }
        return ok("Data", map("OrderType", num(o, "OrderType"), "OrderName", str(o, "OrderName"), "OrderNo", str(o, "OrderNo"),
                "Price", dbl(o, "Price"), "Freight", dbl(o, "Freight"), "ValidTime", str(o, "ValidTime"),
                "ExtractionCode", str(o, "ExtractionCode")));
    }

    /** Type 0 all, -1 unpaid (and closed), 1 unused, 2 used and not commented. */
    private Object userOrders(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        int type = r.i("Type", 0);
        List<JsonObject> rows = st.where("orders", o -> num(o, "UserId") == num(u, "ID") && (type == 0
                || (type == -1 ? num(o, "OrderStatus") == 0 || num(o, "OrderStatus") == -1 : num(o, "OrderStatus") == type)));
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "Id")).reversed());
        return ok("Data", map("AllPage", allPage(rows, r), "PayWays", PAY_WAYS, "Data", each(page(rows, r), o -> map(
                "OrderID", str(o, "Id"), "OrderName", str(o, "OrderName"), "OrderStatus", num(o, "OrderStatus"),
                "Image", abs(r, str(o, "Image")), "Price", dbl(o, "Price"), "Count", num(o, "Count"),
                "ExtractionCode", str(o, "ExtractionCode"), "SalesIdx", num(o, "SalesIdx")))));
    }

    /** A refund request of an unused order: recorded, the order is then under refund (-2). */
    private Object refund(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return RELOGIN;
        }
        JsonObject o = order(u, r.s("OrderId"));
        if (o == null || num(o, "OrderStatus") != 1) {
            return fail(1, "该订单不能退款");
        }
        JsonObject req = new JsonObject();
        req.addProperty("OrderId", num(o, "Id"));
        req.addProperty("UserId", num(u, "ID"));
        st.add("refunds", req);
        o.addProperty("OrderStatus", -2);
        st.touch();
        return ok("Message", "退款申请已提交");
    }

    // ---- pages: /mall/commodity/{id}.html, /mall/sale/{id}.html, /mall/merchant/{id}.html ----

    private Object page(NewsServer.Req r) {
        String[] parts = r.tail("/mall").replace(".html", "").split("/");
        if (parts.length != 2) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        if (parts[0].equals("commodity")) {
            JsonObject p = st.find("products", "Id", parts[1]);
            if (p == null) {
                return null;
            }
            body.append("<p>").append(num(p, "Integral")).append(" 积分</p><p>").append(str(p, "Description"))
                    .append("</p><a href=\"aheading://SnapUp?GoodsID=").append(num(p, "Id")).append("\">立即兑换</a>");
            return html(str(p, "Name"), body.toString());
        }
        if (parts[0].equals("sale")) {
            JsonObject p = st.find("sales", "Idx", parts[1]);
            if (p == null) {
                return null;
            }
            body.append("<p>￥").append(str(p, "PresentPrice")).append("</p><p>").append(str(p, "Detail"))
                    .append("</p><a href=\"aheading://SnapUp?GoodsID=").append(num(p, "Idx")).append("\">立即购买</a>");
            return html(str(p, "Title"), body.toString());
        }
        JsonObject m = parts[0].equals("merchant") ? shop(parts[1]) : null;
        if (m == null) {
            return null;
        }
        body.append("<p>").append(str(m, "Address")).append("</p><ul>");
        for (JsonObject p : st.where("sales", p -> num(p, "Merchants_Idx") == num(m, "Idx"))) {
            body.append("<li><a href=\"").append(r.base).append("/mall/sale/").append(num(p, "Idx")).append(".html\">")
                    .append(str(p, "Title")).append("</a></li>");
        }
        body.append("</ul><h2>评论</h2><ul>");
        for (JsonObject c : st.where("shopComments", c -> num(c, "Type") == 1 && num(c, "TargetId") == num(m, "Idx"))) {
            body.append("<li>").append(str(c, "UserName")).append(": ").append(str(c, "Detail")).append("</li>");
        }
        body.append("</ul><a href=\"aheading://MoreComments?Id=").append(num(m, "Idx")).append("&Type=1\">更多评论</a>");
        return html(str(m, "Name"), body.toString());
    }
}
