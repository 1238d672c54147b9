/*
 * Signs in through the login form against the back end. A correct password stores the user and a
 * session the back end knows. A wrong password shows the back end's message. A failure on either
 * of the two calls made before the token ends with a toast and the loading mask hidden.
 */
package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SignInTest extends JobTest {

    @Test
    public void signInStoresUserinfoAndOpensLock() {
        LoginActivity login = signIn("zhangsan", "zs123456");
        SharedPreferences user = login.getSharedPreferences("Userinfo", 0);
        assertEquals(1, user.getInt("admId", 0));
        // The stored token is a key of the back end's session map.
        assertTrue(backEnd.sessions.containsKey(user.getString("access_token", "")));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, "zhangsan");
        // The submit button stays disabled while only the user name is filled.
        assertFalse(login.findViewById(R.id.login_sub).isEnabled());
        type(login, R.id.user_password, "wrong");
        tap(login.findViewById(R.id.login_sub));
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误", lastToast());
    }

    @Test
    public void failingServerBeforeTheTokenFreesTheFormAndSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, "zhangsan");
        type(login, R.id.user_password, "zs123456");
        for (String path : List.of("ticket/api/ticket/auth/getClient", "ticket/api/ticket/auth/getPublicKey")) {
            synchronized (backEnd) {
                // Each pass makes exactly one of the two paths fail, clearing the previous one.
                backEnd.unavailable.clear();
                backEnd.unavailable.add(path);
            }
            // Resetting toasts lets lastToast() return null until this attempt's toast arrives.
            ShadowToast.reset();
            tap(login.findViewById(R.id.login_sub));
            waitFor(() -> lastToast() != null);
            assertEquals("服务器链接失败", lastToast());
            assertEquals(View.GONE, login.findViewById(R.id.loagding_mask).getVisibility());
        }
    }
}
