package newsserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.epoch;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * City activities: the paged list, the activity, sign-up and vote pages, votes (one per user and
 * activity), and sign-up orders. A free order is a sign-up at once ("signups"); a paid one waits
 * for a payment that the stand-in never confirms, so it stays unpaid.
 */
final class ActivityRoutes {
    private final Store st;

    ActivityRoutes(Store st) {
        this.st = st;
    }

    void register(NewsServer s) throws IOException {
        st.merge(Store.loadSeed("seed-activity.json"));
        s.on("/api/CityActivity", this::cityActivities);
        s.on("/api/Vote/Post", this::vote);
        s.on("/api/ActivityPay/GenerateOrders", this::generateOrder);
        s.on("/api/ActivityPay/PrePay", this::prePay);
        s.on("/api/ActivityPay/GetOrderPayResult", this::payResult);
        s.on("/Activity/SignActivityDetails", this::activityPage);
        s.on("/Activity/SignActivityUp", this::signUpPage);
        s.on("/Activity/SignActivityUPDetails", this::orderPage);
        s.on("/Vote/Index", this::votePage);
    }

    /** The page an activity opens on: the vote page (type 0) or the activity's page with its sign-up link. */
    static String pageUrl(NewsServer.Req r, JsonObject a) {
        return num(a, "ActivityType") == 0 ? r.base + "/Vote/Index?VoteTypeId=" + num(a, "Id")
                : r.base + "/Activity/SignActivityDetails?ActivityId=" + num(a, "Id");
    }

    private static String cost(JsonObject a) {
        return str(a, "Cost").isEmpty() ? "0" : str(a, "Cost");
    }

    /** Activities newest first, a page at a time. */
    private Object cityActivities(NewsServer.Req r) {
        List<JsonObject> acts = st.all("activities");
        acts.sort(Comparator.comparingLong((JsonObject a) -> epoch(str(a, "StartTime"))).reversed());
        int size = Math.max(1, r.i("PageSize", 15));
        int from = (Math.max(1, r.i("PageIndex", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (JsonObject a : acts.subList(Math.min(from, acts.size()), Math.min(from + size, acts.size()))) {
            out.add(map("ActivityID", num(a, "Id"), "ActivityName", str(a, "ActivityName"),
                    "ActivityType", num(a, "ActivityType"), "ActivityAddress", str(a, "ActivityAddress"),
                    "Image", r.base + str(a, "Image"), "Url", pageUrl(r, a),
                    "IsShowPrice", str(a, "IsShowPrice").isEmpty() ? "0" : str(a, "IsShowPrice"), "Cost", cost(a)));
        }
        return ok("Data", out);
    }

    private Object vote(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "请先登录");
        }
        long activity = r.l("VoteTypeId", -1);
        JsonObject option = st.find("voteoptions", "Id", r.s("OptionId"));
        if (option == null || num(option, "ActivityId") != activity) {
            return fail(1, "投票选项不存在");
        }
        synchronized (st) {
            if (!st.where("votes", v -> num(v, "ActivityId") == activity && num(v, "UserId") == num(u, "ID")).isEmpty()) {
                return fail(2, "您已经投过票了");
            }
            JsonObject v = new JsonObject();
            v.addProperty("ActivityId", activity);
            v.addProperty("OptionId", num(option, "Id"));
            v.addProperty("UserId", num(u, "ID"));
            st.add("votes", v);
        }
        return ok("Message", "投票成功", "Data", map("Count", st.count("votes", "OptionId", num(option, "Id"))));
    }

    private Object generateOrder(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        JsonObject a = st.find("activities", "Id", r.s("Activity_Idx"));
        if (a == null || num(a, "ActivityType") != 1) {
            return fail(1, "活动不存在");
        }
        int count = Math.max(1, r.i("Count", 1));
        JsonObject o = new JsonObject();
        for (String f : Arrays.asList("UserName", "PhoneNum", "LeaveWord", "Gender")) {
            o.addProperty(f, r.s(f));
        }
        o.addProperty("UserId", num(u, "ID"));
        o.addProperty("ActivityId", num(a, "Id"));
        o.addProperty("Count", count);
        o.addProperty("Price", Double.parseDouble(cost(a)) * count);
        o.addProperty("PayWay", "");
        o.addProperty("IsPay", 0);
        st.add("activityorders", o);
        o.addProperty("OrderId", "A" + num(o, "Id"));
        if (o.get("Price").getAsDouble() == 0) {
            JsonObject s = new JsonObject();
            s.addProperty("ActivityId", num(a, "Id"));
            s.addProperty("UserId", num(u, "ID"));
            s.addProperty("OrderId", str(o, "OrderId"));
            st.add("signups", s);
        }
        return ok("Data", map("Order_Idx", str(o, "OrderId"), "Price", o.get("Price").getAsDouble(),
                "PayWays", Arrays.asList("zfb", "wx")));
    }

    private JsonObject order(NewsServer.Req r, String idParam) {
        JsonObject u = st.user(r.s("Token"));
        JsonObject o = st.find("activityorders", "OrderId", r.s(idParam));
        return u == null || o == null || num(o, "UserId") != num(u, "ID") ? null : o;
    }

    /** Prepares the payment of an order; nothing here marks it paid. */
    private Object prePay(NewsServer.Req r) {
        if (st.user(r.s("Token")) == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        JsonObject o = order(r, "OrderID");
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (num(o, "IsPay") == 1 || o.get("Price").getAsDouble() == 0) {
            return fail(2, "订单无需支付");
        }
        String way = r.s("PayWay").toUpperCase();
        o.addProperty("PayWay", way.equals("WX") ? "微信支付" : "支付宝");
        st.touch();
        String id = str(o, "OrderId");
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The Sign is only the Java string hash of order id, nonce and time stamp in hex, not a
        // signature made by WeChat Pay's signing rules; the Alipay Package likewise carries no app
        // id or sign, so neither payment SDK could verify these answers.
        Map<String, Object> data = way.equals("WX")
                ? map("OrderID", id, "AppId", "YOUR_WECHAT_APP_ID", "Mch_Id", "0000000000", "PrePayID", "wx" + stamp + id,
                "Nonce_Str", nonce, "Time_Stamp", stamp, "Package", "Sign=WXPay", "Sign", Integer.toHexString((id + nonce + stamp).hashCode()))
                : map("OrderID", id, "Package", "out_trade_no=" + id + "&total_amount=" + o.get("Price").getAsDouble()
                + "&subject=" + str(st.find("activities", "Id", num(o, "ActivityId")), "ActivityName"));
        return ok("Data", data);
    }

    /** The order's details once it needs no more payment (free or paid); an unpaid order is refused. */
    private Object payResult(NewsServer.Req r) {
        if (st.user(r.s("Token")) == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        JsonObject o = order(r, "OrderId");
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (num(o, "IsPay") != 1 && o.get("Price").getAsDouble() != 0) {
            return fail(3, "订单未支付");
        }
        return ok("Data", map("PayWay", o.get("Price").getAsDouble() == 0 ? "免费" : str(o, "PayWay"),
                "Price", o.get("Price").getAsDouble(), "UserName", str(o, "UserName"), "Count", num(o, "Count"),
                "PhoneNum", str(o, "PhoneNum"), "LeaveWord", str(o, "LeaveWord"), "Gender", str(o, "Gender"),
                "ActivityOrderDetailUrl", r.base + "/Activity/SignActivityUPDetails?OrderId=" + str(o, "OrderId")));
    }

    // ---- pages ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static NewsServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new NewsServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Object activityPage(NewsServer.Req r) {
        JsonObject a = st.find("activities", "Id", r.s("ActivityId"));
        if (a == null) {
            return null;
        }
        String price = cost(a).matches("0(\\.0+)?") ? "免费" : "￥" + cost(a);
        return html(str(a, "ActivityName"), "<h1>" + esc(str(a, "ActivityName")) + "</h1><p>" + esc(str(a, "ActivityAddress"))
                + " " + esc(str(a, "StartTime")) + " " + price + "</p><div>" + str(a, "Content") + "</div>"
                + "<a href=\"" + r.base + "/Activity/SignActivityUp?ActivityId=" + num(a, "Id") + "\">我要报名</a>");
    }

    /** The sign-up form; sending it hands the entries to the app as aheading://activitypay?... */
    private Object signUpPage(NewsServer.Req r) {
        JsonObject a = st.find("activities", "Id", r.s("ActivityId"));
        if (a == null) {
            return null;
        }
        return html("报名：" + str(a, "ActivityName"), "<h1>" + esc(str(a, "ActivityName")) + "</h1><form onsubmit=\"return send(this)\">"
                + "姓名<input name=\"Name\"> 性别<select name=\"Gender\"><option value=\"1\">男</option><option value=\"0\">女</option></select>"
                + " 电话<input name=\"PhoneNum\"> 人数<input name=\"Count\" value=\"1\"> 留言<input name=\"LeaveWord\">"
                + "<button>提交报名</button></form><script>function send(f){var q='ActivityId=" + num(a, "Id") + "';"
                + "['Count','Name','Gender','PhoneNum','LeaveWord'].forEach(function(k){q+='&'+k+'='+encodeURIComponent(f[k].value);});"
                + "location.href='aheading://activitypay?'+q;return false;}</script>");
    }

    private Object orderPage(NewsServer.Req r) {
        JsonObject o = st.find("activityorders", "OrderId", r.s("OrderId"));
        if (o == null) {
            return null;
        }
        JsonObject a = st.find("activities", "Id", num(o, "ActivityId"));
        return html("订单详情", "<h1>" + esc(str(a, "ActivityName")) + "</h1><p>订单号 " + esc(str(o, "OrderId")) + "，"
                + esc(str(o, "UserName")) + "，" + num(o, "Count") + "人</p><a href=\"" + pageUrl(r, a) + "\">活动详情</a>");
    }

    /** Options with their counts; a vote needs the user that the app hands over through SetConfig. */
    private Object votePage(NewsServer.Req r) {
        JsonObject a = st.find("activities", "Id", r.s("VoteTypeId"));
        if (a == null || num(a, "ActivityType") != 0) {
            return null;
        }
        StringBuilder list = new StringBuilder();
        for (JsonObject o : st.where("voteoptions", o -> num(o, "ActivityId") == num(a, "Id"))) {
            list.append("<li>").append(esc(str(o, "Name"))).append(" <span>").append(st.count("votes", "OptionId", num(o, "Id")))
                    .append("</span>票 <button onclick=\"vote(").append(num(o, "Id")).append(")\">投票</button></li>");
        }
        return html(str(a, "ActivityName"), "<h1>" + esc(str(a, "ActivityName")) + "</h1><div>" + str(a, "Content") + "</div><ul>"
                + list + "</ul><p id=\"msg\"></p><script>var cfg=null;function SetConfig(u,t,d){cfg={u:u,t:t,d:d};}"
                + "function vote(id){if(!cfg||!cfg.t){location.href='http://vote/';return;}"
                + "var x=new XMLHttpRequest();x.open('POST','/api/Vote/Post');x.setRequestHeader('Content-Type','application/json');"
                + "x.onload=function(){document.getElementById('msg').innerText=JSON.parse(x.responseText).Message;};"
                + "x.send(JSON.stringify({VoteTypeId:" + num(a, "Id") + ",OptionId:id,UserName:cfg.u,Token:cfg.t,DeviceKey:cfg.d}));}</script>");
    }
}
