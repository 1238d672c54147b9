// Stand-in for the ticket office's back-end server, used to run the app and its tests here.
// Sign-in: client credential, RSA public key, OAuth-style password and refresh-token grants,
// user info, sign-out and password change.
package backend;

import backend.BackEnd.Reply;
import backend.BackEnd.Req;
import backend.Model.Admin;
import backend.Model.Client;
import backend.Model.Session;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static backend.BackEnd.*;

final class Auth {
    private Auth() {
    }

    static void register(BackEnd b) {
        b.route("ticket/api/ticket/auth/getClient", false, r -> {
            Client c = b.clients.get(r.str("clientId"));
            if (c == null) return fail("客户端不存在");
            return envelope(200, base64((c.clientId + ":" + c.secret).getBytes(StandardCharsets.UTF_8)), null);
        });

        b.route("ticket/api/ticket/auth/getPublicKey", false,
                r -> ok(map("publicKey", base64(b.keyPair.getPublic().getEncoded()))));

        b.route("login/oauth/token", false, r -> token(b, r));

        b.route("ticket/api/ticket/auth/getUserinfo", true, r -> ok(map(
                "user_name", r.admin.username, "admNickname", r.admin.nickname, "admId", r.admin.admId,
                "payType", r.admin.payType, "avatar", b.avatarUrl())));

        b.route("ticket/api/ticket/auth/logout", true, r -> {
            b.sessions.remove(r.authorization.trim().split("\\s+")[1]);
            return done("退出成功");
        });

        b.route("admin/api/admin/profile/password", true, r -> {
            String old = decrypt(b, r.str("oldPassword")), neu = decrypt(b, r.str("newPassword"));
            if (old == null || neu == null) return fail("密码解密失败，请重新获取公钥");
            if (!old.equals(r.admin.password)) return fail("原密码错误");
            if (neu.length() < 6) return fail("新密码不能少于6位");
            r.admin.password = neu;
            b.sessions.values().removeIf(s -> s.admId == r.admin.admId);
            return done("密码修改成功");
        });
    }

    /** The token endpoint answers flat JSON, and errors with an HTTP error status. */
    private static Reply token(BackEnd b, Req r) {
        if (client(b, r.authorization) == null) return json(401, map("code", 401, "msg", "客户端认证失败"));
        Session s;
        switch (String.valueOf(r.str("grant_type"))) {
            case "password": {
                Admin a = null;
                for (Admin x : b.admins.values()) if (x.username.equals(r.str("username"))) a = x;
                String pw = decrypt(b, r.str("password"));
                if (a == null || pw == null || !pw.equals(a.password))
                    return json(400, map("code", 400, "msg", "用户名或密码错误"));
                s = b.issue(a.admId, null);
                break;
            }
            case "refresh_token": {
                Session old = null;
                for (Session x : b.sessions.values()) if (x.refreshToken.equals(r.str("refresh_token"))) old = x;
                if (old == null) return json(401, map("code", 401, "msg", "刷新令牌无效，请重新登录"));
                b.sessions.remove(old.accessToken);
                s = b.issue(old.admId, old.refreshToken);
                break;
            }
            default:
                return json(400, map("code", 400, "msg", "不支持的授权类型"));
        }
        Admin a = b.admins.get(s.admId);
        Map<String, Object> m = map("access_token", s.accessToken, "token_type", "bearer",
                "refresh_token", s.refreshToken, "expires_in", s.expiresIn, "scope", "all",
                "createTime", format(s.createdAt, "yyyy-MM-dd HH:mm:ss"), "roles", "[\"hand\"]",
                "admId", a.admId, "admNickname", a.nickname, "avatar", b.avatarUrl());
        return json(200, m);
    }

    /** The client named by "Basic base64(clientId:secret)", or null. */
    private static Client client(BackEnd b, String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        try {
            String[] idSecret = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            Client c = b.clients.get(idSecret[0]);
            return c != null && idSecret.length == 2 && c.secret.equals(idSecret[1]) ? c : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** RSA/ECB/PKCS1Padding over Base64 ('+' may arrive as ' '); null if it does not decrypt. */
    static String decrypt(BackEnd b, String text) {
        if (text == null) return null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, b.keyPair.getPrivate());
            byte[] raw = Base64.getMimeDecoder().decode(text.trim().replace(' ', '+'));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
