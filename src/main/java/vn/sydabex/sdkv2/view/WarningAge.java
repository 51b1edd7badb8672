package vn.sydabex.sdkv2.view;

import android.app.Activity;

/**
 * The age-warning overlay that SDKSydabexV2 keeps: the WarningButton overlay itself.
 */
public class WarningAge extends WarningButton {

    public WarningAge(Activity act) {
        super(act);
    }
}
