package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;
import com.lorleria.xigua.cache.AppCache;

/**
 * This trampoline has no layout. It reads the link properties from the intent, keeps the "scheme"
 * control param for HomeActivity, opens Home with it, and finishes.
 */
public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在MiddleActivity的onCreate中，获取传递的参数信息
        if(getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if(linkProperties != null) {
                Log.i("LinkedME-Demo", "Channel " + linkProperties.c());
                Log.i("LinkedME-Demo", "control params " + linkProperties.a());
                Log.i("LinkedME-Demo", "link(深度链接) " + linkProperties.d());
                Log.i("LinkedME-Demo", "是否为新安装 " + linkProperties.e());
                // The cast fails at runtime if "scheme" holds a non-String value. A missing key
                // leaves the pending scheme as it was.
                String scheme = (String) linkProperties.a().get("scheme");
                if (scheme!=null) {
                    AppCache.getInstance().setPendingScheme(scheme);
                    // Home opens the stored scheme as it starts; CLEAR_TOP starts a running Home afresh
                    Intent intent = HomeActivity_.intentBuilder(this).get();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
        // This finishes whether or not any link data arrived.
        finish();
    }
}
