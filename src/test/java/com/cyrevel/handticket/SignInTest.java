package com.cyrevel.handticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends JobTest {

    @Test
    public void signInStoresUserinfoAndOpensLock() {
        LoginActivity login = signIn("zhangsan", "zs123456");
        SharedPreferences user = login.getSharedPreferences("Userinfo", 0);
        assertEquals(1, user.getInt("admId", 0));
        assertTrue(backEnd.sessions.containsKey(user.getString("access_token", "")));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, "zhangsan");
        assertFalse(login.findViewById(R.id.login_sub).isEnabled());
        type(login, R.id.user_password, "wrong");
        tap(login.findViewById(R.id.login_sub));
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误", lastToast());
    }
}
