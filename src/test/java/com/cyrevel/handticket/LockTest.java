/*
 * Covers the startup PIN screen. A PIN is set and repeated, then unlocks later screens. Wrong
 * entries are counted across new LockActivity instances through the Userinfo preferences, and past
 * the limit the app returns to login with those preferences emptied.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class LockTest extends JobTest {

    private static String tips(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.start_tips)).getText().toString();
    }

    private static int loginAgain(LockActivity lock) {
        return lock.findViewById(R.id.login_again).getVisibility();
    }

    /**
     * The first lock screen asks for a PIN and then its repeat. Only after both is StartupPass
     * saved, and a new lock screen then asks for it.
     */
    @Test
    public void setsPinThenUnlocksWithIt() {
        LoginActivity login = signIn("zhangsan", "zs123456");
        LockActivity lock = open(LockActivity.class, new Intent(login, LockActivity.class));
        assertEquals("请设置APP启动密码", tips(lock));
        pressKeys(lock, "123456");
        assertEquals("请重复APP启动密码", tips(lock));
        pressKeys(lock, "123456");
        started(lock, HomeActivity.class);
        assertEquals("123456", login.getSharedPreferences("Userinfo", 0).getString("StartupPass", null));

        LockActivity later = open(LockActivity.class, new Intent(login, LockActivity.class));
        assertEquals("请输入APP启动密码", tips(later));
        pressKeys(later, "123456");
        started(later, HomeActivity.class);
    }

    @Test
    public void mismatchAndWrongPinsCountedAcrossRestarts() {
        LoginActivity login = signIn("zhangsan", "zs123456");
        SharedPreferences user = login.getSharedPreferences("Userinfo", 0);
        LockActivity lock = open(LockActivity.class, new Intent(login, LockActivity.class));
        // The mismatched repeat saves nothing but keeps the first PIN, so the single 123456 that
        // follows is taken as the repeat and opens home.
        pressKeys(lock, "123456654321");
        assertEquals("重复启动密码不一致", tips(lock));
        assertFalse(user.contains("StartupPass"));
        pressKeys(lock, "123456");
        started(lock, HomeActivity.class);

        LockActivity first = open(LockActivity.class, new Intent(login, LockActivity.class));
        // Two wrong PINs on the first screen. The second screen starts with login_again hidden and
        // shows it after a third wrong PIN.
        pressKeys(first, "000000000000");
        assertEquals("密码错误请重新输入", tips(first));
        assertEquals(View.GONE, loginAgain(first));

        LockActivity second = open(LockActivity.class, new Intent(login, LockActivity.class));
        assertEquals(View.GONE, loginAgain(second));
        pressKeys(second, "000000");
        assertEquals(View.VISIBLE, loginAgain(second));

        LockActivity third = open(LockActivity.class, new Intent(login, LockActivity.class));
        // The count survives a new screen, so login_again is visible at once. A fourth wrong PIN
        // keeps the saved PIN, and a fifth sends the user to login.
        assertEquals(View.VISIBLE, loginAgain(third));
        pressKeys(third, "000000");
        assertEquals("123456", user.getString("StartupPass", null));
        pressKeys(third, "000000");
        started(third, LoginActivity.class);
        // Every Userinfo entry is cleared, the PIN and token included.
        assertEquals(0, user.getAll().size());
    }
}
