/*
 * Sells tickets from the sale screen and checks the results on the back end and in the printer's
 * log. ticketScreen signs in and waits for the list, and add and refused tap row buttons. pay
 * opens the payment sheet; payCash and scanScreen build on it, and printResult waits for the
 * dialog that follows each print. Orders are read from the back end's order list, and printed QR
 * codes from "Printer" log lines that start with "qr ". Row 0 costs 80.00 and row 1 costs 200.00,
 * derived from 2×80+200=360 here and 20×80+5×200=2600 in the cart test.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backend.Model.Order;
import backend.Model.SubOrder;
import backend.Model.Ticket;

/** Selling tickets from the home screen's ticket tile: the cart, cash and scan-to-pay sales. */
public class TicketSaleTest extends JobTest {

    @Test
    public void cashSalePrintsEachTicketThenReprintsChosenPages() {
        TicketActivity sale = ticketScreen("zhangsan", "zs123456");
        add(sale, 0, 2);
        add(sale, 1, 1);
        assertEquals("360.00", text(sale, R.id.total_price_text));

        AlertDialog printed = payCash(sale);

        Order order = lastOrder();
        assertEquals(1, order.ordPayWay);
        assertTrue(order.ordIsPay);
        // Prices are kept in cents: 360.00 is 36000.
        assertEquals(36000, order.ordActualPrice);
        assertEquals(3, order.subOrders.size());
        // One QR code is printed per sub-order, in sub-order order.
        assertEquals(parkCodes(order.subOrders), printedCodes());
        assertEquals(1, order.printCount);
        for (SubOrder sub : order.subOrders) assertEquals(1, sub.printCount);

        // Clearing the log makes the checks below see only the reprint.
        ShadowLog.clear();
        // The negative answer to the print-result dialog opens the reprint panel.
        tap(printed.getButton(DialogInterface.BUTTON_NEGATIVE));
        View panel = sale.findViewById(R.id.print_again);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView pages = sale.findViewById(R.id.select_print);
        // The grid creates its cells only once it is laid out; there is one cell per sub-order.
        layOut(panel);
        assertEquals(3, pages.getChildCount());
        tap(pages.getChildAt(2).findViewById(R.id.tictet_grid));
        tap(sale.findViewById(R.id.print_selection));
        AlertDialog reprinted = printResult(printed);

        SubOrder chosen = order.subOrders.get(2);
        assertEquals(List.of(chosen.subParkCode), printedCodes());
        // The reprinted page shows a print count of 2.
        assertTrue(ShadowLog.getLogsForTag("Printer").stream().anyMatch(l -> l.msg.equals("text 打印次数2")));
        // The order's count and the chosen page's count rise to 2, and the other pages stay at 1.
        assertEquals(2, order.printCount);
        assertEquals(2, chosen.printCount);
        assertEquals(1, order.subOrders.get(0).printCount);
        assertEquals(1, order.subOrders.get(1).printCount);
        // Confirming the reprint closes the panel.
        tap(reprinted.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void scannedCodePaysByPolymericPathAndPrints() {
        TicketActivity sale = ticketScreen("zhangsan", "zs123456");
        add(sale, 1, 2);
        PayActivity scan = scanScreen(sale);
        Order order = lastOrder();
        // For this user an online sale has pay way 2, and the order exists unpaid before any scan.
        assertEquals(2, order.ordPayWay);
        assertFalse(order.ordIsPay);

        // Keeps the dialog shown before the scan, so printResult waits for a newer one.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Delivers the code as the scan view's delegate would.
        scan.onScanQRCodeSuccess("134567890123456789");
        waitFor(scan::isFinishing);
        printResult(before);
        assertTrue(order.ordIsPay);
        assertEquals("134567890123456789", order.ordPayId);
        assertEquals(parkCodes(order.subOrders), printedCodes());
        assertEquals(1, order.printCount);
    }

    @Test
    public void ccbPaymentRefusesBadCodeKeepsScanningThenPays() {
        TicketActivity sale = ticketScreen("lisi", "ls123456");
        add(sale, 0, 1);
        PayActivity scan = scanScreen(sale);
        Order order = lastOrder();
        // This user's online sales have pay way 12.
        assertEquals(12, order.ordPayWay);

        // An invalid code is refused with a toast. The scan screen stays open with the mask
        // hidden, the order stays unpaid and nothing is printed.
        scan.onScanQRCodeSuccess("not-a-code");
        waitFor(() -> "无效的付款码，请重新扫码".equals(lastToast()));
        assertFalse(scan.isFinishing());
        assertEquals(View.GONE, scan.findViewById(R.id.loagding_mask).getVisibility());
        assertFalse(order.ordIsPay);
        assertTrue(printedCodes().isEmpty());

        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan.onScanQRCodeSuccess("622848001234567890");
        waitFor(scan::isFinishing);
        printResult(before);
        assertTrue(order.ordIsPay);
        assertEquals(parkCodes(order.subOrders), printedCodes());
    }

    @Test
    public void cartRefusesPastLimitTwentyStockOffSaleAndCutOff() {
        synchronized (backEnd) {
            // With the ticket's own limit at 30, the cap of 20 per sale is what refuses the 21st.
            backEnd.tickets.get(1).ticNumLimit = 30;
        }
        TicketActivity sale = ticketScreen("zhangsan", "zs123456");
        add(sale, 0, 20);
        refused(sale, 0, "单笔数量不可大于20", "20");
        add(sale, 1, 5);
        refused(sale, 1, "当前门票限购5张", "5");
        // Past its cut-off or off sale, the row hides its add button, and the button itself refuses.
        assertEquals(View.GONE, row(sale, 2).findViewById(R.id.numAdd).getVisibility());
        refused(sale, 2, "今日该门票已停售", "0");
        // 20×80.00 + 5×200.00 = 2600.00, since the refused taps added nothing.
        assertEquals("2600.00", text(sale, R.id.total_price_text));

        // The interval tab lists 2 tickets, and its second one is off sale.
        tap(sale.findViewById(R.id.tic_type_interval));
        waitForList(sale, 2);
        assertEquals(View.GONE, row(sale, 1).findViewById(R.id.numAdd).getVisibility());
        refused(sale, 1, "当前门票已下架", "0");

        // The frame tab lists 1 ticket with a stock of 3 at 60.00, so 3×60 = 180.00, and the cart
        // now holds only this tab's tickets.
        tap(sale.findViewById(R.id.tic_type_frame));
        waitForList(sale, 1);
        add(sale, 0, 3);
        refused(sale, 0, "购买数量不可大于库存", "3");
        assertEquals("180.00", text(sale, R.id.total_price_text));
    }

    @Test
    public void chosenPageStaysChosenWhenItsCellIsShownAgain() {
        TicketActivity sale = ticketScreen("zhangsan", "zs123456");
        // Nine tickets give nine pages in the reprint grid.
        add(sale, 0, 9);
        tap(payCash(sale).getButton(DialogInterface.BUTTON_NEGATIVE));
        GridView pages = sale.findViewById(R.id.select_print);
        // A height of 150 keeps only a few cells alive, so scrolling away and back reuses views.
        layOut(pages, 150);
        tap(pages.getChildAt(0).findViewById(R.id.tictet_grid));
        // Scrolled to the last page and back, the first cell is bound again from a recycled view.
        pages.setSelection(8);
        layOut(pages, 150);
        pages.setSelection(0);
        layOut(pages, 150);
        View cell = pages.getChildAt(0);
        assertEquals("1", text(cell, R.id.tictet_no));
        // The rebound first cell still shows page 1 with its chosen marker and chosen icon.
        assertEquals("1", text(cell, R.id.selection));
        assertEquals(R.drawable.ico_ticket, shadowOf(((ImageView) cell.findViewById(R.id.ico_grid)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachScrollToTheEndLoadsOneMorePage() {
        synchronized (backEnd) {
            for (int i = 0; i < 12; i++) {
                // A Gson round trip gives each copy of ticket 3 its own object, with ids 100 to
                // 111.
                Ticket copy = new Gson().fromJson(new Gson().toJson(backEnd.tickets.get(3)), Ticket.class);
                copy.ticId = 100 + i;
                backEnd.tickets.put(copy.ticId, copy);
            }
        }
        HomeActivity home = home("zhangsan", "zs123456", 1);
        tap(home.findViewById(R.id.ticket_sales));
        TicketActivity sale = open(TicketActivity.class, started(home, TicketActivity.class));
        // The ordinary tab first shows 7 rows. Switching to another tab and back brings the list
        // to its first page again.
        waitForList(sale, 7);
        tap(sale.findViewById(R.id.tic_type_interval));
        waitForList(sale, 2);
        tap(sale.findViewById(R.id.tic_type_ordinary));
        waitForList(sale, 7);

        RecyclerView list = sale.findViewById(R.id.ticket_list);
        layOut(list, 300);
        // Scrolling far past the end makes the list load the next page.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() >= 14);
        // After settling the count is still 14, so the scroll added exactly one page of 7.
        settle();
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void centPricesReachTheOrderExactly() {
        synchronized (backEnd) {
            // 1999 cents should show as 19.99 and reach the order as 1999, with no rounding on the
            // way.
            backEnd.tickets.get(1).ticRetailPrice = 1999;
        }
        TicketActivity sale = ticketScreen("zhangsan", "zs123456");
        add(sale, 0, 1);
        assertEquals("19.99", text(sale, R.id.total_price_text));
        payCash(sale);
        assertEquals(1999, lastOrder().ordActualPrice);
    }

    /** Signs in with template 1 as the default one and opens the sale screen from the home tile. */
    private TicketActivity ticketScreen(String user, String password) {
        HomeActivity home = home(user, password, 1);
        tap(home.findViewById(R.id.ticket_sales));
        TicketActivity sale = open(TicketActivity.class, started(home, TicketActivity.class));
        // Waits for 3 rows, a hidden mask and a filled data list before the test taps anything.
        waitForList(sale, 3);
        waitFor(() -> !sale.datalist.isEmpty());
        // Clears the log so that printedCodes() sees only this sale's prints.
        ShadowLog.clear();
        return sale;
    }

    private static void waitForList(TicketActivity sale, int rows) {
        RecyclerView list = sale.findViewById(R.id.ticket_list);
        // The adapter is null until the first load has set it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && sale.findViewById(R.id.loagding_mask).getVisibility() == View.GONE);
    }

    /** The row at a position of the ticket list, laid out as the screen shows it. */
    private static View row(TicketActivity sale, int position) {
        RecyclerView list = sale.findViewById(R.id.ticket_list);
        // A RecyclerView has views only for laid-out positions, so the layout comes first; a
        // missing row fails the test.
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    private static void layOut(View view) {
        layOut(view, 1280);
    }

    private static void layOut(View view, int height) {
        // Lays the view out exactly 720 wide and the given height high, then runs the main
        // looper's queued work.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row's add button the given number of times, each one taken into the cart. */
    private static void add(TicketActivity sale, int position, int times) {
        for (int i = 0; i < times; i++) {
            View row = row(sale, position);
            // Reads the count before the tap and checks count + 1 on a freshly found row, because
            // the row may be rebound.
            int count = Integer.parseInt(((TextView) row.findViewById(R.id.tickNum)).getText().toString());
            assertTrue(row.findViewById(R.id.numAdd).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.valueOf(count + 1), ((TextView) row(sale, position).findViewById(R.id.tickNum)).getText());
        }
    }

    /** One more add on a row shows the warning and leaves the count as it was. */
    private static void refused(TicketActivity sale, int position, String warning, String count) {
        View row = row(sale, position);
        assertTrue(row.findViewById(R.id.numAdd).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(warning, lastToast());
        assertEquals(count, ((TextView) row(sale, position).findViewById(R.id.tickNum)).getText().toString());
    }

    /** Pay button, then the chosen row of the payment sheet and its pay button. */
    private static void pay(TicketActivity sale, int channel) {
        tap(sale.findViewById(R.id.pay_but));
        // The payment sheet is the latest dialog; the tapped channel decides the pay way.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(channel));
        tap(sheet.findViewById(R.id.btn_pay));
    }

    /** Cash payment: the amount is confirmed, the tickets print, and the print-result dialog shows. */
    private static AlertDialog payCash(TicketActivity sale) {
        pay(sale, R.id.rl_balance_pay);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("核对现金金额", shadowOf(confirm).getTitle().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Passing the confirm dialog makes printResult wait for a dialog other than it.
        return printResult(confirm);
    }

    /** Online payment: the order is added and the scan screen opened for it. */
    private PayActivity scanScreen(TicketActivity sale) {
        // The order count before paying, so the test can check that exactly one order is added.
        int orders = backEnd.orders.size();
        pay(sale, R.id.rl_ol_pay);
        PayActivity scan = open(PayActivity.class, started(sale, PayActivity.class));
        assertEquals(orders + 1, backEnd.orders.size());
        assertEquals(lastOrder().ordId, scan.getIntent().getIntExtra("orderId", 0));
        return scan;
    }

    /** Waits for the "是否打印成功" dialog that follows a print, a new one after the given dialog. */
    private static AlertDialog printResult(Dialog after) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog counts only if it is showing and is not the one passed in.
            return d != null && d != after && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否打印成功", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private Order lastOrder() {
        synchronized (backEnd) {
            // Reads the newest order under the back end's lock; with no orders this throws.
            return backEnd.orders.get(backEnd.orders.size() - 1);
        }
    }

    private static List<String> parkCodes(List<SubOrder> subs) {
        List<String> codes = new ArrayList<>();
        for (SubOrder sub : subs) codes.add(sub.subParkCode);
        return codes;
    }

    /** The QR codes the printer printed since its log was last cleared. */
    private static List<String> printedCodes() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Printer")) {
            // substring(3) drops the "qr " prefix and keeps the code.
            if (item.msg.startsWith("qr ")) codes.add(item.msg.substring(3));
        }
        return codes;
    }
}
