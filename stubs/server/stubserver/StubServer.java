// Stand-in for the app's REST server (webservices/API.java): every endpoint under /api/v1/ on 127.0.0.1, state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer extends State {
    private static final String BASE = "/api/v1/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;

    public StubServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stubServer.start();
        System.out.println(stubServer.apiUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public String apiUrl() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            if (!exchange.getRequestURI().getPath().startsWith(BASE))
                throw new ApiError(404, "Not found");
            Request r = new Request(exchange, BASE);
            synchronized (this) {
                if (r.method.equals("GET") && r.path.equals("image")) {
                    byte[] image = images.get(r.s("name"));
                    if (image == null)
                        throw new ApiError(404, "No such image");
                    send(exchange, 200, r.s("name").toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", image);
                    return;
                }
                body = route(r);
            }
        } catch (ApiError e) {
            code = e.code;
            body = map("error_description", e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = map("error_description", String.valueOf(e));
        }
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Request r) {
        switch (r.method + " " + r.path) {
            case "POST user/login": return login(r);
            case "POST user/register": return register(r);
            case "POST user/login_social": return socialLogin(r);
            case "POST user/logout": me(r); sessions.remove(r.s("session_id")); return msg("Logged out");
            case "POST user/edit_profile": return editProfile(r);
            case "POST user/change_password": return changePassword(r);
            case "GET forgot_password": return forgotPassword(r);
            case "GET ads/search": return search(r);
            case "POST ads/add": return postAd(r);
            case "GET ads/delete": ads.remove(ownAd(me(r), r.i("advertisement_id"))); return msg("Ad deleted");
            case "GET ads/sold": ownAd(me(r), r.i("advertisement_id")).sold = true; return msg("Ad marked as sold");
            case "POST ads/add_to_favourites": return favourite(r);
            case "POST ads/add_to_views": viewer(r); ad(r.i("advertisement_id")).views++; return msg("View added");
            case "POST ads/report": return reportAd(r);
            case "GET ads/related_posts": return relatedPosts(r);
            case "GET user/selling": return myAds(r, a -> !a.sold);
            case "GET user/sold": return myAds(r, a -> a.sold);
            case "GET user/favourites": return favourites(r);
            case "GET user/ads": return userAds(r);
            case "POST user/report": return reportUser(r);
            case "POST user/block": return block(r);
            case "GET blocked_users": return me(r).blocked.stream().map(id -> chatJson(user(id), 0, null, 0)).collect(Collectors.toList());
            case "GET chat": return chats(r);
            case "GET chat/receive": return receive(r);
            case "POST chat/send": return sendMessage(r);
            case "POST chat/update_messages": return markAll(r, m -> m.read = true, "Messages read");
            case "POST notifications": return notifications(r);
            case "POST update_notifications": return markAll(r, m -> m.seen = true, "Notifications seen");
            case "POST plans": return plans(r);
            case "POST subscribe": return subscribe(r);
            case "POST available_boosts": return map("data", boostsLeft(me(r)));
            case "POST boost_ads": return boost(r);
            case "POST contact": return contact(r);
            default: throw new ApiError(404, "No endpoint " + r.method + " " + r.path);
        }
    }

    // ---- users ----

    private Object login(Request r) {
        User u = byEmail(r.s("email").trim());
        if (u == null || r.s("password").isEmpty() || !r.s("password").equals(u.password))
            throw fail("Wrong e-mail or password");
        return newSession(u, r);
    }

    private Object register(Request r) {
        String name = r.s("name").trim(), email = r.s("email").trim();
        if (name.isEmpty() || !email.contains("@") || r.s("password").isEmpty())
            throw fail("Name, a valid e-mail and a password are required");
        if (byEmail(email) != null)
            throw fail("This e-mail is already registered");
        User u = newUser(name, email);
        u.password = r.s("password");
        return newSession(u, r);
    }

    private Object socialLogin(Request r) {
        String fb = r.s("fb_id"), google = r.s("google_id");
        if (fb.isEmpty() && google.isEmpty())
            throw fail("fb_id or google_id is required");
        User u = users.stream().filter(x -> !fb.isEmpty() && fb.equals(x.fbId) || !google.isEmpty() && google.equals(x.googleId))
                .findFirst().orElse(r.s("email").isEmpty() ? null : byEmail(r.s("email")));
        if (u == null) {
            u = newUser(r.s("name"), r.s("email"));
            u.social = true;
        }
        u.fbId = fb.isEmpty() ? u.fbId : fb;
        u.googleId = google.isEmpty() ? u.googleId : google;
        u.profileImage = u.profileImage.isEmpty() ? r.s("profile_image") : u.profileImage;
        return newSession(u, r);
    }

    private User newUser(String name, String email) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.email = email;
        users.add(u);
        return u;
    }

    private Object newSession(User u, Request r) {
        setPlace(u, r);
        u.deviceId = r.params.getOrDefault("device_id", u.deviceId);
        u.deviceType = r.params.getOrDefault("device_type", u.deviceType);
        u.deviceToken = r.params.getOrDefault("device_token", u.deviceToken);
        String session = UUID.randomUUID().toString();
        sessions.put(session, u.id);
        return map("session_id", session, "profile", profileJson(u));
    }

    private static void setPlace(User u, Request r) {
        u.latitude = r.has("latitude") ? Request.d(r.s("latitude")) : u.latitude;
        u.longitude = r.has("longitude") ? Request.d(r.s("longitude")) : u.longitude;
        u.location = r.params.getOrDefault("location", u.location);
    }

    private Object editProfile(Request r) {
        User u = me(r);
        if (r.has("name") && r.s("name").trim().isEmpty())
            throw fail("Name is required");
        u.name = r.has("name") ? r.s("name").trim() : u.name;
        setPlace(u, r);
        u.distPref = r.params.getOrDefault("dist_pref", u.distPref);
        u.push = r.has("push") ? r.i("push") : u.push;
        if (r.files.containsKey("profile_image"))
            u.profileImage = store(r.fileNames.get("profile_image"), r.files.get("profile_image"));
        return map("session_id", r.s("session_id"), "profile", profileJson(u));
    }

    private Object changePassword(Request r) {
        User u = me(r);
        if (!Objects.equals(u.password, r.s("password")))
            throw fail("The old password is wrong");
        if (r.s("new_password").isEmpty())
            throw fail("The new password is empty");
        u.password = r.s("new_password");
        return msg("Password changed");
    }

    private Object forgotPassword(Request r) {
        User u = byEmail(r.s("email").trim());
        if (u == null)
            throw fail("No account is registered with this e-mail");
        passwordResetRequests.add(u.email);
        return msg("Password reset instructions were sent to " + u.email);
    }

    private Object reportUser(Request r) {
        User u = me(r), other = user(r.i("user_id"));
        if (other == u)
            throw fail("You can not report yourself");
        userReports.add(new Report(u.id, other.id));
        return msg("User reported");
    }

    private Object block(Request r) {
        User u = me(r), other = user(r.i("user_id"));
        if (other == u)
            throw fail("You can not block yourself");
        if (r.i("block") == 1)
            u.blocked.add(other.id);
        else
            u.blocked.remove(other.id);
        return msg(r.i("block") == 1 ? "User blocked" : "User unblocked");
    }

    // ---- ads ----

    /** New ad, or with advertisement_id an update of the caller's own; image_N is an upload or the name of an image kept. */
    private Object postAd(Request r) {
        User u = me(r);
        Ad a = r.s("advertisement_id").isEmpty() ? new Ad() : ownAd(u, r.i("advertisement_id"));
        String title = r.s("title").trim(), category = r.s("category").trim();
        if (title.isEmpty() || category.isEmpty())
            throw fail("Title and category are required");
        if (!r.s("price").trim().matches("\\d+\\.?\\d*|\\.\\d+"))
            throw fail("Invalid price");
        List<String> kept = new ArrayList<>();
        for (int n = 1; n <= 20; n++) {
            String key = "image_" + n;
            if (r.files.containsKey(key))
                kept.add(store(r.fileNames.get(key), r.files.get(key)));
            else if (a.images.contains(r.s(key)))
                kept.add(r.s(key));
        }
        if (a.id == 0) {
            a.id = nextAdId++;
            a.userId = u.id;
            a.createdAt = System.currentTimeMillis();
            ads.add(a);
        }
        a.title = title;
        a.category = category;
        a.price = Request.d(r.s("price"));
        a.description = r.s("description").trim();
        a.currency = r.s("currency").trim();
        a.location = r.s("location");
        a.latitude = Request.d(r.s("latitude"));
        a.longitude = Request.d(r.s("longitude"));
        a.images = kept;
        return adJson(a, u);
    }

    private Object favourite(Request r) {
        User u = me(r);
        Ad a = ad(r.i("advertisement_id"));
        if (r.i("add") == 1)
            a.favouritedBy.add(u.id);
        else
            a.favouritedBy.remove(u.id);
        return msg(r.i("add") == 1 ? "Added to favourites" : "Removed from favourites");
    }

    private Object reportAd(Request r) {
        User u = me(r);
        Ad a = ad(r.i("advertisement_id"));
        if (a.userId == u.id)
            throw fail("You can not report your own ad");
        adReports.add(new Report(u.id, a.id));
        return msg("Ad reported. Thank you");
    }

    private Object boost(Request r) {
        User u = me(r);
        Ad a = ownAd(u, r.i("ads_id"));
        if (a.sold || a.boosted)
            throw fail(a.sold ? "A sold ad can not be boosted" : "This ad is already boosted");
        if (boostsLeft(u) <= 0)
            throw fail("No boosts left. Choose a plan to boost your ad");
        a.boosted = true;
        u.boostsUsed++;
        return msg("Your ad is boosted");
    }

    /**
     * Unsold ads posted by the timestamp, filtered by price, category, text, age and distance from the given point
     * (in the asker's dist_pref unit, km by default; "10+" = farther than 10), boosted first unless sorted by price or distance.
     */
    private Object search(Request r) {
        User v = viewer(r);
        double lat = Request.d(r.s("latitude")), lng = Request.d(r.s("longitude"));
        boolean located = lat != 0 || lng != 0;
        double radius = v != null && v.distPref.toLowerCase().startsWith("mile") ? 3958.8 : 6371.0;
        long timestamp = time(r.s("timestamp")), within = window(r.s("posted_within")), now = System.currentTimeMillis();
        int from = r.i("price_from"), to = r.i("price_to");
        String distance = r.s("distance"), text = r.s("search").trim().toLowerCase(), categories = r.s("categories");
        List<Ad> found = new ArrayList<>();
        for (Ad a : ads) {
            double away = distance(lat, lng, a.latitude, a.longitude, radius);
            if (a.sold || timestamp > 0 && a.createdAt / 1000 > timestamp / 1000 || within > 0 && a.createdAt < now - within
                    || from > 0 && a.price < from || to > 0 && a.price > to
                    || !text.isEmpty() && !(a.title + " " + a.description + " " + a.category).toLowerCase().contains(text)
                    || !categories.isBlank() && Arrays.stream(categories.split(",")).noneMatch(c -> sameCategory(c, a.category))
                    || located && !distance.isEmpty()
                    && (distance.endsWith("+") ? away <= Request.d(distance.replace("+", "")) : away > Request.d(distance)))
                continue;
            found.add(a);
        }
        Comparator<Ad> order;
        switch (r.s("sort_by")) {
            case "price_low": order = Comparator.comparingDouble(a -> a.price); break;
            case "price_high": order = Comparator.comparingDouble((Ad a) -> a.price).reversed(); break;
            case "distance": order = Comparator.comparingDouble(a -> located ? distance(lat, lng, a.latitude, a.longitude, radius) : 0); break;
            default: order = Comparator.comparing((Ad a) -> !a.boosted);
        }
        found.sort(order.thenComparing(NEWEST));
        return r.page(found).stream().map(a -> adJson(a, v)).collect(Collectors.toList());
    }

    private Object myAds(Request r, Predicate<Ad> which) {
        User u = me(r);
        return adList(r, u, a -> a.userId == u.id && which.test(a));
    }

    private Object favourites(Request r) {
        User u = me(r);
        return adList(r, u, a -> a.favouritedBy.contains(u.id));
    }

    /** Another user's ads: tab "selling" or "sold", anything else both. */
    private Object userAds(Request r) {
        User v = viewer(r), owner = user(r.i("user_id"));
        String tab = r.s("tab");
        return adList(r, v, a -> a.userId == owner.id && (tab.equals("sold") ? a.sold : !tab.equals("selling") || !a.sold));
    }

    private Object adList(Request r, User viewer, Predicate<Ad> which) {
        List<Ad> found = ads.stream().filter(which).sorted(NEWEST).collect(Collectors.toList());
        return r.page(found).stream().map(a -> adJson(a, viewer)).collect(Collectors.toList());
    }

    /** A poster's unsold ads; the first carries the configured banners. */
    private Object relatedPosts(Request r) {
        User owner = user(r.i("user_id"));
        List<Map<String, Object>> posts = new ArrayList<>();
        ads.stream().filter(a -> a.userId == owner.id && !a.sold).sorted(NEWEST).forEach(a -> posts.add(adJson(a, null)));
        if (!posts.isEmpty())
            posts.get(0).putAll(banners);
        return posts;
    }

    // ---- chat ----

    private Object sendMessage(Request r) {
        User u = me(r), other = user(r.i("user_id"));
        Ad a = ad(r.i("advertisement_id"));
        if (other == u)
            throw fail("You can not message yourself");
        if (u.blocked.contains(other.id))
            throw fail("Unblock this user to send messages");
        if (other.blocked.contains(u.id))
            throw fail("This user has blocked you");
        if (r.s("message").trim().isEmpty())
            throw fail("The message is empty");
        Message m = new Message();
        m.fromId = u.id;
        m.toId = other.id;
        m.adId = a.id;
        m.text = r.s("message").trim();
        m.time = System.currentTimeMillis();
        messages.add(m);
        return msg("Message sent");
    }

    /**
     * One conversation, oldest first. old=1: the page-th slice of limit messages counted back from the newest (limit 0 = all);
     * old=0: only the incoming messages not read yet. Either way the incoming ones become read.
     */
    private Object receive(Request r) {
        User u = me(r), other = user(r.i("user_id"));
        int adId = r.i("advertisement_id"), limit = r.i("limit"), page = Math.max(1, r.i("page"));
        List<Message> conversation = messages.stream().filter(m -> m.adId == adId
                && (m.fromId == u.id && m.toId == other.id || m.fromId == other.id && m.toId == u.id)).collect(Collectors.toList());
        List<Message> shown;
        if (r.i("old") == 1) {
            int end = limit > 0 ? conversation.size() - (page - 1) * limit : page == 1 ? conversation.size() : 0;
            shown = end <= 0 ? List.of() : conversation.subList(limit > 0 ? Math.max(0, end - limit) : 0, end);
        } else {
            shown = conversation.stream().filter(m -> m.toId == u.id && !m.read).collect(Collectors.toList());
        }
        String tz = r.s("timezone");
        List<Object> out = shown.stream().map(m -> map("message", m.text, "sender_id", m.fromId, "receiver_id", m.toId,
                "date", format(m.time, tz, "d MMM, yyyy"), "time", format(m.time, tz, "hh:mm a").toLowerCase().replace(".", "")))
                .collect(Collectors.toList());
        conversation.stream().filter(m -> m.toId == u.id).forEach(m -> m.read = true);
        return out;
    }

    /** One row per (other user, ad), newest conversation first, with its last message and unread count; blocked users left out. */
    private Object chats(Request r) {
        User u = me(r);
        Map<String, Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Message m : messages) {
            int other = m.fromId == u.id ? m.toId : m.fromId;
            if (m.fromId != u.id && m.toId != u.id || u.blocked.contains(other))
                continue;
            last.remove(other + ":" + m.adId);
            last.put(other + ":" + m.adId, m);
            unread.merge(other + ":" + m.adId, m.toId == u.id && !m.read ? 1 : 0, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        last.forEach((key, m) -> out.add(0, chatJson(user(m.fromId == u.id ? m.toId : m.fromId), m.adId, m, unread.get(key))));
        return out;
    }

    private Object markAll(Request r, Consumer<Message> mark, String message) {
        User u = me(r);
        messages.stream().filter(m -> m.toId == u.id).forEach(mark);
        return msg(message);
    }

    /** A notification for each unread incoming message, newest first; chat_detail[i] belongs to notification_detail[i]. */
    private Object notifications(Request r) {
        User u = me(r);
        List<Object> chats = new ArrayList<>(), notes = new ArrayList<>();
        for (Message m : messages) {
            User from = user(m.fromId);
            if (m.toId != u.id || m.read || u.blocked.contains(from.id))
                continue;
            Ad a = findAd(m.adId);
            String title = a == null ? "" : a.title;
            chats.add(0, chatJson(from, m.adId, m, 0));
            notes.add(0, map("message", from.name + " send you a message about the item " + title,
                    "user_profile_image", imageUrl(from.profileImage), "created_at", ago(m.time), "user_name", from.name,
                    "advertisement_id", m.adId, "user_id", from.id, "advertisement_title", title,
                    "image", a == null || a.images.isEmpty() ? "" : a.images.get(0)));
        }
        return map("chat_detail", chats, "notification_detail", notes);
    }

    // ---- plans, boosts, contact ----

    private Object plans(Request r) {
        viewer(r);
        return map("data", plans.stream().map(p -> map("id", p.id, "name", p.name, "price", p.price, "ads_allowed", p.adsAllowed))
                .collect(Collectors.toList()), "account_details", accountDetails);
    }

    /** Records the request as awaiting payment; it grants nothing until paid. */
    private Object subscribe(Request r) {
        User u = me(r);
        Plan plan = plans.stream().filter(p -> p.id == r.i("plan_id")).findFirst().orElseThrow(() -> fail("No such plan"));
        String transaction = r.s("transaction_id").trim();
        if (transaction.isEmpty())
            throw fail("Transaction Id is required");
        if (subscriptions.stream().anyMatch(x -> x.transactionId.equalsIgnoreCase(transaction)))
            throw fail("This transaction id was already used");
        Subscription sub = new Subscription();
        sub.userId = u.id;
        sub.planId = plan.id;
        sub.adId = r.i("ads_id");
        sub.transactionId = transaction;
        sub.time = System.currentTimeMillis();
        subscriptions.add(sub);
        return msg("Subscription request received. Boosts are added once the payment is confirmed");
    }

    private Object contact(Request r) {
        User u = viewer(r);
        if (r.s("email").trim().isEmpty() || r.s("details").trim().isEmpty())
            throw fail("E-mail and details are required");
        Contact c = new Contact();
        c.userId = u == null ? null : u.id;
        c.email = r.s("email").trim();
        c.subject = r.s("subject");
        c.details = r.s("details");
        contacts.add(c);
        return msg("Thank you. We will get back to you soon");
    }
}
