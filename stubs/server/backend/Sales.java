// Stand-in for the ticket office's back-end server, used to run the app and its tests here.
// Sales: ticket list, orders, payment by scanned code, print records, the seller's orders and
// print templates.
package backend;

import backend.BackEnd.Reply;
import backend.BackEnd.Req;
import backend.Model.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackEnd.*;

final class Sales {
    private Sales() {
    }

    /** Pay path -> the ordPayWay it settles (payType normal: 2, ccb: 12, icbc: 10). */
    static final Map<String, Integer> PAY_PATHS = Map.of(
            "pay/api/pay/polymeric/authCode", 2,
            "pay/api/pay/ccbPay/beSweptPay", 12,
            "pay/api/pay/icbcPay/beSweptPay", 10);
    static final List<Integer> PAY_WAYS = List.of(1, 2, 3, 10, 12);
    static final Random RANDOM = new Random();

    static void register(BackEnd b) {
        b.route("ticket/api/ticket/tickets/list", true, r -> {
            Integer type = r.lng("ticValidType") == null ? null : r.num("ticValidType", 0);
            List<Object> all = new ArrayList<>();
            for (Ticket t : b.tickets.values()) {
                if (type != null && t.ticValidType != type) continue;
                JsonObject j = GSON.toJsonTree(t).getAsJsonObject();
                j.remove("validFromDays");
                j.remove("validToDays");
                all.add(j);
            }
            return ok(map("total", all.size(), "data", page(all, r.num("page", 1), r.num("limit", 7))));
        });

        b.route("ticket/api/ticket/order/add", true, r -> addOrder(b, r));

        PAY_PATHS.forEach((path, way) -> b.route(path, true, r -> pay(b, r, way)));

        b.route("ticket/api/ticket/order/updatePrint", true, r -> {
            Order o = b.order(r.num("ordId", -1));
            if (o == null) return fail("订单不存在");
            String sn = r.str("ordOrderSn");
            if (sn != null && !sn.equals(o.ordOrderSn)) return fail("订单编号不符");
            if (!o.ordIsPay) return fail("订单未支付，不能打印");
            List<SubOrder> printed = new ArrayList<>();
            JsonElement ids = r.p.get("subOrdIdList");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    if (e.isJsonNull()) continue;
                    SubOrder s = b.sub(e.getAsInt());
                    if (s == null || s.ordId != o.ordId) return fail("子订单不属于该订单");
                    printed.add(s);
                }
            }
            if (printed.isEmpty()) printed.addAll(o.subOrders);
            printed.forEach(s -> s.printCount++);
            o.printCount++;
            o.ordPrintTime = System.currentTimeMillis();
            b.refreshStatus(o);
            return done("ok");
        });

        b.route("ticket/api/ticket/hand/query/mySale", true, r -> {
            String sn = r.str("ordOrderSn");
            Integer buyWay = r.lng("ordBuyWay") == null ? null : r.num("ordBuyWay", 0);
            List<Order> mine = new ArrayList<>();
            for (Order o : b.orders) {
                if (o.ordSellerId != r.admin.admId) continue;
                if (buyWay != null && o.ordBuyWay != buyWay) continue;
                if (sn != null && !o.ordOrderSn.contains(sn)) continue;
                b.refreshStatus(o);
                mine.add(o);
            }
            mine.sort((x, y) -> x.ordAddTime != y.ordAddTime ? Long.compare(y.ordAddTime, x.ordAddTime)
                    : Integer.compare(y.ordId, x.ordId));
            if (sn != null && mine.isEmpty()) return envelope(200, "无数据", null);
            List<Order> shown = r.p.has("page") ? page(mine, r.num("page", 1), r.num("limit", 5)) : mine;
            List<Object> list = new ArrayList<>();
            for (Order o : shown) list.add(orderResponse(b, o));
            return ok(map("total", mine.size(), "TicOrderResponse", list));
        });

        b.route("ticket/api/ticket/self/page", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Template t : b.templates.values())
                list.add(map("modId", t.modId, "modModuleName", t.modModuleName, "modTicketType", t.modTicketType,
                        "modStyles", t.modStyles.toString(), "modNumber", t.modNumber, "modByTime", t.modByTime,
                        "modUpTime", t.modUpTime, "modIsDelete", false));
            return ok(map("total", list.size(), "data", list));
        });

        b.route("ticket/api/ticket/self/update", true, r -> {
            Long first = r.lng("fristId");
            if (first == null || !b.templates.containsKey(first)) return fail("模板不存在");
            b.templateChoice.put(r.admin.admId, first);
            return done("设置成功");
        });
    }

    private static Reply addOrder(BackEnd b, Req r) {
        JsonElement dtos = r.p.get("ticketDTOS");
        if (dtos == null || !dtos.isJsonArray() || dtos.getAsJsonArray().isEmpty()) return fail("请选择门票");
        int payWay = r.num("ordPayWay", 0);
        if (!PAY_WAYS.contains(payWay)) return fail("不支持的支付方式");
        Map<Ticket, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        String now = LocalTime.now().toString().substring(0, 5);
        for (JsonElement e : dtos.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            Ticket t = d.has("ticId") && !d.get("ticId").isJsonNull() ? b.tickets.get(d.get("ticId").getAsInt()) : null;
            if (t == null) return fail("门票不存在");
            int n = d.has("ticBuyNum") && !d.get("ticBuyNum").isJsonNull() ? d.get("ticBuyNum").getAsInt() : 0;
            if (n <= 0) return fail("购买数量有误");
            if (!t.ticIsOnSale) return fail(t.ticName + "已停售");
            if (now.compareTo(t.ticLastTime) >= 0) return fail(t.ticName + "今日已停止售票");
            if (d.has("ticValidType") && !d.get("ticValidType").isJsonNull() && d.get("ticValidType").getAsInt() != t.ticValidType)
                return fail(t.ticName + "信息有误，请刷新后重试");
            if (!d.has("ticRetailPrice") || d.get("ticRetailPrice").getAsInt() != t.ticRetailPrice)
                return fail(t.ticName + "价格已变动，请刷新后重试");
            if (r.p.has("ordScenicId") && r.num("ordScenicId", 0) != t.ticScenicId) return fail("门票不属于该景区");
            int sum = counts.merge(t, n, Integer::sum);
            if (t.ticNumLimit > 0 && sum > t.ticNumLimit) return fail(t.ticName + "限购" + t.ticNumLimit + "张");
            if (sum > t.ticketStock) return fail(t.ticName + "库存不足");
            total += n * t.ticRetailPrice;
        }
        int coupon = r.num("ordCouponPrice", 0);
        if (r.num("ordOrderPrice", -1) != total || r.num("ordActualPrice", -1) != total - coupon)
            return fail("订单金额有误");

        long nowMs = System.currentTimeMillis();
        long reserve = r.lng("ordReserveDate") == null || r.lng("ordReserveDate") <= 0 ? nowMs : r.lng("ordReserveDate");
        int id = b.nextOrderId;
        Order o = b.newOrder(id, "HT" + format(nowMs, "yyyyMMdd") + String.format("%06d", id), r.admin, payWay, nowMs, reserve);
        o.ordOrderPrice = total;
        o.ordCouponPrice = coupon;
        o.ordActualPrice = total - coupon;
        if (payWay == 1) {                 // cash is taken at the counter
            o.ordIsPay = true;
            o.ordPayTime = nowMs;
        }
        List<Object> rules = new ArrayList<>();
        for (Map.Entry<Ticket, Integer> en : counts.entrySet()) {
            Ticket t = en.getKey();
            t.ticketStock -= en.getValue();
            for (int i = 0; i < en.getValue(); i++) rules.add(printRule(b, o, b.newSub(o, t, b.nextSubId, parkCode(b))));
        }
        b.refreshStatus(o);
        return ok(map("orderId", o.ordId, "ordersn", o.ordOrderSn, "ticPrintRuleResponses", rules));
    }

    private static String parkCode(BackEnd b) {
        String code;
        do code = String.format("PK%06d%04d", b.nextSubId, RANDOM.nextInt(10000)); while (b.subByCode(code) != null);
        return code;
    }

    private static Reply pay(BackEnd b, Req r, int way) {
        Order o = b.order(r.num("orderId", -1));
        if (o == null) return fail("订单不存在");
        if (o.ordIsPay) return fail("订单已支付");
        if (o.ordPayWay != way) return fail("支付方式与订单不符");
        String code = r.str("authCode");
        if (code == null || !code.matches("\\d+")) return fail("无效的付款码，请重新扫码");
        o.ordIsPay = true;
        o.ordPayId = code;
        o.ordPayTime = System.currentTimeMillis();
        b.refreshStatus(o);
        return done("支付成功");
    }

    /** What the printer needs for one sub-order (a ticketPrintVOList / print rule element). */
    static Map<String, Object> printRule(BackEnd b, Order o, SubOrder s) {
        Ticket t = b.tickets.get(s.ticId);
        StringBuilder views = new StringBuilder();
        for (int v : t.ticViewId) views.append(views.length() > 0 ? "," : "").append(b.spots.get(v).spoName);
        String from = format(s.subStartTime, "yyyy-MM-dd"), to = format(s.subEndTime, "yyyy-MM-dd");
        return map("priId", s.subId, "priScenicId", o.ordScenicId, "priTicketId", t.ticId,
                "priOrderId", o.ordId, "priSubOrderId", s.subId, "priTicketName", s.ticName,
                "priTicketPrice", s.price, "priOrderPrice", s.price, "priOrdNumber", o.ordOrderSn,
                "priTicketNum", t.ticNumber, "priTravelTime", o.ordReserveDate,
                "priEffectiveTime", from.equals(to) ? from : from + "至" + to,
                "priTicketSales", o.ordSellerName, "priTicketTime", o.ordAddTime, "priNumber", s.printCount,
                "priTravelView", views.toString(), "priTicketType", t.ticValidType, "priColCode", s.subParkCode,
                "priPassNum", s.subpassNumber, "priStartDate", s.subStartTime, "priEndDate", s.subEndTime,
                "priScenicName", b.scenic.scenicName, "priMobile", b.scenic.mobile, "priSummary", t.ticDesc,
                "priAddress", b.scenic.address, "priSubNumber", 1, "priOpenTime", b.scenic.openTime,
                "priIsDeleted", false);
    }

    private static Map<String, Object> orderResponse(BackEnd b, Order o) {
        List<Object> vo = new ArrayList<>();
        for (SubOrder s : o.subOrders) vo.add(printRule(b, o, s));
        return map("ordId", o.ordId, "ordOrderSn", o.ordOrderSn, "ordScenicId", o.ordScenicId,
                "ordUserId", o.ordUserId, "ordOrderStatus", o.ordOrderStatus, "ordTicketNum", o.subOrders.size(),
                "ordOrderPrice", o.ordOrderPrice, "ordCouponPrice", o.ordCouponPrice,
                "ordActualPrice", o.ordActualPrice, "ordPayId", o.ordPayId, "ordPayTime", o.ordPayTime,
                "ordPayWay", o.ordPayWay, "ordBuyWay", o.ordBuyWay, "ordSellerId", o.ordSellerId,
                "ordSellerName", o.ordSellerName, "ordIsPay", o.ordIsPay, "ordReserveDate", o.ordReserveDate,
                "ordPrintTime", o.ordPrintTime, "ordAddTime", o.ordAddTime, "scenicName", b.scenic.scenicName,
                "subOrderList", null, "ticketPrintVOList", vo);
    }

    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * Math.max(1, limit));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, limit))));
    }
}
