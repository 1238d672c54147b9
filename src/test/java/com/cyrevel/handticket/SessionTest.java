/*
 * Checks sessions against the back end's session map. A short token lifetime lets the refresh loop
 * be seen swapping tokens, and clearing the map makes the loop send the user to login with the
 * token removed. Signing out and changing the password from the menu both end on the login screen.
 * runService must run after home(), because it takes the service intent that the home screen
 * queued.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.cyrevel.handticket.utils.RefreshTokenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The session: the token service started by the home screen, signing out and changing the
 * password from the home screen's menu. Each test ends with the service's loop stopped (it stops
 * once it has sent the user to the login screen).
 */
public class SessionTest extends JobTest {

    @Test
    public void refreshesTokenBeforeItExpiresAndSendsRefusedSessionToLogin() {
        // A short lifetime, so that the wait below sees the service replace the token.
        backEnd.tokenLifetime = 61;
        HomeActivity home = home("zhangsan", "zs123456", 1);
        SharedPreferences user = home.getSharedPreferences("Userinfo", 0);
        String first = user.getString("access_token", "");
        runService(home);

        // The default of first means a removed token does not pass as a changed one.
        waitFor(() -> !first.equals(user.getString("access_token", first)));
        assertTrue(backEnd.sessions.containsKey(user.getString("access_token", "")));
        // The new token is live on the back end and the old one is gone.
        assertFalse(backEnd.sessions.containsKey(first));

        // With no sessions left, the back end refuses the current token on the loop's next call.
        synchronized (backEnd) {
            backEnd.sessions.clear();
        }
        Intent intent = started(home, LoginActivity.class);
        // The "Reset" extra is what makes the opened login screen show the expired-session dialog.
        assertTrue(intent.getBooleanExtra("Reset", false));
        assertNull(user.getString("access_token", null));
        open(LoginActivity.class, intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登陆过期，请重新登陆", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void freshTokenIsKeptUntilSignOutEndsTheLoop() {
        LoginActivity login = signIn("zhangsan", "zs123456");
        SharedPreferences user = login.getSharedPreferences("Userinfo", 0);
        String token = user.getString("access_token", "");
        // Starts the service directly, with no home screen and no intent.
        Robolectric.buildService(RefreshTokenService.class).create().startCommand(0, 1);

        // After 2.5 seconds the fresh token is unchanged and still the only session, so no refresh
        // has been made.
        sleep(2500);
        assertEquals(token, user.getString("access_token", ""));
        assertEquals(1, backEnd.sessions.size());

        // A negative expiry ends the loop; the login it starts carries OutLogin -1, and the token
        // is removed. commit() writes the value before the loop reads it.
        user.edit().putInt("expires_in", -1).commit();
        assertEquals(-1, started(login, LoginActivity.class).getIntExtra("OutLogin", 0));
        assertNull(user.getString("access_token", null));
    }

    @Test
    public void signOutFromMenu() {
        HomeActivity home = home("zhangsan", "zs123456", 1);
        String token = home.getSharedPreferences("Userinfo", 0).getString("access_token", "");
        runService(home);

        // Menu item 5 is sign-out, and it asks for confirmation first.
        menuItem(home, 5);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // performClick returns true only when the button has a click listener.
        assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick());

        LoginActivity login = open(LoginActivity.class, started(home, LoginActivity.class));
        assertEquals("退出账号成功！", lastToast());
        assertFalse(backEnd.sessions.containsKey(token));
        // Sign-out clears every Userinfo entry, not only the token.
        assertTrue(login.getSharedPreferences("Userinfo", 0).getAll().isEmpty());
    }

    @Test
    public void changePasswordFromMenuSignsOutAndNewPasswordSignsIn() {
        HomeActivity home = home("zhangsan", "zs123456", 1);
        runService(home);

        // Menu item 0 opens the password screen through an intent from home.
        menuItem(home, 0);
        PasswordActivity password = open(PasswordActivity.class, started(home, PasswordActivity.class));
        type(password, R.id.old_password, "zs123456");
        type(password, R.id.new_password, "zs654321");
        type(password, R.id.repeat_password, "zs654321");
        tap(password.findViewById(R.id.password_sub));

        // A successful change sends the user to login from the home screen.
        open(LoginActivity.class, started(home, LoginActivity.class));
        assertEquals("修改密码成功，请重新登陆！", lastToast());
        // The back end now holds the new password for admin 1, and the next line signs in with it.
        assertEquals("zs654321", backEnd.admins.get(1).password);
        signIn("zhangsan", "zs654321");
    }

    @Test
    public void refusedPasswordChangesShowWhy() {
        HomeActivity home = home("zhangsan", "zs123456", 1);
        // Opened directly, so no refresh service runs in this test.
        PasswordActivity password = open(PasswordActivity.class, new Intent(home, PasswordActivity.class));

        type(password, R.id.old_password, "zs123456");
        type(password, R.id.new_password, "zs654321");
        type(password, R.id.repeat_password, "zs654320");
        tap(password.findViewById(R.id.password_sub));
        // Checked with no wait, so a mismatch between the new and repeated password is refused
        // before any request.
        assertEquals("新密码与重复密码不一致！", lastToast());

        type(password, R.id.old_password, "wrong1");
        type(password, R.id.repeat_password, "zs654321");
        tap(password.findViewById(R.id.password_sub));
        // A wrong old password reaches the back end, so its message arrives later.
        waitFor(() -> "原密码错误".equals(lastToast()));

        // Blanking the stored public key in "Client" makes the screen refuse the form at once with
        // a parameter error.
        home.getSharedPreferences("Client", 0).edit().putString("publicKey", "").commit();
        type(password, R.id.old_password, "zs123456");
        tap(password.findViewById(R.id.password_sub));
        assertEquals("参数错误！", lastToast());
        // After all three refusals the mask is hidden, the password is unchanged, and the
        // session's expiry is still positive.
        assertEquals(View.GONE, password.findViewById(R.id.loagding_mask).getVisibility());
        assertEquals("zs123456", backEnd.admins.get(1).password);
        assertTrue(home.getSharedPreferences("Userinfo", 0).getInt("expires_in", 0) > 0);
    }

    /** Runs the token service that the home screen started, as Android would. */
    private static void runService(HomeActivity home) {
        // Takes the service intent that the home screen started and checks that it targets
        // RefreshTokenService.
        Intent intent = shadowOf(home).getNextStartedService();
        assertEquals(RefreshTokenService.class.getName(), intent.getComponent().getClassName());
        // Creates the service with that intent and delivers one start command (flags 0, start id
        // 1).
        Robolectric.buildService(RefreshTokenService.class, intent).create().startCommand(0, 1);
    }
}
