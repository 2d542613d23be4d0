// Backend replacement for the app's REST API, used for runs and tests: a stand-in, not the real server.
// Market holds the in-memory data (accounts, ads, stores, comments, messages, pictures, records) and
// answers each endpoint in the JSON shapes the app's data classes read. Times are epoch seconds, flags 0/1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Market {
    static final int PER_PAGE = 10, ROW_SIZE = 20;

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    record Upload(String field, String filename, String type, byte[] data) {}

    record Picture(String type, byte[] data) {}

    /** One request: method, path relative to /api/, query and form values, uploaded files, the caller. */
    static final class Req {
        final String method, path;
        final Headers headers;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        User me;
        int arg;

        Req(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        /** Matches "METHOD a/b/*"; a '*' segment must be a number, kept in arg. */
        boolean is(String method, String pattern) {
            String[] want = pattern.split("/"), have = path.split("/");
            if (!this.method.equals(method) || want.length != have.length) return false;
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    if (!have[i].matches("\\d{1,9}")) return false;
                    arg = Integer.parseInt(have[i]);
                } else if (!want[i].equals(have[i])) return false;
            }
            return true;
        }

        String str(String key, String fallback) {
            String v = form.get(key);
            return v == null ? fallback : v;
        }

        String need(String key) {
            String v = form.get(key);
            if (v == null || v.isBlank()) throw new Fail(422, "The " + key + " field is required.");
            return v.trim();
        }

        /** Numbers arrive as form text or as JSON literals in multipart parts. */
        double dbl(String key, double fallback) {
            String v = form.get(key);
            return v == null || v.isBlank() ? fallback : Double.parseDouble(v.trim().replace("\"", ""));
        }

        int num(String key, int fallback) {
            return (int) Math.round(dbl(key, fallback));
        }

        int needNum(String key) {
            need(key);
            return num(key, 0);
        }
    }

    static final class User {
        int id;
        String email, password, name, lastName, picture, bio, provider, providerId;
        Long birthDate;
        long createdAt;
    }

    static final class Ad {
        int id, userId, categoryId, storeId, year, validity, views;
        String title, description, condition, country, state, city, phone, type, model;
        double price;
        long createdAt, updatedAt;
        List<String> pictures = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>(), favs = new HashSet<>();
    }

    static final class Shop {
        int id, userId, views;
        String name, description, phone, country, state, city, picture;
        long createdAt, updatedAt;
        final Set<Integer> likes = new HashSet<>(), followers = new HashSet<>();
        final Map<Integer, Double> ratings = new HashMap<>();
    }

    static final class Comment {
        int id, target, userId;
        String text;
        long createdAt;
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Msg {
        int id, sender, receiver;
        Integer adId, storeId;
        String body;
        long createdAt;
        boolean seen;
    }

    String baseUrl = "/api/";
    int cars, electronics, estates, seq = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, String> reasons = new LinkedHashMap<>();
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    final Map<Integer, Shop> stores = new LinkedHashMap<>();
    final Map<Integer, Comment> adComments = new LinkedHashMap<>(), storeComments = new LinkedHashMap<>();
    final Map<Integer, Msg> messages = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Double>> userRatings = new HashMap<>();
    final Map<String, Picture> pictures = new HashMap<>();
    final Map<String, List<JsonObject>> records = new HashMap<>();
    final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    static Market fromSeed(Path file) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        Market m = new Market();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = m.newUser(text(a, "email"), text(a, "name"), text(a, "lastName"));
            u.password = text(a, "password");
            u.bio = text(a, "bio");
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            m.categories.put(c.get("id").getAsInt(), c);
        }
        JsonObject rows = seed.getAsJsonObject("home_rows");
        m.cars = rows.get("cars").getAsInt();
        m.electronics = rows.get("electronics").getAsInt();
        m.estates = rows.get("estates").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("report_reasons")) {
            JsonObject r = e.getAsJsonObject();
            m.reasons.put(r.get("id").getAsInt(), text(r, "description"));
        }
        return m;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Builds a JSON object from key/value pairs; null values stay as explicit nulls. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement je ? je : BackendServer.GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonObject ok(Object... kv) {
        JsonObject j = o(kv);
        j.addProperty("status", "success");
        return j;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int flag(boolean b) {
        return b ? 1 : 0;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private User newUser(String email, String name, String lastName) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.name = name;
        u.lastName = lastName;
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    private void record(String kind, JsonObject entry) {
        entry.addProperty("created_at", now());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    /** The caller: the bearer token's account; without a bearer token, the account named by the uid header. */
    private User caller(Req r) {
        String auth = r.headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            Integer id = tokens.get(auth.substring(7).trim());
            return id == null ? null : users.get(id);
        }
        String uid = r.headers.getFirst("uid");
        return uid != null && uid.trim().matches("\\d{1,9}") ? users.get(Integer.parseInt(uid.trim())) : null;
    }

    private static User need(Req r) {
        if (r.me == null) throw new Fail(401, "Unauthenticated.");
        return r.me;
    }

    private static <T> T found(T item, String what) {
        if (item == null) throw new Fail(404, what + " not found.");
        return item;
    }

    private String savePicture(Upload up) {
        String ext = up.filename().contains(".") ? up.filename().substring(up.filename().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        String type = up.type() != null && up.type().startsWith("image/") && !up.type().startsWith("image/*") ? up.type()
                : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/jpeg";
        String name = "p" + (++seq) + "_" + Integer.toHexString(random.nextInt(0x10000)) + "." + ext;
        pictures.put(name, new Picture(type, up.data()));
        return name;
    }

    private Upload upload(Req r, String field) {
        return r.files.stream().filter(f -> f.field().equals(field)).findFirst().orElse(null);
    }

    // ---- JSON shapes ----

    JsonObject userJson(User u, User me) {
        if (u == null) return null;
        return o("id", u.id, "name", u.name, "lastName", u.lastName, "email", u == me ? u.email : null, "picture", u.picture,
                "birth_date", u.birthDate, "bio", u.bio, "created_at", u.createdAt);
    }

    JsonObject adJson(Ad a, User me) {
        JsonArray pics = new JsonArray();
        a.pictures.forEach(p -> pics.add(o("picture", p)));
        long comments = adComments.values().stream().filter(c -> c.target == a.id).count();
        boolean known = me != null;
        return o("id", a.id, "ad_id", a.id, "user_id", a.userId, "category_id", a.categoryId, "store_id", a.storeId,
                "title", a.title, "description", a.description, "condition", a.condition, "type", a.type, "model", a.model,
                "year", a.year == 0 ? null : String.valueOf(a.year), "price", BigDecimal.valueOf(a.price).stripTrailingZeros().toPlainString(),
                "country", a.country, "state", a.state, "city", a.city, "phone", a.phone, "contact", a.phone,
                "picture", a.pictures.isEmpty() ? null : a.pictures.get(0), "pictures", pics, "link", null, "program_name", null,
                "views", a.views, "total_likes", a.likes.size(), "comments_count", comments, "shares_count", 0,
                "is_liking", flag(known && a.likes.contains(me.id)), "is_wishing", flag(known && a.favs.contains(me.id)),
                "validity", a.validity, "created_at", a.createdAt, "updated_at", a.updatedAt, "user", userJson(users.get(a.userId), me));
    }

    JsonObject storeJson(Shop s, User me) {
        boolean known = me != null;
        double rating = s.ratings.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        return o("id", s.id, "user_id", s.userId, "name", s.name, "description", s.description, "phone", s.phone,
                "picture", s.picture, "country", s.country, "state", s.state, "city", s.city,
                "rating", Math.round(rating * 10) / 10.0, "views", s.views,
                "adsCount", ads.values().stream().filter(a -> a.storeId == s.id).count(), "followersCount", s.followers.size(),
                "is_liking", flag(known && s.likes.contains(me.id)), "is_following", flag(known && s.followers.contains(me.id)),
                "created_at", s.createdAt, "updated_at", s.updatedAt, "user", userJson(users.get(s.userId), me));
    }

    JsonObject commentJson(Comment c, User me, boolean store) {
        JsonObject j = o("id", c.id, "comment", c.text, "created_at", c.createdAt, "user", userJson(users.get(c.userId), me));
        if (store) {
            j.addProperty("store_id", c.target);
            j.addProperty("likes", c.likes.size());
        }
        return j;
    }

    JsonObject messageJson(Msg m) {
        User from = users.get(m.sender);
        Ad ad = m.adId == null ? null : ads.get(m.adId);
        Shop shop = m.storeId == null ? null : stores.get(m.storeId);
        return o("id", m.id, "sender", m.sender, "receiver", m.receiver, "ad_id", m.adId, "store_id", m.storeId,
                "title", ad != null ? ad.title : shop != null ? shop.name : null, "body", m.body,
                "senderName", from == null ? null : Stream.of(from.name, from.lastName).filter(x -> !blank(x)).collect(Collectors.joining(" ")),
                "picture", from == null ? null : from.picture, "created_at", m.createdAt, "seen", flag(m.seen));
    }

    private JsonArray array(Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private JsonArray adList(Predicate<Ad> which, Comparator<Ad> order, int limit, User me) {
        return array(ads.values().stream().filter(which).sorted(order).limit(limit).map(a -> adJson(a, me)));
    }

    private static final Comparator<Ad> NEWEST = Comparator.comparingInt((Ad a) -> a.id).reversed();

    /** One page of a list: data, current_page, next_page_url (null on the last page), page, total. */
    private JsonObject page(JsonArray all, Req r) {
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1").trim()));
        int from = (page - 1) * PER_PAGE, to = Math.min(all.size(), from + PER_PAGE);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(all.get(i));
        boolean more = to < all.size();
        return o("data", data, "current_page", page, "next_page_url", more ? baseUrl + r.path + "?page=" + (page + 1) : null,
                "page", page, "per_page", PER_PAGE, "total", all.size(), "last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
    }

    // ---- routing ----

    JsonElement handle(Req r) {
        requests.add(r.method + " " + r.path);
        r.me = caller(r);
        User me = r.me;
        // accounts and profiles
        if (r.is("POST", "login")) return login(r);
        if (r.is("POST", "sociallogin")) return socialLogin(r);
        if (r.is("GET", "profile")) return userJson(need(r), me);
        if (r.is("POST", "profile/update/ud")) return updateProfile(r);
        if (r.is("POST", "profile/update/avatar")) return updateAvatar(r);
        if (r.is("POST", "update/psw")) return updatePassword(r);
        if (r.is("GET", "profile/page/*")) return profilePage(found(users.get(r.arg), "User"));
        if (r.is("GET", "profile/user/ads/*")) {
            User u = found(users.get(r.arg), "User");
            return adList(a -> a.userId == u.id, NEWEST, Integer.MAX_VALUE, me);
        }
        if (r.is("GET", "profile/user/stores/*")) {
            User u = found(users.get(r.arg), "User");
            return storeList(s -> s.userId == u.id, me);
        }
        if (r.is("POST", "rate/user")) return rateUser(r);
        if (r.is("POST", "flag/user")) {
            User u = found(users.get(r.needNum("user")), "User");
            record("flag_user", o("by", need(r).id, "user", u.id));
            return ok();
        }
        if (r.is("POST", "report/user")) {
            User u = found(users.get(r.needNum("user")), "User");
            record("report_user", o("by", need(r).id, "user", u.id, "description", r.str("description", "")));
            return ok();
        }
        if (r.is("POST", "u/feedback")) {
            record("feedback", o("user", me == null ? 0 : me.id, "feedback", r.need("feedback")));
            return ok();
        }
        if (r.is("POST", "stats")) {
            record("stats", o("user", me == null ? 0 : me.id, "usage_times", r.num("usage_times", 0), "duration", r.num("duration", 0)));
            return ok();
        }
        if (r.is("POST", "u/tok")) {
            record("device_token", o("user", me == null ? 0 : me.id, "token", r.need("_token")));
            return ok();
        }
        // categories, reasons and ad lists
        if (r.is("GET", "categories")) return array(categories.values().stream().map(c -> categoryJson(c)));
        if (r.is("GET", "restricted/contents")) return array(reasons.entrySet().stream().map(e -> o("id", e.getKey(), "description", e.getValue())));
        if (r.is("GET", "latest/ads")) return adList(a -> true, NEWEST, ROW_SIZE, me);
        if (r.is("GET", "hot/ads")) return adList(a -> true, Comparator.comparingInt((Ad a) -> a.views + a.likes.size()).reversed().thenComparing(NEWEST), ROW_SIZE, me);
        if (r.is("GET", "cars/ads")) return adList(a -> a.categoryId == cars, NEWEST, ROW_SIZE, me);
        if (r.is("GET", "electronics/ads")) return adList(a -> a.categoryId == electronics, NEWEST, ROW_SIZE, me);
        if (r.is("GET", "estates/ads")) return adList(a -> a.categoryId == estates, NEWEST, ROW_SIZE, me);
        if (r.is("GET", "user/ads")) return adList(a -> a.userId == need(r).id, NEWEST, Integer.MAX_VALUE, need(r));
        if (r.is("POST", "cat/ads")) {
            int cat = r.needNum("category");
            JsonArray all = adList(a -> a.categoryId == cat, NEWEST, Integer.MAX_VALUE, me);
            return r.query.containsKey("page") ? page(all, r) : all;
        }
        if (r.is("POST", "similar/ads")) return similar(r.str("title", ""), me);
        if (r.is("POST", "search")) return page(search(r), r);
        // one ad
        if (r.is("GET", "ads/*")) {
            Ad a = found(ads.get(r.arg), "Ad");
            if (me == null || me.id != a.userId) a.views++;
            return adJson(a, me);
        }
        if (r.is("POST", "ads")) return saveAd(r, null);
        if (r.is("POST", "ads/edit")) {
            Ad a = found(ads.get(r.needNum("adid")), "Ad");
            return saveAd(r, own(a.userId, r, a));
        }
        if (r.is("DELETE", "ads/*")) {
            Ad a = found(ads.get(r.arg), "Ad");
            own(a.userId, r, a);
            ads.remove(a.id);
            adComments.values().removeIf(c -> c.target == a.id);
            return ok("id", a.id);
        }
        if (r.is("POST", "ad/like")) {
            User u = need(r);
            Ad a = found(ads.get(r.needNum("ad_id")), "Ad");
            if (r.num("like", 1) == 1) a.likes.add(u.id); else a.likes.remove(u.id);
            return ok("total_likes", a.likes.size(), "is_liking", flag(a.likes.contains(u.id)));
        }
        if (r.is("POST", "favorites/add")) {
            User u = need(r);
            Ad a = found(ads.get(r.needNum("ad_id")), "Ad");
            if (!a.favs.remove(u.id)) a.favs.add(u.id);
            return ok("ad_id", a.id, "is_wishing", flag(a.favs.contains(u.id)));
        }
        if (r.is("GET", "favorites")) return adList(a -> a.favs.contains(me.id), NEWEST, Integer.MAX_VALUE, need(r));
        if (r.is("POST", "report/ad")) {
            Ad a = found(ads.get(r.needNum("ad_id")), "Ad");
            record("report_ad", o("by", need(r).id, "ad_id", a.id, "report_id", reason(r)));
            return ok();
        }
        // ad comments
        if (r.is("POST", "ad/comments")) {
            int ad = r.needNum("ad_id");
            return array(adComments.values().stream().filter(c -> c.target == ad).map(c -> commentJson(c, me, false)));
        }
        if (r.is("POST", "comments")) {
            User u = need(r);
            Ad a = found(ads.get(r.needNum("ad_id")), "Ad");
            return ok("comment", commentJson(addComment(adComments, a.id, u, r.need("comment")), me, false));
        }
        if (r.is("PUT", "comments/*")) {
            Comment c = found(adComments.get(r.arg), "Comment");
            own(c.userId, r, c).text = r.need("comment");
            return ok("comment", commentJson(c, me, false));
        }
        if (r.is("DELETE", "comments/*")) {
            Comment c = found(adComments.get(r.arg), "Comment");
            Ad a = ads.get(c.target);
            if (need(r).id != c.userId && (a == null || a.userId != me.id)) throw new Fail(403, "Not your comment.");
            adComments.remove(c.id);
            return ok("id", c.id);
        }
        // stores
        if (r.is("GET", "hot/stores")) return storeList(s -> true, Comparator.comparingInt((Shop s) -> s.followers.size() * 10 + s.likes.size() * 5 + s.views).reversed(), ROW_SIZE, me);
        if (r.is("GET", "stores/latest")) return storeList(s -> true, me);
        if (r.is("GET", "stores")) return page(storeList(s -> true, me), r);
        if (r.is("GET", "user/stores")) return storeList(s -> s.userId == me.id, need(r));
        if (r.is("POST", "store")) {
            Shop s = found(stores.get(r.needNum("store")), "Store");
            return adList(a -> a.storeId == s.id, NEWEST, Integer.MAX_VALUE, me);
        }
        if (r.is("GET", "store/get/*") || r.is("POST", "store/get")) {
            Shop s = found(stores.get(r.method.equals("GET") ? r.arg : r.needNum("store")), "Store");
            if (me == null || me.id != s.userId) s.views++;
            return storeJson(s, me);
        }
        if (r.is("POST", "store/new")) return saveStore(r, null);
        if (r.is("POST", "store/edit")) {
            Shop s = found(stores.get(r.needNum("storeid")), "Store");
            return saveStore(r, own(s.userId, r, s));
        }
        if (r.is("POST", "store/del")) {
            Shop s = found(stores.get(r.needNum("store")), "Store");
            own(s.userId, r, s);
            stores.remove(s.id);
            storeComments.values().removeIf(c -> c.target == s.id);
            ads.values().forEach(a -> { if (a.storeId == s.id) a.storeId = 0; });
            return ok("id", s.id);
        }
        if (r.is("POST", "store/follow")) {
            User u = need(r);
            Shop s = found(stores.get(r.needNum("store")), "Store");
            int follow = r.num("follow", s.followers.contains(u.id) ? 0 : 1);
            if (follow == 1) s.followers.add(u.id); else s.followers.remove(u.id);
            return ok("is_following", flag(s.followers.contains(u.id)), "followersCount", s.followers.size());
        }
        if (r.is("POST", "store/like")) {
            User u = need(r);
            Shop s = found(stores.get(r.needNum("store")), "Store");
            if (r.num("like", 1) == 1) s.likes.add(u.id); else s.likes.remove(u.id);
            return ok("is_liking", flag(s.likes.contains(u.id)), "likes", s.likes.size());
        }
        if (r.is("POST", "store/rate")) {
            User u = need(r);
            Shop s = found(stores.get(r.needNum("store")), "Store");
            s.ratings.put(u.id, rating(r));
            return ok("rating", storeJson(s, me).get("rating"));
        }
        if (r.is("POST", "report/store")) {
            Shop s = found(stores.get(r.needNum("store")), "Store");
            record("report_store", o("by", need(r).id, "store", s.id, "report_id", reason(r)));
            return ok();
        }
        if (r.is("POST", "store/comments")) {
            int store = r.needNum("store");
            return array(storeComments.values().stream().filter(c -> c.target == store).map(c -> commentJson(c, me, true)));
        }
        if (r.is("POST", "store/comment")) {
            User u = need(r);
            Shop s = found(stores.get(r.needNum("store")), "Store");
            return ok("comment", commentJson(addComment(storeComments, s.id, u, r.need("text")), me, true));
        }
        if (r.is("DELETE", "store/comments/del/*")) {
            Comment c = found(storeComments.get(r.arg), "Comment");
            Shop s = stores.get(c.target);
            if (need(r).id != c.userId && (s == null || s.userId != me.id)) throw new Fail(403, "Not your comment.");
            storeComments.remove(c.id);
            return ok("id", c.id);
        }
        if (r.is("POST", "store/comment/like")) {
            User u = need(r);
            Comment c = found(storeComments.get(r.needNum("comment")), "Comment");
            if (r.num("like", 1) == 1) c.likes.add(u.id); else c.likes.remove(u.id);
            return ok("likes", c.likes.size());
        }
        // messages
        if (r.is("POST", "messages/send")) return sendMessage(r);
        if (r.is("GET", "messages")) {
            int id = need(r).id;
            return page(messageList(m -> m.receiver == id), r);
        }
        if (r.is("POST", "messages/ad/get")) {
            int id = need(r).id, ad = r.needNum("ad");
            return messageList(m -> Integer.valueOf(ad).equals(m.adId) && (m.sender == id || m.receiver == id));
        }
        if (r.is("POST", "messages/store/get")) {
            int id = need(r).id, store = r.needNum("store");
            return messageList(m -> Integer.valueOf(store).equals(m.storeId) && (m.sender == id || m.receiver == id));
        }
        if (r.is("POST", "c/messages")) {
            int id = need(r).id, other = r.needNum("user");
            return messageList(m -> m.sender == id && m.receiver == other || m.sender == other && m.receiver == id);
        }
        if (r.is("GET", "msg/total")) {
            int id = need(r).id;
            return new JsonPrimitive(messages.values().stream().filter(m -> m.receiver == id && !m.seen).count());
        }
        if (r.is("POST", "msg/mark")) {
            Msg m = participant(r);
            if (m.receiver == me.id) m.seen = true;
            return ok("id", m.id, "seen", flag(m.seen));
        }
        if (r.is("POST", "message/delete")) {
            Msg m = participant(r);
            messages.remove(m.id);
            return ok("id", m.id);
        }
        throw new Fail(404, "No route for " + r.method + " " + r.path);
    }

    // ---- accounts ----

    private JsonObject tokenFor(User u) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), u.id);
        return o("user", userJson(u, u), "token", token.toString(), "expires_in", "31536000");
    }

    private JsonObject login(Req r) {
        String email = r.need("email"), password = r.need("password");
        User u = users.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (u == null || u.password == null || !u.password.equals(r.form.get("password"))) throw new Fail(401, "Invalid credentials.");
        return tokenFor(u);
    }

    private JsonObject socialLogin(Req r) {
        String provider = r.need("provider_name"), providerId = r.need("provider_user_id");
        record("social_login", o("provider", provider, "provider_user_id", providerId));
        User u = users.values().stream().filter(x -> provider.equals(x.provider) && providerId.equals(x.providerId)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(r.str("email", null), r.str("name", null), r.str("lname", null));
            u.picture = r.str("picture", null);
            u.provider = provider;
            u.providerId = providerId;
        }
        return tokenFor(u);
    }

    private JsonObject updateProfile(Req r) {
        User u = need(r);
        if (r.form.containsKey("name")) u.name = r.need("name");
        u.lastName = r.str("last_name", u.lastName);
        u.bio = r.str("bio", u.bio);
        if (r.form.containsKey("birth_date")) u.birthDate = (long) r.dbl("birth_date", 0);
        return ok("user", userJson(u, u));
    }

    private JsonObject updateAvatar(Req r) {
        User u = need(r);
        Upload up = upload(r, "picture");
        if (up == null) throw new Fail(422, "The picture field is required.");
        u.picture = savePicture(up);
        return ok("picture", u.picture, "user", userJson(u, u));
    }

    private JsonObject updatePassword(Req r) {
        User u = need(r);
        String old = r.str("old_password", ""), fresh = r.need("new_password");
        if (u.password != null && !u.password.equals(old)) throw new Fail(422, "The old password is wrong.");
        if (!fresh.equals(r.form.get("new_password_confirmation"))) throw new Fail(422, "The passwords do not match.");
        if (fresh.length() < 6) throw new Fail(422, "The new password must be at least 6 characters.");
        u.password = fresh;
        return ok();
    }

    private JsonObject profilePage(User u) {
        Map<Integer, Double> given = userRatings.getOrDefault(u.id, Map.of());
        double rating = given.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        return o("id", u.id, "name", u.name, "lastName", u.lastName, "picture", u.picture, "bio", u.bio,
                "created_at", u.createdAt, "rating", Math.round(rating * 10) / 10.0);
    }

    private JsonObject rateUser(Req r) {
        User rater = need(r), u = found(users.get(r.needNum("user")), "User");
        userRatings.computeIfAbsent(u.id, k -> new HashMap<>()).put(rater.id, rating(r));
        return ok("rating", profilePage(u).get("rating"));
    }

    private static double rating(Req r) {
        double v = r.dbl("rating", -1);
        if (v < 0 || v > 5) throw new Fail(422, "The rating must be between 0 and 5.");
        return v;
    }

    private int reason(Req r) {
        int id = r.needNum("report_id");
        if (!reasons.containsKey(id)) throw new Fail(422, "Unknown report reason.");
        return id;
    }

    /** Returns item when the caller owns it (ownerId), 401 without a caller, 403 for someone else. */
    private static <T> T own(int ownerId, Req r, T item) {
        if (need(r).id != ownerId) throw new Fail(403, "This belongs to another account.");
        return item;
    }

    // ---- ads ----

    private JsonObject categoryJson(JsonObject c) {
        int id = c.get("id").getAsInt();
        return o("id", id, "name", text(c, "name"), "description", text(c, "description"),
                "numItems", String.valueOf(ads.values().stream().filter(a -> a.categoryId == id).count()), "picture", text(c, "picture"));
    }

    /** Creates an ad (ad null) or edits one; parts left out keep their value, new pictures replace the old ones. */
    private JsonObject saveAd(Req r, Ad ad) {
        User u = need(r);
        boolean create = ad == null;
        int category = r.num("category_id", create ? 0 : ad.categoryId);
        if (!categories.containsKey(category)) throw new Fail(422, "The category_id field must name a category.");
        int store = r.num("store_id", create ? 0 : ad.storeId);
        if (store != 0 && (stores.get(store) == null || stores.get(store).userId != u.id)) throw new Fail(422, "The store_id field must name one of your stores.");
        for (String key : new String[] {"title", "description"})
            if (create || r.form.containsKey(key)) r.need(key);
        double price = r.dbl("price", create ? 0 : ad.price);
        int year = r.num("year", create ? 0 : ad.year), validity = r.num("validity", create ? 30 : ad.validity);
        if (price < 0) throw new Fail(422, "The price must not be negative.");
        if (create) {
            ad = new Ad();
            ad.id = ++seq;
            ad.userId = u.id;
            ad.createdAt = now();
        }
        ad.categoryId = category;
        ad.storeId = store;
        ad.price = price;
        ad.year = year;
        ad.validity = validity;
        ad.title = r.str("title", ad.title).trim();
        ad.description = r.str("description", ad.description).trim();
        ad.condition = r.str("condition", ad.condition);
        ad.country = r.str("country", ad.country);
        ad.state = r.str("state", ad.state);
        ad.city = r.str("city", ad.city);
        ad.phone = r.str("phone", ad.phone);
        ad.type = r.str("type", ad.type);
        ad.model = r.str("model", ad.model);
        List<String> pics = r.files.stream().filter(f -> f.field().startsWith("pictures")).map(this::savePicture).collect(Collectors.toList());
        if (!pics.isEmpty()) ad.pictures = pics;
        ad.updatedAt = now();
        ads.put(ad.id, ad);
        return adJson(ad, u);
    }

    private static List<String> words(String text) {
        return Arrays.stream(String.valueOf(text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> w.length() >= 3).distinct().toList();
    }

    /** Ads whose titles share words (three letters or more) with title, most shared words first. */
    private JsonArray similar(String title, User me) {
        List<String> wanted = words(title);
        Map<Ad, Long> shared = new HashMap<>();
        for (Ad a : ads.values()) {
            long n = words(a.title).stream().filter(wanted::contains).count();
            if (n > 0) shared.put(a, n);
        }
        return array(shared.keySet().stream().sorted(Comparator.comparing((Ad a) -> -shared.get(a)).thenComparing(NEWEST))
                .limit(ROW_SIZE).map(a -> adJson(a, me)));
    }

    /** Filters: every term word in title/description/model, categories (";"-joined, 0 = all), conditions (";"-joined),
     *  add_date (added on or after; seconds or milliseconds), min/max price (0 = unset), year and model (0/"" = unset). */
    private JsonArray search(Req r) {
        List<String> term = Arrays.stream(r.str("term", "").toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).toList();
        Set<Integer> cats = new LinkedHashSet<>();
        for (String c : r.str("categories", "").split(";")) if (c.trim().matches("\\d{1,9}") && Integer.parseInt(c.trim()) > 0) cats.add(Integer.parseInt(c.trim()));
        Set<String> conditions = Arrays.stream(r.str("condition", "").toLowerCase(Locale.ROOT).split(";")).map(String::trim)
                .filter(c -> !c.isEmpty() && !c.equals("0") && !c.equals("all") && !c.equals("any")).collect(Collectors.toSet());
        long since = (long) r.dbl("add_date", 0);
        if (since > 100_000_000_000L) since /= 1000;
        final long from = since;
        double min = r.dbl("min_price", 0), max = r.dbl("max_price", 0);
        int year = r.num("year", 0);
        String model = r.str("model", "").trim().toLowerCase(Locale.ROOT);
        return adList(a -> {
            String text = (a.title + " " + a.description + " " + a.model).toLowerCase(Locale.ROOT);
            return term.stream().allMatch(text::contains)
                    && (cats.isEmpty() || cats.contains(a.categoryId))
                    && (conditions.isEmpty() || a.condition != null && conditions.contains(a.condition.toLowerCase(Locale.ROOT)))
                    && a.createdAt >= from && (min <= 0 || a.price >= min) && (max <= 0 || a.price <= max)
                    && (year == 0 || a.year == year)
                    && (model.isEmpty() || model.equals("0") || a.model != null && a.model.toLowerCase(Locale.ROOT).contains(model));
        }, NEWEST, Integer.MAX_VALUE, r.me);
    }

    private Comment addComment(Map<Integer, Comment> into, int target, User u, String text) {
        Comment c = new Comment();
        c.id = ++seq;
        c.target = target;
        c.userId = u.id;
        c.text = text;
        c.createdAt = now();
        into.put(c.id, c);
        return c;
    }

    // ---- stores ----

    private JsonArray storeList(Predicate<Shop> which, User me) {
        return storeList(which, Comparator.comparingInt((Shop s) -> s.id).reversed(), Integer.MAX_VALUE, me);
    }

    private JsonArray storeList(Predicate<Shop> which, Comparator<Shop> order, int limit, User me) {
        return array(stores.values().stream().filter(which).sorted(order).limit(limit).map(s -> storeJson(s, me)));
    }

    /** Creates a store (s null) or edits one; parts left out keep their value, a new "picture" part replaces the old one. */
    private JsonObject saveStore(Req r, Shop s) {
        User u = need(r);
        boolean create = s == null;
        for (String key : new String[] {"name", "description"})
            if (create || r.form.containsKey(key)) r.need(key);
        if (create) {
            s = new Shop();
            s.id = ++seq;
            s.userId = u.id;
            s.createdAt = now();
        }
        s.name = r.str("name", s.name).trim();
        s.description = r.str("description", s.description).trim();
        s.phone = r.str("phone", s.phone);
        s.country = r.str("country", s.country);
        s.state = r.str("state", s.state);
        s.city = r.str("city", s.city);
        Upload up = upload(r, "picture");
        if (up != null) s.picture = savePicture(up);
        s.updatedAt = now();
        stores.put(s.id, s);
        return storeJson(s, u);
    }

    // ---- messages ----

    private JsonObject sendMessage(Req r) {
        User u = need(r);
        User to = found(users.get(r.needNum("user")), "User");
        if (to.id == u.id) throw new Fail(422, "You cannot send a message to yourself.");
        int ad = r.num("ad", 0), store = r.num("store", 0);
        if (ad != 0) found(ads.get(ad), "Ad");
        if (store != 0) found(stores.get(store), "Store");
        Msg m = new Msg();
        m.id = ++seq;
        m.sender = u.id;
        m.receiver = to.id;
        m.adId = ad == 0 ? null : ad;
        m.storeId = store == 0 ? null : store;
        m.body = r.need("body");
        m.createdAt = now();
        messages.put(m.id, m);
        return ok("message", messageJson(m));
    }

    /** Messages matching which, newest first. */
    private JsonArray messageList(Predicate<Msg> which) {
        return array(messages.values().stream().filter(which).sorted(Comparator.comparingInt((Msg m) -> m.id).reversed()).map(this::messageJson));
    }

    private Msg participant(Req r) {
        User u = need(r);
        Msg m = found(messages.get(r.needNum("msgid")), "Message");
        if (m.sender != u.id && m.receiver != u.id) throw new Fail(403, "Not your message.");
        return m;
    }

}
