/*
 * Checks the gate screen opened from the home tile. Gate cells appear under the heading of their
 * spot, and pressing one records a gate opening in backEnd. After a failed load, retrying by
 * tapping the status view hides that view once the list arrives. CheckInTest.cell waits for each
 * named cell.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;

import backend.Model.GateOpening;

/** Opening a gate by hand from the gate tile. */
public class GateTest extends JobTest {

    @Test
    public void gatesGroupedBySpotAndOneOpened() {
        HomeActivity home = home("lisi", "ls123456", 1);
        tap(home.findViewById(R.id.gate_manag));
        GateManagActivity gates = open(GateManagActivity.class, started(home, GateManagActivity.class));
        assertEquals("飞来峰", spotOf(CheckInTest.cell(gates, "飞来峰1号闸机")));
        assertEquals("飞来峰", spotOf(CheckInTest.cell(gates, "飞来峰出口闸机")));
        View cell = CheckInTest.cell(gates, "清溪谷1号闸机");
        assertEquals("清溪谷", spotOf(cell));
        press(cell);
        waitFor(() -> "闸机开启成功！".equals(lastToast()));
        // Opening a gate by hand is recorded with the gate's serial and a management value of 0.
        GateOpening opening = backEnd.gateOpenings.get(backEnd.gateOpenings.size() - 1);
        assertEquals("SN1201", opening.gateSerial);
        assertEquals(0, opening.management);
    }

    @Test
    public void retriedListHidesTheFailureNotice() throws IOException {
        HomeActivity home = home("lisi", "ls123456", 1);
        // With the back end stopped, the first list load fails and page_status becomes visible.
        backEnd.stop();
        tap(home.findViewById(R.id.gate_manag));
        GateManagActivity gates = open(GateManagActivity.class, started(home, GateManagActivity.class));
        View status = gates.findViewById(R.id.page_status);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        // listen() brings the back end up again, so tapping the status view reloads the list and
        // succeeds.
        backEnd.listen();
        tap(status);
        CheckInTest.cell(gates, "清溪谷1号闸机");
        assertEquals(View.GONE, status.getVisibility());
    }

    /** The spot heading the list row that holds the cell. */
    private static String spotOf(View cell) {
        View row = cell;
        while (row.findViewById(R.id.scenic_spot_name) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.scenic_spot_name)).getText().toString();
    }
}
