/*
 * Tests the role-info updates that the game pushes through GameActivity.updateUserInfo and the
 * SDK's setUserConfig and setTutorial. The fake platform records each request, and posts counts
 * the getCharacter posts for one role id. A role is posted again only when a field changes or the
 * saved day in timesavecharacter differs; otherwise nothing is sent. The 6-argument setUserConfig
 * also compares and stores ext_info.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;

import vn.sollemex.g28.GameActivity;
import vn.sydabex.sdkv2.utils.Utils;

public class RoleInfoTest extends AppTestSupport {
    private static final String CHARACTER = "/Oauthv2/getCharacter.json";

    /** getCharacter posts for this role id (ids are unique per test, so late posts of other tests don't count). */
    private static long posts(String roleId) {
        // Each test uses its own role id, so counting by role_id ignores posts that earlier tests
        // send late to the shared platform.
        return platform.requests(CHARACTER).stream().filter(r -> r.optString("role_id").equals(roleId)).count();
    }

    private SDKSydabexV2 sdk() throws Exception {
        // mSGameSDK is private in GameActivity, so it is read by reflection.
        Field f = GameActivity.class.getDeclaredField("mSGameSDK");
        f.setAccessible(true);
        return (SDKSydabexV2) f.get(activity);
    }

    @Test
    public void changedRolePostsAndSameRoleSameDayPostsNothing() {
        launch();
        activity.updateUserInfo("1", "Server 1", "role-a", "Ann", "10");
        // The first update must post once and store the area name, level and role id in Utils and
        // the role name in sp_zxcgame.
        waitFor(() -> posts("role-a") == 1);
        assertEquals("role-a", Utils.getRoleId(activity));
        assertEquals("Server 1", Utils.getAreaName(activity));
        assertEquals("10", Utils.getRoleLevel(activity));
        assertEquals("Ann", activity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE).getString("rolename", null));
        activity.updateUserInfo("1", "Server 1", "role-a", "Ann", "10");
        // settle lets pending work finish, so a stray second post would already be counted when
        // the test asserts.
        settle();
        assertEquals(1, posts("role-a"));
    }

    @Test
    public void changeCheckRulesAndAppsflyerParams() throws Exception {
        launch();
        activity.updateUserInfo("1", "Server 1", "role-b", "Ann,Bo", "10");
        waitFor(() -> posts("role-b") == 1 && !tracked("AppsFlyer", "set_role").isEmpty());
        // createParamsAppsflyer: the values line up with the 32 keys even with a comma in the role name.
        String msg = tracked("AppsFlyer", "set_role").get(0);
        // Adding 11 skips the 11 characters of "af_content=", and JSONTokener then parses the JSON
        // object that follows.
        JSONObject content = (JSONObject) new JSONTokener(msg.substring(msg.indexOf("af_content=") + 11)).nextValue();
        assertEquals(32, content.getString("k").split(",").length);
        // The -1 limit keeps trailing empty values, so an empty last field still counts; the comma
        // in "Ann,Bo" must not add a 33rd value.
        assertEquals(32, content.getString("v").split(",", -1).length);

        // Changing only the name counts as a change, so a second post follows.
        activity.updateUserInfo("1", "Server 1", "role-b", "Bo", "10");
        waitFor(() -> posts("role-b") == 2);
        // Backdating the saved day makes identical data post again, which shows the check is per
        // day.
        activity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE).edit().putString("timesavecharacter", "01-01-2000").commit();
        activity.updateUserInfo("1", "Server 1", "role-b", "Bo", "10");
        waitFor(() -> posts("role-b") == 3);
        // The 6-arg variant also compares ext_info (stored "" so far) and stores it.
        sdk().setUserConfig("1", "Server 1", "role-b", "Bo", "10", "ext-1");
        waitFor(() -> posts("role-b") == 4);
        assertEquals("ext-1", Utils.getExt_info(activity));
        sdk().setUserConfig("1", "Server 1", "role-b", "Bo", "10", "ext-1");
        settle();
        assertEquals(4, posts("role-b"));
    }

    @Test
    public void tutorialPostsAreaAndRole() throws Exception {
        launch();
        sdk().setTutorial("7", "role-t", "3");
        // Both the tutorial request for area 7 and role-t and the done_tutorial AppsFlyer event
        // must appear.
        waitFor(() -> platform.requests("/oauthv2/getTutorial.json").stream()
                .anyMatch(r -> r.optString("area_id").equals("7") && r.optString("role_id").equals("role-t"))
                && !tracked("AppsFlyer", "done_tutorial").isEmpty());
    }
}
