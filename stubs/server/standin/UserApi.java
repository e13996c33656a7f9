// Stand-in for the app's own server (used by the tests and the start command): accounts, the SMS
// gateway and picture captcha, verification steps (identity OCR, liveness, basic/work/bank/contact
// info, carrier crawler, credit score), user messages, feedback, settings, locations, upload keys,
// version check and the record calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

final class UserApi extends Api {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern CARD_NUMBER = Pattern.compile("\\d{12,19}");

    private final Random random;
    /** Which side the identity-card OCR reads next for each user (the scans come front, back). */
    private final Map<Integer, String> nextSide = new LinkedHashMap<>();

    UserApi(Store store, String base, Random random) {
        super(store, base);
        this.random = random;
    }

    @Override
    void register(Map<String, Handler> r) {
        // accounts
        r.put("/v1/verify/captcha/info", this::captcha);
        r.put("/v1/verify/sms/send", this::sendSms);
        r.put("/v1/user/sms/login", this::smsLogin);
        r.put("/v1/user/new/pwd/regist.shtml", this::register);
        r.put("/v1/user/pwd/login.shtml", this::pwdLogin);
        r.put("/v1/user/pwd/update.shtml", this::setPwd);
        r.put("/v1/user/pwd/retrieve.shtml", this::forgetPwd);
        r.put("/v1/user/logout", this::logout);
        r.put("/v1/user/info", this::userInfo);
        // verification
        r.put("/v1/user/auth/state", req -> ok(authBeans(need(req))));
        r.put("/v1/user/identity/info", this::identityInfo);
        r.put("/v1/user/identity", this::identityOcr);
        r.put("/v1/user/facade", this::liveness);
        r.put("/v1/user/identity/add", this::addIdentity);
        r.put("/v1/user/basic/info", req -> ok(basicBean(need(req))));
        r.put("/v1/user/basic/add", this::addBasic);
        r.put("/v1/user/contacts/add.shtml", this::addPhoneBook);
        r.put("/v1/user/infomation/userbasic/info", req -> ok(basicEcho(need(req))));
        r.put("/v1/user/infomation/userbank/add", this::addBank);
        r.put("/v1/user/infomation/userbank/info", req -> ok(bankJson(need(req))));
        r.put("/v1/user/infomation/userwork/add", this::addWork);
        r.put("/v1/user/infomation/userwork/info", req -> ok(workJson(need(req))));
        r.put("/v1/user/infomation/userlinkman/add", this::addLinkmen);
        r.put("/v1/user/infomation/userlinkman/info", req -> okList(linkmenJson(need(req))));
        r.put("/v1/user/operator/info", this::operatorPhone);
        r.put("/v1/user/operator/create", this::operatorCreate);
        r.put("/v1/user/operator/acquire", this::operatorAcquire);
        r.put("/v1/user/operator/query", this::operatorQuery);
        r.put("/v1/user/operator/sms/code", this::operatorSms);
        r.put("/h5/auth/appAuthUrl", this::authPageUrl);
        r.put("/v1/user/zhima/info", req -> ok(zhimaScore(need(req)), null));
        r.put("/v1/user/zhima/add", this::addZhima);
        // settings, location, files, version
        r.put("/v1/user/info/status", req -> ok(switchJson(need(req))));
        r.put("/v1/user/info/update/status", this::toggleSwitch);
        r.put("/v1/user/positionlog/add", this::position);
        r.put("/lazycard/api/user/conf/info.shtml", req -> ok(confJson(need(req))));
        r.put("/v1/uploan/key", this::uploadKey);
        r.put("/v1/app/version", this::version);
        r.put("/v1/system/pool/info.shtml", this::systemConstant);
        // messages and feedback
        r.put("/v1/user/message/list.shtml", this::userMessages);
        r.put("/v1/user/message/update/status.shtml", this::updateMessage);
        r.put("/v1/user/message/change/status", this::changeMessages);
        r.put("/v1/user/imessage/unread/count.shtml", this::unreadCount);
        r.put("/v1/feedback/list.shtml", this::feedbackList);
        r.put("/v1/user/feedback/add", this::addFeedback);
        // record calls: kept as they come
        r.put("/v1/user/record/add.shtml", this::record);
        r.put("/lazycard/api/loan/record.shtml", this::record);
        r.put("/v1/user/new/loan/record/add.shtml", this::record);
        r.put("/lazycard/api/userly/card/record", this::cardApplyRecord);
    }

    // ================================================================== accounts

    private JsonObject captcha(Req r) {
        String key = UUID.randomUUID().toString().replace("-", "");
        String text = Media.captchaText(random);
        store.captchas.put(key, text);
        store.lastCaptchaKey = key;
        store.lastCaptchaCode = text;
        StandInServer.log("captcha " + key + ": " + text);
        String image = Base64.getEncoder().encodeToString(Media.captcha(text, random));
        return ok(obj("captchacont", image, "captchakey", key));
    }

    private JsonObject sendSms(Req r) {
        String phone = r.p("phone");
        if (!PHONE.matcher(phone).matches()) {
            throw error(-20011, "手机号码错误");
        }
        String expected = store.captchas.remove(r.p("captchakey"));
        if (expected == null || !expected.equalsIgnoreCase(r.p("captcha"))) {
            throw error(-10015, "图片验证码错误");
        }
        sms(phone, "sms code");
        return ok(1, null);
    }

    /** The SMS gateway: a fresh six-digit code for the phone, kept and logged. */
    private String sms(String phone, String what) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        StandInServer.log(what + " for " + phone + ": " + code);
        return code;
    }

    private void checkSms(String phone, String code) {
        String expected = store.smsCodes.get(phone);
        if (code.isEmpty() || expected == null || !expected.equals(code)) {
            throw error(-10010, "短信验证码为空或错误");
        }
        store.smsCodes.remove(phone);
    }

    private JsonObject smsLogin(Req r) {
        String phone = r.p("phone");
        if (!PHONE.matcher(phone).matches()) {
            throw error(-20011, "手机号码错误");
        }
        checkSms(phone, r.p("code"));
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null);
        }
        return ok(userJson(u, login(u)));
    }

    private JsonObject register(Req r) {
        String phone = r.p("phone");
        if (!PHONE.matcher(phone).matches()) {
            throw error(-20011, "手机号码错误");
        }
        String pwd = r.p("pwd");
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw paramError("请输入6到16位密码");
        }
        checkSms(phone, r.p("code"));
        if (store.userByPhone(phone) != null) {
            throw error(-20004, "手机号已被注册");
        }
        Store.User u = newUser(phone, pwd);
        return ok(userJson(u, login(u)));
    }

    private JsonObject pwdLogin(Req r) {
        Store.User u = store.userByPhone(r.p("phone"));
        if (u == null) {
            throw error(-20003, "用户不存在");
        }
        if (u.pwd == null || !u.pwd.equals(r.p("pwd"))) {
            throw error(0, "手机号或密码错误");
        }
        return ok(userJson(u, login(u)));
    }

    private JsonObject setPwd(Req r) {
        Store.User u = need(r);
        String newpwd = r.p("newpwd");
        if (r.params.containsKey("currentpwd") && u.pwd != null && !u.pwd.equals(r.p("currentpwd"))) {
            throw error(-20001, "当前密码错误");
        }
        checkNewPwd(newpwd, r.p("confirmpwd"));
        u.pwd = newpwd;
        return ok(null);
    }

    private JsonObject forgetPwd(Req r) {
        String phone = r.p("phone");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw error(-20003, "用户不存在");
        }
        checkSms(phone, r.p("code"));
        checkNewPwd(r.p("newpwd"), r.p("confirmpwd"));
        u.pwd = r.p("newpwd");
        return ok(null);
    }

    private static void checkNewPwd(String newpwd, String confirm) {
        if (newpwd.isEmpty()) {
            throw error(-20000, "密码不能为空");
        }
        if (!newpwd.equals(confirm)) {
            throw error(-20002, "新密码和确认密码不一致");
        }
        if (newpwd.length() < 6 || newpwd.length() > 16) {
            throw paramError("请输入6到16位密码");
        }
    }

    private JsonObject logout(Req r) {
        need(r);
        store.tokens.remove(r.token);
        return ok(null);
    }

    /** Without a token there is nobody to look up (code 0); an unknown token has expired. */
    private JsonObject userInfo(Req r) {
        if (r.token == null || r.token.isEmpty()) {
            return fail(0, "未登录");
        }
        return ok(userJson(need(r), r.token));
    }

    private Store.User newUser(String phone, String pwd) {
        Store.User u = new Store.User();
        u.id = store.newId();
        u.phone = phone;
        u.pwd = pwd;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.img = "/img/avatar_default.png";
        u.createtime = System.currentTimeMillis();
        store.users.put(u.id, u);
        JsonObject w = store.seed.getAsJsonObject("welcome_message");
        if (w != null) {
            Store.UserMessage m = new Store.UserMessage();
            m.id = store.newId();
            m.uid = u.id;
            m.type = str(w, "type");
            m.flag = str(w, "flag");
            m.headline = str(w, "headline");
            m.title = str(w, "title");
            m.content = str(w, "content");
            m.img = str(w, "img");
            m.url = str(w, "url");
            m.createtime = u.createtime;
            store.userMessages.add(m);
        }
        StandInServer.log("new user " + u.id + " " + phone);
        return u;
    }

    private String login(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        return token;
    }

    JsonObject userJson(Store.User u, String token) {
        return obj("id", u.id, "openid", "", "nickname", u.nickname, "sex", 0, "phone", u.phone,
                "email", "", "img", u.img, "bio", "", "authway", 1, "signtime", u.createtime, "asknum", 0,
                "status", 1, "badge", "", "createtime", u.createtime, "deviceid", "", "logintype", "phone",
                "effective", 1, "unionid", "", "wxalias", "", "qqalias", "", "wbalias", "",
                "userlevel", obj("id", 1, "name", "普通会员", "description", "", "icon", ""),
                "cardgrand", "", "setpwd", u.pwd == null ? 0 : 1, "userAuthInfoVo", authBeans(u),
                "token", token, "userconf", confJson(u), "subflag", "0");
    }

    static JsonObject authBeans(Store.User u) {
        return obj("userZhima", u.zhima != null ? 1 : 0, "userIdentity", u.identity != null ? 1 : 0,
                "userBasic", u.basic != null ? 1 : 0, "userOperator", u.operator != null ? 1 : 0,
                "userShop", u.shop != null ? 1 : 0, "userAuthen", u.liveness != null ? 1 : 0,
                "authStatus", u.verified() ? 1 : 0, "userZmScore", zhimaScore(u));
    }

    static int zhimaScore(Store.User u) {
        return u.zhima == null ? 0 : toInt(u.zhima.get("score"), 0);
    }

    JsonObject confJson(Store.User u) {
        StringBuilder bindbids = new StringBuilder();
        for (int cid : u.bindCards) {
            JsonObject card = byId(store.cards, cid);
            if (card != null) {
                String bid = String.valueOf(num(card, "bid"));
                if (!("," + bindbids + ",").contains("," + bid + ",")) {
                    if (bindbids.length() > 0) {
                        bindbids.append(',');
                    }
                    bindbids.append(bid);
                }
            }
        }
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(u.conf.getOrDefault("lat", "0"));
            lng = Double.parseDouble(u.conf.getOrDefault("lng", "0"));
        } catch (NumberFormatException ignored) {
            // "location_fail" and the like: no position
        }
        return obj("id", u.id, "uid", u.id, "lat", lat, "lng", lng,
                "updatetime", toLong(u.conf.get("time")), "city", u.conf.getOrDefault("city", ""),
                "bids", "", "positionfrom", 1, "bindbids", bindbids.toString(), "openid", "");
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================================================================== verification

    private JsonObject identityInfo(Req r) {
        Store.User u = need(r);
        return ok(identityJson(u));
    }

    private JsonObject identityJson(Store.User u) {
        if (u.identity == null) {
            return null;
        }
        Map<String, String> m = u.identity;
        return obj("confidence", toDouble(m.get("confidence")), "id", u.id, "identity", m.get("identity"),
                "identityBackImg", m.get("identityBackImg"), "identityBackImgUrl", abs(m.get("identityBackImg")),
                "identityFrontImg", m.get("identityFrontImg"),
                "identityFrontImgUrl", abs(m.get("identityFrontImg")), "name", m.get("name"), "status", 1);
    }

    private static double toDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The identity-card OCR (an outside service): reads the uploaded photo (the "img" path of an
     * object put to storage, or an "imgFile" part) as the front on the first scan and the back on
     * the next. It recognises no identity on the plain photos it gets here: the person types the
     * name and ID number.
     */
    private JsonObject identityOcr(Req r) {
        Store.User u = need(r);
        String path = r.p("img");
        Part file = r.file("imgFile");
        if (file != null) {
            path = keep(file.bytes, "axy/identity/" + u.id + "-" + UUID.randomUUID() + ".jpg",
                    file.contentType);
        }
        if (path.isEmpty()) {
            throw paramError("请上传身份证照片");
        }
        String side = nextSide.getOrDefault(u.id, "front");
        nextSide.put(u.id, "front".equals(side) ? "back" : "front");
        JsonObject cont = obj("address", "", "birthday", "", "identity", "", "identityImg", path,
                "name", "", "uid", u.id, "side", side);
        return ok(cont);
    }

    /** Keeps inline bytes as a stored object and returns the path the app shows it by. */
    private String keep(byte[] bytes, String key, String type) {
        Store.Upload up = new Store.Upload();
        up.bucket = str(store.uploadConf, "bucket");
        up.key = key;
        up.contentType = type == null ? "image/jpeg" : type;
        up.bytes = bytes;
        up.time = System.currentTimeMillis();
        store.uploads.put(up.bucket + "/" + key, up);
        return "/" + key;
    }

    /**
     * The liveness check (an outside service): passes when the best frame came (a stored path or a
     * file part) and scores it; otherwise the app's "liveness failed" code.
     */
    private JsonObject liveness(Req r) {
        Store.User u = need(r);
        String best = r.p("image_best");
        String env = r.p("image_env");
        String action = r.p("image_ref");
        Part bestFile = r.file("image_best");
        if (bestFile != null) {
            best = keep(bestFile.bytes, "axy/face/" + u.id + "-best-" + UUID.randomUUID() + ".jpg",
                    bestFile.contentType);
        }
        Part envFile = r.file("image_env");
        if (envFile != null) {
            env = keep(envFile.bytes, "axy/face/" + u.id + "-env-" + UUID.randomUUID() + ".jpg",
                    envFile.contentType);
        }
        List<Part> actions = r.files.get("image_action");
        if (actions != null) {
            StringBuilder sb = new StringBuilder();
            for (Part p : actions) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(keep(p.bytes, "axy/face/" + u.id + "-action-" + UUID.randomUUID() + ".jpg",
                        p.contentType));
            }
            action = sb.toString();
        }
        if (best.isEmpty()) {
            throw error(-40005, "活体认证未通过，请重新认证");
        }
        double confidence = 85 + random.nextInt(1400) / 100.0;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", r.p("idcard_name", "name"));
        m.put("number", r.p("idcard_number", "number"));
        m.put("confidence", String.valueOf(confidence));
        m.put("imageBest", best);
        m.put("imageEnv", env);
        m.put("imageAction", action);
        m.put("delta", r.p("delta"));
        u.liveness = m;
        return ok(obj("id", u.id, "confidence", confidence, "imageAction", action, "imageBest", best,
                "imageEnv", env, "uid", u.id));
    }

    private JsonObject addIdentity(Req r) {
        Store.User u = need(r);
        if (u.identity != null) {
            throw paramError("身份信息已认证，无法修改");
        }
        if (r.p("name").isEmpty()) {
            throw paramError("真实姓名不能为空");
        }
        if (!ID_NUMBER.matcher(r.p("identity")).matches()) {
            throw paramError("身份证号码格式错误");
        }
        if (r.p("identityFrontImg").isEmpty() || r.p("identityBackImg").isEmpty()) {
            throw paramError("请上传身份证正反面照片");
        }
        u.identity = fields(r, "name", "identity", "identityFrontImg", "identityBackImg", "confidence", "verify");
        return ok(identityJson(u));
    }

    /**
     * The reply of the basic-info screens, read three ways: {userBasic, userWork} (identity-first
     * flow) and the flat fields the questionnaire form sends (education, ..., province, city,
     * address); null before any basic info was sent (the wizards submit the step only then).
     */
    private JsonObject basicBean(Store.User u) {
        if (u.basic == null) {
            return null;
        }
        JsonObject o = obj("userBasic", null, "userWork", workJson(u));
        if (u.basic != null) {
            JsonArray links = new JsonArray();
            for (Map<String, String> l : u.linkmen) {
                links.add(obj("name", l.get("name"), "phone", l.get("phone"),
                        "relation", l.containsKey("relation") ? l.get("relation") : l.get("type")));
            }
            o.add("userBasic", obj("city", u.basic.get("basicCity"), "province", u.basic.get("basicProvince"),
                    "address", u.basic.get("basicAddress"), "qq", u.basic.get("qq"), "wx", u.basic.get("wx"),
                    "userLinkMans", links));
            JsonObject flat = basicEcho(u);
            for (String k : flat.keySet()) {
                o.add(k, flat.get(k));
            }
        }
        return o;
    }

    /** The questionnaire form's fields, or null before any basic info was sent. */
    private JsonObject basicEcho(Store.User u) {
        if (u.basic == null) {
            return null;
        }
        Map<String, String> b = u.basic;
        return obj("education", b.get("education"), "marriage", b.get("marriage"), "workType", b.get("workType"),
                "income", b.get("income"), "usage", b.get("usage"), "haveCreditCard", b.get("haveCreditCard"),
                "haveSocial", b.get("haveSocial"), "haveReserveFunds", b.get("haveReserveFunds"),
                "province", b.get("basicProvince"), "city", b.get("basicCity"), "address", b.get("basicAddress"));
    }

    /**
     * Basic info, sent by three screens: the identity-first flow (basicProvince, basicCity,
     * basicAddress, wx, qq, funds/social flags), the all-in-one form (the same plus work info and
     * the two contacts as JSON in userLinkMan) and the questionnaire form (education, marriage,
     * workType, income, usage, haveCreditCard, haveSocial, haveReserveFunds, province, city,
     * address). Later sends add to what was kept.
     */
    private JsonObject addBasic(Req r) {
        Store.User u = need(r);
        String province = r.p("basicProvince", "province");
        String city = r.p("basicCity", "city");
        String address = r.p("basicAddress", "address");
        if (province.isEmpty() || city.isEmpty()) {
            throw paramError("请选择居住地");
        }
        if (address.isEmpty()) {
            throw paramError("请输入详细居住地址");
        }
        Map<String, String> b = u.basic == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(u.basic);
        b.putAll(fields(r, "wx", "qq", "haveReserveFunds", "haveSocial", "education", "marriage", "workType",
                "income", "usage", "haveCreditCard", "verify"));
        b.put("basicProvince", province);
        b.put("basicCity", city);
        b.put("basicAddress", address);
        u.basic = b;
        if (r.has("workUnit")) {
            Map<String, String> w = new LinkedHashMap<>();
            w.put("workUnit", r.p("workUnit"));
            w.put("workPhone", r.p("workPhone"));
            w.put("province", r.p("workProvince"));
            w.put("city", r.p("workCity"));
            w.put("workAddress", r.p("workAddress"));
            u.work = w;
        }
        if (r.has("userLinkMan")) {
            u.linkmen = parseLinkmen(r.p("userLinkMan"));
        }
        return ok(basicBean(u));
    }

    private List<Map<String, String>> parseLinkmen(String json) {
        List<Map<String, String>> out = new ArrayList<>();
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            throw paramError("联系人格式错误");
        }
        if (!e.isJsonArray()) {
            throw paramError("联系人格式错误");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : o.keySet()) {
                m.put(k, o.get(k).isJsonNull() ? "" : o.get(k).getAsString());
            }
            if (!m.containsKey("id") || m.get("id").isEmpty()) {
                m.put("id", String.valueOf(store.newId()));
            }
            out.add(m);
        }
        return out;
    }

    private JsonObject addPhoneBook(Req r) {
        Store.User u = need(r);
        List<Map<String, String>> list = parseLinkmen(r.p("contacts"));
        for (Map<String, String> m : list) {
            m.remove("id");
        }
        u.contacts = list;
        return ok(list.size(), null);
    }

    private JsonObject addBank(Req r) {
        Store.User u = need(r);
        if (!CARD_NUMBER.matcher(r.p("cardNum")).matches()) {
            throw paramError("银行卡号格式错误");
        }
        if (r.p("province").isEmpty() || r.p("city").isEmpty()) {
            throw paramError("请选择开户城市");
        }
        if (!PHONE.matcher(r.p("cardPhone")).matches()) {
            throw paramError("预留手机号格式错误");
        }
        u.bank = fields(r, "cardNum", "province", "city", "cardPhone", "verify");
        return ok(bankJson(u));
    }

    private JsonObject bankJson(Store.User u) {
        if (u.bank == null) {
            return null;
        }
        return obj("city", u.bank.get("city"), "province", u.bank.get("province"), "cardNum", u.bank.get("cardNum"),
                "id", u.id, "cardPhone", u.bank.get("cardPhone"), "uid", u.id, "status", 1);
    }

    private JsonObject addWork(Req r) {
        Store.User u = need(r);
        if (r.p("workUnit").isEmpty()) {
            throw paramError("请输入单位名称");
        }
        if (!r.p("workPhone").matches("\\d{3,4}-\\d{5,8}")) {
            throw paramError("单位电话格式错误");
        }
        if (r.p("province").isEmpty() || r.p("city").isEmpty()) {
            throw paramError("请选择单位所在城市");
        }
        u.work = fields(r, "workUnit", "workPhone", "province", "city", "workAddress", "verify");
        return ok(workJson(u));
    }

    private JsonObject workJson(Store.User u) {
        if (u.work == null) {
            return null;
        }
        return obj("city", u.work.get("city"), "province", u.work.get("province"), "status", 1, "id", u.id,
                "workAddress", u.work.get("workAddress"), "workUnit", u.work.get("workUnit"),
                "workPhone", u.work.get("workPhone"), "uid", u.id);
    }

    private JsonObject addLinkmen(Req r) {
        Store.User u = need(r);
        List<Map<String, String>> list = parseLinkmen(r.p("userlinkman"));
        if (list.size() != 2) {
            throw paramError("请填写两位联系人");
        }
        for (Map<String, String> m : list) {
            if (!PHONE.matcher(m.getOrDefault("phone", "")).matches()) {
                throw paramError("联系人手机号格式错误");
            }
            if (m.getOrDefault("name", "").isEmpty()) {
                throw paramError("联系人姓名不能为空");
            }
        }
        u.linkmen = list;
        return okList(linkmenJson(u));
    }

    private JsonArray linkmenJson(Store.User u) {
        JsonArray a = new JsonArray();
        for (Map<String, String> m : u.linkmen) {
            a.add(obj("id", toInt(m.get("id"), 0), "type", m.containsKey("type") ? m.get("type") : m.get("relation"),
                    "name", m.get("name"), "phone", m.get("phone"), "uid", u.id));
        }
        return a;
    }

    private JsonObject addZhima(Req r) {
        Store.User u = need(r);
        int score = r.i("score", -1);
        if (score < 350 || score > 950) {
            throw paramError("芝麻分应在350-950之间");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("score", String.valueOf(score));
        m.put("img", r.p("img"));
        m.put("time", String.valueOf(System.currentTimeMillis()));
        u.zhima = m;
        long t = Long.parseLong(m.get("time"));
        return ok(obj("createTime", t, "id", u.id, "img", m.get("img"), "numScore", score, "status", 1,
                "uid", u.id, "updateTime", t));
    }

    // ================================================================== carrier verification

    private JsonObject operatorPhone(Req r) {
        Store.User u = need(r);
        // the phone of a done verification; none before it (the screens then ask for one)
        return ok(u.operator != null ? u.operator.get("phone") : null, null);
    }

    private JsonObject operatorCreate(Req r) {
        Store.User u = need(r);
        String phone = r.p("phone", "user_name");
        if (!PHONE.matcher(phone).matches()) {
            throw paramError("请输入正确的手机号码");
        }
        Store.OperatorTask t = new Store.OperatorTask();
        t.taskId = "T" + Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(random.nextInt(0xffff));
        t.uid = u.id;
        t.phone = phone;
        t.userPass = r.p("userPass", "user_pass");
        store.operatorTasks.put(t.taskId, t);
        return ok(t.taskId, null);
    }

    private Store.OperatorTask task(Req r, Store.User u) {
        Store.OperatorTask t = store.operatorTasks.get(r.p("taskId", "task_id"));
        if (t == null || t.uid != u.id) {
            throw paramError("认证任务不存在，请重新提交");
        }
        return t;
    }

    /** The task as the steps answer it; the SMS code only once the user has entered it right. */
    private JsonObject stepCont(Store.OperatorTask t, int next) {
        boolean entered = "crawling".equals(t.state) || "done".equals(t.state);
        return obj("nextRequest", next, "phone", t.phone, "smsCode", entered ? t.smsCode : "", "taskId", t.taskId,
                "userPass", t.userPass);
    }

    /**
     * The crawler logs in with the service password; the carrier then sends an SMS code (101 asks
     * the app for it); with the right code the crawl starts (100: query again after nextRequest
     * seconds); a wrong code is 102.
     */
    private JsonObject operatorAcquire(Req r) {
        Store.User u = need(r);
        Store.OperatorTask t = task(r, u);
        String pass = r.p("userPass", "user_pass");
        if (pass.isEmpty()) {
            throw paramError("服务密码不能为空");
        }
        t.userPass = pass;
        if ("crawling".equals(t.state) || "done".equals(t.state)) {
            return reply("done".equals(t.state) ? 1 : 100, "成功", stepCont(t, 1), null);
        }
        String code = r.p("smsCode", "sms_code");
        if (t.smsCode == null) {
            t.smsCode = sms(t.phone, "carrier sms code");
            t.state = "need_sms";
            return reply(101, "请输入手机验证码", stepCont(t, 0), null);
        }
        if (code.isEmpty()) {
            return reply(101, "请输入手机验证码", stepCont(t, 0), null);
        }
        if (!code.equals(t.smsCode)) {
            return reply(102, "短信验证码过期", stepCont(t, 0), null);
        }
        t.state = "crawling";
        return reply(100, "轮旬查询", stepCont(t, 1), null);
    }

    private JsonObject operatorQuery(Req r) {
        Store.User u = need(r);
        Store.OperatorTask t = task(r, u);
        if ("need_sms".equals(t.state)) {
            return reply(101, "请输入手机验证码", stepCont(t, 0), null);
        }
        if ("created".equals(t.state)) {
            throw paramError("请先提交服务密码");
        }
        t.state = "done";
        Map<String, String> m = new LinkedHashMap<>();
        m.put("phone", t.phone);
        m.put("taskId", t.taskId);
        m.put("time", String.valueOf(System.currentTimeMillis()));
        u.operator = m;
        return ok(stepCont(t, 0));
    }

    private JsonObject operatorSms(Req r) {
        Store.User u = need(r);
        Store.OperatorTask t = task(r, u);
        t.smsCode = sms(t.phone, "carrier sms code");
        t.state = "need_sms";
        return ok(null);
    }

    /** The H5 page of the outside operator (type "operator") or e-commerce ("shop") verification. */
    private JsonObject authPageUrl(Req r) {
        need(r);
        String type = "shop".equals(r.p("type")) ? "shop" : "operator";
        return ok(base + "/h5/auth/" + type + ".html?token=" + r.token, null);
    }

    // ================================================================== settings, location, files

    private JsonObject switchJson(Store.User u) {
        return obj("id", u.id, "uid", u.id, "newProductStatus", u.newProductStatus);
    }

    private JsonObject toggleSwitch(Req r) {
        Store.User u = need(r);
        u.newProductStatus = u.newProductStatus == 1 ? 0 : 1;
        return ok(switchJson(u));
    }

    private JsonObject position(Req r) {
        Store.Position p = new Store.Position();
        p.uid = r.user == null ? 0 : r.user.id;
        p.devicenum = r.p("devicenum");
        p.lat = r.p("lat");
        p.lng = r.p("lng");
        p.province = r.p("province");
        p.city = r.p("city");
        p.district = r.p("district");
        p.address = r.p("address");
        p.iswifi = r.p("iswifi");
        p.time = System.currentTimeMillis();
        store.positions.add(p);
        if (r.user != null && !p.lat.isEmpty()) {
            Map<String, String> c = r.user.conf;
            c.put("lat", p.lat);
            c.put("lng", p.lng);
            c.put("province", p.province);
            c.put("city", p.city);
            c.put("district", p.district);
            c.put("address", p.address);
            c.put("time", String.valueOf(p.time));
        }
        return ok(null);
    }

    /** Short-lived keys for the object storage, which is this server too (axy.oss_endpoint). */
    private JsonObject uploadKey(Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject cred = obj("accessKeyId", str(store.uploadConf, "accessKeyId"),
                "accessKeySecret", str(store.uploadConf, "accessKeySecret"),
                "securityToken", str(store.uploadConf, "securityToken") + "-" + UUID.randomUUID(),
                "expiration", f.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        return ok(obj("bucket", str(store.uploadConf, "bucket"), "credentials", cred));
    }

    /** Offers the seed's version when it is newer than the app's (the "deviceinfo" header). */
    private JsonObject version(Req r) {
        String appVersion = "0";
        String info = r.header("deviceinfo");
        if (!info.isEmpty()) {
            try {
                appVersion = str(JsonParser.parseString(info).getAsJsonObject(), "appVersion");
            } catch (RuntimeException ignored) {
                // unreadable header: treat as unknown, older than any
            }
        }
        JsonObject v = store.appVersion;
        if (compareVersions(str(v, "version"), appVersion) <= 0) {
            return fail(0, "已是最新版本");
        }
        return ok(obj("id", num(v, "id"), "os", str(v, "os"), "version", str(v, "version"),
                "description", str(v, "description"), "channel", str(v, "channel"), "url", abs(str(v, "url"))));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? toInt(x[k].replaceAll("\\D", ""), 0) : 0;
            int q = k < y.length ? toInt(y[k].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private JsonObject systemConstant(Req r) {
        for (JsonObject c : store.systemConfigs) {
            if (str(c, "type").equals(r.p("type"))) {
                return ok(c.deepCopy());
            }
        }
        return fail(0, "没有该配置");
    }

    // ================================================================== messages, feedback

    private JsonObject userMessageJson(Store.UserMessage m) {
        return obj("id", m.id, "type", m.type, "flag", m.flag, "headline", m.headline, "title", m.title,
                "content", m.content, "img", abs(m.img), "url", abs(m.url), "user", "", "mid", m.mid,
                "createtime", m.createtime, "status", m.status, "uid", m.uid, "isApi", m.isApi,
                "tokenflag", m.tokenflag);
    }

    private JsonObject userMessages(Req r) {
        Store.User u = need(r);
        JsonArray a = new JsonArray();
        for (Store.UserMessage m : store.messagesOf(u.id)) {
            a.add(userMessageJson(m));
        }
        return okList(a);
    }

    private JsonObject updateMessage(Req r) {
        Store.User u = need(r);
        int id = r.i("id", -1);
        for (Store.UserMessage m : store.userMessages) {
            if (m.id == id && m.uid == u.id) {
                apply(m, r.p("action"));
                return ok(null);
            }
        }
        throw paramError("消息不存在");
    }

    private static void apply(Store.UserMessage m, String action) {
        if ("delete".equals(action)) {
            m.deleted = true;
        } else if ("read".equals(action)) {
            m.status = 1;
        } else {
            throw paramError("未知操作");
        }
    }

    private JsonObject changeMessages(Req r) {
        Store.User u = need(r);
        int mid = r.i("mid", -1);
        int n = 0;
        for (Store.UserMessage m : store.userMessages) {
            if (m.uid == u.id && m.mid == mid && m.type != null && m.type.equals(r.p("type"))) {
                apply(m, r.p("action"));
                n++;
            }
        }
        return ok(n, null);
    }

    private JsonObject unreadCount(Req r) {
        Store.User u = need(r);
        int n = 0;
        for (Store.UserMessage m : store.messagesOf(u.id)) {
            if (m.status == 0) {
                n++;
            }
        }
        return ok(n, null);
    }

    private JsonObject feedbackJson(Store.Feedback f) {
        return obj("id", f.id, "uid", f.uid, "flag", f.flag, "img", f.img, "content", f.content,
                "createtime", f.createtime, "status", f.status);
    }

    /** The user's conversation, oldest first; page 1 is the newest part. */
    private JsonObject feedbackList(Req r) {
        Store.User u = need(r);
        List<Store.Feedback> mine = new ArrayList<>();
        for (int k = store.feedback.size() - 1; k >= 0; k--) {
            if (store.feedback.get(k).uid == u.id) {
                mine.add(store.feedback.get(k));
            }
        }
        List<Store.Feedback> pageItems = new ArrayList<>(page(mine, r));
        Collections.reverse(pageItems);
        JsonArray a = new JsonArray();
        for (Store.Feedback f : pageItems) {
            a.add(feedbackJson(f));
        }
        return okList(a);
    }

    private JsonObject addFeedback(Req r) {
        String content = r.p("content");
        String img = null;
        int uid = r.user == null ? 0 : r.user.id;
        if (r.has("imgcont")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.p("imgcont"));
            } catch (IllegalArgumentException e) {
                throw error(-10014, "图片上传异常");
            }
            String ext = r.has("imgtype") ? r.p("imgtype") : "jpg";
            img = keep(bytes, "feedback/" + uid + "-" + UUID.randomUUID() + "." + ext, "image/" +
                    ("jpg".equals(ext) ? "jpeg" : ext));
        }
        if (content.isEmpty() && img == null) {
            throw paramError("反馈内容不能为空");
        }
        Store.Feedback f = new Store.Feedback();
        f.id = store.newId();
        f.uid = uid;
        f.flag = 0;
        f.content = content;
        f.img = img;
        f.createtime = System.currentTimeMillis();
        store.feedback.add(f);
        return ok(feedbackJson(f));
    }

    // ================================================================== records

    private JsonObject record(Req r) {
        Store.Record rec = new Store.Record();
        rec.path = r.path;
        rec.uid = r.user == null ? 0 : r.user.id;
        rec.params = new LinkedHashMap<>(r.params);
        rec.params.remove("sign");
        rec.params.remove("noncestr");
        rec.time = System.currentTimeMillis();
        store.records.add(rec);
        return ok(null);
    }

    private JsonObject cardApplyRecord(Req r) {
        need(r);
        if (byId(store.banks, r.i("bid", -1)) == null) {
            throw paramError("银行不存在");
        }
        return record(r);
    }
}
