package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.BackEnd;

/**
 * Runs the app's screens against the back-end stand-in, started fresh for each test. OkHttp
 * answers on its own threads and the app posts to the main thread, so the tests idle the main
 * looper until what they wait for shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected BackEnd backEnd;

    @Before
    public void startBackEnd() {
        backEnd = BackEnd.start();
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    /** Idles the main looper, letting its clock run, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Idles the main looper for a second, so that answers still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks a view as a user does, after the app's fast-click interval has passed. */
    protected static void tap(View view) {
        sleep(510);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen that the given one started, checked to be of the given class. Intents with
     * no component (the permission request, the launcher) are passed over.
     */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the screen for an intent as Android does. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the toast shown last (ToastUtil's custom view), or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static final int[] KEYS = {R.id.num_zero, R.id.num_one, R.id.num_two, R.id.num_three,
            R.id.num_four, R.id.num_five, R.id.num_six, R.id.num_seven, R.id.num_eight, R.id.num_nine};

    /** Presses keys on a PIN keypad as a finger does: down, then up. */
    protected static void pressKeys(Activity lock, String digits) {
        for (char digit : digits.toCharArray()) {
            press(lock.findViewById(KEYS[digit - '0']));
        }
    }

    protected static void press(View key) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in, sets the startup PIN 123456 on the lock screen and returns the home screen that it
     * opens. With a template id, that print template is the default one, as if chosen before.
     */
    protected HomeActivity home(String user, String password, long templateId) {
        LoginActivity login = signIn(user, password);
        login.getSharedPreferences("Userinfo", 0).edit().putLong("selectModeId", templateId).commit();
        LockActivity lock = open(LockActivity.class, new Intent(login, LockActivity.class));
        pressKeys(lock, "123456123456");
        return open(HomeActivity.class, started(lock, HomeActivity.class));
    }

    /** Signs in on the login screen and returns it once it has opened the lock screen. */
    protected LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, user);
        type(login, R.id.user_password, password);
        tap(login.findViewById(R.id.login_sub));
        started(login, LockActivity.class);
        return login;
    }

    /** Opens the side menu on the home screen and taps one of its items. */
    protected static void menuItem(HomeActivity home, int item) {
        tap(home.findViewById(R.id.home_menu));
        sleep(510);
        shadowOf((ListView) home.findViewById(R.id.menu_listview)).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a side menu item and returns the screen it opens. */
    protected static <T extends Activity> T fromMenu(HomeActivity home, int item, Class<T> type) {
        menuItem(home, item);
        return open(type, started(home, type));
    }

    /** The view of a list's row once the list has laid it out. */
    protected static View row(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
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
