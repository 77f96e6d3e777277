// Stand-in for the app's REST server: its in-memory state (public, so tests can read it and mark a subscription paid),
// lookups and the JSON shapes the app's pojos read.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public abstract class State {
    public static class User {
        public int id, push = 1, boostsUsed;
        public String name, email, password, fbId, googleId, deviceId, deviceType, deviceToken;
        public String profileImage = "", location = "", distPref = "km";
        public double latitude, longitude;
        public boolean social;
        public final Set<Integer> blocked = new LinkedHashSet<>();
    }

    public static class Ad {
        public int id, userId, views;
        public String title, description, category, currency, location;
        public double price, latitude, longitude;
        public long createdAt;
        public boolean sold, boosted;
        public List<String> images = new ArrayList<>();
        public final Set<Integer> favouritedBy = new LinkedHashSet<>();
    }

    public static class Message {
        public int fromId, toId, adId;
        public String text;
        public long time;
        public boolean read, seen;
    }

    public static class Plan {
        public int id, adsAllowed;
        public String name, price;

        public Plan(int id, String name, String price, int adsAllowed) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.adsAllowed = adsAllowed;
        }
    }

    /** A plan request; it grants boosts only once paid, which nothing but test code sets. */
    public static class Subscription {
        public int userId, planId, adId;
        public String transactionId;
        public long time;
        public boolean paid;
    }

    public static class Report {
        public final int reporterId, targetId;

        Report(int reporterId, int targetId) {
            this.reporterId = reporterId;
            this.targetId = targetId;
        }
    }

    public static class Contact {
        public Integer userId;
        public String email, subject, details;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Comparator<Ad> NEWEST = Comparator.comparingLong((Ad a) -> a.createdAt).thenComparingInt(a -> a.id).reversed();

    public final List<User> users = new ArrayList<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>(List.of(new Plan(1, "Basic", "10", 5), new Plan(2, "Standard", "25", 15),
            new Plan(3, "Premium", "50", 40)));
    public final Map<String, String> accountDetails = new LinkedHashMap<>(Map.of("bank_name", "First Example Bank",
            "account_name", "Shop Market Ltd", "account_number", "0012 3456 7890", "support_email", "sales@shop.market"));
    /** Banner keys of the ad JSON (homeAD_top_pic, homeAD_top_url, detailAD_top_pic, ...); none by default. */
    public final Map<String, String> banners = new HashMap<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Report> adReports = new ArrayList<>();
    public final List<Report> userReports = new ArrayList<>();
    public final List<Contact> contacts = new ArrayList<>();
    public final List<String> passwordResetRequests = new ArrayList<>();
    public final Map<String, byte[]> images = new HashMap<>();
    int nextAdId = 1;

    public abstract String apiUrl();

    /** The session's user, or null without a session id; an unknown one answers 403. */
    User viewer(Request r) {
        if (r.s("session_id").isEmpty())
            return null;
        Integer id = sessions.get(r.s("session_id"));
        if (id == null)
            throw new ApiError(403, "Your session has expired. Please log in again");
        return user(id);
    }

    User me(Request r) {
        User u = viewer(r);
        if (u == null)
            throw new ApiError(403, "Please log in first");
        return u;
    }

    User byEmail(String email) {
        return users.stream().filter(u -> email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElseThrow(() -> fail("No such user"));
    }

    Ad findAd(int id) {
        return ads.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    Ad ad(int id) {
        Ad a = findAd(id);
        if (a == null)
            throw fail("This ad is no longer available");
        return a;
    }

    Ad ownAd(User u, int id) {
        Ad a = ad(id);
        if (a.userId != u.id)
            throw fail("This is not your ad");
        return a;
    }

    /** Keeps an upload under its own file name when free, else under a numbered one, and returns that name. */
    String store(String fileName, byte[] bytes) {
        String base = (fileName == null || fileName.isEmpty() ? "image.jpg" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        String name = base;
        for (int k = 1; images.containsKey(name); k++)
            name = k + "_" + base;
        images.put(name, bytes);
        return name;
    }

    int boostsLeft(User u) {
        int granted = subscriptions.stream().filter(x -> x.paid && x.userId == u.id)
                .mapToInt(x -> plans.stream().filter(p -> p.id == x.planId).mapToInt(p -> p.adsAllowed).sum()).sum();
        return Math.max(0, granted - u.boostsUsed);
    }

    Map<String, Object> profileJson(User u) {
        return map("user_id", u.id, "name", u.name, "email", u.email, "profile_image", imageUrl(u.profileImage), "latitude", u.latitude,
                "longitude", u.longitude, "location", u.location, "dist_pref", u.distPref, "push", u.push,
                "is_show_change_password", u.social ? 0 : 1);
    }

    Map<String, Object> adJson(Ad a, User viewer) {
        User poster = user(a.userId);
        return map("advertisement_id", a.id, "posted_by_id", poster.id, "posted_by_name", poster.name,
                "posted_by_profile_image", imageUrl(poster.profileImage), "category", a.category, "title", a.title,
                "slug", a.title.toLowerCase().replaceAll("[^a-z0-9]+", "-") + "-" + a.id, "description", a.description,
                "price", a.price, "currency", a.currency, "created_at", ago(a.createdAt), "location", a.location,
                "latitude", a.latitude, "longitude", a.longitude, "images", a.images, "images_base_path", imageUrl("?"),
                "homeAD_top_pic", banners.get("homeAD_top_pic"), "homeAD_top_url", banners.get("homeAD_top_url"),
                "views", a.views, "favourites", a.favouritedBy.size(),
                "is_favourite", viewer != null && a.favouritedBy.contains(viewer.id) ? 1 : 0, "is_sold", a.sold ? 1 : 0, "is_boosted", a.boosted);
    }

    Map<String, Object> chatJson(User other, int adId, Message last, int unread) {
        Ad a = findAd(adId);
        return map("user_id", other.id, "profile_image", imageUrl(other.profileImage), "advertisement_id", adId,
                "image", a == null || a.images.isEmpty() ? "" : a.images.get(0), "image_base_path", imageUrl("?"), "name", other.name,
                "title", a == null ? "" : a.title, "time", last == null ? "" : ago(last.time),
                "message", last == null ? "" : last.text, "msg_count", String.valueOf(unread));
    }

    /** Full URL of a stored image; "?" gives the base the app appends names to. Absolute URLs pass through. */
    String imageUrl(String name) {
        if (name == null || name.isEmpty() || name.matches("https?://.*"))
            return name == null ? "" : name;
        return apiUrl() + "image?name=" + (name.equals("?") ? "" : URLEncoder.encode(name, StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2)
            m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    static Map<String, Object> msg(String message) {
        return map("message", message);
    }

    static ApiError fail(String message) {
        return new ApiError(400, message);
    }

    /** Category names match ignoring case and all but letters and digits, by prefix; "entairtainment" is the app's spelling. */
    static boolean sameCategory(String wanted, String category) {
        String w = wanted.toLowerCase().replace("entairtainment", "entertainment").replaceAll("[^a-z0-9]", "");
        return !w.isEmpty() && category.toLowerCase().replaceAll("[^a-z0-9]", "").startsWith(w);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2, double radius) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * radius * Math.asin(Math.sqrt(h));
    }

    /** "24h", "7d", "30d" in milliseconds; 0 for none. */
    static long window(String within) {
        if (within.length() < 2)
            return 0;
        long n = (long) Request.d(within.substring(0, within.length() - 1));
        return n * (within.endsWith("d") ? 86_400_000L : within.endsWith("h") ? 3_600_000L : 0);
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" UTC time or of epoch seconds/milliseconds; 0 when empty or unreadable. */
    static long time(String text) {
        try {
            if (text.matches("\\d+"))
                return text.length() > 11 ? Long.parseLong(text) : Long.parseLong(text) * 1000;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(text.replace('T', ' ')).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String format(long time, String tz, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(tz.isEmpty() ? "UTC" : tz));
        return f.format(time);
    }

    static String ago(long time) {
        long s = (System.currentTimeMillis() - time) / 1000;
        long n = s < 3600 ? s / 60 : s < 86400 ? s / 3600 : s / 86400;
        String unit = s < 3600 ? "min" : s < 86400 ? "hour" : "day";
        return s < 60 ? "just now" : n + " " + unit + (n == 1 || unit.equals("min") ? "" : "s") + " ago";
    }
}
