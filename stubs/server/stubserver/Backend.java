/*
 * Stand-in for the app's backend (the REST API under /v1.0/), which can't be had here. An
 * in-memory store behind the endpoints the app's Retrofit services call: users, captchas and
 * tokens, persons and friendships, categories, recommendations with their uploaded files,
 * likes and comments. JSON keys are the app's entity field names; dates are written as
 * yyyy-MM-dd'T'HH:mm:ssZ. Errors are {id, code, message}: 401 with 10102 (unknown token) or
 * 10103 (expired token), 10104 no permission, 10201 / 10202 wrong / expired captcha, 21001 user
 * exists, 21003 wrong mobile number or password, 21004 no such user, 40000 bad request, 40400 not
 * found. Lists run newest first; cursor = id of the last item held, count = page size
 * (default 10). A recommendation is listed once its body file has been uploaded and notified
 * (one posted without cover content is listed at once); its detail is there from creation.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

import static stubserver.StubServer.map;

final class Backend {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final int PAGE = 10;
    private static final int MAX_PAGE = 100;
    private static final int ACTIVE_LIST = 20;
    private static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;
    private static final long CAPTCHA_LIFETIME_MS = 5L * 60 * 1000;

    private static final class User {
        String id, countryCode, mobile, passwordHash, nickname, bio, city, gender, avatarKey, coverKey;
        long createdAt;
        final Set<String> following = new LinkedHashSet<>();
    }

    private static final class Session {
        String userId, access, refresh;
        long expiresAt;
    }

    private static final class Captcha {
        String code;
        long expiresAt;
    }

    private static final class Category {
        String id, name;
    }

    private static final class Recmd {
        String id, ownerId, title, briefing, contentId, contentType, coverKey, bodyKey;
        int height, recmdIndex;
        List<String> categoryIds = new ArrayList<>();
        JsonElement place;
        boolean listed;
        long createdAt;
    }

    private static final class Comment {
        String id, recmdId, actorId, replyToId, content;
        long createdAt;
    }

    private static final class Like {
        String id, recmdId, actorId;
        long createdAt;
    }

    /** What an issued upload key is for: a part of a recommendation, or (recmdId null) a profile photo. */
    private static final class Grant {
        final String ownerId, recmdId, part;

        Grant(String ownerId, String recmdId, String part) {
            this.ownerId = ownerId;
            this.recmdId = recmdId;
            this.part = part;
        }
    }

    private final UploadHost files;
    private final SecureRandom random = new SecureRandom();
    private long lastId;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, String> lastCaptchas = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Recmd> recmds = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final Map<String, Grant> grants = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    private String[] arg;

    Backend(UploadHost files) {
        this.files = files;
        try (InputStream in = Backend.class.getResourceAsStream("categories.json")) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                Category cat = new Category();
                cat.id = o.get("id").getAsString();
                cat.name = o.get("name").getAsString();
                categories.add(cat);
                files.drawPng(artKey(cat, "cover"), o.get("color").getAsString(), 320, 180);
                files.drawPng(artKey(cat, "icon"), o.get("color").getAsString(), 96, 96);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/categories.json from the class path", e);
        }
    }

    String lastCaptcha(String mobileNumber) {
        return lastCaptchas.get(mobileNumber);
    }

    void expireAccessTokens(String mobileNumber) {
        User u = byMobile.get(mobileNumber);
        for (Session s : byAccess.values()) {
            if (u != null && s.userId.equals(u.id)) {
                s.expiresAt = 0;
            }
        }
    }

    void handle(Call c) {
        if (on(c, "PUT", "users/actions/login")) {
            login(c);
        } else if (on(c, "PUT", "users/actions/logout")) {
            logout(c);
        } else if (on(c, "GET", "users/*/actions/exist")) {
            c.reply(map("exist", byMobile.containsKey(arg[0])));
        } else if (on(c, "POST", "users/actions/issue_captcha")) {
            issueCaptcha(c);
        } else if (on(c, "POST", "users")) {
            signUp(c);
        } else if (on(c, "PUT", "users/actions/reset_pwd")) {
            resetPassword(c);
        } else if (on(c, "POST", "users/spitslot")) {
            spitSlot(c);
        } else if (on(c, "PUT", "auth/access_tokens/actions/refresh")) {
            refresh(c);
        } else if (on(c, "GET", "categories")) {
            List<Object> items = new ArrayList<>();
            for (Category cat : categories) {
                items.add(categoryJson(cat));
            }
            c.reply(map("items", items));
        } else if (on(c, "POST", "comments")) {
            postComment(c);
        } else if (on(c, "DELETE", "comments/*")) {
            deleteComment(c);
        } else if (on(c, "POST", "likes")) {
            like(c, true);
        } else if (on(c, "PUT", "likes/actions/cancel")) {
            like(c, false);
        } else if (on(c, "POST", "friendships")) {
            follow(c, true);
        } else if (on(c, "PUT", "friendships/actions/cancel")) {
            follow(c, false);
        } else if (on(c, "GET", "persons/daily_most_active_list")) {
            dailyMostActive(c);
        } else if (on(c, "GET", "persons/actions/search")) {
            searchPersons(c);
        } else if (on(c, "POST", "persons/i/profile_photo/actions/apply_for_upload_token")) {
            User me = caller(c, true);
            c.reply(grant(new Grant(me.id, null, "profile"), "person-" + me.id));
        } else if (on(c, "PUT", "persons/i/personal_info")) {
            updatePersonInfo(c);
        } else if (on(c, "PUT", "persons/i/avatar")) {
            caller(c, true).avatarKey = profilePhoto(c);
        } else if (on(c, "PUT", "persons/i/cover_photo")) {
            caller(c, true).coverKey = profilePhoto(c);
        } else if (on(c, "GET", "persons/*")) {
            User viewer = caller(c, arg[0].equals("i"));
            c.reply(person(arg[0].equals("i") ? viewer : user(arg[0]), viewer));
        } else if (on(c, "GET", "recommendations/select")) {
            listRecmds(c, caller(c, false), r -> true);
        } else if (on(c, "GET", "recommendations/i_interested")) {
            User me = caller(c, true);
            listRecmds(c, me, r -> me.following.contains(r.ownerId));
        } else if (on(c, "GET", "recommendations/categories/*")) {
            Category cat = category(arg[0]);
            listRecmds(c, caller(c, false), r -> r.categoryIds.contains(cat.id));
        } else if (on(c, "GET", "recommendations/referrers/*")) {
            User referrer = user(arg[0]);
            listRecmds(c, caller(c, false), r -> r.ownerId.equals(referrer.id));
        } else if (on(c, "GET", "recommendations/*/likes")) {
            listLikes(c);
        } else if (on(c, "GET", "recommendations/*/comments")) {
            listComments(c);
        } else if (on(c, "GET", "recommendations/*")) {
            Recmd r = recmd(arg[0]);
            c.reply(recmdJson(r, caller(c, false)));
        } else if (on(c, "POST", "recommendations")) {
            postRecmd(c);
        } else if (on(c, "PUT", "recommendations/*/actions/apply_for_upload_token")) {
            recmdUploadToken(c);
        } else if (on(c, "PUT", "recommendations/*/actions/notify_file_uploaded")) {
            recmdFileUploaded(c);
        } else {
            throw err(404, 40400, "no such endpoint: " + c.method + " /v1.0/" + c.path);
        }
    }

    /** Matches the method and path ("*" = one segment, kept in arg). */
    private boolean on(Call c, String method, String pattern) {
        String[] p = pattern.split("/");
        if (!c.method.equals(method) || p.length != c.seg.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) {
                found.add(c.seg[i]);
            } else if (!p[i].equals(c.seg[i])) {
                return false;
            }
        }
        arg = found.toArray(new String[0]);
        return true;
    }

    // ---- users and tokens

    private void login(Call c) {
        JsonObject u = obj(c.json(), "user");
        String mobile = str(obj(u, "mobile"), "mobileNumber");
        String password = str(u, "password");
        User user = mobile == null ? null : byMobile.get(mobile);
        if (user == null || password == null || !user.passwordHash.equals(hash(user, password))) {
            throw err(400, 21003, "wrong mobile number or password");
        }
        c.reply(issueTokens(user));
    }

    private void logout(Call c) {
        caller(c, true);
        Session s = byAccess.remove(c.header("Authorization"));
        byRefresh.remove(s.refresh);
    }

    private void issueCaptcha(Call c) {
        JsonObject mob = obj(c.json(), "mobile");
        String mobile = need(str(mob, "mobileNumber"), "mobile.mobileNumber");
        Captcha k = new Captcha();
        k.code = String.format("%06d", random.nextInt(1000000));
        k.expiresAt = now() + CAPTCHA_LIFETIME_MS;
        captchas.put(mobile, k);
        lastCaptchas.put(mobile, k.code);
        System.out.println("captcha for " + str(mob, "countryCode") + " " + mobile + ": " + k.code);
    }

    private void useCaptcha(String mobile, String code) {
        Captcha k = captchas.get(mobile);
        if (k == null || !k.code.equals(code)) {
            throw err(400, 10201, "wrong captcha");
        }
        if (k.expiresAt < now()) {
            throw err(400, 10202, "the captcha has expired");
        }
        captchas.remove(mobile);
    }

    private void signUp(Call c) {
        JsonObject b = c.json();
        JsonObject u = obj(b, "user");
        JsonObject mob = obj(u, "mobile");
        String mobile = need(str(mob, "mobileNumber"), "user.mobile.mobileNumber");
        String password = need(str(u, "password"), "user.password");
        if (byMobile.containsKey(mobile)) {
            throw err(409, 21001, "a user with this mobile number exists");
        }
        useCaptcha(mobile, str(b, "captchaCode"));
        User user = new User();
        user.id = nextId();
        user.countryCode = str(mob, "countryCode");
        user.mobile = mobile;
        user.passwordHash = hash(user, password);
        user.nickname = "User " + mobile.substring(Math.max(0, mobile.length() - 4));
        user.createdAt = now();
        users.put(user.id, user);
        byMobile.put(mobile, user);
        c.reply(issueTokens(user));
    }

    private void resetPassword(Call c) {
        JsonObject b = c.json();
        String mobile = need(str(obj(b, "mobile"), "mobileNumber"), "mobile.mobileNumber");
        String password = need(str(b, "password"), "password");
        User user = byMobile.get(mobile);
        if (user == null) {
            throw err(400, 21004, "no user has this mobile number");
        }
        useCaptcha(mobile, str(b, "captchaCode"));
        user.passwordHash = hash(user, password);
    }

    private void spitSlot(Call c) {
        User from = caller(c, false);
        String content = need(str(c.json(), "content"), "content");
        feedback.add(content);
        System.out.println("feedback from " + (from == null ? "a guest" : "user " + from.id) + ": " + content);
    }

    /** The old access token may be expired; the refresh token decides. Both are replaced. */
    private void refresh(Call c) {
        Session s = byRefresh.remove(String.valueOf(str(c.json(), "refreshToken")));
        if (s == null) {
            throw err(401, 10102, "illegal refresh token");
        }
        byAccess.remove(s.access);
        c.reply(issueTokens(users.get(s.userId)));
    }

    private Map<String, Object> issueTokens(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.access = randomHex(16);
        s.refresh = randomHex(16);
        s.expiresAt = now() + TOKEN_LIFETIME_MS;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return map("userId", u.id, "accessToken", s.access, "refreshToken", s.refresh);
    }

    /** The user the Authorization token names; none when absent (401 if required). */
    private User caller(Call c, boolean required) {
        String token = c.header("Authorization");
        if (token == null || token.isEmpty()) {
            if (required) {
                throw err(401, 10102, "sign in first");
            }
            return null;
        }
        Session s = byAccess.get(token);
        if (s == null) {
            throw err(401, 10102, "illegal access token");
        }
        if (s.expiresAt < now()) {
            throw err(401, 10103, "the access token has expired");
        }
        return users.get(s.userId);
    }

    // ---- persons

    private void updatePersonInfo(Call c) {
        User me = caller(c, true);
        JsonObject b = c.json();
        String gender = str(b, "gender");
        if (gender != null && !gender.equals("male") && !gender.equals("female")) {
            throw err(400, 40000, "gender is male or female");
        }
        if (b.has("nickname")) {
            me.nickname = need(str(b, "nickname"), "nickname");
        }
        me.bio = b.has("bio") ? str(b, "bio") : me.bio;
        me.gender = gender != null ? gender : me.gender;
        me.city = b.has("city") ? str(b, "city") : me.city;
    }

    /** The key of an uploaded profile photo named by {fileId, fileHash}. */
    private String profilePhoto(Call c) {
        User me = caller(c, true);
        JsonObject b = c.json();
        String key = str(b, "fileId");
        Grant g = key == null ? null : grants.get(key);
        if (g == null || g.recmdId != null) {
            throw err(400, 40000, "no profile photo upload was granted for file " + key);
        }
        if (!g.ownerId.equals(me.id)) {
            throw err(403, 10104, "this file belongs to someone else");
        }
        uploaded(key, str(b, "fileHash"));
        return key;
    }

    private void follow(Call c, boolean follow) {
        User me = caller(c, true);
        User target = user(str(c.json(), "targetUserId"));
        if (target == me) {
            throw err(400, 40000, "you cannot follow yourself");
        }
        if (follow) {
            me.following.add(target.id);
        } else {
            me.following.remove(target.id);
        }
    }

    private void dailyMostActive(Call c) {
        User viewer = caller(c, false);
        long today = startOfToday();
        Map<User, Integer> activity = new HashMap<>();
        List<User> active = new ArrayList<>();
        for (User u : users.values()) {
            int n = countRecmds(r -> r.ownerId.equals(u.id) && r.createdAt >= today)
                    + count(comments.values(), cm -> cm.actorId.equals(u.id) && cm.createdAt >= today)
                    + count(likes, l -> l.actorId.equals(u.id) && l.createdAt >= today);
            if (n > 0) {
                activity.put(u, n);
                active.add(0, u);
            }
        }
        active.sort((a, b) -> activity.get(b) - activity.get(a));
        List<Object> items = new ArrayList<>();
        for (User u : active.subList(0, Math.min(ACTIVE_LIST, active.size()))) {
            items.add(person(u, viewer));
        }
        c.reply(map("items", items));
    }

    private void searchPersons(Call c) {
        User viewer = caller(c, false);
        String q = c.q("q") == null ? null : c.q("q").toLowerCase(Locale.ROOT);
        List<User> found = newestFirst(users.values(),
                u -> q != null && ((u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(q)) || u.mobile.contains(q)));
        List<Object> items = new ArrayList<>();
        for (User u : page(c, found, u -> u.id)) {
            items.add(person(u, viewer));
        }
        c.reply(map("items", items));
    }

    private Map<String, Object> person(User u, User viewer) {
        List<Object> byCategory = new ArrayList<>();
        for (Category cat : categories) {
            byCategory.add(categoryJson(cat, countRecmds(r -> r.ownerId.equals(u.id) && r.categoryIds.contains(cat.id))));
        }
        // a person's categories, most works first (the app shows the first three as the person's top categories)
        byCategory.sort((a, b) -> (int) ((Map<?, ?>) b).get("recmdsCount") - (int) ((Map<?, ?>) a).get("recmdsCount"));
        long today = startOfToday();
        Map<String, Object> stats = map("followersCount", count(users.values(), o -> o.following.contains(u.id)), "followingCount", u.following.size(),
                "recmdsCount", countRecmds(r -> r.ownerId.equals(u.id)),
                "dailyRecmdsCount", countRecmds(r -> r.ownerId.equals(u.id) && r.createdAt >= today),
                "recmdsCountByCategories", byCategory);
        return map("userId", u.id, "nickname", u.nickname, "bio", u.bio, "city", u.city, "gender", u.gender,
                "avatar", u.avatarKey == null ? null : map("url", files.url(u.avatarKey)),
                "coverPhoto", u.coverKey == null ? null : map("url", files.url(u.coverKey)),
                "createdAt", date(u.createdAt),
                "mobile", map("countryCode", u.countryCode, "mobileNumber", u.mobile),
                "isFollowedBy", viewer != null && viewer.following.contains(u.id),
                "isFollowing", viewer != null && u.following.contains(viewer.id),
                "stats", stats);
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw err(404, 21004, "no such user: " + id);
        }
        return u;
    }

    // ---- categories and recommendations

    private Category category(String id) {
        for (Category cat : categories) {
            if (cat.id.equals(id)) {
                return cat;
            }
        }
        throw err(404, 40400, "no such category: " + id);
    }

    /** The category with the count of its listed recommendations. */
    private Map<String, Object> categoryJson(Category cat) {
        return categoryJson(cat, countRecmds(r -> r.categoryIds.contains(cat.id)));
    }

    private Map<String, Object> categoryJson(Category cat, int recmdsCount) {
        return map("id", cat.id, "name", cat.name, "recmdsCount", recmdsCount,
                "cover", map("url", files.url(artKey(cat, "cover"))),
                "icon", map("url", files.url(artKey(cat, "icon"))));
    }

    /** The key a category's cover or icon PNG is stored under. */
    private static String artKey(Category cat, String kind) {
        return "category-" + cat.id + "-" + kind + ".png";
    }

    private int countRecmds(Predicate<Recmd> which) {
        return count(recmds.values(), r -> r.listed && which.test(r));
    }

    private static <T> int count(Collection<T> items, Predicate<T> which) {
        int n = 0;
        for (T t : items) {
            n += which.test(t) ? 1 : 0;
        }
        return n;
    }

    /** The items that pass, the last one first. */
    private static <T> List<T> newestFirst(Collection<T> items, Predicate<T> which) {
        List<T> found = new ArrayList<>();
        for (T t : items) {
            if (which.test(t)) {
                found.add(0, t);
            }
        }
        return found;
    }

    private Recmd recmd(String id) {
        Recmd r = id == null ? null : recmds.get(id);
        if (r == null) {
            throw err(404, 40400, "no such recommendation: " + id);
        }
        return r;
    }

    private Recmd ownRecmd(String id, User me) {
        Recmd r = recmd(id);
        if (!r.ownerId.equals(me.id)) {
            throw err(403, 10104, "this recommendation belongs to someone else");
        }
        return r;
    }

    private void listRecmds(Call c, User viewer, Predicate<Recmd> which) {
        List<Object> items = new ArrayList<>();
        for (Recmd r : page(c, newestFirst(recmds.values(), r -> r.listed && which.test(r)), r -> r.id)) {
            items.add(recmdJson(r, viewer));
        }
        c.reply(map("items", items));
    }

    private Map<String, Object> recmdJson(Recmd r, User viewer) {
        List<Object> cats = new ArrayList<>();
        for (String id : r.categoryIds) {
            cats.add(categoryJson(category(id)));
        }
        Map<String, Object> cover = r.contentType == null ? null : map("id", r.contentId, "contentType", r.contentType,
                "height", r.height,
                "body", part(r.bodyKey, r.contentType.equals("video") ? "video" : "image"),
                "cover", part(r.coverKey, "image"));
        return map("id", r.id, "title", r.title, "briefing", r.briefing, "categories", cats, "cover", cover,
                "createdAt", date(r.createdAt), "isLiked", viewer != null && likeOf(r, viewer) != null,
                "place", r.place, "recmdIndex", r.recmdIndex, "referrer", person(users.get(r.ownerId), viewer),
                "stats", map("commentsCount", count(comments.values(), cm -> cm.recmdId.equals(r.id)), "likesCount", count(likes, l -> l.recmdId.equals(r.id))));
    }

    private Map<String, Object> part(String key, String fileType) {
        return key == null ? null : map("fileId", key, "fileType", fileType, "url", files.url(key));
    }

    /** Creates a recommendation, or updates the caller's own one when the body names its id. */
    private void postRecmd(Call c) {
        User me = caller(c, true);
        JsonObject b = c.json();
        String id = str(b, "id");
        Recmd r = id == null || !recmds.containsKey(id) ? null : ownRecmd(id, me);
        List<String> categoryIds = new ArrayList<>();
        JsonElement ids = b.get("categoryIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                categoryIds.add(category(e.isJsonNull() ? null : e.getAsString()).id);
            }
        }
        JsonObject cover = obj(b, "cover");
        String contentType = cover == null || str(cover, "contentType") == null ? "picture" : str(cover, "contentType");
        if (!contentType.equals("picture") && !contentType.equals("video")) {
            throw err(400, 40000, "cover.contentType is picture or video");
        }
        boolean created = r == null;
        if (created) {
            r = new Recmd();
            r.id = nextId();
            r.ownerId = me.id;
            r.createdAt = now();
        }
        r.title = str(b, "title");
        r.briefing = str(b, "briefing");
        r.categoryIds = categoryIds;
        r.place = b.get("place");
        r.recmdIndex = integer(b, "recmdIndex");
        if (cover != null) {
            r.contentType = contentType;
            r.contentId = str(cover, "id") != null ? str(cover, "id") : "content-" + r.id;
            r.height = integer(cover, "height");
        }
        if (created) {
            r.listed = r.contentType == null;
            recmds.put(r.id, r);
        }
        c.reply(map("id", r.id));
    }

    private void recmdUploadToken(Call c) {
        User me = caller(c, true);
        Recmd r = ownRecmd(arg[0], me);
        JsonObject b = c.json();
        String part = str(b, "partOfSection");
        if (!"cover".equals(part) && !"body".equals(part)) {
            throw err(400, 40000, "partOfSection is cover or body");
        }
        String section = str(b, "sectionId");
        if (r.contentType == null || (section != null && !section.equals(r.contentId))) {
            throw err(400, 40000, "no such section: " + section);
        }
        c.reply(grant(new Grant(me.id, r.id, part), "recmd-" + r.id + "-" + part));
    }

    private void recmdFileUploaded(Call c) {
        User me = caller(c, true);
        Recmd r = ownRecmd(arg[0], me);
        JsonObject b = c.json();
        String key = str(b, "fileId");
        Grant g = key == null ? null : grants.get(key);
        if (g == null || !r.id.equals(g.recmdId)) {
            throw err(400, 40000, "no upload was granted for file " + key + " of this recommendation");
        }
        uploaded(key, str(b, "fileHash"));
        if (g.part.equals("cover")) {
            r.coverKey = key;
        } else {
            r.bodyKey = key;
            r.listed = true;
        }
    }

    /** Issues an upload token for a fresh key; the reply is {uploadToken, fileKey, fileId}, fileId == fileKey. */
    private Map<String, Object> grant(Grant g, String prefix) {
        String key = prefix + "-" + randomHex(6);
        grants.put(key, g);
        return map("uploadToken", files.token(key), "fileKey", key, "fileId", key);
    }

    private void uploaded(String key, String hash) {
        UploadHost.StoredFile f = files.file(key);
        if (f == null) {
            throw err(400, 40000, "file " + key + " has not been uploaded");
        }
        if (hash != null && !hash.equals(f.hash)) {
            throw err(400, 40000, "fileHash does not match the uploaded file");
        }
    }

    // ---- likes and comments

    private Like likeOf(Recmd r, User u) {
        for (Like l : likes) {
            if (l.recmdId.equals(r.id) && l.actorId.equals(u.id)) {
                return l;
            }
        }
        return null;
    }

    private void like(Call c, boolean like) {
        User me = caller(c, true);
        Recmd r = recmd(str(c.json(), "recmdId"));
        Like l = likeOf(r, me);
        if (like && l == null) {
            l = new Like();
            l.id = nextId();
            l.recmdId = r.id;
            l.actorId = me.id;
            l.createdAt = now();
            likes.add(l);
        } else if (!like && l != null) {
            likes.remove(l);
        }
    }

    private void listLikes(Call c) {
        Recmd r = recmd(arg[0]);
        User viewer = caller(c, false);
        List<Like> all = newestFirst(likes, l -> l.recmdId.equals(r.id));
        List<Object> items = new ArrayList<>();
        for (Like l : page(c, all, l -> l.id)) {
            items.add(map("id", l.id, "createdAt", date(l.createdAt), "actor", person(users.get(l.actorId), viewer)));
        }
        c.reply(map("itemsTotal", all.size(), "items", items));
    }

    private void postComment(Call c) {
        User me = caller(c, true);
        JsonObject b = c.json();
        Recmd r = recmd(str(b, "recmdId"));
        Comment cm = new Comment();
        cm.content = need(str(b, "content"), "content");
        cm.replyToId = str(b, "replyToActorId") == null ? null : user(str(b, "replyToActorId")).id;
        cm.id = nextId();
        cm.recmdId = r.id;
        cm.actorId = me.id;
        cm.createdAt = now();
        comments.put(cm.id, cm);
    }

    private void deleteComment(Call c) {
        User me = caller(c, true);
        Comment cm = comments.get(arg[0]);
        if (cm == null) {
            throw err(404, 40400, "no such comment: " + arg[0]);
        }
        if (!cm.actorId.equals(me.id)) {
            throw err(403, 10104, "only its author may delete a comment");
        }
        comments.remove(cm.id);
    }

    private void listComments(Call c) {
        Recmd r = recmd(arg[0]);
        User viewer = caller(c, false);
        List<Object> items = new ArrayList<>();
        for (Comment cm : page(c, newestFirst(comments.values(), cm -> cm.recmdId.equals(r.id)), cm -> cm.id)) {
            items.add(map("id", cm.id, "content", cm.content, "createdAt", date(cm.createdAt),
                    "actor", person(users.get(cm.actorId), viewer),
                    "replyToActor", cm.replyToId == null ? null : person(users.get(cm.replyToId), viewer)));
        }
        c.reply(map("items", items));
    }

    // ---- helpers

    /** One page of a newest-first list of items with rising numeric ids: those older than the cursor. */
    private <T> List<T> page(Call c, List<T> newestFirst, Function<T, String> id) {
        int count = c.q("count") == null ? PAGE : (int) number(c.q("count"));
        if (count <= 0) {
            throw err(400, 40000, "count must be positive");
        }
        int from = 0;
        if (c.q("cursor") != null) {
            long cursor = number(c.q("cursor"));
            while (from < newestFirst.size() && Long.parseLong(id.apply(newestFirst.get(from))) >= cursor) {
                from++;
            }
        }
        return new ArrayList<>(newestFirst.subList(from, Math.min(newestFirst.size(), from + Math.min(count, MAX_PAGE))));
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw err(400, 40000, "not a number: " + s);
        }
    }

    private static ApiError err(int status, int code, String message) {
        return new ApiError(status, code, message);
    }

    private static String need(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw err(400, 40000, name + " is required");
        }
        return value;
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonObject()) {
            throw err(400, 40000, name + " must be an object");
        }
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw err(400, 40000, name + " must be a string");
        }
        return e.getAsString();
    }

    private static int integer(JsonObject o, String name) {
        String s = str(o, name);
        return s == null ? 0 : (int) number(s);
    }

    private static String date(long ms) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(ms));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String nextId() {
        return Long.toString(++lastId);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String hash(User u, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((u.id + ":" + password).getBytes(StandardCharsets.UTF_8));
            return UploadHost.b64(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
