// Stand-in for the app's own server (used by the tests and the start command): the in-memory
// state, seeded from stubs/server/seed.json. Tests read these public fields to check what the app
// sent.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue (loans, cards, banks, banners, guides, ...) is kept as the seed's JSON objects, whose
 * fields use the app's bean names. What users do is kept in the typed records below. Seed times are
 * written as day offsets ("..._days") from the moment the server starts.
 */
public final class Store {

    public static final long DAY = 24L * 3600 * 1000;

    public static final class User {
        public int id;
        public String phone;
        /** Null until a password is set (an SMS login makes an account without one). */
        public String pwd;
        public String nickname;
        public String img;
        public long createtime;
        /** The new-product switch of the settings screen: 1 on, 0 off. */
        public int newProductStatus = 1;
        /** 1 once the user has accepted the loan agreement by placing an order. */
        public int protocolStatus;
        /** Verification steps as submitted; null while not done. */
        public Map<String, String> identity;
        public Map<String, String> liveness;
        public Map<String, String> basic;
        public Map<String, String> work;
        public Map<String, String> bank;
        public Map<String, String> zhima;
        public Map<String, String> operator;
        public Map<String, String> shop;
        /** The two emergency contacts (name, phone, relation or type, id). */
        public List<Map<String, String>> linkmen = new ArrayList<>();
        /** The phone book uploaded by the app (name, phone). */
        public List<Map<String, String>> contacts = new ArrayList<>();
        /** Ids of the credit cards the user holds. */
        public List<Integer> bindCards = new ArrayList<>();
        /** The last answers of the smart-loan questionnaire. */
        public Map<String, String> loanQuestion;
        /** The last known location (lat, lng, province, city, district, address). */
        public Map<String, String> conf = new LinkedHashMap<>();

        public boolean verified() {
            return identity != null && basic != null && operator != null && zhima != null;
        }
    }

    public static final class Order {
        public int id;
        public String orderNo;
        public int uid;
        public int lid;
        public int money;
        public String moneyStr;
        public int deadline;
        public String deadlineStr;
        public String position;
        /** 0 under review. */
        public int status;
        public long createtime;
    }

    /** The loan note of an order, to be signed by the user. */
    public static final class Debit {
        public String debitOrderNo;
        public int uid;
        public int orderId;
        public int lid;
        public int loanAmount;
        /** The term in days. */
        public int loanDate;
        public long repayDate;
        /** 1 not signed yet, 2 signed. */
        public int flag = 1;
        public long signtime;
    }

    /** A request for matching products without a chosen product (amount and term only). */
    public static final class Application {
        public int uid;
        public String money;
        public String loanTime;
        public long createtime;
    }

    public static final class Comment {
        public int id;
        public int uid;
        public String type;
        public int refid;
        public String content;
        public int score;
        /** JSON text of the photos: [{"url","width","height"}]. */
        public String auximgstr;
        public long createtime;
        /** Ids of the users who like it. */
        public Set<Integer> likedBy = new LinkedHashSet<>();
    }

    public static final class Reply {
        public int id;
        public int uid;
        /** The comment replied under. */
        public int commentId;
        /** The reply answered, 0 when answering the comment itself. */
        public int replyid;
        public int refid;
        public String type;
        public String content;
        public long createtime;
        public Set<Integer> likedBy = new LinkedHashSet<>();
    }

    public static final class Feedback {
        public int id;
        public int uid;
        /** 0 from the user, 1 from the service. */
        public int flag;
        public String content;
        public String img;
        public long createtime;
        public int status;
    }

    public static final class UserMessage {
        public int id;
        public int uid;
        public String type;
        public String flag;
        public String headline;
        public String title;
        public String content;
        public String img;
        public String url;
        public int mid;
        public int isApi;
        public int tokenflag;
        public long createtime;
        /** 0 unread, 1 read. */
        public int status;
        public boolean deleted;
    }

    public static final class Position {
        public int uid;
        public String devicenum;
        public String lat;
        public String lng;
        public String province;
        public String city;
        public String district;
        public String address;
        public String iswifi;
        public long time;
    }

    /** An object put by the OSS client, or a photo sent inline (feedback). */
    public static final class Upload {
        public String bucket;
        public String key;
        public String contentType;
        public byte[] bytes;
        public long time;
    }

    /** A record call (views, clicks, reads, card applications, ...): the endpoint and its params. */
    public static final class Record {
        public String path;
        public int uid;
        public Map<String, String> params;
        public long time;
    }

    /** A carrier verification task (the outside crawler's steps). */
    public static final class OperatorTask {
        public String taskId;
        public int uid;
        public String phone;
        public String userPass;
        /** The code the carrier sent by SMS; null before the first acquire. */
        public String smsCode;
        /** "created", "need_sms", "crawling", "done". */
        public String state = "created";
    }

    public static final class GoodsOrder {
        public String orderNo;
        public int uid;
        public int goodsId;
        public int skuId;
        public String goodsno;
        public String price;
        public String cdkey;
        public long createtime;
        public long expireTime;
    }

    public final long startTime = System.currentTimeMillis();
    public final JsonObject seed;

    // ---------------------------------------------------------------- catalogue (seed)
    public final List<JsonObject> loans;
    public final List<JsonObject> loanTypes;
    public final List<JsonObject> loanTimes;
    public final List<JsonObject> cashRanges;
    public final List<JsonObject> loanSorts;
    public final List<JsonObject> topics;
    public final List<JsonObject> banners;
    public final List<JsonObject> banks;
    public final List<JsonObject> cardLevels;
    public final List<JsonObject> cardOrgs;
    public final List<JsonObject> cardTypes;
    public final List<JsonObject> taglibs;
    public final List<JsonObject> cards;
    public final List<JsonObject> cardIntroduces;
    public final List<JsonObject> integrals;
    public final List<JsonObject> equities;
    public final List<JsonObject> openGifts;
    public final List<JsonObject> rewardCategories;
    public final List<JsonObject> rewardTags;
    public final List<JsonObject> rewards;
    public final List<JsonObject> stores;
    public final List<JsonObject> guideTypes;
    public final List<JsonObject> guides;
    public final List<JsonObject> borrowFaqs;
    public final List<JsonObject> helpItems;
    public final List<JsonObject> goods;
    public final List<JsonObject> messages;
    public final List<JsonObject> activities;
    public final List<JsonObject> systemConfigs;
    public final List<JsonObject> moneyOptions;
    public final List<JsonObject> deadlineOptions;
    public final JsonObject smartLoanOptions;
    public final JsonObject appVersion;
    public final JsonObject uploadConf;
    public final String signKey;

    // ---------------------------------------------------------------- what users do
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Session token to user id. */
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Picture captchas not used yet, by key. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    public String lastCaptchaKey;
    public String lastCaptchaCode;
    public final List<Order> orders = new ArrayList<>();
    public final List<Debit> debits = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Reply> replies = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<UserMessage> userMessages = new ArrayList<>();
    public final List<Position> positions = new ArrayList<>();
    /** Stored objects by "bucket/key". */
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final Map<String, OperatorTask> operatorTasks = new LinkedHashMap<>();
    public final List<GoodsOrder> goodsOrders = new ArrayList<>();
    /** Read counts of guides, by guide id. */
    public final Map<Integer, Integer> guideReads = new LinkedHashMap<>();

    private int nextId = 1000;

    Store(String seedFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        signKey = seed.get("sign_key").getAsString();
        appVersion = seed.getAsJsonObject("app_version");
        uploadConf = seed.getAsJsonObject("upload");
        smartLoanOptions = seed.getAsJsonObject("smart_loan_options");
        systemConfigs = list("system");
        moneyOptions = list("money_options");
        deadlineOptions = list("deadline_options");
        loans = list("loans");
        loanTypes = list("loan_types");
        loanTimes = list("loan_times");
        cashRanges = list("cash_ranges");
        loanSorts = list("loan_sorts");
        topics = list("topics");
        banners = list("banners");
        banks = list("banks");
        cardLevels = list("card_levels");
        cardOrgs = list("card_orgs");
        cardTypes = list("card_types");
        taglibs = list("taglibs");
        cards = list("cards");
        cardIntroduces = list("card_introduces");
        integrals = list("integrals");
        equities = list("equities");
        openGifts = list("open_gifts");
        rewardCategories = list("reward_categories");
        rewardTags = list("reward_tags");
        rewards = list("rewards");
        stores = list("stores");
        guideTypes = list("guide_types");
        guides = list("guides");
        borrowFaqs = list("borrow_faqs");
        helpItems = list("help");
        goods = list("goods");
        messages = list("messages");
        activities = list("activities");
        loadUsers();
    }

    /** The seed list of that name, with every "x_days" offset turned into an epoch-millis "x". */
    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            resolveTimes(o);
            out.add(o);
        }
        return Collections.synchronizedList(out);
    }

    private void resolveTimes(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (k.endsWith("_days") && v.isJsonPrimitive()) {
                o.remove(k);
                o.addProperty(k.substring(0, k.length() - 5), startTime + (long) (v.getAsDouble() * DAY));
            } else if (v.isJsonObject()) {
                resolveTimes(v.getAsJsonObject());
            }
        }
    }

    private void loadUsers() {
        for (JsonObject u : list("users")) {
            User user = new User();
            user.id = u.get("id").getAsInt();
            user.phone = u.get("phone").getAsString();
            user.pwd = u.has("pwd") ? u.get("pwd").getAsString() : null;
            user.nickname = Api.str(u, "nickname");
            user.img = Api.str(u, "img");
            user.createtime = u.has("created") ? u.get("created").getAsLong() : startTime;
            user.bindCards.addAll(Api.ints(u, "bindCards"));
            if (u.has("identity")) {
                user.identity = strings(u.getAsJsonObject("identity"));
            }
            if (u.has("liveness")) {
                user.liveness = strings(u.getAsJsonObject("liveness"));
            }
            if (u.has("basic")) {
                user.basic = strings(u.getAsJsonObject("basic"));
            }
            if (u.has("operator")) {
                user.operator = strings(u.getAsJsonObject("operator"));
            }
            if (u.has("zhima")) {
                user.zhima = strings(u.getAsJsonObject("zhima"));
            }
            users.put(user.id, user);
            nextId = Math.max(nextId, user.id + 1);
        }
        for (JsonObject c : list("comments")) {
            Comment cm = new Comment();
            cm.id = c.get("id").getAsInt();
            cm.uid = c.get("uid").getAsInt();
            cm.type = Api.str(c, "type");
            cm.refid = c.get("refid").getAsInt();
            cm.content = Api.str(c, "content");
            cm.score = Api.num(c, "score");
            cm.auximgstr = c.has("photos") ? c.get("photos").toString() : "[]";
            cm.createtime = c.get("created").getAsLong();
            cm.likedBy.addAll(Api.ints(c, "likedBy"));
            comments.add(cm);
            nextId = Math.max(nextId, cm.id + 1);
        }
        for (JsonObject c : list("replies")) {
            Reply rp = new Reply();
            rp.id = c.get("id").getAsInt();
            rp.uid = c.get("uid").getAsInt();
            rp.commentId = c.get("commentId").getAsInt();
            rp.replyid = Api.num(c, "replyid");
            rp.type = Api.str(c, "type");
            rp.content = Api.str(c, "content");
            rp.createtime = c.get("created").getAsLong();
            for (Comment cm : comments) {
                if (cm.id == rp.commentId) {
                    rp.refid = cm.refid;
                }
            }
            replies.add(rp);
            nextId = Math.max(nextId, rp.id + 1);
        }
        for (JsonObject o : list("orders")) {
            Order order = new Order();
            order.id = o.get("id").getAsInt();
            order.uid = o.get("uid").getAsInt();
            order.lid = o.get("lid").getAsInt();
            order.money = Api.num(o, "money");
            order.moneyStr = order.money + "元";
            order.deadline = Api.num(o, "deadline");
            order.deadlineStr = Api.str(o, "deadlineStr");
            order.position = Api.str(o, "position");
            order.createtime = o.get("created").getAsLong();
            order.orderNo = "L" + new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US)
                    .format(new java.util.Date(order.createtime)) + order.id;
            orders.add(order);
            Debit d = new Debit();
            d.debitOrderNo = "D" + order.orderNo.substring(1);
            d.uid = order.uid;
            d.orderId = order.id;
            d.lid = order.lid;
            d.loanAmount = order.money;
            d.loanDate = order.deadline * 30;
            d.repayDate = order.createtime + d.loanDate * DAY;
            if (Api.num(o, "signed") == 1) {
                d.flag = 2;
                d.signtime = order.createtime + DAY;
            }
            debits.add(d);
            User u = users.get(order.uid);
            if (u != null) {
                u.protocolStatus = 1;
            }
            nextId = Math.max(nextId, order.id + 1);
        }
        for (JsonObject m : list("user_messages")) {
            UserMessage um = new UserMessage();
            um.id = newId();
            um.uid = m.get("uid").getAsInt();
            um.type = Api.str(m, "type");
            um.flag = Api.str(m, "flag");
            um.headline = Api.str(m, "headline");
            um.title = Api.str(m, "title");
            um.content = Api.str(m, "content");
            um.img = Api.str(m, "img");
            um.url = Api.str(m, "url");
            um.mid = Api.num(m, "mid");
            um.tokenflag = Api.num(m, "tokenflag");
            um.createtime = m.get("created").getAsLong();
            um.status = Api.num(m, "status");
            userMessages.add(um);
        }
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : o.keySet()) {
            m.put(k, o.get(k).getAsString());
        }
        return m;
    }

    synchronized int newId() {
        return nextId++;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user's messages that are not deleted, newest first. */
    public List<UserMessage> messagesOf(int uid) {
        List<UserMessage> out = new ArrayList<>();
        for (int k = userMessages.size() - 1; k >= 0; k--) {
            UserMessage m = userMessages.get(k);
            if (m.uid == uid && !m.deleted) {
                out.add(m);
            }
        }
        return out;
    }
}
