package com.obvito.app;

import android.content.Intent;

import com.obvito.base.WelcomeActivity;

/**
 * The launcher: the privacy dialog, then the Flutter host once the grant is stored.
 */
public class LaunchActivity extends WelcomeActivity {
    @Override
    public void onAgreed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
