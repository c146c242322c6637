/*
 * Checks the login rows TokenKit keeps as a JSON array under "users" in the yxf_token preferences.
 * rows() flattens each row into "type,username,select_username,phone,token". It also asserts that
 * no two rows flatten the same, so a save that duplicated a row would fail. The tests show that
 * saves replace rows within one type, clears empty only the token, and getLastLoginInfo chooses
 * per type.
 */
package com.game.sdk.util;

import static com.game.sdk.util.TokenKit.Type.*;
import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TokenKitTest {
    private static final String P = "13812345678";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void save(String user, String phone, String token, TokenKit.Type type) {
        TokenKit.saveUserInfo(ctx, user, phone, token, type);
    }

    private Set<String> rows() throws Exception {
        JSONArray a = TokenKit.getUserInfo(ctx);
        Set<String> s = new HashSet<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            s.add(o.getString("type") + "," + o.getString("username") + "," + o.getString("select_username")
                    + "," + o.getString("phone") + "," + o.getString("token"));
        }
        // Equal sizes mean that no two rows are identical.
        assertEquals(a.length(), s.size());
        return s;
    }

    private static Set<String> set(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    @Test
    public void saveReplacesTheSameAccountOrPhoneOfItsTypeOnly() throws Exception {
        save("alice", "", "t1", username);
        save("alice", P, "p1", phone);
        save("bob", P, "b1", buff);
        save("alice", "", "t2", username);
        save("carol", P, "p2", phone);
        // Username rows are matched by account; phone and buff rows by phone number. Carol
        // replaces alice's phone row, but the buff row on the same number stays. Phone and buff
        // rows keep the name only in select_username.
        assertEquals(set("username,alice,alice,,t2", "phone,,carol," + P + ",p2", "buff,,bob," + P + ",b1"), rows());
    }

    @Test
    public void clearDropsOnlyTheMatchingToken() throws Exception {
        save("alice", "", "t1", username);
        save("bob", "", "t2", username);
        save("alice", P, "p1", phone);
        save("alice", P, "b1", buff);
        TokenKit.clearUserInfo(ctx, "", P, phone);
        TokenKit.clearUserInfo(ctx, "alice", "", username);
        // Clearing keeps a row but empties its token. Bob's row and the buff row on the same phone
        // are untouched.
        assertEquals(set("username,alice,alice,,", "username,bob,bob,,t2", "phone,,alice," + P + ",",
                "buff,,alice," + P + ",b1"), rows());
    }

    @Test
    public void lastLoginIsTheNewestOfItsType() throws Exception {
        // a phone login saved before the device clock went back a minute
        ctx.getSharedPreferences("yxf_token", 0).edit().putString("users", "[{\"type\":\"phone\",\"phone\":\""
                + P + "\",\"date\":" + (System.currentTimeMillis() + 60000) + "}]").commit();
        save("alice", "", "t1", username);
        save("bob", "", "t2", username);
        save("alice", "", "t3", username);
        JSONObject user = TokenKit.getLastLoginInfo(ctx, username);
        assertEquals("t3", user.getString("token"));
        assertTrue(user.getLong("date") > TokenKit.getLastLoginInfo(ctx, phone).getLong("date"));
        // A type with no rows gives an empty JSONObject, not null.
        assertEquals(0, TokenKit.getLastLoginInfo(ctx, buff).length());
    }
}
