/*
 * Exercises the home screen. It checks the signed-in user's nickname and avatar, and the prompt
 * shown when no default print template is set. It also opens and closes the side menu, starts each
 * menu screen, and sends swipe gestures through the decor view.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends JobTest {

    /**
     * Template id 0 leaves no default, so a dialog asks for one and its positive button starts
     * PrintTemplateActivity. The avatar loads later, so the test waits for a BitmapDrawable.
     */
    @Test
    public void showsUserAndAsksForATemplate() {
        HomeActivity home = home("zhangsan", "zs123456", 0);
        TextView nickname = home.findViewById(R.id.adm_nickname);
        ImageView avatar = home.findViewById(R.id.adm_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("张三", nickname.getText().toString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未找到默认打印模板，请先选择模板", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        started(home, PrintTemplateActivity.class);
    }

    @Test
    public void menuOpensClosesAndStartsEachScreen() {
        HomeActivity home = home("zhangsan", "zs123456", 1);
        // With template 1 already set, no dialog shows at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        View menu = home.findViewById(R.id.menu_details);
        tap(home.findViewById(R.id.home_menu));
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(home.findViewById(R.id.back_menu));
        assertEquals(View.GONE, menu.getVisibility());
        tap(home.findViewById(R.id.home_menu));
        press(home.findViewById(R.id.close_menu));
        assertEquals(View.GONE, menu.getVisibility());

        // The classes are listed in the menu's item order, so item i must start screens[i] and
        // leave the menu hidden.
        Class<?>[] screens = {PasswordActivity.class, UpdataLockActivity.class, MyOrderActivity.class,
                MyWriteOffActivity.class, PrintTemplateActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menuItem(home, i);
            started(home, screens[i].asSubclass(Activity.class));
            assertEquals(View.GONE, menu.getVisibility());
        }
    }

    @Test
    public void swipeUpGoesHomeSwipeRightGoesBack() {
        HomeActivity home = home("zhangsan", "zs123456", 1);
        View root = home.getWindow().getDecorView();
        // The decor view is measured and laid out at 480x800 so that the swipe coordinates fall
        // inside it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // The swipe starts 5 px above the bottom edge and moves up 295 px. It starts the launcher
        // with FLAG_ACTIVITY_NEW_TASK as its only flag.
        swipe(root, 240, 795, 240, 500);
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launcher.getFlags());

        // Back on the home screen is its own dispatchKeyEvent: the launcher, as the back key does.
        sleep(510);
        // The swipe starts 5 px from the left edge and moves 295 px right at one height. The
        // resulting launcher intent carries no flags, which tells it apart from the swipe-up
        // intent.
        swipe(root, 5, 400, 300, 400);
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, back.getAction());
        assertTrue(back.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, back.getFlags());
    }

    /** A finger down at one point, moving in steps to another, then up. */
    private static void swipe(View root, float fromX, float fromY, float toX, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            float x = fromX + (toX - fromX) * step / 5, y = fromY + (toY - fromY) * step / 5;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling lets whatever the gesture posted run before the test looks for the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
