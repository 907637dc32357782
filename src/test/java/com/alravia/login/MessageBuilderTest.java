/*
 * Checks that the login and logout requests for the push socket are each a JSON object whose
 * single key is the request code, wrapping the user id and, for login, the secret.
 */
package com.alravia.login;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageBuilderTest {

    @Test
    public void loginAndLogoutRequestsCarryTheUserUnderTheirCode() throws Exception {
        JSONObject login = new JSONObject(MessageBuilder.getInstance().buildLoginRequest("u1", "s1"));
        // A length of 1 means the code is the object's only top-level key.
        assertEquals(1, login.length());
        assertEquals("u1", login.getJSONObject("LI_REQ").getString("userId"));
        assertEquals("s1", login.getJSONObject("LI_REQ").getString("userSecret"));

        JSONObject logout = new JSONObject(MessageBuilder.getInstance().buildLogoutRequest("u1", "s1"));
        assertEquals(1, logout.length());
        assertEquals("u1", logout.getJSONObject("LO_REQ").getString("userId"));
    }
}
