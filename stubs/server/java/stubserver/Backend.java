package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vendor's backend: the endpoints the app calls,
 * with members, sessions, bookmarks, messages, purchases, points, addresses and orders kept in
 * memory, started from the seed text files. Content lookups (items, QR codes, prices, shops) use
 * the content DB built from the same seed.
 */
final class Backend {
    static final class Reply {
        final String type;
        final byte[] body;
        final String token;

        Reply(String type, byte[] body, String token) {
            this.type = type;
            this.body = body;
            this.token = token;
        }
    }

    static final class Member {
        String id, email, mobile, password, firstName, lastName, gender, skinType, country, city, month, year;
        String status, expiry, vip, sk, uuid, language = "EN", print = "Y", emailReceipt = "N", pushToken, appVersion;
        int dp;
        boolean deleted, selfRegistered, passwordReset;
    }

    static final class Order {
        String deliveryNo, memberId, date, statusCode, deliveryType, location, paymentTxnId;
        double cash, gp;
        boolean paid;
        String einvoiceHeading, einvoiceName, einvoiceContent;
        List<JsonObject> lines = new ArrayList<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Path seed;
    private final Path work;
    private final Object lock = new Object();
    private Connection content;
    private byte[] mainDbGz;
    private byte[] qrDb;
    private String issue;
    private String androidVersion;
    private String storeMinVersion;

    private List<Member> members;
    private Map<String, Member> tokens;
    private Map<String, String> smsCodes, tempPasswords;
    private List<Map<String, Object>> bookmarks, qrHistory, messages, ledger, promos, addresses, purchases, logs;
    private Map<String, List<Map<String, String>>> purchaseLines;
    private Map<Integer, int[]> stock;
    private Map<Integer, Map<String, Object>> checkouts;
    private List<Order> orders;
    private int nextId, uploadedRows;

    Backend(Path seed) throws IOException, SQLException {
        this.seed = seed;
        this.work = Files.createTempDirectory("stubserver");
        Path main = work.resolve("SERVER_DB.db");
        Path qr = work.resolve("SERVER_QRCODE_DB.db");
        ContentDb.build(seed, "schema_main.sql", main);
        ContentDb.build(seed, "schema_qr.sql", qr);
        mainDbGz = ContentDb.gzip(Files.readAllBytes(main));
        qrDb = Files.readAllBytes(qr);
        issue = ContentDb.seedHash(seed);
        content = DriverManager.getConnection("jdbc:sqlite:" + main.toAbsolutePath());
        try (java.sql.PreparedStatement ps = content.prepareStatement("ATTACH DATABASE ? AS qr")) {
            ps.setString(1, qr.toAbsolutePath().toString());
            ps.execute();
        }
        reset();
    }

    void close() {
        try {
            content.close();
        } catch (SQLException ignored) {
            // closing
        }
    }

    // ---- state ----

    void reset() {
        synchronized (lock) {
            try {
                members = new ArrayList<>();
                for (Map<String, String> r : Tsv.read(seed.resolve("members.tsv"))) {
                    Member m = new Member();
                    m.id = r.get("memberId");
                    m.email = r.get("email");
                    m.mobile = r.get("mobile");
                    m.password = r.get("password");
                    m.firstName = r.get("firstName");
                    m.lastName = r.get("lastName");
                    m.gender = r.get("gender");
                    m.skinType = r.get("skinType");
                    m.country = r.get("country");
                    m.city = r.get("city");
                    m.month = r.get("monthOfBirth");
                    m.year = r.get("yearOfBirth");
                    m.status = r.get("memberStatus");
                    m.dp = Integer.parseInt(nz(r.get("dpBalance"), "0"));
                    m.expiry = r.get("expiryDate");
                    m.vip = r.get("vipGradeName");
                    m.sk = "SK" + m.id.substring(2);
                    members.add(m);
                }
                tokens = new HashMap<>();
                smsCodes = new HashMap<>();
                tempPasswords = new HashMap<>();
                bookmarks = new ArrayList<>();
                qrHistory = new ArrayList<>();
                messages = rows("messages.tsv");
                ledger = rows("gp_ledger.tsv");
                promos = rows("member_promotions.tsv");
                purchases = rows("purchases.tsv");
                addresses = new ArrayList<>();
                logs = new ArrayList<>();
                purchaseLines = new HashMap<>();
                for (Map<String, String> r : Tsv.read(seed.resolve("purchase_lines.tsv"))) {
                    purchaseLines.computeIfAbsent(r.get("salesMemo"), k -> new ArrayList<>()).add(r);
                }
                stock = new HashMap<>();
                for (Map<String, String> r : Tsv.read(seed.resolve("store_stock.tsv"))) {
                    stock.put(Integer.parseInt(r.get("itemId")), new int[] {Integer.parseInt(r.get("remainQty"))});
                }
                checkouts = new HashMap<>();
                orders = new ArrayList<>();
                for (Map<String, String> r : Tsv.read(seed.resolve("orders.tsv"))) {
                    Order o = new Order();
                    o.deliveryNo = r.get("deliveryNo");
                    o.memberId = r.get("memberId");
                    o.date = r.get("date");
                    o.statusCode = r.get("statusCode");
                    o.deliveryType = r.get("deliveryType");
                    o.location = r.get("location");
                    o.cash = Double.parseDouble(r.get("cash"));
                    o.paid = true;
                    JsonObject line = new JsonObject();
                    line.addProperty("storeItemId", Integer.parseInt(r.get("storeItemId")));
                    line.addProperty("qty", Integer.parseInt(r.get("qty")));
                    o.lines.add(line);
                    orders.add(o);
                }
                nextId = 100;
                uploadedRows = 0;
                androidVersion = null;
                storeMinVersion = "2.0.0";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private List<Map<String, Object>> rows(String file) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : Tsv.read(seed.resolve(file))) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    String lastSmsCode(String mobile) {
        synchronized (lock) {
            String c = smsCodes.get(mobile);
            if (c == null) {
                for (Map.Entry<String, String> e : smsCodes.entrySet()) {
                    if (e.getKey().endsWith("_" + mobile)) {
                        c = e.getValue();
                    }
                }
            }
            return c;
        }
    }

    String lastTempPassword(String memberId) {
        synchronized (lock) {
            return tempPasswords.get(memberId);
        }
    }

    boolean markOrderPaid(String deliveryNo) {
        synchronized (lock) {
            Order o = order(deliveryNo);
            if (o == null || o.paid || !"PEN".equals(o.statusCode)) {
                return false;
            }
            o.paid = true;
            o.statusCode = "Y".equals(pickupDeliveryInd(o)) ? "PRC" : "RTP";
            addMessage(o.memberId, "Payment received for order " + o.deliveryNo + ".", "Online Store", 0);
            return true;
        }
    }

    void setAndroidVersion(String v) {
        synchronized (lock) {
            androidVersion = v;
        }
    }

    void setStoreMinVersion(String v) {
        synchronized (lock) {
            storeMinVersion = v;
        }
    }

    String storeMinVersion() {
        synchronized (lock) {
            return storeMinVersion;
        }
    }

    int uploadedLogRows() {
        synchronized (lock) {
            return uploadedRows;
        }
    }

    /** A member's saved language, or push token (test hooks); null for no such member. */
    String memberField(String id, boolean language) {
        synchronized (lock) {
            Member m = byId(id);
            return m == null ? null : language ? m.language : m.pushToken;
        }
    }

    /** The app version setVersion.do last kept for a member (test hook); null if none. */
    String memberAppVersion(String id) {
        synchronized (lock) {
            Member m = byId(id);
            return m == null ? null : m.appVersion;
        }
    }

    /** "action item_id" of each single-event log singleDataUploadV2.do received (test hook). */
    List<String> singleLogs() {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> l : logs) {
                out.add(l.get("action") + " " + l.get("item_id"));
            }
            return out;
        }
    }

    String memberForToken(String token) {
        synchronized (lock) {
            Member m = token == null ? null : tokens.get(token);
            return m == null ? null : m.id;
        }
    }

    boolean tillKnown(String posId) {
        synchronized (lock) {
            return !ContentDb.query(content, "SELECT id FROM qr.TILL_ID WHERE pos_id = ?", posId).isEmpty();
        }
    }

    boolean memberKnown(String id) {
        synchronized (lock) {
            Member m = byId(id);
            return m != null && !m.deleted;
        }
    }

    /** A till link finished: the member's ready-to-pick-up orders at that shop are collected. */
    void tillSession(String posId, String memberId) {
        synchronized (lock) {
            List<Map<String, Object>> t = ContentDb.query(content, "SELECT store_code FROM qr.TILL_ID WHERE pos_id = ?", posId);
            System.out.println("[stub-till] member " + memberId + " linked at till " + posId);
            for (Order o : orders) {
                if (o.memberId.equals(memberId) && "RTP".equals(o.statusCode) && !t.isEmpty() && t.get(0).get("store_code").equals(o.location)) {
                    o.statusCode = "PUP";
                }
            }
        }
    }

    // ---- responses ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("errMsgEn", "");
        o.addProperty("errMsgZh", "");
        o.addProperty("errMsgSc", "");
        return o;
    }

    static JsonObject error(int status, String en, String zh, String sc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("errMsgEn", en);
        o.addProperty("errMsgZh", zh);
        o.addProperty("errMsgSc", sc);
        return o;
    }

    private static Reply json(JsonObject o) {
        return json(o, null);
    }

    private static Reply json(JsonObject o, String token) {
        return new Reply("application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8), token);
    }

    private static Reply err(String en, String zh, String sc) {
        return json(error(1, en, zh, sc));
    }

    private static Reply html(String body) {
        return new Reply("text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), null);
    }

    private static final Reply LOGGED_OUT = json(error(-2, "Your session has ended. Please log in again.",
            "登入已逾時，請重新登入。", "登录已逾时，请重新登录。"));

    // ---- dispatch ----

    Reply handle(Req r) throws IOException {
        synchronized (lock) {
            String p = r.path;
            switch (p) {
                case "version/version.json": return version(false);
                case "version/version_tillid.json": return version(true);
                case "db/SERVER_DB.db.gz": return new Reply("application/octet-stream", mainDbGz, null);
                case "db/SERVER_QRCODE_DB.db": return new Reply("application/octet-stream", qrDb, null);
                case "api/member/login.do": return login(r);
                case "api/member/validate.do": return validate(r);
                case "api/member/uuidValidate.do": return uuidValidate(r);
                case "api/member/sendSMSVerify.do": return sendSms(r);
                case "api/member/register.do": return register(r);
                case "api/member/cardReplace.do": return cardReplace(r);
                case "api/member/resetPassword.do": return resetPassword(r);
                case "api/member/changePassword.do": return changePassword(r);
                case "api/setting/getSocketPort.do": {
                    JsonObject o = ok();
                    o.addProperty("socketPort", StubServer.TILL_PORT);
                    return json(o);
                }
                case "api/singleDataUploadV2.do": return singleLog(r);
                case "payment/gateway.do": return gatewayPage(r);
                case "payment/redirect.do": return paymentRedirect(r);
                case "payment/alipay.do": return html("<html><body><h3>Alipay</h3><p>Payment not completed.</p></body></html>");
                case "delivery/select.do": return deliverySelectPage(r);
                case "delivery/callback.do": return html("<html><body>" + r.get("name") + "</body></html>");
                default: break;
            }
            if (p.startsWith("images/")) {
                return new Reply("image/png", Images.png(p), null);
            }
            if (p.startsWith("einvoice/") || p.startsWith("docs/")) {
                return new Reply("application/pdf", Images.pdf(p), null);
            }
            if (!p.startsWith("api/")) {
                return null;
            }
            Member m = r.token == null ? null : tokens.get(r.token);
            if (m == null || m.deleted) {
                return LOGGED_OUT;
            }
            return member(r, m);
        }
    }

    private Reply member(Req r, Member m) throws IOException {
        switch (r.path) {
            case "api/member/profile.do": return profile(m);
            case "api/member/updateProfile.do": return updateProfile(r, m);
            case "api/member/getMemberSk.do": { JsonObject o = ok(); o.addProperty("memberSk", m.sk); return json(o); }
            case "api/member/changeLanguage.do": {
                String lang = r.get("updateLanguage");
                if (!Set.of("EN", "TC", "SC").contains(lang)) {
                    return err("Unknown language.", "不支援的語言。", "不支持的语言。");
                }
                m.language = lang;
                return json(ok());
            }
            case "api/member/setVersion.do": m.appVersion = r.get("version"); return json(ok());
            case "api/push/setToken.do": m.pushToken = r.params.get("token"); return json(ok());
            case "api/member/memberAccountDeletion.do": {
                m.deleted = true;
                tokens.values().removeIf(x -> x == m);
                JsonObject o = ok();
                o.addProperty("msgText", text(m, "Your account deletion request has been received.", "已收到你的帳戶刪除申請。", "已收到你的帐户删除申请。"));
                return json(o);
            }
            case "api/member/getReceipt.do": {
                JsonObject o = ok();
                o.addProperty("printReceipt", m.print);
                o.addProperty("emailReceipt", m.emailReceipt);
                return json(o);
            }
            case "api/member/setReceipt.do": {
                String pr = r.get("printReceipt");
                String er = r.get("emailReceipt");
                if (!Set.of("Y", "N").contains(pr) || !Set.of("Y", "N").contains(er)) {
                    return err("Invalid receipt preference.", "收據設定無效。", "收据设定无效。");
                }
                m.print = pr;
                m.emailReceipt = er;
                return json(ok());
            }
            case "api/member/memberGetBookmark.do": return list(bookmarks, m, "item", "bookmarkId", "itemId", "createDatetime");
            case "api/member/memberAddBookmark.do": return addBookmark(r, m);
            case "api/member/memberRemoveBookmark_v2.do": return removeBookmark(r, m);
            case "api/member/memberGetQrcodeHistory.do": return list(qrHistory, m, "item", "qrcode", "itemId", "createDatetime");
            case "api/member/memberAddQrcodeHistory.do": return addQrHistory(r, m);
            case "api/promotion/qrCodeScan.do": return qrCodeScan(r, m);
            case "api/member/memberPersonHome.do": return personHome(m);
            case "api/member/memberPersonContent.do": return personContent(r, m);
            case "api/promotion/visit.do": return promoUpdate(r, m, "newInd", "Y");
            case "api/promotion/answer.do": {
                if (r.get("answers").isEmpty()) {
                    return err("Please answer the questions.", "請回答問題。", "请回答问题。");
                }
                return promoUpdate(r, m, "clickInd", "Y");
            }
            case "api/promotion/couponSelect.do": return couponSelect(r, m);
            case "api/promotion/shopRedeem.do": return shopRedeem(r, m);
            case "api/notification/list.do": return messageList(r, m);
            case "api/notification/getUnreadCount.do": return unread(m);
            case "api/notification/read.do": return readMessage(r, m);
            case "api/notification/delete.do": return deleteMessage(r, m);
            case "api/member/purchaseHistory.do": return purchaseHistory(m);
            case "api/member/gpReward.do": return gpReward(m);
            case "api/member/purchaseHistoryItem.do": return purchaseItems(r, m);
            case "api/member/purchaseHistoryReceipt.do": return purchaseReceipt(r, m);
            case "api/dataUploadV2.do": return dataUpload(r, m);
            default: return Store.handle(this, r, m);
        }
    }

    // ---- version / downloads ----

    private Reply version(boolean till) {
        JsonObject o = ok();
        o.addProperty("version", "1");
        o.addProperty("issue", issue);
        o.addProperty("androidVersion", androidVersion != null ? androidVersion : setting("ANDROIDVERSION", "2.7.2"));
        o.addProperty("androidLink", StubServer.BASE_URL + "download/android.html");
        if (till) {
            o.addProperty("link", StubServer.BASE_URL + "db/SERVER_QRCODE_DB.db");
        } else {
            o.addProperty("ziplink", StubServer.BASE_URL + "db/SERVER_DB.db.gz");
        }
        return json(o);
    }

    String setting(String key, String def) {
        List<Map<String, Object>> r = ContentDb.query(content, "SELECT VALUE FROM SYSTEM_PARAM WHERE KEY_NAME = ?", key);
        return r.isEmpty() || r.get(0).get("VALUE") == null ? def : String.valueOf(r.get(0).get("VALUE"));
    }

    // ---- account ----

    private Member findLogin(String name) {
        String n = name.trim();
        for (Member m : members) {
            if (m.deleted) {
                continue;
            }
            if (n.equalsIgnoreCase(m.id) || n.equalsIgnoreCase(m.email)
                    || (m.mobile != null && (n.equals(m.mobile) || m.mobile.endsWith("_" + n)))) {
                return m;
            }
        }
        return null;
    }

    Member byId(String id) {
        for (Member m : members) {
            if (m.id != null && m.id.equalsIgnoreCase(id)) {
                return m;
            }
        }
        return null;
    }

    private String newToken(Member m) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        tokens.put(s.toString(), m);
        return s.toString();
    }

    private Reply login(Req r) {
        String name = r.get("loginName");
        String pw = r.params.get("password");
        if (name.isEmpty() || pw == null || pw.isEmpty()) {
            return err("Please enter your login name and password.", "請輸入登入名稱及密碼。", "请输入登录名称及密码。");
        }
        Member m = findLogin(name);
        if (m == null || m.password == null || !m.password.equals(pw)) {
            return err("Incorrect login name or password.", "登入名稱或密碼錯誤。", "登录名称或密码错误。");
        }
        if (!r.get("uuid").isEmpty()) {
            m.uuid = r.get("uuid");
        }
        if (!r.get("userToken").isEmpty()) {
            m.pushToken = r.get("userToken");
        }
        JsonObject o = "terms_pending".equals(m.status)
                ? error(3, "Please accept the terms of service.", "請接受服務條款。", "请接受服务条款。") : ok();
        o.addProperty("cyvetecMemberId", m.id);
        o.addProperty("memberSk", m.sk);
        o.addProperty("memberStatus", m.passwordReset ? "password_reset" : m.status);
        o.addProperty("name", nz(m.firstName, "") + " " + nz(m.lastName, ""));
        o.addProperty("firstName", m.firstName);
        o.addProperty("lastName", m.lastName);
        o.addProperty("mobile", m.mobile == null ? null : m.mobile.substring(m.mobile.indexOf('_') + 1));
        o.addProperty("email", m.email);
        o.addProperty("gender", m.gender);
        o.addProperty("monthOfBirth", m.month);
        o.addProperty("country", m.country);
        o.addProperty("city", m.city);
        o.addProperty("skinType", m.skinType);
        return json(o, newToken(m));
    }

    private Reply validate(Req r) {
        Member m = byId(r.get("cyvetecMemberId"));
        if (m == null || m.deleted) {
            return err("Member code not found.", "找不到此會員編號。", "找不到此会员编号。");
        }
        m.uuid = nz(r.get("uuid"), m.uuid);
        if ("card_only".equals(m.status)) {
            return json(error(2, "Please register your card.", "請登記你的會員卡。", "请登记你的会员卡。"));
        }
        if ("terms_pending".equals(m.status)) {
            return json(error(3, "Please accept the terms of service.", "請接受服務條款。", "请接受服务条款。"));
        }
        return json(ok());
    }

    private Reply uuidValidate(Req r) {
        String uuid = r.get("uuid");
        if (uuid.isEmpty()) {
            return err("Unknown device.", "無法識別裝置。", "无法识别装置。");
        }
        long n = members.stream().filter(m -> m.selfRegistered && !m.deleted && uuid.equals(m.uuid) && m.id != null).count();
        if (n >= 3) {
            return err("This device has reached its account limit.", "此裝置已達帳戶上限。", "此装置已达帐户上限。");
        }
        return json(ok());
    }

    private Reply sendSms(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{1,4}_\\d{6,15}")) {
            return err("Invalid mobile number.", "手機號碼無效。", "手机号码无效。");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-sms] verification code for " + mobile + ": " + code);
        return json(ok());
    }

    private boolean smsOk(String country, String mobile, String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        String c = smsCodes.get(country + "_" + mobile);
        if (c == null) {
            c = smsCodes.get(mobile);
        }
        if (c == null) {
            c = lastSmsCode(mobile);
        }
        return code.equals(c);
    }

    private Reply register(Req r) {
        String code = r.get("cyvetecMemberId");
        String email = r.get("email");
        String mobile = r.get("mobile");
        String pw = r.params.get("password");
        if (r.get("firstName").isEmpty() || r.get("lastName").isEmpty() || email.isEmpty() || mobile.isEmpty() || pw == null || pw.isEmpty()) {
            return err("Please fill in all mandatory fields.", "請填寫所有必填欄位。", "请填写所有必填栏位。");
        }
        if (!email.equalsIgnoreCase(r.get("retypeEmail"))) {
            return err("The e-mail addresses do not match.", "電郵地址不相符。", "电邮地址不相符。");
        }
        if (!pw.equals(r.params.get("retypePassword"))) {
            return err("The passwords do not match.", "密碼不相符。", "密码不相符。");
        }
        if (pw.length() < 6) {
            return err("The password must have at least 6 characters.", "密碼最少6個字元。", "密码最少6个字符。");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err("Invalid e-mail address.", "電郵地址無效。", "电邮地址无效。");
        }
        String country = r.get("country");
        if ("Y".equals(setting("SMSVERIFY", "N")) && !smsOk(country, mobile, r.get("smsCode"))) {
            return err("Incorrect SMS verification code.", "短訊驗證碼錯誤。", "短讯验证码错误。");
        }
        Member target;
        if ("new_member".equals(code) || code.isEmpty()) {
            target = new Member();
            target.selfRegistered = true;
            target.dp = 0;
            target.vip = "Standard";
        } else {
            target = byId(code);
            if (target == null || !"card_only".equals(target.status)) {
                return err("This member code cannot be registered.", "此會員編號不能登記。", "此会员编号不能登记。");
            }
        }
        for (Member o : members) {
            if (o == target || o.deleted) {
                continue;
            }
            if (email.equalsIgnoreCase(o.email)) {
                return err("This e-mail address is already registered.", "此電郵地址已登記。", "此电邮地址已登记。");
            }
            if (o.mobile != null && (o.mobile.equals(country + "_" + mobile) || o.mobile.equals(mobile))) {
                return err("This mobile number is already registered.", "此手機號碼已登記。", "此手机号码已登记。");
            }
        }
        target.email = email;
        target.mobile = country.isEmpty() ? mobile : country + "_" + mobile;
        target.password = pw;
        target.firstName = r.get("firstName");
        target.lastName = r.get("lastName");
        target.gender = r.get("gender");
        target.skinType = r.get("skinType");
        target.country = country;
        target.city = r.get("city");
        target.month = r.get("monthOfBirth");
        target.year = r.get("yearOfBirth");
        target.status = "terms_pending";
        target.uuid = r.get("uuid");
        target.expiry = new SimpleDateFormat("yyyy").format(new Date()) + "-12-31 23:59:59";
        if (!members.contains(target)) {
            members.add(target);
        }
        return json(ok());
    }

    private Reply cardReplace(Req r) {
        String code = r.get("cyvetecMemberId");
        String uuid = r.get("uuid");
        Member m = null;
        if (!code.isEmpty() && !"new_member".equals(code)) {
            m = byId(code);
        } else {
            for (Member x : members) {
                if (!x.deleted && "terms_pending".equals(x.status) && uuid.equals(x.uuid)) {
                    m = x;
                }
            }
        }
        if (m == null || m.deleted || m.password == null) {
            return err("No registration found to confirm.", "找不到登記資料。", "找不到登记资料。");
        }
        if (m.id == null) {
            int n = members.size() * 10 + RANDOM.nextInt(10);
            String id;
            do {
                id = String.format("HK%07d%04d", n++, 1);
            } while (byId(id) != null);
            m.id = id;
            m.sk = "SK" + id.substring(2);
            addMessage(id, "Welcome to the loyalty club!", "GENERAL", 4001);
        }
        if ("terms_pending".equals(m.status) || "card_only".equals(m.status)) {
            m.status = "active";
        }
        m.uuid = nz(uuid, m.uuid);
        JsonObject o = ok();
        o.addProperty("oldMembershipid", code);
        o.addProperty("newMembershipId", m.id);
        return json(o, newToken(m));
    }

    private Reply resetPassword(Req r) {
        Member m = findLogin(r.get("identifier"));
        if (m == null || m.email == null || !m.email.equalsIgnoreCase(r.get("email"))) {
            return err("The member and e-mail do not match.", "會員資料與電郵不相符。", "会员资料与电邮不相符。");
        }
        StringBuilder t = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 8; i++) {
            t.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        m.password = t.toString();
        // apart from status: a member whose terms are pending accepts them first, then changes it
        m.passwordReset = true;
        tempPasswords.put(m.id, m.password);
        System.out.println("[stub-mail] temporary password for " + m.id + " <" + m.email + ">: " + m.password);
        return json(ok());
    }

    private Reply changePassword(Req r) {
        Member m = r.token != null && tokens.get(r.token) != null ? tokens.get(r.token) : byId(r.get("cyvetecMemberId"));
        String old = r.params.get("oldPassword");
        String nw = r.params.get("newPassword");
        if (m == null || m.deleted || m.password == null || !m.password.equals(old)) {
            return err("The current password is incorrect.", "現有密碼錯誤。", "现有密码错误。");
        }
        if (nw == null || !nw.equals(r.params.get("retypeNewPassword"))) {
            return err("The new passwords do not match.", "新密碼不相符。", "新密码不相符。");
        }
        if (nw.length() < 6) {
            return err("The password must have at least 6 characters.", "密碼最少6個字元。", "密码最少6个字符。");
        }
        m.password = nw;
        m.passwordReset = false;
        if ("password_reset".equals(m.status)) {
            m.status = "active";
        }
        return json(ok());
    }

    double gpBalance(String memberId) {
        double sum = 0;
        for (Map<String, Object> l : ledger) {
            if (memberId.equals(l.get("memberId"))) {
                sum += Double.parseDouble(String.valueOf(l.get("pointAmount")));
            }
        }
        return sum;
    }

    void addLedger(String memberId, String action, double points, String itemCode, String memo, String shop) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("memberId", memberId);
        l.put("actionCode", action);
        l.put("transactionDatetime", now());
        l.put("pointAmount", String.valueOf((long) points));
        l.put("receiptInd", "N");
        l.put("giftInd", "N");
        l.put("itemCode", itemCode);
        l.put("salesMemo", memo);
        l.put("shopCode", shop);
        ledger.add(l);
    }

    private Reply profile(Member m) {
        JsonObject o = ok();
        o.addProperty("cyvetecMemberId", m.id);
        o.addProperty("name", nz(m.firstName, "") + " " + nz(m.lastName, ""));
        o.addProperty("firstName", m.firstName);
        o.addProperty("lastName", m.lastName);
        o.addProperty("email", m.email);
        String mobile = m.mobile == null ? null : m.mobile.substring(m.mobile.indexOf('_') + 1);
        o.addProperty("mobile", mobile);
        o.addProperty("gender", m.gender);
        o.addProperty("skinType", m.skinType);
        o.addProperty("country", m.country);
        o.addProperty("city", m.city);
        o.addProperty("monthOfBirth", m.month);
        o.addProperty("yearOfBirth", m.year);
        o.addProperty("gpBalance", gpBalance(m.id));
        o.addProperty("dpBalance", m.dp);
        o.addProperty("expiryDate", m.expiry);
        o.addProperty("vipGradeName", m.vip);
        int target = 1000;
        o.addProperty("dpUpgradeTarget", String.valueOf(target));
        o.addProperty("dpUpgradeText", text(m, (target - m.dp) + " more points to upgrade", "尚差" + (target - m.dp) + "分升級", "尚差" + (target - m.dp) + "分升级"));
        return json(o);
    }

    private Reply updateProfile(Req r, Member m) {
        String email = r.get("email");
        String mobile = r.get("mobile");
        String country = r.get("country");
        if (r.get("firstName").isEmpty() || r.get("lastName").isEmpty() || email.isEmpty() || mobile.isEmpty()) {
            return err("Please fill in all mandatory fields.", "請填寫所有必填欄位。", "请填写所有必填栏位。");
        }
        String newMobile = country.isEmpty() ? mobile : country + "_" + mobile;
        boolean mobileChanged = !newMobile.equals(m.mobile);
        if (mobileChanged && "Y".equals(setting("SMSVERIFY", "N")) && !smsOk(country, mobile, r.get("smsCode"))) {
            return err("Incorrect SMS verification code.", "短訊驗證碼錯誤。", "短讯验证码错误。");
        }
        for (Member o : members) {
            if (o != m && !o.deleted && email.equalsIgnoreCase(o.email)) {
                return err("This e-mail address is already registered.", "此電郵地址已登記。", "此电邮地址已登记。");
            }
        }
        m.firstName = r.get("firstName");
        m.lastName = r.get("lastName");
        m.email = email;
        m.mobile = newMobile;
        m.skinType = r.get("skinType");
        m.gender = r.get("gender");
        m.country = country;
        m.city = r.get("city");
        m.month = r.get("monthOfBirth");
        m.year = r.get("yearOfBirth");
        return json(ok());
    }

    // ---- bookmarks, QR history, personalization ----

    private Reply list(List<Map<String, Object>> rows, Member m, String key, String... fields) {
        JsonArray a = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            if (m.id.equals(row.get("memberId"))) {
                a.add(obj(row, fields));
            }
        }
        JsonObject o = ok();
        o.add(key, a);
        return json(o);
    }

    static JsonObject obj(Map<String, Object> row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            Object v = row.get(f);
            if (v instanceof Number) {
                o.addProperty(f, (Number) v);
            } else if (v != null) {
                o.addProperty(f, String.valueOf(v));
            }
        }
        return o;
    }

    boolean itemExists(int itemId) {
        return !ContentDb.query(content, "SELECT ID FROM CONTENT_ITEM WHERE ID = ?", itemId).isEmpty();
    }

    private Reply addBookmark(Req r, Member m) {
        int itemId = r.getInt("itemId", -1);
        if (!itemExists(itemId)) {
            return err("Item not found.", "找不到此項目。", "找不到此项目。");
        }
        Map<String, Object> b = null;
        for (Map<String, Object> x : bookmarks) {
            if (m.id.equals(x.get("memberId")) && Integer.valueOf(itemId).equals(x.get("itemId"))) {
                b = x;
            }
        }
        if (b == null) {
            b = new LinkedHashMap<>();
            b.put("memberId", m.id);
            b.put("bookmarkId", nextId++);
            b.put("itemId", itemId);
            b.put("createDatetime", now());
            bookmarks.add(b);
        }
        JsonObject o = ok();
        o.addProperty("bookmarkId", (Integer) b.get("bookmarkId"));
        o.addProperty("itemId", itemId);
        return json(o);
    }

    private Reply removeBookmark(Req r, Member m) {
        int bid = r.getInt("bookmarkId", -1);
        int itemId = r.getInt("itemId", -1);
        for (Map<String, Object> x : bookmarks) {
            if (m.id.equals(x.get("memberId")) && (Integer.valueOf(bid).equals(x.get("bookmarkId")) || Integer.valueOf(itemId).equals(x.get("itemId")))) {
                bookmarks.remove(x);
                JsonObject o = ok();
                o.addProperty("bookmarkId", (Integer) x.get("bookmarkId"));
                o.addProperty("itemId", (Integer) x.get("itemId"));
                return json(o);
            }
        }
        return err("Bookmark not found.", "找不到此收藏。", "找不到此收藏。");
    }

    private Reply addQrHistory(Req r, Member m) {
        String code = r.get("qrCode");
        List<Map<String, Object>> q = ContentDb.query(content, "SELECT ITEM_ID FROM QRCODE WHERE QRCODE = ?", code);
        if (q.isEmpty() || !itemExists(((Number) q.get(0).get("ITEM_ID")).intValue())) {
            return err("The item of this QR code cannot be found.", "找不到此QR碼的項目。", "找不到此QR码的项目。");
        }
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("memberId", m.id);
        h.put("qrcode", code);
        h.put("itemId", ((Number) q.get(0).get("ITEM_ID")).intValue());
        h.put("createDatetime", now());
        qrHistory.add(h);
        return json(ok());
    }

    private Reply qrCodeScan(Req r, Member m) throws IOException {
        String code = r.get("qrCode");
        for (Map<String, String> c : Tsv.read(seed.resolve("crm_codes.tsv"))) {
            if (c.get("qrCode").equals(code)) {
                Map<String, Object> p = promo(m, c.get("pmtId"));
                if (p == null) {
                    int itemId = Integer.parseInt(c.get("itemId"));
                    List<Map<String, Object>> cat = ContentDb.query(content,
                            "SELECT SECTION_ID, CATEGORY_ID FROM CONTENT_ITEM_CATEGORY WHERE ITEM_ID = ? AND MAIN_CATEGORY_IND = 'Y'", itemId);
                    p = new LinkedHashMap<>();
                    p.put("memberId", m.id);
                    p.put("pmtId", c.get("pmtId"));
                    p.put("itemId", String.valueOf(itemId));
                    p.put("sectionId", cat.isEmpty() ? "0" : String.valueOf(cat.get(0).get("SECTION_ID")));
                    p.put("categoryId", cat.isEmpty() ? "0" : String.valueOf(cat.get(0).get("CATEGORY_ID")));
                    p.put("pmtType", "L");
                    p.put("newInd", "N");
                    p.put("clickInd", "N");
                    p.put("startDatetime", now());
                    p.put("endDatetime", "2099-12-31 23:59:59");
                    p.put("isPointGift", "N");
                    p.put("gp", "0");
                    promos.add(p);
                }
                JsonObject o = ok();
                o.addProperty("pmtId", c.get("pmtId"));
                o.addProperty("contentId", c.get("itemId"));
                return json(o);
            }
        }
        return err("This QR code is not valid.", "此QR碼無效。", "此QR码无效。");
    }

    private Map<String, Object> promo(Member m, String pmtId) {
        for (Map<String, Object> p : promos) {
            if (m.id.equals(p.get("memberId")) && String.valueOf(p.get("pmtId")).equals(pmtId)) {
                return p;
            }
        }
        return null;
    }

    private Reply personHome(Member m) {
        JsonArray a = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Map<String, Object> h : ContentDb.query(content, "SELECT ITEM_ID, ITEM_DISPLAY_TYPE, SEQUENCE FROM CONTENT_ITEM_HOME ORDER BY SEQUENCE")) {
            JsonObject o = new JsonObject();
            o.addProperty("itemId", ((Number) h.get("ITEM_ID")).intValue());
            o.addProperty("itemDisplayType", String.valueOf(h.get("ITEM_DISPLAY_TYPE")));
            o.addProperty("sequence", ((Number) h.get("SEQUENCE")).intValue());
            seen.add(((Number) h.get("ITEM_ID")).intValue());
            a.add(o);
        }
        int seq = a.size();
        for (Map<String, Object> p : promos) {
            int itemId = Integer.parseInt(String.valueOf(p.get("itemId")));
            if (m.id.equals(p.get("memberId")) && !seen.contains(itemId)) {
                JsonObject o = new JsonObject();
                o.addProperty("itemId", itemId);
                o.addProperty("itemDisplayType", "SMALL");
                o.addProperty("sequence", ++seq);
                seen.add(itemId);
                a.add(o);
            }
        }
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private Reply personContent(Req r, Member m) {
        String section = r.get("sectionId");
        JsonArray a = new JsonArray();
        int seq = 0;
        for (Map<String, Object> p : promos) {
            if (!m.id.equals(p.get("memberId")) || (!section.isEmpty() && !section.equals(String.valueOf(p.get("sectionId"))))) {
                continue;
            }
            JsonObject o = obj(p, "pmtId", "pmtType", "newInd", "clickInd", "couponNo", "couponStatus", "couponStatusCode",
                    "startDatetime", "endDatetime", "isPointGift", "gp");
            o.addProperty("sectionId", Integer.parseInt(String.valueOf(p.get("sectionId"))));
            o.addProperty("categoryId", Integer.parseInt(String.valueOf(p.get("categoryId"))));
            o.addProperty("itemId", Integer.parseInt(String.valueOf(p.get("itemId"))));
            o.addProperty("itemDisplayType", "SMALL");
            o.addProperty("ranking", ++seq);
            o.addProperty("sequence", seq);
            o.addProperty("isNew", "Y".equals(p.get("newInd")) ? "N" : "Y");
            a.add(o);
        }
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private Reply promoUpdate(Req r, Member m, String field, String value) {
        Map<String, Object> p = promo(m, r.get("promotionId"));
        if (p == null) {
            return err("Promotion not found.", "找不到此推廣。", "找不到此推广。");
        }
        p.put(field, value);
        if (r.params.containsKey("answers")) {
            p.put("answers", r.get("answers"));
        }
        return json(ok());
    }

    private Reply couponSelect(Req r, Member m) {
        Map<String, Object> p = promo(m, r.get("promotionId"));
        if (p == null || p.get("couponNo") == null || !p.get("couponNo").equals(r.get("couponNo"))) {
            return err("Coupon not found.", "找不到此優惠券。", "找不到此优惠券。");
        }
        if ("U".equals(p.get("couponStatusCode"))) {
            return err("This coupon has been used.", "此優惠券已使用。", "此优惠券已使用。");
        }
        p.put("couponStatus", "Selected");
        p.put("couponStatusCode", "S");
        return json(ok());
    }

    private Reply shopRedeem(Req r, Member m) {
        Map<String, Object> p = promo(m, r.get("promotionId"));
        if (p == null) {
            return err("Promotion not found.", "找不到此推廣。", "找不到此推广。");
        }
        if (ContentDb.query(content, "SELECT ID FROM CONTENT_ITEM_SHOP WHERE SHOP_CODE = ?", r.get("shopId")).isEmpty()) {
            return err("Shop not found.", "找不到此分店。", "找不到此分店。");
        }
        Order o = Store.newOrder(this, m, "PICKUP", r.get("shopId"));
        o.statusCode = "RTP";
        o.paid = true;
        JsonObject line = new JsonObject();
        line.addProperty("storeItemId", Integer.parseInt(String.valueOf(p.get("itemId"))));
        line.addProperty("qty", 1);
        o.lines.add(line);
        p.put("clickInd", "Y");
        p.put("deliveryNo", o.deliveryNo);
        JsonObject res = ok();
        res.addProperty("deliveryNo", o.deliveryNo);
        return json(res);
    }

    // ---- messages ----

    void addMessage(String memberId, String body, String type, int contentId) {
        int id = 1;
        for (Map<String, Object> x : messages) {
            id = Math.max(id, Integer.parseInt(String.valueOf(x.get("messageId"))) + 1);
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("memberId", memberId);
        msg.put("messageId", String.valueOf(id));
        msg.put("sendDateTime", now());
        msg.put("messageBody", body);
        msg.put("contentType", type);
        msg.put("contentId", String.valueOf(contentId));
        msg.put("readInd", "N");
        messages.add(msg);
    }

    private Reply messageList(Req r, Member m) {
        String filter = r.get("readInd");
        JsonArray a = new JsonArray();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> x : messages) {
            if (m.id.equals(x.get("memberId")) && (filter.isEmpty() || filter.equals(x.get("readInd")))) {
                mine.add(x);
            }
        }
        mine.sort((x, y) -> String.valueOf(y.get("sendDateTime")).compareTo(String.valueOf(x.get("sendDateTime"))));
        for (Map<String, Object> x : mine) {
            JsonObject o = obj(x, "sendDateTime", "messageBody", "contentType", "readInd");
            o.addProperty("messageId", Integer.parseInt(String.valueOf(x.get("messageId"))));
            o.addProperty("contentId", Integer.parseInt(String.valueOf(x.get("contentId"))));
            a.add(o);
        }
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private int unreadCount(Member m) {
        int n = 0;
        for (Map<String, Object> x : messages) {
            if (m.id.equals(x.get("memberId")) && "N".equals(x.get("readInd"))) {
                n++;
            }
        }
        return n;
    }

    private Reply unread(Member m) {
        JsonObject o = ok();
        o.addProperty("messageCount", unreadCount(m));
        return json(o);
    }

    private Map<String, Object> message(Member m, String id) {
        for (Map<String, Object> x : messages) {
            if (m.id.equals(x.get("memberId")) && String.valueOf(x.get("messageId")).equals(id)) {
                return x;
            }
        }
        return null;
    }

    private Reply readMessage(Req r, Member m) {
        Map<String, Object> x = message(m, r.get("messageId"));
        if (x == null) {
            return err("Message not found.", "找不到此訊息。", "找不到此讯息。");
        }
        x.put("readInd", r.get("readInd").isEmpty() ? "Y" : r.get("readInd"));
        return unread(m);
    }

    private Reply deleteMessage(Req r, Member m) {
        Map<String, Object> x = message(m, r.get("messageId"));
        if (x == null) {
            return err("Message not found.", "找不到此訊息。", "找不到此讯息。");
        }
        messages.remove(x);
        return json(ok());
    }

    // ---- purchases and points ----

    private String shopName(String code, String col) {
        List<Map<String, Object>> s = ContentDb.query(content,
                "SELECT CONTENT_ITEM." + col + " AS T FROM CONTENT_ITEM_SHOP, CONTENT_ITEM WHERE CONTENT_ITEM_SHOP.ITEM_ID = CONTENT_ITEM.ID AND SHOP_CODE = ?", code);
        return s.isEmpty() ? code : String.valueOf(s.get(0).get("T"));
    }

    private Reply purchaseHistory(Member m) {
        JsonArray a = new JsonArray();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            Map<String, Object> p = purchases.get(i);
            if (!m.id.equals(p.get("memberId"))) {
                continue;
            }
            JsonObject o = obj(p, "purchaseDatetime", "salesMemo", "shopCode", "ireceiptInd");
            o.addProperty("purchaseDate", String.valueOf(p.get("purchaseDatetime")));
            o.addProperty("totalAmount", Double.parseDouble(String.valueOf(p.get("totalAmount"))));
            String code = String.valueOf(p.get("shopCode"));
            o.addProperty("shopNameZh", shopName(code, "TITLE_ZH"));
            o.addProperty("shopNameSc", shopName(code, "TITLE_SC"));
            o.addProperty("shopNameEn", shopName(code, "TITLE_EN"));
            a.add(o);
        }
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private Reply gpReward(Member m) {
        List<JsonObject> rows = new ArrayList<>();
        double balance = 0;
        for (Map<String, Object> l : ledger) {
            if (!m.id.equals(l.get("memberId"))) {
                continue;
            }
            double pts = Double.parseDouble(String.valueOf(l.get("pointAmount")));
            balance += pts;
            JsonObject o = obj(l, "actionCode", "transactionDatetime", "receiptInd", "giftInd", "itemCode", "salesMemo", "shopCode");
            if (!o.has("shopCode")) {
                o.addProperty("shopCode", "");
            }
            o.addProperty("pointAmount", pts);
            o.addProperty("pointBalance", balance);
            rows.add(0, o);
        }
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private Map<String, Object> purchase(Req r, Member m) {
        for (Map<String, Object> p : purchases) {
            if (m.id.equals(p.get("memberId")) && r.get("salesMemo").equals(p.get("salesMemo"))
                    && r.get("shopCode").equals(p.get("shopCode"))
                    && (r.get("purchaseDatetime").isEmpty() || r.get("purchaseDatetime").equals(p.get("purchaseDatetime")))) {
                return p;
            }
        }
        return null;
    }

    private Reply purchaseItems(Req r, Member m) {
        Map<String, Object> p = purchase(r, m);
        if (p == null) {
            return err("Purchase record not found.", "找不到購買記錄。", "找不到购买记录。");
        }
        JsonArray a = new JsonArray();
        for (Map<String, String> l : purchaseLines.getOrDefault(String.valueOf(p.get("salesMemo")), List.of())) {
            JsonObject o = new JsonObject();
            o.addProperty("itemCode", l.get("itemCode"));
            o.addProperty("itemNameEng", l.get("itemNameEng"));
            o.addProperty("itemNameChi", l.get("itemNameChi"));
            o.addProperty("itemQty", Integer.parseInt(l.get("itemQty")));
            o.addProperty("itemNetAmt", Double.parseDouble(l.get("itemNetAmt")));
            a.add(o);
        }
        JsonObject o = ok();
        o.add("item", a);
        return json(o);
    }

    private Reply purchaseReceipt(Req r, Member m) {
        Map<String, Object> p = purchase(r, m);
        if (p == null) {
            for (Map<String, Object> l : ledger) {
                if (m.id.equals(l.get("memberId")) && r.get("salesMemo").equals(l.get("salesMemo"))) {
                    p = l;
                }
            }
        }
        if (p == null) {
            return err("Receipt not found.", "找不到收據。", "找不到收据。");
        }
        StringBuilder h = new StringBuilder("<html><body><h3>").append(shopName(r.get("shopCode"), "TITLE_EN")).append("</h3><p>")
                .append(esc(r.get("salesMemo"))).append("<br>").append(esc(String.valueOf(p.getOrDefault("purchaseDatetime", p.get("transactionDatetime"))))).append("</p><table>");
        double total = 0;
        for (Map<String, String> l : purchaseLines.getOrDefault(r.get("salesMemo"), List.of())) {
            h.append("<tr><td>").append(esc(l.get("itemNameEng"))).append("</td><td>x").append(l.get("itemQty")).append("</td><td>$")
                    .append(l.get("itemNetAmt")).append("</td></tr>");
            total += Double.parseDouble(l.get("itemNetAmt"));
        }
        h.append("</table><p>Total: $").append(String.format("%.2f", total)).append("</p></body></html>");
        JsonObject o = ok();
        o.addProperty("item", h.toString());
        return json(o);
    }

    // ---- logs ----

    private Reply dataUpload(Req r, Member m) throws IOException {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return err("No log file received.", "沒有收到記錄檔。", "没有收到记录档。");
        }
        Path f = Files.createTempFile(work, "userlog", ".db");
        Files.write(f, file);
        int rows = 0;
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.toAbsolutePath())) {
            for (Map<String, Object> t : ContentDb.query(c, "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'")) {
                rows += ((Number) ContentDb.query(c, "SELECT COUNT(*) AS N FROM \"" + String.valueOf(t.get("name")).replace("\"", "") + "\"").get(0).get("N")).intValue();
            }
        } catch (SQLException | IllegalStateException e) {
            return err("The log file could not be read.", "無法讀取記錄檔。", "无法读取记录档。");
        }
        uploadedRows += rows;
        System.out.println("[stub-log] " + m.id + " uploaded " + rows + " log rows");
        return json(ok());
    }

    private Reply singleLog(Req r) {
        if (r.get("action").isEmpty()) {
            return err("Missing action.", "缺少動作。", "缺少动作。");
        }
        Map<String, Object> l = new LinkedHashMap<>(r.params);
        logs.add(l);
        return json(ok());
    }

    // ---- pages: payment gateway and delivery partner (stand-ins, they answer unpaid) ----

    private Reply gatewayPage(Req r) {
        Order o = orderByTxn(r.get("paymentTxnId"));
        if (o == null) {
            return html("<html><body><p>Unknown payment.</p></body></html>");
        }
        String back = StubServer.BASE_URL + "payment/redirect.do?paymentTxnId=" + o.paymentTxnId;
        return html("<html><body><h3>Payment</h3><p>Order " + o.deliveryNo + ": HK$" + String.format("%.2f", o.cash)
                + "</p><p>Status: " + (o.paid ? "paid" : "awaiting payment") + "</p><p><a href=\"" + back + "\">Return to the shop</a></p></body></html>");
    }

    private Reply paymentRedirect(Req r) {
        Order o = orderByTxn(r.get("paymentTxnId"));
        if (o == null) {
            return json(error(1, "Payment not found.", "找不到付款記錄。", "找不到付款记录。"));
        }
        if (r.token != null) {
            Member m = tokens.get(r.token);
            if (m == null || !m.id.equals(o.memberId)) {
                return LOGGED_OUT;
            }
        }
        if (!o.paid) {
            return json(error(1, "Payment not completed.", "付款未完成。", "付款未完成。"));
        }
        return json(ok());
    }

    private Reply deliverySelectPage(Req r) {
        String cb = r.get("url");
        StringBuilder h = new StringBuilder("<html><body><h3>Select a store</h3>");
        for (Map<String, Object> s : ContentDb.query(content,
                "SELECT SHOP_CODE, TITLE_EN, ADDRESS_EN FROM CONTENT_ITEM_SHOP, CONTENT_ITEM WHERE CONTENT_ITEM_SHOP.ITEM_ID = CONTENT_ITEM.ID ORDER BY SHOP_CODE")) {
            h.append("<p><a href=\"").append(cb).append("?code=").append(s.get("SHOP_CODE")).append("&name=")
                    .append(String.valueOf(s.get("TITLE_EN")).replace(" ", "%20")).append("&addr=")
                    .append(String.valueOf(s.get("ADDRESS_EN")).replace(" ", "%20")).append("\">").append(esc(String.valueOf(s.get("TITLE_EN")))).append("</a></p>");
        }
        return html(h.append("</body></html>").toString());
    }

    // ---- helpers shared with Store ----

    Connection content() {
        return content;
    }

    List<Order> orders() {
        return orders;
    }

    List<Map<String, Object>> addresses() {
        return addresses;
    }

    Map<Integer, int[]> stock() {
        return stock;
    }

    Map<Integer, Map<String, Object>> checkouts() {
        return checkouts;
    }

    int nextId() {
        return nextId++;
    }

    Order order(String deliveryNo) {
        for (Order o : orders) {
            if (o.deliveryNo.equals(deliveryNo)) {
                return o;
            }
        }
        return null;
    }

    private Order orderByTxn(String txn) {
        for (Order o : orders) {
            if (txn.equals(o.paymentTxnId)) {
                return o;
            }
        }
        return null;
    }

    String pickupDeliveryInd(Order o) {
        return "DELIVER".equals(o.deliveryType) ? "Y" : "N";
    }

    static String text(Member m, String en, String zh, String sc) {
        return "TC".equals(m.language) ? zh : "SC".equals(m.language) ? sc : en;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nz(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
