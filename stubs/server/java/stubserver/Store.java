package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's backend, online store part: catalogue status and stock, order
 * validation (prices from STORE_PAYMENT_RATE of the content DB), submission, payment state,
 * history, cancel, receipts, e-invoices and delivery addresses.
 */
final class Store {
    private Store() {
    }

    private static Backend.Reply json(JsonObject o) {
        return new Backend.Reply("application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Backend.Reply err(int status, String en, String zh, String sc) {
        return json(Backend.error(status, en, zh, sc));
    }

    static Backend.Reply handle(Backend b, Req r, Backend.Member m) {
        switch (r.path) {
            case "api/online_store/v2/list.do": return list(b, r, m);
            case "api/online_store/itemStatus.do": return itemStatus(b, r);
            case "api/online_store/accessibility.do": {
                String v = r.get("version");
                if (v.isEmpty() || num(v) < num(b.storeMinVersion())) {
                    return err(1, "Please update the app to use the online store.", "請更新應用程式以使用網上商店。", "请更新应用程序以使用网上商店。");
                }
                return json(Backend.ok());
            }
            case "api/online_store/validateOrder.do": return validate(b, r, m);
            case "api/online_store/v2/submitOrder.do": return submit(b, r, m);
            case "api/online_store/v2/orderHistory.do": return history(b, m);
            case "api/online_store/v2/orderDetail.do": return detail(b, r, m);
            case "api/online_store/orderIReceipt.do": return receipt(b, r, m, false);
            case "api/online_store/orderReceipt.do": return receipt(b, r, m, true);
            case "api/online_store/v2/cancelOrder.do": return cancel(b, r, m);
            case "api/online_store/v2/generateEinvoice.do": return einvoice(b, r, m);
            case "api/online_store/member/address.do":
                return "GET".equals(r.method) || r.json == null ? addressList(b, m) : addAddress(b, r, m);
            case "api/online_store/member/editAddress.do": return editAddress(b, r, m);
            case "api/online_store/member/deleteAddress.do": return deleteAddress(b, r, m);
            case "api/online_store/member/setAddress.do": return setAddress(b, r, m);
            default: return null;
        }
    }

    private static int num(String version) {
        try {
            return Integer.parseInt(version.replace(".", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- catalogue ----

    private static String statusCode(Backend b, int itemId) {
        int[] s = b.stock().get(itemId);
        return s == null ? "EXP" : s[0] <= 0 ? "OFS" : "NOR";
    }

    private static String statusText(String code) {
        return "OFS".equals(code) ? "Out of stock" : "EXP".equals(code) ? "Expired" : "Available";
    }

    private static Backend.Reply list(Backend b, Req r, Backend.Member m) {
        String cat = r.get("categoryId");
        List<Map<String, Object>> rows = ContentDb.query(b.content(),
                "SELECT cic.ITEM_ID, cic.SEQUENCE FROM CONTENT_ITEM_CATEGORY cic, CONTENT_SECTION cs "
                        + "WHERE cic.SECTION_ID = cs.ID AND cs.CONTENT_TYPE = 'HARDCODE-STORE' AND (? = '' OR cic.CATEGORY_ID = ? "
                        + "OR cic.CATEGORY_ID IN (SELECT ID FROM CONTENT_CATEGORY WHERE PARENT_ID = ?)) ORDER BY cic.SEQUENCE", cat, cat, cat);
        List<Integer> bought = new ArrayList<>();
        for (Backend.Order o : b.orders()) {
            if (o.memberId.equals(m.id) && !"CAN".equals(o.statusCode)) {
                for (JsonObject l : o.lines) {
                    bought.add(l.get("storeItemId").getAsInt());
                }
            }
        }
        JsonArray a = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            int id = ((Number) row.get("ITEM_ID")).intValue();
            if (seen.contains(id) || ("Y".equals(r.get("purchaseItemInd")) && !bought.contains(id))) {
                continue;
            }
            seen.add(id);
            int seq = ((Number) row.get("SEQUENCE")).intValue();
            String code = statusCode(b, id);
            JsonObject o = new JsonObject();
            o.addProperty("itemId", id);
            o.addProperty("itemDefaultSequence", seq);
            o.addProperty("itemSortingSequence1", seq);
            o.addProperty("itemSortingSequence2", 1000 - seq);
            o.addProperty("itemSortingSequence3", id);
            o.addProperty("itemStatus", statusText(code));
            o.addProperty("itemStatusCode", code);
            int[] s = b.stock().get(id);
            o.addProperty("remainingQty", s == null ? 0 : s[0]);
            a.add(o);
        }
        JsonObject o = Backend.ok();
        o.add("items", a);
        return json(o);
    }

    private static Backend.Reply itemStatus(Backend b, Req r) {
        JsonArray a = new JsonArray();
        for (String s : r.get("itemIds").split(",")) {
            try {
                int id = Integer.parseInt(s.trim());
                if (!b.itemExists(id) || !b.stock().containsKey(id)) {
                    continue;
                }
                String code = statusCode(b, id);
                JsonObject o = new JsonObject();
                o.addProperty("itemId", id);
                o.addProperty("itemStatusCode", code);
                o.addProperty("itemStatus", statusText(code));
                o.addProperty("remainQty", b.stock().get(id)[0]);
                a.add(o);
            } catch (NumberFormatException ignored) {
                // not an item id
            }
        }
        if (a.size() == 0) {
            return err(200, "No item status.", "沒有貨品狀態。", "没有货品状态。");
        }
        JsonObject o = Backend.ok();
        o.add("itemStatusList", a);
        return json(o);
    }

    // ---- checkout ----

    private static Map<String, Object> rate(Backend b, int itemId, int option, int qty) {
        List<Map<String, Object>> r = ContentDb.query(b.content(),
                "SELECT UNIT_CASH, UNIT_GP, TITLE_EN FROM STORE_PAYMENT_RATE WHERE ITEM_ID = ? AND PAYMENT_OPTION_ID = ? AND QTY_FROM <= ? AND QTY_TO >= ? ORDER BY SEQUENCE",
                itemId, option, qty, qty);
        return r.isEmpty() ? null : r.get(0);
    }

    private static String title(Backend b, int itemId) {
        List<Map<String, Object>> r = ContentDb.query(b.content(), "SELECT TITLE_EN FROM CONTENT_ITEM WHERE ID = ?", itemId);
        return r.isEmpty() ? String.valueOf(itemId) : String.valueOf(r.get(0).get("TITLE_EN"));
    }

    private static Backend.Reply validate(Backend b, Req r, Backend.Member m) {
        JsonArray lines = Backend.array(r.json == null ? null : r.json.get("validateStoreItemDetails"));
        if (lines.size() == 0) {
            return err(1, "Your cart is empty.", "購物車是空的。", "购物车是空的。");
        }
        double cash = 0;
        double gp = 0;
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int item = l.get("storeItemId").getAsInt();
            int qty = l.get("qty").getAsInt();
            int option = l.has("paymentOptionId") ? l.get("paymentOptionId").getAsInt() : 1;
            if (qty <= 0) {
                return err(1, "Invalid quantity.", "數量無效。", "数量无效。");
            }
            int[] s = b.stock().get(item);
            if (s == null) {
                return err(1, title(b, item) + " is no longer available.", "貨品已下架。", "货品已下架。");
            }
            if (s[0] < qty) {
                return err(1, "Not enough stock for " + title(b, item) + ".", "貨品存貨不足。", "货品存货不足。");
            }
            Map<String, Object> rate = rate(b, item, option, qty);
            if (rate == null) {
                return err(1, "No price for " + title(b, item) + " at this quantity.", "此數量沒有價格。", "此数量没有价格。");
            }
            double c = ((Number) rate.get("UNIT_CASH")).doubleValue() * qty;
            double g = ((Number) rate.get("UNIT_GP")).doubleValue() * qty;
            cash += c;
            gp += g;
            String key = l.get("topCategoryId").getAsInt() + "/" + l.get("pickupGroupId").getAsInt();
            JsonObject grp = groups.computeIfAbsent(key, k -> {
                JsonObject x = new JsonObject();
                x.addProperty("topCategoryId", l.get("topCategoryId").getAsInt());
                x.addProperty("pickupGroupId", l.get("pickupGroupId").getAsInt());
                x.addProperty("priceText", "");
                x.addProperty("invoiceText", "");
                x.addProperty("errorItem", "");
                return x;
            });
            String row = Backend.esc(title(b, item)) + " x" + qty + ": " + (c > 0 ? "HK$" + String.format("%.2f", c) : "") + (g > 0 ? " " + (long) g + " GP" : "") + "<br>";
            grp.addProperty("priceText", grp.get("priceText").getAsString() + row);
            grp.addProperty("invoiceText", grp.get("invoiceText").getAsString() + row);
            kept.add(l);
        }
        if (gp > b.gpBalance(m.id)) {
            return err(1, "Not enough gift points.", "積分不足。", "积分不足。");
        }
        int id = b.nextId();
        Map<String, Object> co = new LinkedHashMap<>();
        co.put("memberId", m.id);
        co.put("lines", kept);
        co.put("cash", cash);
        co.put("gp", gp);
        b.checkouts().put(id, co);
        JsonObject o = Backend.ok();
        o.addProperty("checkoutId", id);
        o.addProperty("totalAmount", cash);
        o.addProperty("totalGp", gp);
        o.addProperty("einvoiceInd", cash > 0 ? "Y" : "N");
        JsonArray items = new JsonArray();
        groups.values().forEach(items::add);
        o.add("items", items);
        return json(o);
    }

    static Backend.Order newOrder(Backend b, Backend.Member m, String type, String location) {
        Backend.Order o = new Backend.Order();
        o.deliveryNo = "D" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", b.nextId());
        o.memberId = m.id;
        o.date = Backend.now();
        o.deliveryType = type;
        o.location = location;
        b.orders().add(o);
        return o;
    }

    private static Map<String, Object> address(Backend b, Backend.Member m, int id) {
        for (Map<String, Object> a : b.addresses()) {
            if (m.id.equals(a.get("memberId")) && Integer.valueOf(id).equals(a.get("addressID"))) {
                return a;
            }
        }
        return null;
    }

    private static Backend.Reply submit(Backend b, Req r, Backend.Member m) {
        int checkoutId = r.getInt("checkoutId", -1);
        Map<String, Object> co = b.checkouts().get(checkoutId);
        if (co == null || !m.id.equals(co.get("memberId")) || co.containsKey("used")) {
            return err(1, "Your checkout has expired. Please check out again.", "結帳已逾時，請重新結帳。", "结账已逾时，请重新结账。");
        }
        JsonArray lines = Backend.array(r.json == null ? null : r.json.get("storeItemDetails"));
        @SuppressWarnings("unchecked")
        List<JsonObject> checked = (List<JsonObject>) co.get("lines");
        if (lines.size() != checked.size()) {
            return err(1, "Your cart changed. Please check out again.", "購物車已更改，請重新結帳。", "购物车已更改，请重新结账。");
        }
        String type = "DELIVER";
        String location = "";
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int group = l.get("pickupGroupId").getAsInt();
            List<Map<String, Object>> g = ContentDb.query(b.content(), "SELECT DELIVERY_IND FROM STORE_PICKUP_GROUP WHERE ID = ?", group);
            boolean delivery = !g.isEmpty() && "Y".equals(g.get(0).get("DELIVERY_IND"));
            String point = str(l, "pickupPoint");
            if (delivery) {
                Map<String, Object> a = l.has("addressId") ? address(b, m, l.get("addressId").getAsInt()) : null;
                if (a == null && point.isEmpty()) {
                    return err(1, "Please choose a delivery address.", "請選擇送貨地址。", "请选择送货地址。");
                }
                type = a != null ? "DELIVER" : "REDIRECT";
                location = a != null ? a.get("addressLine1") + ", " + a.get("city") : point;
            } else {
                String shop = str(l, "shopId");
                if (shop.isEmpty() && point.isEmpty()) {
                    return err(1, "Please choose a pickup shop.", "請選擇自取分店。", "请选择自取分店。");
                }
                type = "PICKUP";
                // the app sends the shop's item id; the order keeps its shop code, as a till names it
                List<Map<String, Object>> code = ContentDb.query(b.content(), "SELECT SHOP_CODE FROM CONTENT_ITEM_SHOP WHERE ITEM_ID = ?", shop);
                location = shop.isEmpty() ? point : code.isEmpty() ? shop : String.valueOf(code.get(0).get("SHOP_CODE"));
            }
            if (str(l, "contactName").isEmpty() && !delivery && str(l, "contactPhone").isEmpty() && point.isEmpty() && str(l, "shopId").isEmpty()) {
                return err(1, "Please enter the contact details.", "請輸入聯絡資料。", "请输入联络资料。");
            }
        }
        double cash = (Double) co.get("cash");
        double gp = (Double) co.get("gp");
        if (gp > b.gpBalance(m.id)) {
            return err(1, "Not enough gift points.", "積分不足。", "积分不足。");
        }
        for (JsonObject l : checked) {
            int[] s = b.stock().get(l.get("storeItemId").getAsInt());
            if (s == null || s[0] < l.get("qty").getAsInt()) {
                return err(1, "Not enough stock.", "存貨不足。", "存货不足。");
            }
        }
        Backend.Order o = newOrder(b, m, type, location);
        o.cash = cash;
        o.gp = gp;
        o.lines.addAll(checked);
        for (JsonObject l : checked) {
            b.stock().get(l.get("storeItemId").getAsInt())[0] -= l.get("qty").getAsInt();
        }
        if (gp > 0) {
            b.addLedger(m.id, "O", -gp, null, o.deliveryNo, "");
        }
        o.einvoiceHeading = nullIfEmpty(r.get("einvoiceType"));
        o.einvoiceName = nullIfEmpty(r.get("einvoiceCustom"));
        co.put("used", o.deliveryNo);
        JsonObject res = Backend.ok();
        res.addProperty("deliveryNo", o.deliveryNo);
        if (cash > 0) {
            o.statusCode = "PEN";
            o.paymentTxnId = "T" + o.deliveryNo.substring(1);
            res.addProperty("paymentGatewayUrl", StubServer.BASE_URL + "payment/gateway.do?paymentTxnId=" + o.paymentTxnId);
            res.addProperty("redirectUrl", StubServer.BASE_URL + "payment/redirect.do");
            res.addProperty("paymentTxnId", o.paymentTxnId);
        } else {
            o.paid = true;
            o.statusCode = "DELIVER".equals(type) || "REDIRECT".equals(type) ? "PRC" : "RTP";
            res.addProperty("paymentGatewayUrl", "");
            res.addProperty("redirectUrl", "");
            res.addProperty("paymentTxnId", "");
        }
        b.addMessage(m.id, "Your order " + o.deliveryNo + " has been placed.", "Online Store", 0);
        return json(res);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    private static String nullIfEmpty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    // ---- orders ----

    private static String statusText(Backend.Member m, String code) {
        switch (code) {
            case "PEN": return Backend.text(m, "Awaiting payment", "等待付款", "等待付款");
            case "PRC": return Backend.text(m, "Processing", "處理中", "处理中");
            case "RTP": return Backend.text(m, "Ready for pickup", "可取貨", "可取货");
            case "PUP": return Backend.text(m, "Picked up", "已取貨", "已取货");
            case "CAN": return Backend.text(m, "Cancelled", "已取消", "已取消");
            default: return code;
        }
    }

    private static boolean cancellable(Backend.Order o) {
        return "PEN".equals(o.statusCode) || "PRC".equals(o.statusCode) || "RTP".equals(o.statusCode);
    }

    private static Backend.Reply history(Backend b, Backend.Member m) {
        JsonArray a = new JsonArray();
        for (int i = b.orders().size() - 1; i >= 0; i--) {
            Backend.Order o = b.orders().get(i);
            if (!o.memberId.equals(m.id)) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("deliveryNo", o.deliveryNo);
            x.addProperty("orderDate", o.date.substring(0, 16));
            x.addProperty("deliveryStatus", statusText(m, o.statusCode));
            x.addProperty("deliveryStatusCode", o.statusCode);
            x.addProperty("orderDelivery", o.deliveryType);
            x.addProperty("cancelInd", cancellable(o) ? "Y" : "N");
            a.add(x);
        }
        JsonObject o = Backend.ok();
        o.add("items", a);
        return json(o);
    }

    private static Backend.Order mine(Backend b, Req r, Backend.Member m) {
        Backend.Order o = b.order(r.get("deliveryNo"));
        return o != null && o.memberId.equals(m.id) ? o : null;
    }

    private static String invoiceHtml(Backend b, Backend.Order o) {
        StringBuilder h = new StringBuilder("<p>Order ").append(o.deliveryNo).append("</p>");
        for (JsonObject l : o.lines) {
            h.append(Backend.esc(title(b, l.get("storeItemId").getAsInt()))).append(" x").append(l.get("qty").getAsInt()).append("<br>");
        }
        h.append("<p>Total: HK$").append(String.format("%.2f", o.cash));
        if (o.gp > 0) {
            h.append(" + ").append((long) o.gp).append(" GP");
        }
        return h.append("</p>").toString();
    }

    /** The location the order detail shows: a shop's name and address, else the location kept. */
    private static String locationText(Backend b, Backend.Member m, Backend.Order o) {
        List<Map<String, Object>> s = ContentDb.query(b.content(), "SELECT i.TITLE_EN, i.TITLE_ZH, i.TITLE_SC, s.ADDRESS_EN, s.ADDRESS_ZH, s.ADDRESS_SC "
                + "FROM CONTENT_ITEM_SHOP s, CONTENT_ITEM i WHERE s.ITEM_ID = i.ID AND s.SHOP_CODE = ?", o.location);
        if (s.isEmpty()) {
            return o.location;
        }
        Map<String, Object> r = s.get(0);
        return Backend.text(m, r.get("TITLE_EN") + ", " + r.get("ADDRESS_EN"), r.get("TITLE_ZH") + " " + r.get("ADDRESS_ZH"), r.get("TITLE_SC") + " " + r.get("ADDRESS_SC"));
    }

    private static Backend.Reply detail(Backend b, Req r, Backend.Member m) {
        Backend.Order o = mine(b, r, m);
        if (o == null) {
            return err(1, "Order not found.", "找不到此訂單。", "找不到此订单。");
        }
        JsonObject x = new JsonObject();
        x.addProperty("deliveryNo", o.deliveryNo);
        x.addProperty("deliveryStatus", statusText(m, o.statusCode));
        x.addProperty("deliveryStatusCode", o.statusCode);
        x.addProperty("infoLine", "Order date: " + o.date);
        x.addProperty("deliveryLocation", locationText(b, m, o));
        x.addProperty("invoiceText", invoiceHtml(b, o));
        x.addProperty("ireceiptInd", o.paid ? "Y" : "N");
        boolean hasInvoice = o.einvoiceContent != null;
        x.addProperty("einvoiceHeading", o.einvoiceHeading);
        // the app reads both as strings (toString) on its invoice page
        x.addProperty("einvoiceName", o.einvoiceName == null ? "" : o.einvoiceName);
        x.addProperty("einvoiceContent", o.einvoiceContent == null ? "" : o.einvoiceContent);
        x.addProperty("einvoiceLine", hasInvoice ? o.einvoiceHeading + " " + o.einvoiceName : "");
        x.addProperty("einvoiceUrl", hasInvoice ? StubServer.BASE_URL + "einvoice/" + o.deliveryNo + ".pdf" : "");
        x.addProperty("createInvoiceInd", o.paid && o.cash > 0 && !hasInvoice ? "Y" : "N");
        x.addProperty("changeInvoiceInd", hasInvoice && !"CAN".equals(o.statusCode) ? "Y" : "N");
        JsonArray a = new JsonArray();
        a.add(x);
        JsonObject res = Backend.ok();
        res.add("items", a);
        return json(res);
    }

    private static Backend.Reply receipt(Backend b, Req r, Backend.Member m, boolean redeem) {
        Backend.Order o = mine(b, r, m);
        if (o == null) {
            return err(1, "Order not found.", "找不到此訂單。", "找不到此订单。");
        }
        if (redeem && !"RTP".equals(o.statusCode)) {
            return err(1, "This order is not ready for pickup.", "此訂單未可取貨。", "此订单未可取货。");
        }
        if (!redeem && !o.paid) {
            return err(1, "No receipt for an unpaid order.", "未付款訂單沒有收據。", "未付款订单没有收据。");
        }
        JsonObject res = Backend.ok();
        res.addProperty("iReceiptText", "<html><body><h3>" + (redeem ? "Pickup" : "Receipt") + "</h3>" + invoiceHtml(b, o) + "</body></html>");
        return json(res);
    }

    private static Backend.Reply cancel(Backend b, Req r, Backend.Member m) {
        Backend.Order o = mine(b, r, m);
        if (o == null) {
            return err(1, "Order not found.", "找不到此訂單。", "找不到此订单。");
        }
        if (!cancellable(o)) {
            return err(1, "This order can no longer be cancelled.", "此訂單已不能取消。", "此订单已不能取消。");
        }
        o.statusCode = "CAN";
        for (JsonObject l : o.lines) {
            int[] s = b.stock().get(l.get("storeItemId").getAsInt());
            if (s != null) {
                s[0] += l.get("qty").getAsInt();
            }
        }
        if (o.gp > 0) {
            b.addLedger(m.id, "A", o.gp, null, o.deliveryNo, "");
        }
        JsonObject res = Backend.ok();
        res.addProperty("pageRedirect", "");
        res.addProperty("errorCode", 0);
        res.addProperty("errorMsg", "");
        return json(res);
    }

    private static Backend.Reply einvoice(Backend b, Req r, Backend.Member m) {
        Backend.Order o = mine(b, r, m);
        if (o == null) {
            return err(1, "Order not found.", "找不到此訂單。", "找不到此订单。");
        }
        String heading = r.get("einvoiceHeading");
        List<Map<String, Object>> opt = ContentDb.query(b.content(), "SELECT CUSTOM_IND FROM STORE_EINVOICE_OPTION WHERE VALUE = ?", heading);
        if (opt.isEmpty()) {
            return err(1, "Please choose an invoice heading.", "請選擇發票抬頭。", "请选择发票抬头。");
        }
        if ("Y".equals(opt.get(0).get("CUSTOM_IND")) && r.get("einvoiceName").isEmpty()) {
            return err(1, "Please fill in the invoice fields.", "請填寫發票資料。", "请填写发票资料。");
        }
        o.einvoiceHeading = heading;
        o.einvoiceName = r.get("einvoiceName");
        o.einvoiceContent = r.get("einvoiceContent");
        return json(Backend.ok());
    }

    // ---- addresses ----

    private static final String[] ADDRESS_FIELDS = {"name", "phone", "province", "city", "area", "street", "addressLine1", "addressLine2"};

    private static Backend.Reply addressList(Backend b, Backend.Member m) {
        JsonArray a = new JsonArray();
        for (Map<String, Object> x : b.addresses()) {
            if (m.id.equals(x.get("memberId"))) {
                a.add(Backend.obj(x, "addressID", "defaultAddressIndicator", "name", "phone", "province", "city", "area", "street",
                        "addressLine1", "addressLine2", "selectedDeliveryDate", "selectedDeliveryTime"));
            }
        }
        if (a.size() == 0) {
            return err(100, "No delivery address yet.", "未有送貨地址。", "未有送货地址。");
        }
        JsonObject o = Backend.ok();
        o.add("addressList", a);
        return json(o);
    }

    private static Backend.Reply checkFields(Req r) {
        if (r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("addressLine1").isEmpty()) {
            return err(1, "Please fill in the name, phone and address.", "請填寫姓名、電話及地址。", "请填写姓名、电话及地址。");
        }
        if (!r.get("phone").matches("[0-9+ -]{6,20}")) {
            return err(1, "Invalid phone number.", "電話號碼無效。", "电话号码无效。");
        }
        return null;
    }

    private static Backend.Reply addAddress(Backend b, Req r, Backend.Member m) {
        Backend.Reply bad = checkFields(r);
        if (bad != null) {
            return bad;
        }
        long n = b.addresses().stream().filter(x -> m.id.equals(x.get("memberId"))).count();
        if (n >= 5) {
            return err(1, "You can keep at most 5 addresses.", "最多只可儲存5個地址。", "最多只可储存5个地址。");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        int id = b.nextId();
        a.put("memberId", m.id);
        a.put("addressID", id);
        a.put("defaultAddressIndicator", n == 0 ? "Y" : "N");
        for (String f : ADDRESS_FIELDS) {
            a.put(f, r.get(f));
        }
        a.put("deliveryOptionId", r.get("deliveryOptionId"));
        b.addresses().add(a);
        JsonObject o = Backend.ok();
        o.addProperty("addressId", id);
        return json(o);
    }

    private static Backend.Reply editAddress(Backend b, Req r, Backend.Member m) {
        Map<String, Object> a = address(b, m, r.getInt("addressId", -1));
        if (a == null) {
            return err(1, "Address not found.", "找不到此地址。", "找不到此地址。");
        }
        Backend.Reply bad = checkFields(r);
        if (bad != null) {
            return bad;
        }
        for (String f : ADDRESS_FIELDS) {
            a.put(f, r.get(f));
        }
        return json(Backend.ok());
    }

    private static Backend.Reply deleteAddress(Backend b, Req r, Backend.Member m) {
        JsonArray ids = Backend.array(r.json == null ? null : r.json.get("addressIds"));
        List<Map<String, Object>> gone = new ArrayList<>();
        for (JsonElement e : ids) {
            Map<String, Object> a;
            try {
                a = address(b, m, Integer.parseInt(e.getAsString().trim()));
            } catch (NumberFormatException ex) {
                a = null;
            }
            if (a == null) {
                return err(1, "Address not found.", "找不到此地址。", "找不到此地址。");
            }
            gone.add(a);
        }
        if (gone.isEmpty()) {
            return err(1, "Please select an address.", "請選擇地址。", "请选择地址。");
        }
        b.addresses().removeAll(gone);
        boolean hasDefault = false;
        Map<String, Object> first = null;
        for (Map<String, Object> a : b.addresses()) {
            if (m.id.equals(a.get("memberId"))) {
                first = first == null ? a : first;
                hasDefault |= "Y".equals(a.get("defaultAddressIndicator"));
            }
        }
        if (!hasDefault && first != null) {
            first.put("defaultAddressIndicator", "Y");
        }
        return json(Backend.ok());
    }

    private static Backend.Reply setAddress(Backend b, Req r, Backend.Member m) {
        Map<String, Object> a = address(b, m, r.getInt("addressId", -1));
        if (a == null) {
            return err(1, "Address not found.", "找不到此地址。", "找不到此地址。");
        }
        if (r.get("deliveryDateValue").isEmpty() || r.get("deliveryTimeValue").isEmpty()) {
            return err(1, "Please choose a delivery date and time.", "請選擇送貨日期及時間。", "请选择送货日期及时间。");
        }
        List<Map<String, Object>> d = ContentDb.query(b.content(), "SELECT VALUE FROM STORE_DELIVERY_OPTION_DATE WHERE VALUE = ?", r.get("deliveryDateValue"));
        List<Map<String, Object>> t = ContentDb.query(b.content(), "SELECT VALUE FROM STORE_DELIVERY_OPTION_TIME WHERE VALUE = ?", r.get("deliveryTimeValue"));
        if (d.isEmpty() || t.isEmpty()) {
            return err(1, "This delivery date or time is not available.", "此送貨日期或時間不適用。", "此送货日期或时间不适用。");
        }
        a.put("selectedDeliveryDate", r.get("deliveryDateValue"));
        a.put("selectedDeliveryTime", r.get("deliveryTimeDesc"));
        for (Map<String, Object> x : b.addresses()) {
            if (m.id.equals(x.get("memberId"))) {
                x.put("defaultAddressIndicator", x == a ? "Y" : "N");
            }
        }
        return json(Backend.ok());
    }
}
