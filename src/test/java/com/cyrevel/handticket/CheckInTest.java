/*
 * Drives check-in from the scanner onward through the activities as Robolectric runs them.
 * scanner() signs in through home(), opens the scanner and grants the camera. Each test then
 * passes a park code to onScanQRCodeSuccess and follows the started intents into MultipleWriteOff
 * and GateManagActivity. Results are read from the screens (toasts, dialog titles, isFinishing)
 * and from backEnd's orders, checkIns and waiting lists. Changes to backEnd's data are made while
 * holding its lock. cell and find are package-level so GateTest can reuse them.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Model.CheckIn;
import backend.Model.Order;
import backend.Model.SubOrder;

/** Checking visitors in: scan a park code, open a gate and wait until they have passed. */
public class CheckInTest extends JobTest {

    /**
     * PK100001 has one pass left, so the scan leads straight to the gate screen, skipping the
     * visitor-count screen that PK100002 opens in several().
     */
    @Test
    public void oneVisitorPassesTheOpenedGate() {
        WriteoffActivity scanner = scanner("zhangsan", "zs123456", null);
        scanner.onScanQRCodeSuccess("PK100001");
        GateManagActivity gates = open(GateManagActivity.class, started(scanner, GateManagActivity.class));
        // The gate cell gets touch events (down, then up) rather than performClick, and pressing
        // it opens that gate for the waiting visitor.
        press(cell(gates, "飞来峰1号闸机"));
        waitFor(() -> "门票核销成功！".equals(lastToast()));
        // The waiting dialog stays the latest alert dialog after success, so its title is still
        // there to read.
        assertEquals("等待核销", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(gates.isFinishing());
        assertEquals(0, sub("PK100001").surplus());
        // The last entry is the one this check-in appended, since nothing else adds check-ins
        // during the test.
        CheckIn checkIn = backEnd.checkIns.get(backEnd.checkIns.size() - 1);
        assertEquals("PK100001", checkIn.garParkCode);
        assertEquals("飞来峰1号闸机", checkIn.garGateName);
    }

    /**
     * lisi is offered a list of spots, so picking 清溪谷 stores its id 12 and its list position 1 in
     * the ScenicSpot preferences. Three scans are then refused: one for a code with no passes
     * left, one for an unknown code, and one for a code the spot does not accept.
     */
    @Test
    public void spotChosenFromListAndRefusedCodesShowTheMessage() {
        WriteoffActivity scanner = scanner("lisi", "ls123456", "清溪谷");
        SharedPreferences spot = scanner.getSharedPreferences("ScenicSpot", 0);
        assertEquals(12, spot.getInt("spoId", 0));
        assertEquals(1, spot.getInt("index", 0));
        scanner.onScanQRCodeSuccess("PK100003");
        waitFor(() -> "门票已使用完".equals(lastToast()));
        scanner.onScanQRCodeSuccess("PK999999");
        waitFor(() -> "无效的票码".equals(lastToast()));
        scanner.onScanQRCodeSuccess("PK100001");
        waitFor(() -> "该门票不能在本景点核销".equals(lastToast()));
        // Refused codes leave the session in place: the access token is still stored.
        assertTrue(scanner.getSharedPreferences("Userinfo", 0).contains("access_token"));
    }

    @Test
    public void scanningStartsAgainAfterTheLookupFails() {
        WriteoffActivity scanner = scanner("zhangsan", "zs123456", null);
        // Stopping the back end before the scan makes the lookup fail on the connection instead of
        // returning a refusal.
        backEnd.stop();
        scanner.onScanQRCodeSuccess("PK100001");
        waitFor(() -> "连接服务器异常，请稍后重试".equals(lastToast()));
        // After the failure the scanner has a restart of startSpotTask queued on mHandler, rather
        // than having run it already.
        assertTrue(scanner.mHandler.hasCallbacks(scanner.startSpotTask));
    }

    @Test
    public void manualCheckInWithoutTheGate() {
        WriteoffActivity scanner = scanner("zhangsan", "zs123456", null);
        scanner.onScanQRCodeSuccess("PK100001");
        GateManagActivity gates = open(GateManagActivity.class, started(scanner, GateManagActivity.class));
        // The returned cell is ignored; the call only waits until the gate list has loaded.
        cell(gates, "飞来峰1号闸机");
        tap(gates.findViewById(R.id.write_off_ticket));
        waitFor(() -> "门票核销成功！".equals(lastToast()));
        assertTrue(gates.isFinishing());
        assertEquals(0, sub("PK100001").surplus());
        // A check-in made with write_off_ticket is stored without a gate id, unlike the
        // pressed-gate case, which records the gate.
        assertNull(backEnd.checkIns.get(backEnd.checkIns.size() - 1).garGateId);
    }

    @Test
    public void severalVisitorsCountDownTillAllPassed() {
        MultipleWriteOff several = several(scanner("zhangsan", "zs123456", null));
        tap(several.findViewById(R.id.write_off_all));
        GateManagActivity gates = confirm(several);
        press(cell(gates, "飞来峰出口闸机"));
        // The waiting dialog counts down as visitors pass, and the test waits until only 1 is left
        // before expecting success.
        waitFor(() -> waiting().contains("当前剩余1人"));
        waitFor(() -> "门票核销成功！".equals(lastToast()));
        assertEquals(0, sub("PK100002").surplus());
        assertTrue(backEnd.waiting.isEmpty());
    }

    @Test
    public void passCountStaysWithinWhatRemains() {
        // The sub-order belongs to backEnd's lists, so it is changed under the same lock the other
        // tests use for backEnd.
        synchronized (backEnd) {
            // With nothing used, PK100002 has 3 passes left, as the next line asserts.
            sub("PK100002").used = 0;
        }
        MultipleWriteOff several = several(scanner("zhangsan", "zs123456", null));
        TextView count = several.findViewById(R.id.pass_number);
        assertEquals("当前剩余可通行人数：3人，", text(several, R.id.surplus_pass_number));
        assertEquals("已通行人数： 0 人", text(several, R.id.already_pass_number));
        // The count starts at 1 and pass_less cannot take it lower. Three taps on pass_add go
        // 1→2→3→3, so 3, the number left, caps it. pass_less then gives 2, write_off_all jumps
        // back to 3, and a last pass_less leaves 2 for the confirm dialog.
        assertEquals("1", count.getText().toString());
        tap(several.findViewById(R.id.pass_less));
        assertEquals("1", count.getText().toString());
        tap(several.findViewById(R.id.pass_add));
        tap(several.findViewById(R.id.pass_add));
        tap(several.findViewById(R.id.pass_add));
        assertEquals("3", count.getText().toString());
        tap(several.findViewById(R.id.pass_less));
        assertEquals("2", count.getText().toString());
        tap(several.findViewById(R.id.write_off_all));
        assertEquals("3", count.getText().toString());
        tap(several.findViewById(R.id.pass_less));
        Intent next = confirmIntent(several, "确认核销2人");
        // The gate screen receives the chosen count, the code and the spot id as intent extras.
        assertEquals(2, next.getIntExtra("sumNumber", 0));
        assertEquals("PK100002", next.getStringExtra("qrcode"));
        assertEquals(11, next.getIntExtra("spoId", 0));
    }

    @Test
    public void cancelAndSkipStopTheWaiting() {
        WriteoffActivity scanner = scanner("zhangsan", "zs123456", null);
        MultipleWriteOff several = several(scanner);
        tap(several.findViewById(R.id.write_off_all));
        GateManagActivity gates = confirm(several);
        press(cell(gates, "飞来峰1号闸机"));
        waitFor(() -> waiting().contains("当前剩余1人"));
        // Cancelling needs a second confirmation, so the first tap only brings up the "确认取消"
        // dialog.
        tap(button(ShadowAlertDialog.getLatestAlertDialog(), "取消"));
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消", shadowOf(sure).getTitle().toString());
        tap(button(sure, "确认"));
        waitFor(() -> "取消核销！".equals(lastToast()));
        assertTrue(gates.isFinishing());
        assertTrue(backEnd.waiting.isEmpty());
        // One visitor was still waiting when the check-in was cancelled, and that pass stays
        // unused.
        assertEquals(1, sub("PK100002").surplus());

        // Resetting used gives the second run all passes again, which is why its dialog shows 2
        // left.
        synchronized (backEnd) {
            sub("PK100002").used = 0;
        }
        several = several(scanner);
        tap(several.findViewById(R.id.write_off_all));
        gates = confirm(several);
        press(cell(gates, "飞来峰1号闸机"));
        waitFor(() -> waiting().contains("当前剩余2人"));
        tap(button(ShadowAlertDialog.getLatestAlertDialog(), "跳过"));
        // The skip toast is read right away without waitFor, because it shows during the tap's own
        // idle of the main looper.
        assertEquals("跳过等待，门票核销以闸机为准！", lastToast());
        assertTrue(gates.isFinishing());
    }

    /** Taps the write-off tile, picks the spot when a list is offered, grants the camera. */
    private WriteoffActivity scanner(String user, String password, String spot) {
        // Template id 1 is passed so that home opens without the missing-template prompt.
        HomeActivity home = home(user, password, 1);
        tap(home.findViewById(R.id.write_off));
        // The spot list shows only for accounts with several spots. The test waits until the
        // dialog holds the spot's text, then climbs from that text view to its
        // QMUIDialogMenuItemView, the view that takes the click.
        if (spot != null) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), spot) != null);
            View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), spot);
            while (!(item instanceof QMUIDialogMenuItemView)) item = (View) item.getParent();
            item.performClick();
        }
        ShadowActivity shadow = shadowOf(home);
        // The camera request is granted and its result delivered to onRequestPermissionsResult by
        // hand, because Robolectric does not call it. started() then skips the component-less
        // permission intent and returns the one for WriteoffActivity.
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadow.grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return open(WriteoffActivity.class, started(home, WriteoffActivity.class));
    }

    /** Scans the code for several visitors, which opens the screen to choose how many pass. */
    private static MultipleWriteOff several(WriteoffActivity scanner) {
        // PK100002 is the code with several passes, so scanning it opens the count screen instead
        // of the gates.
        scanner.onScanQRCodeSuccess("PK100002");
        return open(MultipleWriteOff.class, started(scanner, MultipleWriteOff.class));
    }

    private static GateManagActivity confirm(MultipleWriteOff several) {
        return open(GateManagActivity.class, confirmIntent(several, null));
    }

    /** Confirms the count in the dialog (checking its message when given); the gates' intent. */
    private static Intent confirmIntent(MultipleWriteOff several, String message) {
        // Taps confirm, checks the dialog's message when one is given, accepts with the 确定 button,
        // and returns the intent for GateManagActivity.
        tap(several.findViewById(R.id.confirm_write_off));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (message != null) assertEquals(message, shadowOf(dialog).getMessage().toString());
        tap(button(dialog, "确定"));
        return started(several, GateManagActivity.class);
    }

    /** The message of the waiting dialog, or "" before it shows. */
    private static String waiting() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog also yields "", so a stale message from an earlier dialog cannot
        // satisfy a contains() check.
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static View button(AlertDialog dialog, String label) {
        // Looks for the label on the positive button, then the negative one, and fails the test if
        // neither matches.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (label.contentEquals(dialog.getButton(which).getText())) return dialog.getButton(which);
        }
        throw new AssertionError("no button " + label);
    }

    private SubOrder sub(String parkCode) {
        // Searches every order's sub-orders and returns the first whose park code matches, or null
        // when none does.
        for (Order order : backEnd.orders)
            for (SubOrder sub : order.subOrders)
                if (sub.subParkCode.equals(parkCode)) return sub;
        return null;
    }

    /** The cell of the gate with that name, once the list shows it. */
    static View cell(android.app.Activity gates, String name) {
        waitFor(() -> find(gates.getWindow().getDecorView(), name) != null);
        // Returns the matched text view's parent, the cell that takes touches.
        return (View) find(gates.getWindow().getDecorView(), name).getParent();
    }

    static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // text, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
