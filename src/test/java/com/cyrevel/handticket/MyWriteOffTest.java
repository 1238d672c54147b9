/*
 * Checks the check-in history opened from menu item 3. The counts panel shows today's tickets and
 * check-ins and the totals for all time, last month and this month. Rows load in pages of 10 as
 * the list is dragged to its end. The second test holds backEnd's lock while the bottom is reached
 * twice, and checks that only one extra page arrives.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.Model.CheckIn;

public class MyWriteOffTest extends JobTest {

    @Test
    public void showsCountsAndPagesCheckIns() {
        synchronized (backEnd) {
            CheckIn seeded = backEnd.checkIns.get(0);
            // Noon on the first day of last month, in local time.
            long lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).atTime(12, 0)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            for (int i = 1; i <= 12; i++) {
                CheckIn c = new Gson().fromJson(new Gson().toJson(seeded), CheckIn.class);
                c.garId = 100 + i;
                c.garParkCode = "PK9" + i;
                // Copies 1 and 2 fall on today, 1 and 2 minutes before the seed, and the rest fall
                // last month. This gives 13 in total, 10 last month and 3 today. The 3 check-ins
                // today cover 2 tickets, because copy 1 uses sub-order 2001 and copy 2 reuses the
                // seed's.
                c.garSubId = i == 1 ? 2001 : seeded.garSubId;
                c.garTime = i <= 2 ? seeded.garTime - i * 60_000 : lastMonth + i;
                backEnd.checkIns.add(c);
            }
        }
        HomeActivity home = home("zhangsan", "zs123456", 1);
        MyWriteOffActivity screen = fromMenu(home, 3, MyWriteOffActivity.class);
        ListView list = screen.findViewById(R.id.my_verification_list);
        waitFor(() -> list.getAdapter() != null);
        View counts = screen.findViewById(R.id.statistics_item);
        assertEquals(View.VISIBLE, counts.getVisibility());
        assertEquals("2", text(counts, R.id.today_tic_number));
        assertEquals("3", text(counts, R.id.today_tic_times));
        assertEquals("13", text(counts, R.id.total_off));
        assertEquals("10", text(counts, R.id.last_month_off));
        assertEquals("3", text(counts, R.id.this_month_off));
        // The first page shows 10 rows, and dragging to the end brings all 13.
        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("PK100002", text(first, R.id.garParkCode));
        assertEquals("飞来峰1号闸机", text(first, R.id.garGateName));
        assertEquals("HT100002", text(first, R.id.ordOrderSn));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 13);
        scrollToEnd(list);
        waitFor(() -> "没有更多数据啦~".equals(lastToast()));
    }

    @Test
    public void bottomReachedAgainBeforeThePageArrivesAsksForItOnce() {
        synchronized (backEnd) {
            CheckIn seeded = backEnd.checkIns.get(0);
            // Twenty copies plus the seed make 21 check-ins, so a second page loaded once gives 20
            // rows and loading it twice would give 30.
            for (int i = 1; i <= 20; i++) {
                CheckIn c = new Gson().fromJson(new Gson().toJson(seeded), CheckIn.class);
                c.garId = 100 + i;
                c.garTime = seeded.garTime - i * 60_000;
                backEnd.checkIns.add(c);
            }
        }
        HomeActivity home = home("zhangsan", "zs123456", 1);
        MyWriteOffActivity screen = fromMenu(home, 3, MyWriteOffActivity.class);
        ListView list = screen.findViewById(R.id.my_verification_list);
        waitFor(() -> list.getAdapter() != null);
        // Waits until the list has laid out its rows, so the drags scroll something.
        row(list, 0);
        synchronized (backEnd) {
            // Holding backEnd's lock keeps the page answer back, so the extra drag reaches the
            // bottom while the request is still pending.
            scrollToEnd(list);
            drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        }
        waitFor(() -> list.getAdapter().getCount() >= 20);
        // Gives any duplicate answer a second to arrive before the rows are counted.
        settle();
        assertEquals(20, list.getAdapter().getCount());
    }
}
