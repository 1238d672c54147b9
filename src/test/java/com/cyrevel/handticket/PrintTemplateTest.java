/*
 * Drives the print-template screen opened from the home menu against the in-process back end. A
 * template is chosen, saved as the user's default both in the "Userinfo" preferences and on the
 * back end, and test-printed, and the print is checked through the lines the printer logs. The
 * second test makes the first list load fail, retries it from the page status view, and checks
 * that the loading mask is hidden once a print has ended on its QR code.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

public class PrintTemplateTest extends JobTest {

    @Test
    public void choosesDefaultTemplateAndTestPrintsIt() {
        HomeActivity home = home("zhangsan", "zs123456", 0);
        PrintTemplateActivity screen = fromMenu(home, 4, PrintTemplateActivity.class);
        ListView list = screen.findViewById(R.id.print_temp_list);
        TextView name = row(list, 0).findViewById(R.id.mod_module_name);
        assertEquals("默认模板", name.getText().toString());

        // Leaving before a template is chosen is refused with a toast, and the screen stays open.
        tap(screen.findViewById(R.id.common_back));
        assertEquals("请先选择模板！", lastToast());
        assertFalse(screen.isFinishing());

        tap(name);
        tap(screen.findViewById(R.id.print_mode));
        waitFor(() -> "打印模板设置成功！".equals(lastToast()));
        // The choice is stored as a long under "selectModeId" and also recorded by the back end
        // under key 1.
        assertEquals(1L, screen.getSharedPreferences("Userinfo", 0).getLong("selectModeId", 0));
        assertEquals(Long.valueOf(1), backEnd.templateChoice.get(1));

        tap(screen.findViewById(R.id.test_print));
        // Waits for the purchase-time line; containsAll then checks the other printed lines in any
        // order.
        waitFor(() -> printed().contains("text 购票时间：2024-01-01 09:00:00"));
        assertTrue(printed().containsAll(List.of("raw 1B4501", "size 36.0", "text 景区名称", "qr 易买票",
                "size 30.0", "text 门票名称", "text 金额：80.00", "text 打印次数：1")));

        tap(screen.findViewById(R.id.common_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void retriedListAndTestPrintEndingInItsQrCodeLeaveTheScreenFree() throws IOException {
        // Empties the template's main and end areas under the back end's lock, so the test print's
        // last item is the QR code.
        synchronized (backEnd) {
            JsonObject areas = backEnd.templates.get(1L).modStyles.getAsJsonObject("printArea");
            areas.getAsJsonObject("main").add("data", new JsonArray());
            areas.getAsJsonObject("end").add("data", new JsonArray());
        }
        HomeActivity home = home("zhangsan", "zs123456", 0);
        // With the back end stopped before the screen opens, the list request fails and the page
        // status view appears.
        backEnd.stop();
        PrintTemplateActivity screen = fromMenu(home, 4, PrintTemplateActivity.class);
        View status = screen.findViewById(R.id.page_status);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        // Listening again before the tap lets the retry load the list, and the status view goes
        // away.
        backEnd.listen();
        tap(status);
        TextView name = row(screen.findViewById(R.id.print_temp_list), 0).findViewById(R.id.mod_module_name);
        assertEquals(View.GONE, status.getVisibility());

        tap(name);
        tap(screen.findViewById(R.id.test_print));
        waitFor(() -> printed().contains("qr 易买票"));
        assertEquals(View.GONE, screen.findViewById(R.id.loagding_mask).getVisibility());
    }
}
