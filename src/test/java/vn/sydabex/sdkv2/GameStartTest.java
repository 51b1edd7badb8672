package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vn.sydabex.sdkv2.utils.Utils;

public class GameStartTest extends AppTestSupport {
    @Test
    public void gameStartAppliesTheConfig() {
        launch();
        assertEquals("v2", Utils.getVersionWeb(activity));
        assertTrue(Utils.isEnableDashBoard(activity));
        assertEquals("100200300", Utils.getFanpageId(activity));
        assertEquals("400500600", Utils.getGruopFBId(activity));
    }
}
