package com.cyrevel.handticket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Jobs reached through the home screen's side menu. */
public abstract class MenuJobTest extends JobTest {

    /** Opens the side menu on the home screen, taps its item and returns the screen it opens. */
    protected static <T extends Activity> T fromMenu(HomeActivity home, int item, Class<T> type) {
        tap(home.findViewById(R.id.home_menu));
        ListView menu = home.findViewById(R.id.menu_listview);
        menu.setSelection(item);
        View view = row(menu, item);
        sleep(510);
        assertTrue(menu.performItemClick(view, item, item));
        return open(type, started(home, type));
    }

    /** The view of a list's row once the list has laid it out. */
    protected static View row(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Drags a list upwards, a finger's stroke at a time, until its last row shows. */
    protected static void scrollToEnd(ListView list) {
        for (int strokes = 0; list.getLastVisiblePosition() < list.getCount() - 1; strokes++) {
            assertTrue("list does not scroll", strokes < 50);
            drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        }
    }

    /** One slow stroke of a finger from y to y (no fling), then idles the main looper. */
    protected static void drag(View view, float fromY, float toY) {
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis(), t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            t += 50;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        t += 300;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the printer stand-in has printed so far, one command a line. */
    protected static List<String> printed() {
        return ShadowLog.getLogsForTag("Printer").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
