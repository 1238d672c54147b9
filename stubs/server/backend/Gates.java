// Stand-in for the ticket office's back-end server, used to run the app and its tests here.
// Check-in: the admin's scenic spots, ticket look-up by park code, gates (opening them, visitors
// waiting at a gate and passing one per poll), check-in by hand and the admin's check-in log.
package backend;

import backend.BackEnd.Req;
import backend.Model.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.BackEnd.*;

final class Gates {
    private Gates() {
    }

    static void register(BackEnd b) {
        b.route("ticket/api/ticket/write/selectScenicSpot", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.admin.spots) list.add(map("spoId", id, "spoName", b.spots.get(id).spoName));
            return ok(map("date", list));
        });

        b.route("ticket/api/ticket/hand/query/details", true, r -> {
            int spot = r.num("spoScenicId", 0);
            if (!r.admin.spots.contains(spot)) return fail("您没有该景点的核销权限");
            SubOrder s = b.subByCode(String.valueOf(r.str("parkCode")));
            String why = b.unusable(s, spot);
            if (why != null) return fail(why);
            if (s.surplus() - b.waitingFor(s, "") <= 0) return fail("该门票的游客正在闸机通行");
            return ok(map("subOrder", map("subId", s.subId, "subOrdId", s.ordId,
                    "surplusNumber", s.surplus() - b.waitingFor(s, ""), "subpassNumber", s.subpassNumber,
                    "ticName", s.ticName, "subTickName", s.ticName, "subParkCode", s.subParkCode,
                    "ticValidType", s.ticValidType, "subStartTime", s.subStartTime, "subEndTime", s.subEndTime)));
        });

        b.route("ticket/api/ticket/gate/selectByAdmin", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Gate g : b.gates.values())
                if (r.admin.spots.contains(g.gateSpotsId))
                    list.add(map("gateId", g.gateId, "gateName", g.gateName, "gateDirection", g.gateDirection,
                            "gateSerial", g.gateSerial, "gateSpotsId", g.gateSpotsId,
                            "gateSpotsName", b.spots.get(g.gateSpotsId).spoName));
            return ok(map("gates", list));
        });

        b.route("ticket/api/ticket/write/open", true, r -> {
            Gate g = b.gates.get(String.valueOf(r.str("serialKey")));
            if (g == null) return fail("闸机不存在");
            if (!r.admin.spots.contains(g.gateSpotsId)) return fail("您没有该闸机的权限");
            GateOpening op = new GateOpening();
            op.gateSerial = g.gateSerial;
            op.admId = r.admin.admId;
            op.management = r.num("management", 0);
            op.sumNumber = r.num("sumNumber", 0);
            op.time = System.currentTimeMillis();
            if (op.management == 0) {
                b.gateOpenings.add(op);
                return done("闸机开启成功");
            }
            op.parkCode = r.str("parkCode");
            int spot = r.num("scenicSpotId", 0);
            if (spot != g.gateSpotsId) return fail("该闸机不属于当前核销景点");
            SubOrder s = b.subByCode(String.valueOf(op.parkCode));
            String why = b.unusable(s, spot);
            if (why != null) return fail(why);
            Waiting w = b.waiting.get(g.gateSerial);
            if (w != null && w.subId != s.subId) return fail("闸机正在核销其他门票，请稍后");
            if (op.sumNumber < 1) return fail("核销人数有误");
            if (op.sumNumber > s.surplus() - b.waitingFor(s, g.gateSerial)) return fail("核销人数超过剩余人数");
            w = new Waiting();
            w.gateSerial = g.gateSerial;
            w.subId = s.subId;
            w.spotId = spot;
            w.admId = r.admin.admId;
            w.remaining = op.sumNumber;
            b.waiting.put(g.gateSerial, w);
            b.gateOpenings.add(op);
            return done("闸机已开启，等待游客通行");
        });

        // The gate lets one waiting visitor through per poll.
        b.route("ticket/api/ticket/write/get", true, r -> {
            Waiting w = b.waiting.get(String.valueOf(r.str("serialKey")));
            if (w == null) return ok(null);
            SubOrder s = b.sub(w.subId);
            if (s.surplus() <= 0) {
                b.waiting.remove(w.gateSerial);
                return fail("门票已使用完");
            }
            s.used++;
            b.record(s, w.spotId, b.admins.get(w.admId), b.gates.get(w.gateSerial), System.currentTimeMillis());
            b.refreshStatus(b.order(s.ordId));
            if (--w.remaining > 0) return ok(map("open", map("surplusNumber", w.remaining)));
            b.waiting.remove(w.gateSerial);
            return ok(null);
        });

        b.route("ticket/api/ticket/write/cancel", true, r -> {
            b.waiting.remove(String.valueOf(r.str("serialKey")));
            return done("已取消核销");
        });

        b.route("ticket/api/ticket/hand/query/writeOff", true, r -> {
            int spot = r.num("spoViewId", 0), n = r.num("writeNum", 0);
            if (!r.admin.spots.contains(spot)) return fail("您没有该景点的核销权限");
            SubOrder s = b.subByCode(String.valueOf(r.str("parkCode")));
            String why = b.unusable(s, spot);
            if (why != null) return fail(why);
            if (n < 1) return fail("核销人数有误");
            if (n > s.surplus() - b.waitingFor(s, "")) return fail("核销人数超过剩余人数");
            long now = System.currentTimeMillis();
            for (int i = 0; i < n; i++) {
                s.used++;
                b.record(s, spot, r.admin, null, now);
            }
            b.refreshStatus(b.order(s.ordId));
            return done("核销成功");
        });

        b.route("ticket/api/ticket/hand/query/myWriteOff", true, r -> {
            List<CheckIn> mine = new ArrayList<>();
            for (CheckIn c : b.checkIns) if (c.garAdmId == r.admin.admId) mine.add(c);
            mine.sort((x, y) -> x.garTime != y.garTime ? Long.compare(y.garTime, x.garTime) : y.garId - x.garId);
            LocalDate today = LocalDate.now();
            long dayStart = dayStart(today), monthStart = dayStart(today.withDayOfMonth(1)),
                    lastMonthStart = dayStart(today.withDayOfMonth(1).minusMonths(1));
            int todayVisitors = 0, thisMonth = 0, lastMonth = 0;
            Set<Integer> todayTickets = new HashSet<>();
            for (CheckIn c : mine) {
                if (c.garTime >= dayStart) {
                    todayVisitors++;
                    todayTickets.add(c.garSubId);
                }
                if (c.garTime >= monthStart) thisMonth++;
                else if (c.garTime >= lastMonthStart) lastMonth++;
            }
            return ok(map("total", mine.size(),
                    "ticCollectResponse", map("number", todayTickets.size(), "tayNumber", todayVisitors,
                            "sumNumber", mine.size(), "onNumber", lastMonth, "thisNumber", thisMonth),
                    "ticGardenLogResponses", Sales.page(mine, r.num("page", 1), r.num("limit", 10))));
        });
    }
}
