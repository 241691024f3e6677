/*
 * Registers the account and my-page handlers on a NewsServer. Each handler reads or edits records
 * in the shared Store and answers with maps built by Routes.ok and Routes.fail. Most handlers
 * first look up the caller with st.user(Token) and answer code 40001 when no user matches. Steps
 * that check and then insert, such as registration and invitations, hold the store's monitor. List
 * routes page their rows with PageSize (default 15) and a 1-based page index. Collected articles
 * are turned into rows by a Routes built over the same store.
 */
package newsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static newsserver.Routes.fail;
import static newsserver.Routes.map;
import static newsserver.Routes.ok;
import static newsserver.Store.num;
import static newsserver.Store.str;

/**
 * Accounts and the user's own pages: phone codes (kept per phone in "phonecodes", read by tests as
 * an SMS), registration, passwords (MD5 as the app sends them), profile and avatar, phone and
 * platform binding, invitations, feedback, and the user's comments, collections and activities.
 */
final class AccountRoutes {
    private final Store st;
    /**
     * Built over the same store; the only use shown is in collections, where it turns collected
     * article records into the app's article rows.
     */
    private final Routes news;
    private final Random random = new Random();

    AccountRoutes(Store st) {
        this.st = st;
        this.news = new Routes(st);
    }

    /**
     * The account seed is merged before any handler is added, so the handlers see the seeded
     * records. applyInvite needs at least one invitesettings record in the store.
     */
    void register(NewsServer s) throws IOException {
        st.merge(Store.loadSeed("seed-account.json"));
        s.on("/api/User/GetRegisterPhoneCode", r -> registerCode(r.s("Phone")));
        // This is the opposite check to registerCode: a code is sent only when the phone already
        // belongs to a user. resetPassword spends that code later.
        s.on("/api/User/ForgetPassword", r -> st.find("users", "MobilePhone", r.s("Phone")) == null
                ? fail(1, "该手机号未注册") : code(r.s("Phone")));
        s.on("/api/User/Register", r -> registerUser(r.s("Phone"), r.s("Code"), r.s("Password")));
        s.on("/m/register.html", this::registerPage);
        s.on("/api/User/ChangePassword", this::resetPassword);
        s.on("/api/User/UpdatePassword", this::updatePassword);
        s.on("/api/User/Update", this::update);
        s.on("/api/User/UploadUserAvatar", this::avatar);
        // Serves the picture stored by avatar(): the part of the path after /avatar/, with .png
        // removed, is looked up as the user ID. It returns null for an unknown user or for a user
        // with no stored picture.
        s.onPrefix("/avatar", r -> {
            JsonObject u = st.find("users", "ID", r.tail("/avatar/").replace(".png", ""));
            return u == null || str(u, "AvatarData").isEmpty() ? null
                    : new NewsServer.Raw("image/png", Base64.getDecoder().decode(str(u, "AvatarData")));
        });
        s.on("/api/Auth/RelatePhoneNumber", this::relatePhone);
        s.on("/api/Auth/CheckAccessToken", this::thirdParty);
        s.on("/api/Auth/BindThirdApp", this::bindThirdApp);
        s.on("/api/User/ApplyInviteCode", this::applyInvite);
        s.on("/api/User/QueryInviteResult", this::inviteResult);
        // The five fields are stored as sent; the token is not looked up, so feedback is accepted
        // without a valid sign-in.
        s.on("/api/Feedback/Post", r -> {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"Uid", "Token", "MobilePhone", "Detail", "NewspaperGroupIdx"}) {
                f.addProperty(k, r.s(k));
            }
            st.add("feedback", f);
            return ok("Message", "感谢您的反馈");
        });
        s.on("/api/User/QueryCommentWithMe/me", r -> comments(r, true));
        s.on("/api/User/QueryCommentWithMe/other", r -> comments(r, false));
        s.on("/api/Article/QueryUserCollections", this::collections);
        s.on("/api/Merchant/QueryFavoriteMerchants", this::merchants);
        s.on("/api/MyColleActivity", r -> activities(r, true));
        s.on("/api/MyParActivity", r -> activities(r, false));
    }

    /**
     * New codes are appended, not replaced, so earlier codes for the phone stay in phonecodes.
     * %06d keeps leading zeros: if nextInt gives 4217, the code is "004217".
     */
    private Map<String, Object> code(String phone) {
        JsonObject c = new JsonObject();
        c.addProperty("Phone", phone);
        c.addProperty("Code", String.format("%06d", random.nextInt(1000000)));
        st.add("phonecodes", c);
        return ok("Message", "验证码已发送");
    }

    /** True when the code is the last one sent to the phone; it is used up. */
    private boolean useCode(String phone, String code) {
        // Only the last of the matching entries is compared, so an older code sent to the same
        // phone is refused while a newer one exists.
        List<JsonObject> codes = st.where("phonecodes", c -> str(c, "Phone").equals(phone));
        // An empty code is refused at once, whatever is stored.
        if (code.isEmpty() || codes.isEmpty() || !str(codes.get(codes.size() - 1), "Code").equals(code)) {
            return false;
        }
        // Only the matched entry is removed, so one code registers or resets once.
        st.remove("phonecodes", codes.get(codes.size() - 1));
        return true;
    }

    private Map<String, Object> registerCode(String phone) {
        // Shared by the app's route and the HTML register page, so both refuse an already
        // registered phone with code 1.
        return st.find("users", "MobilePhone", phone) != null ? fail(1, "该手机号已注册") : code(phone);
    }

    /** A new account for the phone, with the password as the app sends it (MD5). */
    private Map<String, Object> registerUser(String phone, String code, String password) {
        // Holding the store's monitor across the phone check, the code use and the insert keeps
        // two registrations that both lock st from passing the check for the same phone.
        synchronized (st) {
            if (st.find("users", "MobilePhone", phone) != null) {
                return fail(1, "该手机号已注册");
            }
            // The phone is checked before the code, so a refused duplicate does not use up the
            // code.
            if (!useCode(phone, code)) {
                return fail(2, "验证码错误");
            }
            JsonObject u = new JsonObject();
            // The ID is 1000 + user count + 1: with 3 users stored, the new user gets 1004.
            // thirdParty uses the same formula.
            long id = 1000 + st.all("users").size() + 1;
            u.addProperty("ID", id);
            u.addProperty("User_Name", phone);
            // Stored in lowercase, and updatePassword compares ignoring case, so hex digests match
            // whatever letter case they are sent in.
            u.addProperty("User_Password", password.toLowerCase());
            u.addProperty("User_RealName", "");
            u.addProperty("Sex", false);
            u.addProperty("MobilePhone", phone);
            u.addProperty("IsTemp", 0);
            // This is the code other users enter in ApplyInviteCode, e.g. ZY1004 for user 1004.
            u.addProperty("InviteCode", "ZY" + id);
            u.addProperty("IntegralCount", 0);
            st.add("users", u);
        }
        return ok("Message", "注册成功");
    }

    /**
     * The register page that RegisterH5Activity shows: one form texts a code, the other registers
     * by the rules of User/Register and then sends the app to aheading://autologin with the phone
     * and the password as the app sends it; otherwise the page comes again with the reason.
     */
    private Object registerPage(NewsServer.Req r) throws Exception {
        String phone = r.s("Phone");
        Object note = "";
        // The hidden op field picks the form: "code" texts a code and "register" registers. Any
        // other value, as on a first visit, just shows both forms with an empty note.
        if ("code".equals(r.s("op"))) {
            note = registerCode(phone).get("Message");
        } else if ("register".equals(r.s("op"))) {
            // %032x keeps the leading zeros that BigInteger drops, so a digest whose first byte is
            // 0 still gives 32 hex digits.
            String md5 = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(r.s("Password").getBytes(StandardCharsets.UTF_8))));
            Map<String, Object> done = r.s("Password").isEmpty() ? fail(3, "请输入密码") : registerUser(phone, r.s("Code"), md5);
            // Success is a Code entry equal to Integer 0. On success, the page redirects to the
            // aheading scheme instead of showing HTML.
            if (Integer.valueOf(0).equals(done.get("Code"))) {
                // The phone is URL-encoded; the MD5 needs no encoding because it is only hex
                // digits.
                return NewsServer.Raw.redirect("aheading://autologin?Uid=" + URLEncoder.encode(phone, "UTF-8") + "&PWD=" + md5);
            }
            note = done.get("Message");
        }
        // The escaped phone is put in both forms, so a failed attempt keeps what the user typed.
        String tel = "<input name=\"Phone\" placeholder=\"手机号\" value=\"" + ActivityRoutes.esc(phone) + "\">";
        return ActivityRoutes.html("注册", "<p>" + ActivityRoutes.esc(String.valueOf(note)) + "</p>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"op\" value=\"code\">" + tel
                + "<button>获取验证码</button></form>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"op\" value=\"register\">" + tel
                + "<input name=\"Code\" placeholder=\"验证码\"><input type=\"password\" name=\"Password\" placeholder=\"密码\">"
                + "<button>注册</button></form>");
    }

    private Object resetPassword(NewsServer.Req r) {
        JsonObject u = st.find("users", "MobilePhone", r.s("Phone"));
        // Needs no token. An unknown phone and a wrong code both give error 2.
        if (u == null || !useCode(r.s("Phone"), r.s("CheckCode"))) {
            return fail(2, "验证码错误");
        }
        u.addProperty("User_Password", r.s("NewPwd").toLowerCase());
        // The user object is changed in place rather than through add, and st.touch() follows each
        // such change in this class.
        st.touch();
        return ok("Message", "密码修改成功");
    }

    private Object updatePassword(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        // Case is ignored here, matching the lowercase form stored at registration.
        if (!str(u, "User_Password").equalsIgnoreCase(r.s("OldPwd"))) {
            return fail(1, "原密码错误");
        }
        u.addProperty("User_Password", r.s("NewPwd").toLowerCase());
        st.touch();
        return ok("Message", "密码修改成功");
    }

    private Object update(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        // An empty field leaves the stored value unchanged, so only the fields sent are updated.
        if (!r.s("User_RealName").isEmpty()) {
            u.addProperty("User_RealName", r.s("User_RealName"));
        }
        if (!r.s("Sex").isEmpty()) {
            // Sex is stored as a boolean: 1 gives true, and any other value gives false.
            u.addProperty("Sex", r.l("Sex", 0) == 1);
        }
        st.touch();
        return ok("Message", "修改成功", "Integral", 0);
    }

    /** The picture comes as the Base64 of its bytes (ZipFile, or the first of Pictures). */
    private Object avatar(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        String data = r.s("ZipFile");
        // Pictures is a JSON array of strings, and splitting on quotes puts its first item at
        // index 1: ["aaaa","bbbb"] gives aaaa.
        if (data.isEmpty() && r.s("Pictures").startsWith("[\"")) {
            data = r.s("Pictures").split("\"")[1];
        }
        // The token is checked only after the picture is read, but a missing user still gets 40001
        // before the empty-picture error.
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        if (data.isEmpty()) {
            return fail(1, "请选择头像");
        }
        u.addProperty("AvatarData", data);
        // Points at the /avatar route registered above; e.g. user 1004 gets /avatar/1004.png.
        u.addProperty("Image", "/avatar/" + num(u, "ID") + ".png");
        st.touch();
        return ok("Message", "头像上传成功");
    }

    private Object relatePhone(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        JsonObject other = st.find("users", "MobilePhone", r.s("Phone"));
        // A user may bind the phone it already has; a phone held by another user is refused.
        if (other != null && other != u) {
            return fail(1, "该手机号已被绑定");
        }
        u.addProperty("MobilePhone", r.s("Phone"));
        // Binding also sets the password and clears IsTemp, so a temporary third-party account
        // becomes a regular one.
        u.addProperty("User_Password", r.s("Pwd").toLowerCase());
        u.addProperty("IsTemp", 0);
        st.touch();
        return ok("Message", "绑定成功");
    }

    /** Third-party sign-in: the account bound to the platform's id, or a new temporary one. */
    private Object thirdParty(NewsServer.Req r) {
        // The key joins platform and open id, e.g. "qq:abc", so the same id on two platforms gives
        // two accounts.
        String key = r.s("Platform") + ":" + r.s("OpenId");
        if (r.s("OpenId").isEmpty()) {
            return fail(1, "授权信息无效");
        }
        JsonObject u = st.find("users", "OpenId", key);
        if (u == null) {
            u = new JsonObject();
            // Same ID formula as registerUser, so both kinds of account share one numbering. The
            // new account stays IsTemp 1 until RelatePhoneNumber.
            long id = 1000 + st.all("users").size() + 1;
            u.addProperty("ID", id);
            u.addProperty("User_Name", r.s("Platform") + id);
            u.addProperty("OpenId", key);
            u.addProperty("IsTemp", 1);
            u.addProperty("InviteCode", "ZY" + id);
            st.add("users", u);
        }
        // The token from issueToken is returned both at the top level and inside Data.
        String token = st.issueToken(u);
        return ok("Message", "登录成功", "Token", token, "Data", map("ID", num(u, "ID"), "User_Name", str(u, "User_Name"),
                "Phone", str(u, "MobilePhone"), "Token", token, "IsTemp", num(u, "IsTemp")));
    }

    private Object bindThirdApp(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        // Any platform other than qq or wechat, including an empty one, sets IsBindWeiBo.
        String field = "qq".equals(r.s("Platform")) ? "IsBindQQ" : "wechat".equals(r.s("Platform")) ? "IsBindWeChat" : "IsBindWeiBo";
        // Only the string "1" binds; any other value stores 0.
        u.addProperty(field, "1".equals(r.s("IsBind")) ? 1 : 0);
        st.touch();
        return ok("Message", "操作成功");
    }

    private Object applyInvite(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        JsonObject inviter = st.find("users", "InviteCode", r.s("InviteCode"));
        // An unknown code, an empty code and the user's own code are all refused with code 1.
        if (inviter == null || r.s("InviteCode").isEmpty() || inviter == u) {
            return fail(1, "邀请码无效");
        }
        // The check for an earlier invite and the insert happen under one lock, so two requests
        // that both lock st cannot credit the inviter twice.
        synchronized (st) {
            if (st.find("invites", "InviteeId", num(u, "ID")) != null) {
                return fail(2, "您已填写过邀请码");
            }
            // The reward is read from the first invitesettings record and cast to int; with no
            // such record, get(0) throws.
            int points = (int) num(st.all("invitesettings").get(0), "Integral");
            JsonObject i = new JsonObject();
            i.addProperty("InviterId", num(inviter, "ID"));
            i.addProperty("InviteeId", num(u, "ID"));
            i.addProperty("Integral", points);
            st.add("invites", i);
            // Only the inviter is awarded. The points are also kept on the invite record, and
            // inviteResult sums them from there.
            st.award(inviter, points, "邀请好友");
        }
        return ok("Message", "邀请码填写成功");
    }

    private Object inviteResult(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        // This is the invite in which the user is the invitee; applyInvite refuses a second one.
        JsonObject by = st.find("invites", "InviteeId", num(u, "ID"));
        JsonObject inviter = by == null ? null : st.find("users", "ID", num(by, "InviterId"));
        List<Object> list = new ArrayList<>();
        long total = 0;
        // Sums what this user earned from everyone they invited: two invites of 50 give AllCount 2
        // and AllIntegralCount 100.
        for (JsonObject i : st.where("invites", i -> num(i, "InviterId") == num(u, "ID"))) {
            JsonObject invitee = st.find("users", "ID", num(i, "InviteeId"));
            list.add(map("UserName", str(invitee, "User_Name"), "InvitedTime", str(i, "AddTime"), "Integral", num(i, "Integral")));
            total += num(i, "Integral");
        }
        return ok("Data", map(
                "BeInvitedInfo", map("IsInvited", by == null ? 0 : 1, "InviterName", str(inviter, "User_Name"),
                        "InviterCode", str(inviter, "InviteCode"), "InvitedTime", str(by, "AddTime")),
                "InviteInfoList", map("AllCount", list.size(), "AllIntegralCount", total, "List", list)));
    }

    /**
     * Pages are 1-based, and both the size and the index are raised to at least 1. A page past the
     * end gives an empty Data, not an error. Example: with 31 rows, PageSize 15 and page 3, from
     * is 30, Data holds one row and AllPage is (31+14)/15 = 3. The rows are copied out of subList.
     */
    private static <T> Map<String, Object> paged(List<T> rows, NewsServer.Req r, String pageKey) {
        int size = Math.max(1, r.i("PageSize", 15));
        int index = Math.max(1, r.i(pageKey, 1));
        int from = Math.min(rows.size(), (index - 1) * size);
        return map("AllPage", (rows.size() + size - 1) / size, "Data",
                new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** The user's own comments (me), or the comments others wrote in reply to them (other). */
    private Object comments(NewsServer.Req r, boolean mine) throws Exception {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        long id = num(u, "ID");
        List<Object> rows = new ArrayList<>();
        // mine picks which field is matched to the user's ID: UserId for the user's own comments,
        // ReplyToUserId for replies to them.
        for (JsonObject c : st.where("comments", c -> mine ? num(c, "UserId") == id : num(c, "ReplyToUserId") == id)) {
            JsonObject a = st.find("articles", "Id", num(c, "ArticleId"));
            // The article's media type, title, description and image URL go into the query of its
            // news page link. The whole link is URL-encoded again when put in Url, so the title
            // and description end up encoded twice.
            String query = "MediaType=" + num(a, "MediaType") + "&TypeValue=4&Title=" + URLEncoder.encode(str(a, "Title"), "UTF-8")
                    + "&Description=" + URLEncoder.encode(str(a, "Description"), "UTF-8") + "&ImgSrc=" + r.base + str(a, "ImgSrc");
            rows.add(map("Idx", num(c, "Id"), "TypeValue", 4, "TableIndex", num(a, "Id"), "Uid", str(c, "UserName"),
                    "Title", str(a, "Title"), "Image", "", "Url", URLEncoder.encode(r.base + "/news/" + num(a, "Id") + ".html?" + query, "UTF-8"),
                    "Detail", str(c, "Content"), "PostDate", str(c, "AddTime").replace(' ', 'T'), "Value", 0, "Expense", 0));
        }
        return ok("Data", paged(rows, r, "Page"));
    }

    private List<JsonObject> collected(JsonObject u, long type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("collections", c -> num(c, "UserId") == num(u, "ID") && num(c, "TypeValue") == type)) {
            // TypeValue picks the records to look in: 1 means merchants keyed by Idx, 12 means
            // activities, and any other value means articles keyed by Id. A collection entry whose
            // record no longer exists is skipped.
            JsonObject row = st.find(type == 1 ? "merchants" : type == 12 ? "activities" : "articles", type == 1 ? "Idx" : "Id", str(c, "TypeIndex"));
            if (row != null) {
                out.add(row);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object collections(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        List<JsonObject> rows = collected(u, r.l("TypeValue", 4));
        // Paged as in paged(), but before articles builds the rows, so only the page's items are
        // converted; no AllPage is returned.
        int size = Math.max(1, r.i("PageSize", 15));
        int from = Math.min(rows.size(), (Math.max(1, r.i("Page", 1)) - 1) * size);
        List<Object> list = news.articles(r, rows.subList(from, Math.min(rows.size(), from + size)));
        // Each row is labelled with the requested TypeValue (default 4); the cast requires
        // articles to return maps.
        for (Object a : list) {
            ((Map<String, Object>) a).put("TypeValue", r.l("TypeValue", 4));
        }
        return ok("Data", map("ArticleList", list));
    }

    private Object merchants(NewsServer.Req r) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject m : collected(u, 1)) {
            Map<String, Object> row = map();
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                // Numbers become doubles, so an Idx of 7 comes out as 7.0; everything else becomes
                // its string. A field that is not a JSON primitive makes getAsJsonPrimitive throw.
                row.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber() ? e.getValue().getAsDouble() : e.getValue().getAsString());
            }
            // The stored image path is made absolute with the request's base.
            row.put("Image", r.base + str(m, "Image"));
            rows.add(row);
        }
        return ok("Data", paged(rows, r, "Page"));
    }

    /** Activities the user collected (TypeValue 12) or signed up to. */
    private Object activities(NewsServer.Req r, boolean collectedOnes) {
        JsonObject u = st.user(r.s("Token"));
        if (u == null) {
            return fail(40001, "登录已失效，请重新登录");
        }
        // Collected activities come from collected(u, 12). Signed-up activities come from signups,
        // skipping activities that no longer exist and repeated sign-ups.
        List<JsonObject> acts = collectedOnes ? collected(u, 12) : new ArrayList<JsonObject>();
        if (!collectedOnes) {
            for (JsonObject s : st.where("signups", s -> num(s, "UserId") == num(u, "ID"))) {
                JsonObject a = st.find("activities", "Id", num(s, "ActivityId"));
                if (a != null && !acts.contains(a)) {
                    acts.add(a);
                }
            }
        }
        // This route pages by PageIndex, not Page, and returns only the page's rows, without
        // AllPage.
        int size = Math.max(1, r.i("PageSize", 15));
        int from = Math.min(acts.size(), (Math.max(1, r.i("PageIndex", 1)) - 1) * size);
        List<Object> data = new ArrayList<>();
        for (JsonObject a : acts.subList(from, Math.min(acts.size(), from + size))) {
            data.add(map("ActivityID", num(a, "Id"), "ActivityName", str(a, "ActivityName"), "ActivityType", num(a, "ActivityType"),
                    "ActivityAddress", str(a, "ActivityAddress"), "RegistActivityType", str(a, "RegistActivityType"),
                    "Image", str(a, "Image"), "Url", ActivityRoutes.pageUrl(r, a)));
        }
        return ok("Data", data);
    }
}
