/*
 * Declares a screen that inherits everything from WBShareCallbackActivity and adds nothing.
 */
package com.lorleria.xigua.activity;

import com.lorleria.commom.shareloginlib.share.WBShareCallbackActivity;

public class WBCallbackActivity extends WBShareCallbackActivity {
}
