// Stand-in for the app's own server (used by the tests and the start command): the plain H5
// pages the app opens in its web views (agreements, guides, activities, goods, card application,
// the outside operator / e-commerce verification forms) and the loan-note PDFs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Pages {

    private final Store store;
    private final String base;

    Pages(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    private static String e(String s) {
        return Media.esc(s);
    }

    private static int id(Map<String, String> params, String name) {
        return Api.toInt(params.get(name), -1);
    }

    private static String para(String text) {
        return "<p>" + e(text).replace("\n", "<br>") + "</p>";
    }

    /** The page at that path, or null when there is none. */
    byte[] page(String method, String path, Map<String, String> params) {
        switch (path) {
            case "/h5/auth/operator.html":
                return authForm("operator", "运营商认证", params);
            case "/h5/auth/shop.html":
                return authForm("shop", "电商认证", params);
            case "/h5/auth/complete":
                return "POST".equals(method) ? authComplete(params) : null;
            case "/h5/auth/sign":
                return signPage(params);
            case "/lazypower/page/wap/goods_detail.shtml":
                return goodsPage(params);
            case "/h5/guide.html":
                return itemPage(Api.byId(store.guides, id(params, "id")), "title", "content");
            case "/h5/activity.html":
                return itemPage(Api.byId(store.activities, id(params, "id")), "title", "description");
            case "/h5/loan.html":
                return loanPage(Api.byId(store.loans, id(params, "id")));
            case "/h5/card/apply.html":
                return cardPage(Api.byId(store.cards, id(params, "cid")));
            case "/h5/bank.html":
                return itemPage(Api.byId(store.banks, id(params, "id")), "name", "specialreward");
            case "/h5/help.html":
                return itemPage(Api.byId(store.helpItems, id(params, "id")), "title", "content");
            case "/h5/faq.html":
                return itemPage(Api.byId(store.borrowFaqs, id(params, "id")), "title", "content");
            case "/h5/message.html":
                return itemPage(Api.byId(store.messages, id(params, "id")), "title", "content");
            default:
                break;
        }
        JsonObject pages = store.seed.getAsJsonObject("pages");
        if (pages != null && pages.has(path)) {
            JsonObject p = pages.getAsJsonObject(path);
            return Media.page(Api.str(p, "title"), para(Api.str(p, "body")));
        }
        if (path.startsWith("/h5/") || path.endsWith(".html")) {
            return Media.page("页面", para(path));
        }
        return null;
    }

    private static byte[] itemPage(JsonObject item, String titleField, String bodyField) {
        if (item == null) {
            return Media.page("内容不存在", para("该内容不存在或已下线"));
        }
        return Media.page(Api.str(item, titleField), para(Api.str(item, bodyField)));
    }

    private byte[] loanPage(JsonObject l) {
        if (l == null) {
            return Media.page("产品不存在", para("该产品不存在或已下线"));
        }
        String body = "<img src=\"" + base + e(Api.str(l, "img")) + "\" width=\"80\">"
                + para(Api.str(l, "title"))
                + para("额度：" + Api.num(l, "amountmin") + "-" + Api.num(l, "amountmax") + "元")
                + para("期限：" + Api.num(l, "deadlineshort") + "-" + Api.num(l, "deadlinelong") + Api.str(l, "deadlineunit"))
                + para("申请条件：" + Api.str(l, "applycondition"))
                + para(Api.str(l, "description"))
                + "<button onclick=\"if(window.yhm){yhm.loanDetail(" + Api.num(l, "id") + ","
                + Api.num(l, "isApi") + ")}\">立即申请</button>";
        return Media.page(Api.str(l, "name"), body);
    }

    private byte[] cardPage(JsonObject c) {
        if (c == null) {
            return Media.page("信用卡不存在", para("该信用卡不存在或已下线"));
        }
        JsonObject bank = Api.byId(store.banks, Api.num(c, "bid"));
        String body = "<img src=\"" + base + e(Api.str(c, "img")) + "\" width=\"160\">"
                + para(Api.str(bank, "name") + " · " + Api.str(c, "cardgrand"))
                + para(Api.str(c, "mainreward"))
                + para("申请条件：" + Api.str(c, "applycondition"))
                + "<form><input name=\"name\" placeholder=\"姓名\"><input name=\"phone\" placeholder=\"手机号\">"
                + "<button type=\"button\" onclick=\"if(window.yhm){yhm.Js_finish()}\">提交申请</button></form>";
        return Media.page(Api.str(c, "name"), body);
    }

    /** The outside verification form: it posts to /h5/auth/complete with the user's token. */
    private byte[] authForm(String type, String title, Map<String, String> params) {
        String token = params.getOrDefault("token", "");
        Store.User u = store.userByToken(token);
        if (u == null) {
            return Media.page(title, para("登录已过期，请重新登录")
                    + "<script>if(window.yhm){yhm.nextStepFail()}</script>");
        }
        String body = "<form method=\"post\" action=\"/h5/auth/complete\">"
                + "<input type=\"hidden\" name=\"type\" value=\"" + type + "\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + e(token) + "\">"
                + ("operator".equals(type)
                ? "<input name=\"phone\" value=\"" + e(u.phone) + "\" placeholder=\"手机号\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"服务密码\">"
                : "<input name=\"account\" placeholder=\"购物账号\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"登录密码\">")
                + "<button type=\"submit\">授权认证</button></form>";
        return Media.page(title, body);
    }

    private byte[] authComplete(Map<String, String> params) {
        Store.User u = store.userByToken(params.getOrDefault("token", ""));
        String type = "shop".equals(params.get("type")) ? "shop" : "operator";
        if (u == null) {
            return Media.page("认证失败", para("登录已过期，请重新登录")
                    + "<script>if(window.yhm){yhm.nextStepFail()}</script>");
        }
        if (params.getOrDefault("password", "").isEmpty()) {
            return Media.page("认证失败", para("密码不能为空")
                    + "<script>if(window.yhm){yhm.nextStepFail()}</script>");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("phone", params.getOrDefault("phone", u.phone));
        m.put("account", params.getOrDefault("account", ""));
        m.put("via", "h5");
        m.put("time", String.valueOf(System.currentTimeMillis()));
        if ("shop".equals(type)) {
            u.shop = m;
        } else {
            u.operator = m;
        }
        StandInServer.log(type + " verification done for user " + u.id);
        return Media.page("认证成功", para("认证成功")
                + "<script>if(window.yhm){yhm.nextStep()}</script>");
    }

    private byte[] signPage(Map<String, String> params) {
        String no = params.getOrDefault("debitOrderNo", "");
        for (Store.Debit d : store.debits) {
            if (d.debitOrderNo.equals(no)) {
                JsonObject l = Api.byId(store.loans, d.lid);
                return Media.page("借条签订", para("借条编号：" + no) + para("产品：" + Api.str(l, "name"))
                        + para("借款金额：" + d.loanAmount + "元") + para("还款日：" + day(d.repayDate))
                        + para(d.flag == 2 ? "已签订（" + day(d.signtime) + "）" : "待签订"));
            }
        }
        return Media.page("借条签订", para("借条不存在"));
    }

    private byte[] goodsPage(Map<String, String> params) {
        JsonObject g = Api.byId(store.goods, id(params, "id"));
        if (g == null) {
            return Media.page("商品不存在", para("该商品不存在或已下架"));
        }
        StringBuilder body = new StringBuilder();
        body.append("<img src=\"").append(base).append(e(Api.str(g, "img"))).append("\" width=\"160\">");
        body.append(para(Api.str(g, "description")));
        for (JsonElement x : g.getAsJsonArray("skus")) {
            JsonObject s = x.getAsJsonObject();
            body.append("<div>").append(e(Api.str(s, "name"))).append(" ￥").append(e(Api.str(s, "price")))
                    .append("（剩余").append(Api.num(s, "stock")).append("）")
                    .append("<button onclick=\"if(window.yhm){yhm.purchaseGoods('")
                    .append(e(Api.str(s, "merchantCode"))).append("')}\">立即兑换</button></div>");
        }
        body.append(para(Api.str(g, "instructions")));
        return Media.page(Api.str(g, "name"), body.toString());
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }

    /** The PDF of a loan note (ASCII text), or null when there is no such note. */
    byte[] debitPdf(String no) {
        for (Store.Debit d : store.debits) {
            if (d.debitOrderNo.equals(no)) {
                return Media.pdf("Loan note " + no,
                        "Borrower id: " + d.uid,
                        "Product id: " + d.lid,
                        "Amount: " + d.loanAmount + " CNY",
                        "Term: " + d.loanDate + " days",
                        "Repay by: " + day(d.repayDate),
                        d.flag == 2 ? "Signed on " + day(d.signtime) : "Not signed yet");
            }
        }
        return null;
    }
}
