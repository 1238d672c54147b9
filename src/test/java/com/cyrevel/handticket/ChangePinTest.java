/*
 * Drives the startup PIN change screen through key presses, opened from the menu after signing in,
 * where old, new and repeated PINs of six digits are entered in turn and the result lands in
 * Userinfo's StartupPass.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;


public class ChangePinTest extends JobTest {

    private UpdataLockActivity openFromMenu() {
        return fromMenu(home("zhangsan", "zs123456", 1), 1, UpdataLockActivity.class);
    }

    private static String tips(UpdataLockActivity screen) {
        return ((TextView) screen.findViewById(R.id.start_tips)).getText().toString();
    }

    @Test
    public void changesStartupPin() {
        UpdataLockActivity change = openFromMenu();
        // Eighteen keys: old 123456, new 654321, repeat 654321.
        pressKeys(change, "123456654321654321");
        assertTrue(change.isFinishing());
        assertEquals("启动密码修改成功", lastToast());
        assertEquals("654321", change.getSharedPreferences("Userinfo", 0).getString("StartupPass", null));
    }

    @Test
    public void refusesWrongOldSameNewAndMismatchedRepeat() {
        UpdataLockActivity change = openFromMenu();
        SharedPreferences user = change.getSharedPreferences("Userinfo", 0);
        pressKeys(change, "111111");
        assertEquals("密码错误请重新输入", tips(change));
        pressKeys(change, "123456123456");
        assertEquals("新密码不能与旧密码相同", tips(change));
        // The new PIN is accepted here, so only the repeat is wrong.
        pressKeys(change, "654321777777");
        assertEquals("重复密码不正确请重新输入", tips(change));
        assertEquals("123456", user.getString("StartupPass", null));
        // After a mismatched repeat, only the repeat is entered again before the PIN is saved.
        pressKeys(change, "654321");
        assertEquals("654321", user.getString("StartupPass", null));
    }
}
