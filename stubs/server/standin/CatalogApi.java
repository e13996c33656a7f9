// Stand-in for the app's own server (used by the tests and the start command): loans, loan orders
// and notes, credit cards, banks, rewards, comments, guides, search, goods, banners and system
// messages. Lists are filtered and paged by the params the screens send.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class CatalogApi extends Api {

    CatalogApi(Store store, String base) {
        super(store, base);
    }

    @Override
    void register(Map<String, Handler> r) {
        // loans
        r.put("/v1/loan/hot/list", req -> okList(homeItems(sorted(filter(store.loans, "hot", 1)), req)));
        r.put("/v1/loan/list", req -> okList(homeItems(sorted(store.loans), req)));
        r.put("/v1/loan/new/list", this::newProducts);
        r.put("/v1/loan/other/range", this::range);
        r.put("/v1/loan/info", this::loanInfo);
        r.put("/v1/user/order/add", this::addOrder);
        r.put("/v1/user/order/add/list", this::addOrders);
        r.put("/v1/loan/recommend/list", this::recommendList);
        r.put("/v1/loan/other/money/deadline/range", req -> ok(obj(
                "deadlineLoanConstants", array(copies(store.deadlineOptions)),
                "moneyLoanConstants", array(copies(store.moneyOptions)))));
        r.put("/v1/loan/debit/list", this::debitList);
        r.put("/v1/loan/debit/getDebitUrl", this::debitUrl);
        r.put("/h5/auth/sign", this::signDebit);
        r.put("/v1/loan/record/list", this::loanRecords);
        r.put("/v1/loan/subject/new/list.shtml", this::topics);
        r.put("/v1/loan/new/subject/list.shtml", this::topicLoans);
        r.put("/v1/loan/category/list.shtml", req -> ok(store.smartLoanOptions.deepCopy()));
        r.put("/v1/user/loan/question/info.shtml", this::lastQuestion);
        r.put("/v1/user/loan/question/add.shtml", this::askLoan);
        r.put("/v1/loanrecommend/list.shtml", this::toolkits);
        r.put("/v1/loannetwork/list.shtml", this::loanQueryPage);
        r.put("/v1/loannetwork/type/list.shtml", this::loanQueryAll);
        r.put("/v1/loan/rank/list.shtml", this::lowRate);
        r.put("/v1/loan/lvtime/list.shtml", req -> okList(array(copies(store.loanTimes))));
        r.put("/v1/loan/amountrange/list.shtml", req -> okList(array(copies(store.cashRanges))));
        r.put("/lazycard/api/loan/sort/list.shtml", req -> okList(array(copies(store.loanSorts))));
        r.put("/v1/loan/type/list.shtml", req -> okList(array(copies(store.loanTypes))));
        r.put("/v1/loan/new/list.shtml", this::productList);
        r.put("/v1/loan/new/hotloan/list.shtml", this::hotLoans);
        r.put("/v1/loan/new/carousel/list.shtml", this::trends);
        r.put("/lazycard/api/loan/loanqa/list.shtml", req -> okList(links(page(byPriority(store.borrowFaqs), req))));
        r.put("/v1/problem/list", req -> okList(links(page(byPriority(store.helpItems), req))));
        // banners, activities, system messages
        r.put("/v1/banner/list", req -> okList(banners(req, true)));
        r.put("/v1/banner/list.shtml", req -> okList(banners(req, false)));
        r.put("/lazycard/api/activity/info.shtml", this::activity);
        r.put("/v1/user/message/list", this::systemMessages);
        // cards and banks
        r.put("/v1/card/search/list.shtml", this::searchCards);
        r.put("/v1/card/new/hotcard/list.shtml", this::hotCards);
        r.put("/v1/card/detail/list.shtml", this::cardsByTag);
        r.put("/v1/card/taglib/list.shtml", this::taglibs);
        r.put("/v1/bank/list.shtml", this::banks);
        r.put("/v1/bank/info.shtml", this::bankInfo);
        r.put("/v1/card/grand/list.shtml", req -> okList(array(copies(store.cardLevels))));
        r.put("/v1/card/organize/list", req -> okList(array(copies(store.cardOrgs))));
        r.put("/v1/card/type/list.shtml", req -> okList(array(copies(store.cardTypes))));
        r.put("/v1/card/info/base.shtml", this::cardInfo);
        r.put("/v1/card/introduce/list.shtml", req -> okList(links(forCard(store.cardIntroduces, req))));
        r.put("/v1/card/integralinfo/list.shtml", req -> okList(array(forCard(store.integrals, req))));
        r.put("/v1/card/equityitem/list.shtml", req -> okList(array(forCard(store.equities, req))));
        r.put("/v1/card/firstbrushgift/list.shtml", this::openGifts);
        // rewards
        r.put("/lazycard/api/reward/card/list.shtml", this::cardRewards);
        r.put("/lazycard/api/user/icard/list.shtml", this::userCards);
        r.put("/lazycard/api/alias/reward/list.shtml", this::rewardAliases);
        r.put("/lazycard/api/user/myreward/list", this::myRewards);
        r.put("/lazycard/api/reward/sift/list.shtml", this::todayPicks);
        r.put("/lazycard/api/alias/list.shtml", this::shopAliases);
        r.put("/lazycard/api/tag/list.shtml", req -> okList(array(copies(store.rewardTags))));
        // search
        r.put("/lazycard/api/search/list.shtml", this::search);
        // comments
        r.put("/lazycard/api/comments/parent/list.shtml", this::commentList);
        r.put("/lazycard/api/comments/info.shtml", this::commentDetail);
        r.put("/lazycard/api/comments/reply/list.shtml", this::replyList);
        r.put("/lazycard/api/voteinfo/update/statis.shtml", this::like);
        r.put("/lazycard/api/comments/add.shtml", this::addComment);
        // guides
        r.put("/lazycard/api/guide/type/list.shtml", req -> okList(array(copies(byPriority(store.guideTypes)))));
        r.put("/lazycard/api/guide/list.shtml", this::guides);
        r.put("/lazycard/api/record.shtml", this::readGuide);
        // goods
        r.put("/lazypower/api/goods/list.shtml", this::goodsList);
        r.put("/lazycard/api/order/add.shtml", this::makeOrder);
        r.put("/lazypower/api/order/code/list.shtml", this::cdkeys);
    }

    // ================================================================== helpers

    private static List<JsonObject> copies(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> in, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            if (num(o, field) == value) {
                out.add(o);
            }
        }
        return out;
    }

    /** Highest priority first, then by id. */
    private static List<JsonObject> byPriority(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(num(b, "priority"), num(a, "priority"));
                return c != 0 ? c : Integer.compare(num(a, "id"), num(b, "id"));
            }
        });
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> loans) {
        return byPriority(loans);
    }

    /** Copies with their "url" made absolute (H5 pages on this server). */
    private JsonArray links(List<JsonObject> in) {
        JsonArray a = new JsonArray();
        for (JsonObject o : in) {
            a.add(absFields(o.deepCopy(), "url"));
        }
        return a;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static boolean active(JsonObject o) {
        long t = now();
        return (!o.has("starttime") || o.get("starttime").getAsLong() <= t)
                && (!o.has("endtime") || o.get("endtime").getAsLong() >= t);
    }

    // ================================================================== loans: shapes

    private JsonObject loan(int id) {
        return byId(store.loans, id);
    }

    private static String unit(JsonObject loan) {
        String u = str(loan, "deadlineunit");
        return u.isEmpty() ? "月" : u;
    }

    private static String deadMoney(JsonObject loan) {
        return num(loan, "amountmin") + "-" + num(loan, "amountmax") + "元";
    }

    private static String deadlineText(JsonObject loan) {
        return num(loan, "deadlineshort") + "-" + num(loan, "deadlinelong") + unit(loan);
    }

    /** HomeEntity item: the loan cards of the home page and the loan list page. */
    private JsonObject homeItem(JsonObject l) {
        JsonArray tags = new JsonArray();
        for (String t : strs(l, "tags")) {
            tags.add(obj("tag", t));
        }
        return obj("id", num(l, "id"), "name", str(l, "name"), "logo", abs(str(l, "img")),
                "title", str(l, "title"), "deadMoney", deadMoney(l), "maxMoney", num(l, "amountmax"),
                "tags", tags);
    }

    private JsonArray homeItems(List<JsonObject> loans, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject l : page(loans, r)) {
            a.add(homeItem(l));
        }
        return a;
    }

    private JsonArray constants(JsonObject l, String field, String type, String suffix) {
        JsonArray a = new JsonArray();
        for (Integer v : ints(l, field)) {
            a.add(obj("type", type, "text", v + suffix, "price", v));
        }
        return a;
    }

    private int tagId(String tag) {
        List<String> all = new ArrayList<>();
        for (JsonObject l : store.loans) {
            for (String t : strs(l, "tags")) {
                if (!all.contains(t)) {
                    all.add(t);
                }
            }
        }
        return all.indexOf(tag) + 1;
    }

    /** BorrowDetails: the loan of the older list screens; item is its place in the list (a cursor). */
    private JsonObject details(JsonObject l, int item) {
        JsonObject d = copy(l, "tags", "moneys", "deadlines", "hot", "isNew", "credit", "created", "created_days",
                "rateDesc", "application");
        absFields(d, "url");
        d.addProperty("status", 1);
        d.addProperty("item", item);
        d.addProperty("urlstatus", 1);
        d.addProperty("createtime", l.has("created") ? l.get("created").getAsLong() : store.startTime);
        d.addProperty("deadlineTime", num(l, "deadlinelong"));
        d.addProperty("deadlineStr", deadlineText(l));
        d.addProperty("replynum", 0);
        d.addProperty("flag", false);
        d.add("mLoanConstants", constants(l, "moneys", "money", "元"));
        d.add("dLoanConstants", constants(l, "deadlines", "deadline", unit(l)));
        JsonArray tags = new JsonArray();
        for (String t : strs(l, "tags")) {
            tags.add(obj("id", tagId(t), "name", t));
        }
        d.add("loanTags", tags);
        JsonObject time = byId(store.loanTimes, num(l, "lvid"));
        d.add("loanVerifytime", time == null ? null : time.deepCopy());
        return d;
    }

    private JsonArray detailsList(List<JsonObject> loans, int firstItem) {
        JsonArray a = new JsonArray();
        int item = firstItem;
        for (JsonObject l : loans) {
            a.add(details(l, item++));
        }
        return a;
    }

    /** RecomendProductBean and ApplyImmediatelyListBean item (the same list read two ways). */
    private JsonObject recommendItem(JsonObject l) {
        return obj("id", num(l, "id"), "title", str(l, "title"), "logo", abs(str(l, "img")), "name", str(l, "name"),
                "monthRate", dbl(l, "ratemonth"), "maxMoney", num(l, "amountmax"), "dayRate", dbl(l, "rateday"),
                "minMoney", num(l, "amountmin"), "isSelect", 0, "state", false);
    }

    /** Loans whose amount range holds the money and whose term range (in months) holds the term. */
    private static boolean matches(JsonObject l, int money, int months) {
        if (money > 0 && (money < num(l, "amountmin") || money > num(l, "amountmax"))) {
            return false;
        }
        if (months > 0) {
            double shortest = num(l, "deadlineshort");
            double longest = num(l, "deadlinelong");
            if ("天".equals(unit(l))) {
                shortest /= 30.0;
                longest /= 30.0;
                return months >= Math.floor(shortest) && months <= Math.ceil(longest);
            }
            return months >= shortest && months <= longest;
        }
        return true;
    }

    private Set<Integer> orderedLoans(Store.User u) {
        Set<Integer> s = new LinkedHashSet<>();
        if (u != null) {
            for (Store.Order o : store.orders) {
                if (o.uid == u.id) {
                    s.add(o.lid);
                }
            }
        }
        return s;
    }

    private List<JsonObject> matching(int money, int months, Set<Integer> exclude) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : sorted(store.loans)) {
            if (!exclude.contains(num(l, "id")) && matches(l, money, months)) {
                out.add(l);
            }
        }
        return out;
    }

    // ================================================================== loans: endpoints

    /** New products for a logged-in user whose new-product switch is on, not applied for yet. */
    private JsonObject newProducts(Req r) {
        JsonArray a = new JsonArray();
        if (r.user != null && r.user.newProductStatus == 1) {
            Set<Integer> done = orderedLoans(r.user);
            for (JsonObject l : sorted(filter(store.loans, "isNew", 1))) {
                if (!done.contains(num(l, "id"))) {
                    a.add(homeItem(l));
                }
            }
        }
        return okList(a);
    }

    private JsonObject range(Req r) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonObject l : store.loans) {
            min = Math.min(min, num(l, "amountmin"));
            max = Math.max(max, num(l, "amountmax"));
        }
        return ok(obj("minMoney", min == Integer.MAX_VALUE ? 0 : min, "maxMoney", max));
    }

    private JsonObject loanInfo(Req r) {
        JsonObject l = loan(r.i("id", -1));
        if (l == null) {
            throw paramError("产品不存在");
        }
        JsonObject loanBean = obj("id", num(l, "id"), "name", str(l, "name"), "title", str(l, "title"),
                "logo", abs(str(l, "img")), "rateDesc", str(l, "rateDesc"), "application", str(l, "application"),
                "deadMoney", deadMoney(l), "deadline", deadlineText(l),
                "moneyLoanConstants", constants(l, "moneys", "money", "元"),
                "deadlineLoanConstants", constants(l, "deadlines", "deadline", unit(l)));
        Store.User u = r.user;
        JsonObject authen = obj("protocolStatus", u == null ? 0 : u.protocolStatus,
                "authStatus", u != null && u.verified() ? 1 : 0);
        JsonObject order = null;
        if (u != null) {
            for (Store.Order o : store.orders) {
                if (o.uid == u.id && o.lid == num(l, "id")) {
                    order = orderJson(o);
                }
            }
        }
        return ok(obj("loan", loanBean, "userAuthen", authen, "userOrder", order));
    }

    private static JsonObject orderJson(Store.Order o) {
        return obj("id", o.id, "orderNo", o.orderNo, "lid", o.lid, "money", o.money, "moneyStr", o.moneyStr,
                "deadline", o.deadline, "deadlineStr", o.deadlineStr, "status", o.status, "createtime", o.createtime);
    }

    /** Orders need the four verification steps done; the first missing one is named. */
    private static void requireVerified(Store.User u) {
        if (u.identity == null) {
            throw error(-30001, "身份未认证");
        }
        if (u.basic == null) {
            throw error(-30003, "用户基本信息未认证");
        }
        if (u.operator == null) {
            throw error(-30005, "用户运营商未认证");
        }
        if (u.zhima == null) {
            throw error(-30007, "芝麻信用分未认证");
        }
    }

    private Store.Order placeOrder(Store.User u, JsonObject l, int money, String moneyStr, int deadline,
                                   String deadlineStr, String position) {
        Store.Order o = new Store.Order();
        o.id = store.newId();
        o.orderNo = "L" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + o.id;
        o.uid = u.id;
        o.lid = num(l, "id");
        o.money = money;
        o.moneyStr = moneyStr.isEmpty() ? money + "元" : moneyStr;
        o.deadline = deadline;
        o.deadlineStr = deadlineStr.isEmpty() ? deadline + unit(l) : deadlineStr;
        o.position = position;
        o.createtime = now();
        store.orders.add(o);
        u.protocolStatus = 1;

        Store.Debit d = new Store.Debit();
        d.debitOrderNo = "D" + o.orderNo.substring(1);
        d.uid = u.id;
        d.orderId = o.id;
        d.lid = o.lid;
        d.loanAmount = money;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(o.createtime);
        if ("天".equals(unit(l))) {
            c.add(Calendar.DAY_OF_MONTH, Math.max(deadline, 1));
        } else {
            c.add(Calendar.MONTH, Math.max(deadline, 1));
        }
        d.repayDate = c.getTimeInMillis();
        d.loanDate = (int) Math.round((d.repayDate - o.createtime) / (double) Store.DAY);
        store.debits.add(d);

        Store.UserMessage m = new Store.UserMessage();
        m.id = store.newId();
        m.uid = u.id;
        m.type = "loandetail";
        m.flag = "order";
        m.headline = "申请提交成功";
        m.title = str(l, "name") + "申请已提交";
        m.content = "您申请的" + str(l, "name") + "（" + o.moneyStr + "，" + o.deadlineStr + "）已提交，请耐心等待审核。";
        m.mid = o.lid;
        m.isApi = num(l, "isApi");
        m.createtime = o.createtime;
        store.userMessages.add(m);
        StandInServer.log("order " + o.orderNo + " by user " + u.id + " for loan " + o.lid);
        return o;
    }

    /**
     * One product: from the loan detail screen (lid, money, moneyStr, deadline, deadlineStr,
     * position) or the quick-apply screen (lid, money, loanTime). Answers with other products that
     * fit the same amount and term.
     */
    private JsonObject addOrder(Req r) {
        Store.User u = need(r);
        JsonObject l = loan(r.i("lid", -1));
        if (l == null) {
            throw paramError("产品不存在");
        }
        requireVerified(u);
        int money = r.i("money", 0);
        int deadline = r.i("deadline", r.i("loanTime", 0));
        if (money <= 0) {
            throw paramError("请选择借款金额");
        }
        if (money < num(l, "amountmin") || money > num(l, "amountmax")) {
            throw paramError("借款金额应在" + deadMoney(l) + "之间");
        }
        if (deadline <= 0) {
            throw paramError("请选择借款期限");
        }
        Set<Integer> done = orderedLoans(u);
        if (done.contains(num(l, "id"))) {
            throw paramError("您已申请过该产品，请勿重复申请");
        }
        placeOrder(u, l, money, r.p("moneyStr"), deadline, r.p("deadlineStr"), r.p("position"));
        done.add(num(l, "id"));
        JsonArray others = new JsonArray();
        for (JsonObject o : matching(money, deadline, done)) {
            others.add(recommendItem(o));
        }
        return ok(1, others);
    }

    /**
     * Several products at once (lids, comma separated). Answers with further products for the
     * same term (any amount: the recommended list already holds every one that fits both), leaving
     * out those shown before (oldLids) and those applied for.
     */
    private JsonObject addOrders(Req r) {
        Store.User u = need(r);
        requireVerified(u);
        List<Integer> lids = idList(r.p("lids"));
        if (lids.isEmpty()) {
            throw paramError("请选择至少1家平台");
        }
        int money = r.i("money", 0);
        int deadline = r.i("deadline", r.i("loanTime", 0));
        Set<Integer> done = orderedLoans(u);
        int placed = 0;
        for (int lid : lids) {
            JsonObject l = loan(lid);
            if (l != null && !done.contains(lid)) {
                placeOrder(u, l, money, r.p("moneyStr"), deadline, r.p("deadlineStr"), r.p("position"));
                done.add(lid);
                placed++;
            }
        }
        if (placed == 0) {
            throw paramError("您已申请过所选产品");
        }
        done.addAll(idList(r.p("oldLids")));
        JsonArray more = new JsonArray();
        for (JsonObject o : matching(0, deadline, done)) {
            more.add(recommendItem(o));
        }
        return ok(placed, more);
    }

    /** Products fitting the amount and term, not applied for yet; cont tells whether the agreement was accepted. */
    private JsonObject recommendList(Req r) {
        int money = r.i("money", 0);
        int months = r.i("deadline", 0);
        JsonArray a = new JsonArray();
        for (JsonObject l : page(matching(money, months, orderedLoans(r.user)), r)) {
            a.add(recommendItem(l));
        }
        return ok(r.user == null ? 0 : r.user.protocolStatus, a);
    }

    private Store.Debit debit(Store.User u, String no) {
        for (Store.Debit d : store.debits) {
            if (d.uid == u.id && d.debitOrderNo.equals(no)) {
                return d;
            }
        }
        throw paramError("借条不存在");
    }

    /** flag 1: notes to sign; flag 2: signed. */
    private JsonObject debitList(Req r) {
        Store.User u = need(r);
        int flag = r.i("flag", 1);
        JsonArray a = new JsonArray();
        for (int k = store.debits.size() - 1; k >= 0; k--) {
            Store.Debit d = store.debits.get(k);
            if (d.uid == u.id && d.flag == flag) {
                JsonObject l = loan(d.lid);
                a.add(obj("debitOrderNo", d.debitOrderNo, "logo", abs(str(l, "img")), "productName", str(l, "name"),
                        "loanAmount", String.valueOf(d.loanAmount), "repayDate", d.repayDate, "loanDate", d.loanDate));
            }
        }
        return okList(a);
    }

    private JsonObject debitUrl(Req r) {
        Store.User u = need(r);
        Store.Debit d = debit(u, r.p("debitOrderNo"));
        return ok(base + "/debit/" + d.debitOrderNo + ".pdf", null);
    }

    private JsonObject signDebit(Req r) {
        Store.User u = need(r);
        Store.Debit d = debit(u, r.p("debitOrderNo"));
        if (d.flag == 2) {
            throw paramError("借条已签订");
        }
        d.flag = 2;
        d.signtime = now();
        return ok(null);
    }

    /** The user's applications, newest first. */
    private JsonObject loanRecords(Req r) {
        Store.User u = need(r);
        JsonArray a = new JsonArray();
        for (int k = store.orders.size() - 1; k >= 0; k--) {
            Store.Order o = store.orders.get(k);
            if (o.uid == u.id) {
                JsonObject l = loan(o.lid);
                a.add(obj("id", o.lid, "logo", abs(str(l, "img")), "status", o.status, "name", str(l, "name"),
                        "moneyStr", o.moneyStr, "deadlineStr", o.deadlineStr));
            }
        }
        return okList(array(page(toList(a), r)));
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Loan topics (type speed_loan, new_loan, or all), each with the amount span of its loans. */
    private JsonObject topics(Req r) {
        String type = r.p("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : byPriority(store.topics)) {
            if (type.isEmpty() || type.equals(str(t, "type"))) {
                list.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject t : page(list, r)) {
            Integer min = null;
            Integer max = null;
            for (int lid : ints(t, "lids")) {
                JsonObject l = loan(lid);
                if (l != null) {
                    min = min == null ? num(l, "amountmin") : Math.min(min, num(l, "amountmin"));
                    max = max == null ? num(l, "amountmax") : Math.max(max, num(l, "amountmax"));
                }
            }
            a.add(obj("id", num(t, "id"), "name", str(t, "name"), "img", str(t, "img"), "amountmin", min,
                    "amountmax", max, "status", 1, "priority", num(t, "priority")));
        }
        return okList(a);
    }

    private JsonObject topicLoans(Req r) {
        JsonObject t = byId(store.topics, r.i("sid", -1));
        List<JsonObject> loans = new ArrayList<>();
        if (t != null) {
            for (int lid : ints(t, "lids")) {
                JsonObject l = loan(lid);
                if (l != null) {
                    loans.add(l);
                }
            }
        }
        List<JsonObject> p = page(loans, r);
        return ok(loans.size(), detailsList(p, p.isEmpty() ? 1 : loans.indexOf(p.get(0)) + 1));
    }

    private String optionName(String group, String value) {
        if (value == null) {
            return "";
        }
        JsonElement e = store.smartLoanOptions.get(group);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (str(x.getAsJsonObject(), "name").equals(value)) {
                    return str(x.getAsJsonObject(), "value");
                }
            }
        }
        return value;
    }

    private JsonObject lastQuestion(Req r) {
        Store.User u = need(r);
        Map<String, String> q = u.loanQuestion;
        if (q == null) {
            return ok(null);
        }
        return ok(obj("deadline", toInt(q.get("deadline"), 0), "deadlineValue", optionName("deadline", q.get("deadline")),
                "incomerange", q.get("incomerange"), "incomerangeValue", optionName("income", q.get("incomerange")),
                "iscard", toInt(q.get("iscard"), 0), "issecurityfund", toInt(q.get("issecurityfund"), 0),
                "identity", q.get("identity"), "loantype", optionName("use", q.get("loantype")),
                "money", toInt(q.get("money"), 0), "moneyValue", optionName("amount", q.get("money")),
                "name", q.get("name"), "province", q.get("province"), "citty", q.get("citty"),
                "woketype", optionName("work", q.get("woketype"))));
    }

    /** The smart-loan questionnaire: kept, and answered with the loans that fit it. */
    private JsonObject askLoan(Req r) {
        Store.User u = need(r);
        if (r.p("name").isEmpty()) {
            throw paramError("请输入您的姓名");
        }
        if (!r.p("identity").matches("\\d{17}[\\dXx]")) {
            throw paramError("身份证号码格式错误");
        }
        u.loanQuestion = fields(r, "money", "deadline", "name", "identity", "province", "citty", "iscard",
                "loantype", "woketype", "incomerange", "issecurityfund");
        int money = r.i("money", 0);
        int months = r.i("deadline", 0);
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject l : sorted(store.loans)) {
            if (matches(l, money, months) && ("1".equals(r.p("iscard")) || num(l, "needcard") == 0)) {
                fit.add(l);
            }
        }
        return okList(detailsList(fit, 1));
    }

    private JsonObject toolkits(Req r) {
        List<JsonObject> list = sorted(filter(store.loans, "recommend", 1));
        JsonArray a = new JsonArray();
        for (JsonObject l : page(list, r)) {
            a.add(obj("lid", num(l, "id"), "name", str(l, "name"), "img", str(l, "img"), "isApi", num(l, "isApi")));
        }
        return ok(list.size(), a);
    }

    private JsonObject queryBean(JsonObject l) {
        return obj("img", str(l, "img"), "lid", num(l, "id"), "name", str(l, "name"), "isApi", num(l, "isApi"),
                "type", num(l, "credit") == 1 ? "credit" : "no_credit");
    }

    private List<JsonObject> byCredit(int credit, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : sorted(store.loans)) {
            if (num(l, "credit") == credit && (key.isEmpty() || str(l, "name").contains(key)
                    || str(l, "title").contains(key))) {
                out.add(queryBean(l));
            }
        }
        return out;
    }

    private JsonObject loanQueryPage(Req r) {
        String key = r.p("key");
        return ok(obj("credit", array(page(byCredit(1, key), r)), "no_credit", array(page(byCredit(0, key), r))));
    }

    private JsonObject loanQueryAll(Req r) {
        int credit = "no_credit".equals(r.p("type")) ? 0 : 1;
        return okList(array(page(byCredit(credit, ""), r)));
    }

    /** Low-rate picks: loans of the same type as the one shown (ltid), cheapest first. */
    private JsonObject lowRate(Req r) {
        int id = r.i("id", -1);
        int ltid = r.i("ltid", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : store.loans) {
            if (num(l, "id") != id && (ltid < 0 || num(l, "ltid") == ltid)) {
                list.add(l);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(dbl(a, "ratemonth"), dbl(b, "ratemonth"));
            }
        });
        return okList(detailsList(page(list, r), 1));
    }

    /**
     * The filtered loan list: lrank (disbursal within that rank), lvid (that disbursal time),
     * amountrange ("min-max" overlapping), ltid (type), recommend, sorttype (1 default, 2 largest
     * amount, 3 lowest rate, 4 fastest).
     */
    private JsonObject productList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        int lrank = r.i("lrank", -1);
        int lvid = r.i("lvid", -1);
        int ltid = r.i("ltid", -1);
        int recommend = r.i("recommend", -1);
        String range = r.p("amountrange");
        for (JsonObject l : sorted(store.loans)) {
            JsonObject time = byId(store.loanTimes, num(l, "lvid"));
            if (lrank >= 0 && (time == null || num(time, "rank") > lrank)) {
                continue;
            }
            if (lvid >= 0 && num(l, "lvid") != lvid) {
                continue;
            }
            if (ltid >= 0 && num(l, "ltid") != ltid) {
                continue;
            }
            if (recommend >= 0 && num(l, "recommend") != recommend) {
                continue;
            }
            if (!range.isEmpty()) {
                String[] p = range.split("-");
                int lo = toInt(p[0], 0);
                int hi = p.length > 1 ? toInt(p[1], Integer.MAX_VALUE) : Integer.MAX_VALUE;
                if (num(l, "amountmax") < lo || num(l, "amountmin") > hi) {
                    continue;
                }
            }
            list.add(l);
        }
        final int sort = r.i("sorttype", 1);
        if (sort > 1) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    if (sort == 2) {
                        return Integer.compare(num(b, "amountmax"), num(a, "amountmax"));
                    } else if (sort == 3) {
                        return Double.compare(dbl(a, "ratemonth"), dbl(b, "ratemonth"));
                    }
                    return Integer.compare(num(a, "loantime"), num(b, "loantime"));
                }
            });
        }
        List<JsonObject> p = page(list, r);
        int first = p.isEmpty() ? 1 : list.indexOf(p.get(0)) + 1;
        return ok(list.size(), detailsList(p, first));
    }

    /** Hot loans after the item cursor (the "item" of the last one shown). */
    private JsonObject hotLoans(Req r) {
        List<JsonObject> list = sorted(filter(store.loans, "hot", 1));
        List<Integer> keys = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            keys.add(k + 1);
        }
        int cursor = r.i("item", 0);
        List<JsonObject> p = after(list, keys, cursor, r.i("size", 10));
        int first = p.isEmpty() ? 1 : list.indexOf(p.get(0)) + 1;
        return ok(list.size(), detailsList(p, first));
    }

    /** The live feed: the latest applications (phones masked) and how many there are. */
    private JsonObject trends(Req r) {
        JsonArray a = new JsonArray();
        for (int k = store.orders.size() - 1; k >= 0 && a.size() < 20; k--) {
            Store.Order o = store.orders.get(k);
            Store.User u = store.users.get(o.uid);
            JsonObject l = loan(o.lid);
            a.add(obj("loanid", o.lid, "name", u == null ? "" : mask(u.phone), "money", o.money,
                    "loanname", str(l, "name"), "isApi", num(l, "isApi")));
        }
        return ok("已有<font color='#FF7F00'>" + store.orders.size() + "</font>人成功申请", a);
    }

    // ================================================================== banners, activities, messages

    /**
     * Banners of a position, live now, highest priority first. The /v1/banner/list screens load
     * img as an address; the .shtml ones put it after BASE_URL.
     */
    private JsonArray banners(Req r, boolean absoluteImages) {
        String position = r.p("position");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : byPriority(store.banners)) {
            if ((position.isEmpty() || position.equals(str(b, "position"))) && active(b)) {
                list.add(b);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject b : page(list, r)) {
            JsonObject o = absFields(b.deepCopy(), "url", "shareurl");
            if (absoluteImages) {
                absFields(o, "img", "shareimg");
            }
            if (!o.has("status")) {
                o.addProperty("status", 1);
            }
            a.add(o);
        }
        return a;
    }

    private JsonObject activity(Req r) {
        JsonObject a = byId(store.activities, r.i("id", -1));
        if (a == null) {
            throw paramError("活动不存在");
        }
        return ok(absFields(a.deepCopy(), "url", "shareurl", "shareimg"));
    }

    /** System messages, newest first: img as an address, avatar and pictures as paths. */
    private JsonObject systemMessages(Req r) {
        List<JsonObject> list = new ArrayList<>(store.messages);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong());
            }
        });
        JsonArray a = new JsonArray();
        for (JsonObject m : page(list, r)) {
            JsonObject o = absFields(m.deepCopy(), "img", "url", "contenturl");
            o.addProperty("isSystem", 1);
            o.addProperty("status", 1);
            o.addProperty("updateTime", m.get("createtime").getAsLong());
            o.addProperty("operationSys", "android");
            a.add(o);
        }
        return okList(a);
    }

    // ================================================================== cards: shapes

    private JsonObject bankJson(JsonObject b) {
        if (b == null) {
            return null;
        }
        JsonObject o = absFields(b.deepCopy(), "url", "urls", "reglink", "applyprogurl");
        long count = 0;
        for (JsonObject c : store.cards) {
            if (num(c, "bid") == num(b, "id")) {
                count++;
            }
        }
        o.addProperty("count", count);
        o.addProperty("isSelected", false);
        return o;
    }

    private JsonObject cardMini(JsonObject c) {
        return obj("id", num(c, "id"), "name", str(c, "name"), "img", str(c, "img"), "bid", num(c, "bid"),
                "cardgrand", str(c, "cardgrand"), "status", 1);
    }

    /** CreditCardDetails; item is its place in the list it is shown in. */
    private JsonObject cardJson(JsonObject c, int item) {
        JsonObject o = copy(c, "organizes", "tags", "hot");
        absFields(o, "applyurl", "applyurls", "typelink");
        o.addProperty("status", 1);
        o.addProperty("item", String.valueOf(item));
        o.add("bank", bankJson(byId(store.banks, num(c, "bid"))));
        JsonArray orgs = new JsonArray();
        for (int id : ints(c, "organizes")) {
            JsonObject org = byId(store.cardOrgs, id);
            if (org != null) {
                orgs.add(org.deepCopy());
            }
        }
        o.add("cardOrganizes", orgs);
        JsonObject type = byId(store.cardTypes, num(c, "ctid"));
        o.add("cardType", type == null ? null : type.deepCopy());
        JsonArray tags = new JsonArray();
        for (int id : ints(c, "tags")) {
            JsonObject t = byId(store.taglibs, id);
            if (t != null) {
                tags.add(t.deepCopy());
            }
        }
        o.add("tagLibs", tags);
        return o;
    }

    private JsonArray cardList(List<JsonObject> cards, int firstItem) {
        JsonArray a = new JsonArray();
        int item = firstItem;
        for (JsonObject c : cards) {
            a.add(cardJson(c, item++));
        }
        return a;
    }

    private List<JsonObject> forCard(List<JsonObject> list, Req r) {
        int cid = r.i("cid", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : byPriority(list)) {
            if (num(o, "cid") == cid) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    // ================================================================== cards: endpoints

    /** Cards filtered by bank (bid), levels (cardgrand names), organisations (superid) and type (ctid). */
    private JsonObject searchCards(Req r) {
        int bid = r.i("bid", -1);
        int ctid = r.i("ctid", -1);
        List<String> levels = csv(r.p("cardgrand"));
        List<Integer> supers = idList(r.p("superid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : byPriority(store.cards)) {
            if (bid >= 0 && num(c, "bid") != bid) {
                continue;
            }
            if (ctid >= 0 && num(c, "ctid") != ctid) {
                continue;
            }
            if (!levels.isEmpty() && !levels.contains(str(c, "cardgrand"))) {
                continue;
            }
            if (!supers.isEmpty()) {
                boolean any = false;
                for (int id : ints(c, "organizes")) {
                    JsonObject org = byId(store.cardOrgs, id);
                    if (org != null && supers.contains(num(org, "superid"))) {
                        any = true;
                    }
                }
                if (!any) {
                    continue;
                }
            }
            list.add(c);
        }
        List<JsonObject> p = page(list, r);
        return okList(cardList(p, p.isEmpty() ? 1 : list.indexOf(p.get(0)) + 1));
    }

    private JsonObject hotCards(Req r) {
        List<JsonObject> list = byPriority(filter(store.cards, "hot", 1));
        List<Integer> keys = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            keys.add(k + 1);
        }
        List<JsonObject> p = after(list, keys, r.i("item", 0), r.i("size", 10));
        return ok(list.size(), cardList(p, p.isEmpty() ? 1 : list.indexOf(p.get(0)) + 1));
    }

    private JsonObject cardsByTag(Req r) {
        List<Integer> tags = idList(r.p("tlid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : byPriority(store.cards)) {
            for (int t : ints(c, "tags")) {
                if (tags.contains(t)) {
                    list.add(c);
                    break;
                }
            }
        }
        return okList(cardList(page(list, r), 1));
    }

    private JsonObject taglibs(Req r) {
        int flag = r.i("flag", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : byPriority(store.taglibs)) {
            if (flag < 0 || num(t, "flag") == flag) {
                list.add(t.deepCopy());
            }
        }
        return okList(array(list));
    }

    /** coflag 0 or absent: every bank; otherwise the banks of that kind. */
    private JsonObject banks(Req r) {
        int coflag = r.i("coflag", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : byPriority(store.banks)) {
            if (coflag == 0 || num(b, "coflag") == coflag) {
                list.add(b);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject b : page(list, r)) {
            a.add(bankJson(b));
        }
        return okList(a);
    }

    private JsonObject bankInfo(Req r) {
        JsonObject b = byId(store.banks, r.i("id", -1));
        if (b == null) {
            throw paramError("银行不存在");
        }
        return ok(bankJson(b));
    }

    private JsonObject cardInfo(Req r) {
        JsonObject c = byId(store.cards, r.i("id", -1));
        if (c == null) {
            throw paramError("信用卡不存在");
        }
        JsonObject o = cardJson(c, 1);
        o.addProperty("isUnBindCard", r.user == null || !r.user.bindCards.contains(num(c, "id")));
        return ok(o);
    }

    private JsonObject giftJson(JsonObject g) {
        JsonObject o = copy(g, "cids");
        JsonArray cards = new JsonArray();
        for (int cid : ints(g, "cids")) {
            JsonObject c = byId(store.cards, cid);
            if (c != null) {
                cards.add(cardMini(c));
            }
        }
        o.add("cards", cards);
        o.add("bank", bankJson(byId(store.banks, num(g, "bid"))));
        return o;
    }

    /** First-use gifts of the card: those naming it, and the bank's gifts for all its cards. */
    private JsonObject openGifts(Req r) {
        JsonObject card = byId(store.cards, r.i("cid", -1));
        JsonArray a = new JsonArray();
        if (card != null) {
            for (JsonObject g : byPriority(store.openGifts)) {
                boolean forCard = ints(g, "cids").contains(num(card, "id"))
                        || (num(g, "applyall") == 1 && num(g, "bid") == num(card, "bid"));
                if (forCard && active(g)) {
                    a.add(giftJson(g));
                }
            }
        }
        return okList(a);
    }

    // ================================================================== rewards

    private JsonObject rewardJson(JsonObject rw, Store.User u) {
        JsonObject o = copy(rw, "cids");
        JsonObject bank = byId(store.banks, num(rw, "bid"));
        o.addProperty("bname", str(bank, "name"));
        o.addProperty("blogo", str(bank, "logo"));
        o.add("bank", bankJson(bank));
        JsonObject cat = byId(store.rewardCategories, num(rw, "rcid"));
        o.add("category", cat == null ? null : cat.deepCopy());
        JsonObject tag = byId(store.rewardTags, num(rw, "tid"));
        o.add("tag", tag == null ? null : tag.deepCopy());
        JsonArray cards = new JsonArray();
        boolean have = false;
        for (int cid : ints(rw, "cids")) {
            JsonObject c = byId(store.cards, cid);
            if (c != null) {
                cards.add(cardMini(c));
            }
            if (u != null && u.bindCards.contains(cid)) {
                have = true;
            }
        }
        o.add("cards", cards);
        o.addProperty("ccount", cards.size());
        o.addProperty("have", have);
        o.addProperty("status", 1);
        if (!o.has("brands")) {
            o.add("brands", new JsonArray());
        }
        return o;
    }

    private JsonObject cardRewards(Req r) {
        int cid = r.i("cid", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rw : byPriority(store.rewards)) {
            if (ints(rw, "cids").contains(cid) && active(rw)) {
                list.add(rw);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject rw : page(list, r)) {
            a.add(rewardJson(rw, r.user));
        }
        return okList(a);
    }

    private JsonObject userCards(Req r) {
        Store.User u = need(r);
        List<JsonObject> list = new ArrayList<>();
        for (int cid : u.bindCards) {
            JsonObject c = byId(store.cards, cid);
            if (c != null) {
                list.add(c);
            }
        }
        return okList(cardList(list, 1));
    }

    private JsonObject rewardAliases(Req r) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : byPriority(store.rewardCategories)) {
            String alias = str(c, "alias");
            if (!alias.isEmpty() && !out.contains(alias)) {
                out.add(alias);
            }
        }
        return okList(strings(out));
    }

    /**
     * Rewards on the cards the user holds: of one card (cid), of one kind (alias), valid on a day
     * (stime, yyyy-MM-dd).
     */
    private JsonObject myRewards(Req r) {
        Store.User u = need(r);
        int cid = r.i("cid", -1);
        String alias = r.p("alias");
        long dayStart = -1;
        if (r.has("stime")) {
            try {
                dayStart = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.p("stime")).getTime();
            } catch (java.text.ParseException e) {
                throw paramError("时间格式错误");
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rw : byPriority(store.rewards)) {
            List<Integer> cids = ints(rw, "cids");
            boolean mine = false;
            for (int c : cids) {
                if (u.bindCards.contains(c) && (cid < 0 || c == cid)) {
                    mine = true;
                }
            }
            if (!mine) {
                continue;
            }
            if (!alias.isEmpty()) {
                JsonObject cat = byId(store.rewardCategories, num(rw, "rcid"));
                if (!alias.equals(str(cat, "alias"))) {
                    continue;
                }
            }
            if (dayStart >= 0) {
                long dayEnd = dayStart + Store.DAY;
                if (rw.get("starttime").getAsLong() >= dayEnd || rw.get("endtime").getAsLong() < dayStart) {
                    continue;
                }
            } else if (!active(rw)) {
                continue;
            }
            list.add(rw);
        }
        JsonArray a = new JsonArray();
        for (JsonObject rw : page(list, r)) {
            a.add(rewardJson(rw, u));
        }
        return okList(a);
    }

    /** Today's picks: featured rewards live now whose weekday is today (or any day, 0). */
    private JsonObject todayPicks(Req r) {
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int weekday = dow == Calendar.SUNDAY ? 7 : dow - 1;
        JsonArray a = new JsonArray();
        for (JsonObject rw : byPriority(store.rewards)) {
            int wd = num(rw, "weekday");
            if (num(rw, "hot") == 1 && active(rw) && (wd == 0 || wd == weekday)) {
                a.add(obj("id", num(rw, "id"), "weekday", wd, "title", str(rw, "title"),
                        "description", str(rw, "description"), "special", str(rw, "special"),
                        "img", str(rw, "img"), "priority", num(rw, "priority")));
            }
        }
        return okList(a);
    }

    private JsonObject shopAliases(Req r) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : store.stores) {
            String alias = str(s, "calias");
            if (!alias.isEmpty() && !out.contains(alias)) {
                out.add(alias);
            }
        }
        return okList(strings(out));
    }

    // ================================================================== search

    private static boolean hit(String keyword, String... texts) {
        if (keyword.isEmpty()) {
            return true;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two points (haversine). */
    private static long distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    /** The search of one kind (types: card, reward, store, guide) by keyword, stores nearest first. */
    private JsonObject search(Req r) {
        String type = r.p("types");
        String kw = r.p("keyword");
        List<JsonObject> out = new ArrayList<>();
        if ("card".equals(type)) {
            for (JsonObject c : byPriority(store.cards)) {
                JsonObject b = byId(store.banks, num(c, "bid"));
                if (hit(kw, str(c, "name"), str(b, "name"), str(c, "mainreward"))) {
                    out.add(obj("id", num(c, "id"), "name", str(c, "name"), "img", str(c, "img"),
                            "blogo", str(b, "logo"), "bname", str(b, "name"), "docid", "card_" + num(c, "id"),
                            "type", "card"));
                }
            }
        } else if ("reward".equals(type)) {
            for (JsonObject rw : byPriority(store.rewards)) {
                JsonObject b = byId(store.banks, num(rw, "bid"));
                JsonObject cat = byId(store.rewardCategories, num(rw, "rcid"));
                JsonObject tag = byId(store.rewardTags, num(rw, "tid"));
                if (active(rw) && hit(kw, str(rw, "title"), str(rw, "description"), str(b, "name"), str(cat, "name"))) {
                    out.add(obj("id", num(rw, "id"), "title", str(rw, "title"), "calias", str(cat, "alias"),
                            "tname", str(tag, "name"), "bname", str(b, "name"), "blogo", str(b, "logo"),
                            "docid", "reward_" + num(rw, "id"), "type", "reward"));
                }
            }
        } else if ("store".equals(type)) {
            double lat = toDouble(r.p("reflat"));
            double lng = toDouble(r.p("reflng"));
            for (JsonObject s : store.stores) {
                if (hit(kw, str(s, "name"), str(s, "calias"), str(s, "address"))) {
                    long dist = distance(lat, lng, dbl(s, "lat"), dbl(s, "lng"));
                    out.add(obj("id", num(s, "id"), "name", str(s, "name"), "calias", str(s, "calias"),
                            "cimg", str(s, "cimg"), "img", str(s, "img"), "docid", "store_" + num(s, "id"),
                            "type", "store", "lat", dbl(s, "lat"), "lng", dbl(s, "lng"), "dist", dist));
                }
            }
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(a.get("dist").getAsLong(), b.get("dist").getAsLong());
                }
            });
        } else if ("guide".equals(type)) {
            for (JsonObject g : byPriority(store.guides)) {
                JsonObject gt = byId(store.guideTypes, num(g, "gtid"));
                if (hit(kw, str(g, "title"), str(g, "content"), str(gt, "name"))) {
                    out.add(obj("title", str(g, "title"), "gtname", str(gt, "name"), "url", abs(str(g, "url")),
                            "docid", "guide_" + num(g, "id"), "type", "guide"));
                }
            }
        } else {
            throw paramError("搜索类型错误");
        }
        return ok(String.valueOf(out.size()), array(page(out, r)));
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================================================================== comments

    private JsonObject userHome(int uid) {
        Store.User u = store.users.get(uid);
        return obj("id", uid, "lid", 0, "cardgrand", "", "nickname", u == null ? "" : u.nickname, "bio", "",
                "img", u == null ? "" : u.img, "authflag", 0, "authimg", "", "integralnum", 0, "cashtotal", 0,
                "needcash", 0, "needintegral", 0, "supportnum", 0, "answernum", 0, "askmenum", 0, "asknum", 0,
                "userlevel", obj("id", 1, "name", "普通会员", "description", "", "icon", ""),
                "subscibesignories", new JsonArray(), "badge", "");
    }

    private int replyCount(Store.Comment c) {
        int n = 0;
        for (Store.Reply rp : store.replies) {
            if (rp.commentId == c.id) {
                n++;
            }
        }
        return n;
    }

    private JsonObject commentJson(Store.Comment c, Store.User viewer) {
        return obj("id", c.id, "content", c.content, "score", c.score, "refid", c.refid, "type", c.type,
                "supportnum", c.likedBy.size(), "replynum", replyCount(c), "uid", c.uid,
                "createtime", c.createtime, "img", "", "auximgstr", c.auximgstr == null ? "[]" : c.auximgstr,
                "status", viewer != null && c.likedBy.contains(viewer.id) ? 1 : 0, "user", userHome(c.uid));
    }

    private Store.Comment comment(int id) {
        for (Store.Comment c : store.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Comments on one item (type, refid), newest first, after the nextid cursor. */
    private JsonObject commentList(Req r) {
        String type = r.p("type");
        int refid = r.i("refid", -1);
        List<Store.Comment> list = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (int k = store.comments.size() - 1; k >= 0; k--) {
            Store.Comment c = store.comments.get(k);
            if ((type.isEmpty() || type.equals(c.type)) && (refid < 0 || c.refid == refid)) {
                list.add(c);
                keys.add(c.id);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Comment c : after(list, keys, r.i("nextid", 0), r.i("size", 10))) {
            a.add(commentJson(c, r.user));
        }
        return okList(a);
    }

    private JsonObject commentDetail(Req r) {
        Store.Comment c = comment(r.i("commentid", -1));
        if (c == null) {
            throw paramError("评论不存在");
        }
        return ok(commentJson(c, r.user));
    }

    private Store.Reply reply(int id) {
        for (Store.Reply rp : store.replies) {
            if (rp.id == id) {
                return rp;
            }
        }
        return null;
    }

    private JsonObject replyJson(Store.Reply rp, Store.User viewer) {
        JsonObject answered = null;
        Store.Reply to = rp.replyid > 0 ? reply(rp.replyid) : null;
        if (to != null) {
            answered = obj("id", to.id, "content", to.content, "createtime", to.createtime, "img", "",
                    "auximgstr", "[]", "supportnum", to.likedBy.size(), "replynum", 0, "uid", to.uid,
                    "refid", to.refid, "preplyid", to.commentId, "type", to.type, "status", 1,
                    "user", userHome(to.uid));
        }
        return obj("id", rp.id, "content", rp.content, "supportnum", rp.likedBy.size(), "replynum", 0,
                "uid", rp.uid, "refid", rp.refid, "preplyid", rp.commentId, "replyid", rp.replyid,
                "createtime", rp.createtime, "type", rp.type, "img", "", "auximgstr", "[]",
                "status", viewer != null && rp.likedBy.contains(viewer.id) ? 1 : 0, "comments", answered,
                "user", userHome(rp.uid));
    }

    /** Replies under a comment, oldest first, after the nextid cursor. */
    private JsonObject replyList(Req r) {
        int commentId = r.i("commentid", -1);
        List<Store.Reply> list = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (Store.Reply rp : store.replies) {
            if (rp.commentId == commentId) {
                list.add(rp);
                keys.add(rp.id);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Reply rp : after(list, keys, r.i("nextid", 0), r.i("size", 10))) {
            a.add(replyJson(rp, r.user));
        }
        return okList(a);
    }

    private void notify(int uid, int commentId, String title, String content) {
        Store.UserMessage m = new Store.UserMessage();
        m.id = store.newId();
        m.uid = uid;
        m.type = "cardcomments";
        m.flag = "comment";
        m.headline = title;
        m.title = title;
        m.content = content;
        m.mid = commentId;
        m.createtime = now();
        store.userMessages.add(m);
    }

    /** Likes or un-likes a comment (voteact support); the author hears of a new like. */
    private JsonObject like(Req r) {
        Store.User u = need(r);
        Store.Comment c = comment(r.i("refid", -1));
        if (c == null) {
            throw paramError("评论不存在");
        }
        if (!"support".equals(r.p("voteact"))) {
            throw paramError("不支持的操作");
        }
        boolean liked;
        if (c.likedBy.contains(u.id)) {
            c.likedBy.remove(u.id);
            liked = false;
        } else {
            c.likedBy.add(u.id);
            liked = true;
            if (c.uid != u.id) {
                notify(c.uid, c.id, "收到新的点赞", u.nickname + "赞了您的评论：" + c.content);
            }
        }
        return ok(obj("status", liked ? 1 : 0, "supportnum", c.likedBy.size(), "opposenum", 0,
                "replynum", replyCount(c)));
    }

    private JsonObject communityUser(int uid) {
        Store.User u = store.users.get(uid);
        return obj("id", uid, "nickname", u == null ? "" : u.nickname, "img", u == null ? "" : u.img, "bio", "",
                "supportnum", 0, "askmenum", 0, "asknum", 0, "answernum", 0, "cashtotal", 0, "integralnum", 0,
                "authflag", 0, "lid", 0, "cardgrand", "", "authimg", "", "subscibesignories", new JsonArray(),
                "needintegral", 0, "needcash", 0, "badge", "", "unionid", "",
                "userlevel", obj("id", 1, "name", "普通会员", "description", "", "icon", ""));
    }

    private JsonObject commentsBean(int id, String content, long time, String type, int refid, int replyid, int uid,
                                    JsonObject parent) {
        return obj("id", id, "content", content, "img", "", "createtime", time, "type", type, "refid", refid,
                "replyid", replyid, "uid", uid, "title", "", "user", communityUser(uid), "comments", parent);
    }

    /**
     * A new comment on an item (type, refid), or, with preplyid, a reply under that comment
     * (replyid: the reply answered). The one replied to hears of it.
     */
    private JsonObject addComment(Req r) {
        Store.User u = need(r);
        String content = r.p("content");
        if (content.isEmpty()) {
            throw paramError("评论内容不能为空");
        }
        String type = r.has("type") ? r.p("type") : "cardcomments";
        int commentId = r.i("preplyid", 0);
        if (commentId > 0) {
            Store.Comment c = comment(commentId);
            if (c == null) {
                throw paramError("评论不存在");
            }
            int replyid = r.i("replyid", 0);
            Store.Reply answered = replyid > 0 ? reply(replyid) : null;
            if (replyid > 0 && (answered == null || answered.commentId != c.id)) {
                throw paramError("回复不存在");
            }
            Store.Reply rp = new Store.Reply();
            rp.id = store.newId();
            rp.uid = u.id;
            rp.commentId = c.id;
            rp.replyid = replyid;
            rp.refid = c.refid;
            rp.type = type;
            rp.content = content;
            rp.createtime = now();
            store.replies.add(rp);
            int to = answered != null ? answered.uid : c.uid;
            if (to != u.id) {
                notify(to, c.id, "收到新的回复", u.nickname + "回复了您：" + content);
            }
            JsonObject parent = commentsBean(c.id, c.content, c.createtime, c.type, c.refid, 0, c.uid, null);
            return ok(commentsBean(rp.id, content, rp.createtime, type, c.refid, replyid, u.id, parent));
        }
        int refid = r.i("refid", -1);
        if ("cardcomments".equals(type) && byId(store.cards, refid) == null) {
            throw paramError("评论的信用卡不存在");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.newId();
        c.uid = u.id;
        c.type = type;
        c.refid = refid;
        c.content = content;
        c.score = r.i("score", 0);
        c.auximgstr = "[]";
        c.createtime = now();
        store.comments.add(c);
        return ok(commentsBean(c.id, content, c.createtime, type, refid, 0, u.id, null));
    }

    // ================================================================== guides

    private JsonObject guideJson(JsonObject g) {
        JsonObject o = absFields(g.deepCopy(), "url");
        Integer reads = store.guideReads.get(num(g, "id"));
        o.addProperty("pv", num(g, "pv") + (reads == null ? 0 : reads));
        o.addProperty("createtime", g.has("created") ? g.get("created").getAsLong() : store.startTime);
        o.remove("created");
        if (!o.has("status")) {
            o.addProperty("status", 1);
        }
        int bid = num(g, "bid");
        o.add("bank", bid > 0 ? bankJson(byId(store.banks, bid)) : null);
        return o;
    }

    private JsonObject guides(Req r) {
        int gtid = r.i("gtid", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : byPriority(store.guides)) {
            if (gtid < 0 || num(g, "gtid") == gtid) {
                list.add(g);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : page(list, r)) {
            a.add(guideJson(g));
        }
        return okList(a);
    }

    private JsonObject readGuide(Req r) {
        int id = r.i("id", -1);
        if (byId(store.guides, id) == null) {
            throw paramError("攻略不存在");
        }
        Integer n = store.guideReads.get(id);
        store.guideReads.put(id, n == null ? 1 : n + 1);
        return ok(null);
    }

    // ================================================================== goods

    private JsonObject goodsJson(JsonObject g) {
        JsonObject o = copy(g, "goodsno", "created");
        o.addProperty("createTime", g.has("created") ? g.get("created").getAsLong() : store.startTime);
        return o;
    }

    private JsonObject goodsList(Req r) {
        int cat = r.i("category_id", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : store.goods) {
            if (cat < 0 || num(g, "categoryId") == cat) {
                list.add(g);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : page(list, r)) {
            a.add(goodsJson(g));
        }
        return okList(a);
    }

    /** Buys one of the goods (goodsno: the goods' number or a SKU's merchant code) for a code. */
    private JsonObject makeOrder(Req r) {
        Store.User u = need(r);
        String no = r.p("goodsno");
        JsonObject goods = null;
        JsonObject sku = null;
        for (JsonObject g : store.goods) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject();
                if (no.equals(str(g, "goodsno")) || no.equals(str(s, "merchantCode"))) {
                    if (goods == null || no.equals(str(s, "merchantCode"))) {
                        goods = g;
                        sku = s;
                    }
                }
            }
        }
        if (goods == null) {
            throw error(-20009, "商品状态不正确");
        }
        if (num(sku, "stock") <= 0) {
            throw error(-20009, "商品已兑完");
        }
        int limit = num(sku, "buyLimitNum");
        int bought = 0;
        for (Store.GoodsOrder o : store.goodsOrders) {
            if (o.uid == u.id && o.skuId == num(sku, "id")) {
                bought++;
            }
        }
        if (limit > 0 && bought >= limit) {
            throw paramError("每人限购" + limit + "件");
        }
        sku.addProperty("stock", num(sku, "stock") - 1);
        Store.GoodsOrder o = new Store.GoodsOrder();
        o.orderNo = "G" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + store.newId();
        o.uid = u.id;
        o.goodsId = num(goods, "id");
        o.skuId = num(sku, "id");
        o.goodsno = no;
        o.price = str(sku, "price");
        o.cdkey = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
        o.createtime = now();
        o.expireTime = o.createtime + 90 * Store.DAY;
        store.goodsOrders.add(o);
        return ok(obj("orderno", o.orderNo, "ordertype", "goods", "goodsno", no, "cashnum", dbl(sku, "price")));
    }

    private JsonObject cdkeys(Req r) {
        Store.User u = need(r);
        String no = r.p("orderno");
        List<JsonObject> list = new ArrayList<>();
        for (int k = store.goodsOrders.size() - 1; k >= 0; k--) {
            Store.GoodsOrder o = store.goodsOrders.get(k);
            if (o.uid != u.id || (!no.isEmpty() && !no.equals(o.orderNo))) {
                continue;
            }
            JsonObject g = byId(store.goods, o.goodsId);
            JsonObject sku = null;
            for (JsonElement e : g.getAsJsonArray("skus")) {
                if (num(e.getAsJsonObject(), "id") == o.skuId) {
                    sku = e.getAsJsonObject();
                }
            }
            JsonObject code = obj("account", u.phone, "cdkey", o.cdkey, "codeId", k + 1,
                    "codeLib", obj("description", str(sku, "instructions"), "id", o.skuId, "name", str(sku, "name")),
                    "expireTime", o.expireTime, "id", k + 1, "orderNo", o.orderNo, "skuId", o.skuId, "usedTime", 0);
            JsonArray codes = new JsonArray();
            codes.add(code);
            list.add(obj("codeItems", codes, "goodsName", str(g, "name"), "id", k + 1, "orderNo", o.orderNo,
                    "price", dbl(sku, "price"), "quantity", 1, "skuId", o.skuId, "skuImg", str(sku, "img"),
                    "skuName", str(sku, "name"), "status", "paid"));
        }
        return okList(array(page(list, r)));
    }
}
