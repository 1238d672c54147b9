/*
 * Checks the sales list opened from menu item 2. Rows load in pages of 5 as the list is dragged to
 * its end, and a toast shows when no more are left. Reprinting a row logs printer commands and
 * raises the order's printCount, and search finds an order by its number. A default template id
 * that the back end lacks brings up the lapsed-template dialog instead.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.Model.Order;
import backend.Model.SubOrder;

public class MyOrderTest extends JobTest {

    @Test
    public void pagesSearchesAndReprintsSales() {
        synchronized (backEnd) {
            Order seeded = backEnd.orders.get(0);
            for (int i = 1; i <= 5; i++) {
                // A Gson round trip copies the seeded order with its sub-orders. Each copy gets
                // new ids, order number and park code, and is i minutes older than the seed.
                Order o = new Gson().fromJson(new Gson().toJson(seeded), Order.class);
                o.ordId = 1100 + i;
                o.ordOrderSn = "HT2000" + i;
                o.ordAddTime -= i * 60_000;
                for (SubOrder s : o.subOrders) {
                    s.subId = 2100 + i;
                    s.ordId = o.ordId;
                    s.subParkCode = "PK20000" + i;
                }
                backEnd.orders.add(o);
            }
        }
        HomeActivity home = home("zhangsan", "zs123456", 1);
        MyOrderActivity screen = fromMenu(home, 2, MyOrderActivity.class);
        sleep(500); // the sales page and the templates both answer before the screen handles either
        ListView list = screen.findViewById(R.id.my_ticket_list);
        waitFor(() -> list.getAdapter() != null);
        // Five rows make the first page. Dragging to the end loads the other 2 of the 7 orders,
        // and one more drag finds no more.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("订单编号：HT100002", text(row(list, 0), R.id.ord_order_sn));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 7);
        scrollToEnd(list);
        assertEquals("没有更多数据啦~", lastToast());

        // Row 6 is the last one, the copy with i = 5: park code PK200005 and id 1105. Its print
        // count becomes 2.
        tap(row(list, 6).findViewById(R.id.one_click_print));
        waitFor(() -> "成功创建打印任务，请稍等片刻~".equals(lastToast()));
        assertTrue(printed().containsAll(List.of("text 云岭风景区", "qr PK200005", "text 成人票",
                "text 金额：80.00", "text 打印次数：2次")));
        assertEquals(2, order(1105).printCount);

        // The log is cleared so that only the second print's commands are checked.
        ShadowLog.clear();
        tap(screen.findViewById(R.id.function_key));
        type(screen, R.id.search_box, "HT100002");
        ListView found = screen.findViewById(R.id.search_lsit);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        tap(row(found, 0).findViewById(R.id.one_click_print));
        // Printing finishes later, so the test waits for the count instead of a toast.
        waitFor(() -> order(1002).printCount == 2);
        assertTrue(printed().containsAll(List.of("qr PK100002", "text 家庭套票", "text 金额：200.00")));
    }

    private Order order(int id) {
        return backEnd.orders.stream().filter(o -> o.ordId == id).findFirst().get();
    }

    @Test
    public void lapsedDefaultTemplateLeadsToTemplateChoice() {
        // Template id 5 is set as the default, and the sales screen finds it no longer valid.
        HomeActivity home = home("zhangsan", "zs123456", 5);
        MyOrderActivity screen = fromMenu(home, 2, MyOrderActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("默认打印模板已失效，请重新选择模板", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        started(screen, PrintTemplateActivity.class);
    }
}
