/*
 * Tests utility rules. It checks that JsonParser hands an HTTP error to its callback, and that
 * each request's Volley queue stops afterwards. It covers the text validators in TextUtils with
 * pass and fail pairs. It also checks that ServiceHelper.get returns the body from the fake
 * platform, or null for a bad URL.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.CacheDispatcher;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.sydabex.sdkv2.utils.JsonParser;
import vn.sydabex.sdkv2.utils.ServiceHelper;
import vn.sydabex.sdkv2.utils.TextUtils;

public class UtilsRulesTest extends AppTestSupport {

    /** Live Volley request queues (each has one cache dispatcher thread) started since those threads. */
    private static long queuesSince(Set<Thread> before) {
        // Each Volley queue starts one CacheDispatcher thread, so counting live ones missing from
        // the snapshot counts the queues opened since then.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher && t.isAlive() && !before.contains(t)).count();
    }

    @Test
    public void postsHandTheirAnswerOverAndStopTheirQueue() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Snapshot of every thread alive before the requests, so that older queues are ignored.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // An array so the anonymous callback can write the result that the test reads.
        String[] got = new String[1];
        JsonParser.getPOSTResponse("https://api.publisher.example/Oauthv2/missing.json", new HashMap<>(),
                new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        got[0] = "success " + result;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing path on the fake server must reach onErrorResponse with status
                        // 404 in networkResponse.
                        got[0] = "error " + error.networkResponse.statusCode;
                    }
                });
        waitFor(() -> got[0] != null);
        assertEquals("error 404", got[0]);
        ServiceHelper.post(RuntimeEnvironment.getApplication(), GlobalConstant.URL_MAIN_PLF + "/api/userv2/logout.json", "");
        // Once both posts have been answered, no queue started during this test may still be
        // alive.
        waitFor(() -> queuesSince(before) == 0);
    }

    @Test
    public void textChecks() {
        // The account rule accepts "player_01" and rejects "Player01".
        assertTrue(TextUtils.isAccountPasswordOk("player_01"));
        assertFalse(TextUtils.isAccountPasswordOk("Player01"));
        // Six characters are too short and seven are enough for accounts and passwords; seven
        // spaces and a null password fail.
        assertFalse(TextUtils.checkAccount("abcdef"));
        assertTrue(TextUtils.checkAccount("abcdefg"));
        assertFalse(TextUtils.checkAccount("       "));
        assertFalse(TextUtils.checkPassWord("123456"));
        assertTrue(TextUtils.checkPassWord("1234567"));
        assertFalse(TextUtils.checkPassWord(null));
        assertTrue(TextUtils.checkEmail("ab@mail.example"));
        assertFalse(TextUtils.checkEmail("a@b.cd"));
        assertFalse(TextUtils.checkEmail("abcdefghijk.com"));
        assertTrue(TextUtils.isInt("-42"));
        // 2147483648 is Integer.MAX_VALUE + 1, so values that overflow int are rejected.
        assertFalse(TextUtils.isInt("2147483648"));
        assertFalse(TextUtils.isInt(null));
        assertTrue(TextUtils.isStringNull(null));
        assertTrue(TextUtils.isStringNull(""));
        // Only null and "" count as empty; whitespace does not.
        assertFalse(TextUtils.isStringNull("  "));
    }

    @Test
    public void serviceHelperGetReturnsTheBodyOrNull() {
        String body = ServiceHelper.get("http://127.0.0.1:" + platform.port + "/api.publisher.example/Oauthv2/getGame.json?");
        // The body is Base64 text that must decode to the platform's config JSON.
        assertEquals(platform.config().toString(), new String(Base64.decode(body, Base64.DEFAULT)));
        assertNull(ServiceHelper.get("not a url"));
    }
}
