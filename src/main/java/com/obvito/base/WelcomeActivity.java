/*
 * Abstract first screen that asks the user to accept the privacy terms before continuing. If
 * consent is already stored, onAgreed runs at once. Otherwise it shows a title and a message whose
 * named phrases become links to UserAgreementActivity. Agree stores consent and calls onAgreed,
 * which subclasses override to move on; disagree finishes the activity. Subclasses set the public
 * fields before onCreate reads them.
 */
package com.obvito.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvito.core_lib_flutter.R;

public abstract class WelcomeActivity extends BaseActivity {
    /**
     * isMinor and isRevisit together pick one of four message strings; isMinor alone also picks
     * the title.
     */
    public boolean isMinor = false;
    public boolean isRevisit = false;
    public boolean useLargeCorners = false;
    /**
     * Zero or less keeps the logo image that the layout already defines.
     */
    public int logoResId = 0;
    /**
     * Prefix passed to UserAgreementActivity, which appends the page name and ".html".
     */
    public String websiteUrl = "http://app.example/app/";

    /**
     * Links the first occurrence of the resource's text in str to the pageName page. If the text
     * is absent, no span is added; if the phrase repeats, only its first use becomes a link.
     */
    public final void addLinkSpan(String str, SpannableString spannableString, int stringResId, final String pageName) {
        final String linkText = getString(stringResId);
        int indexOf = str.indexOf(linkText);
        if (indexOf < 0) {
            return;
        }
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, UserAgreementActivity.class);
                intent.putExtra("name", pageName);
                intent.putExtra("title", linkText);
                intent.putExtra("website", WelcomeActivity.this.websiteUrl);
                WelcomeActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(WelcomeActivity.this.themeColor);
                textPaint.setUnderlineText(false);
            }
        }, indexOf, linkText.length() + indexOf, 18);
    }

    public final boolean isPrivacyGranted() {
        // Reads the same preferences file and key that savePrivacyGranted writes. A missing key
        // counts as not granted.
        return getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("flutter.privacy_policy.grant_state", false);
    }

    private void onAgreeClick(View view) {
        savePrivacyGranted();
        onAgreed();
    }

    public void onAgreed() {
    }

    private void onDisagreeClick(View view) {
        finish();
    }

    public final void savePrivacyGranted() {
        // commit writes synchronously, so the flag is stored before onAgreed runs.
        getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.privacy_policy.grant_state", true).commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        float density = getResources().getDisplayMetrics().density;
        Window window = getWindow();
        // Math.round(38.25f) is 38, so both bars and the background get the theme colour at about
        // 15% opacity (38 of 255). This overrides the white bar BaseActivity set.
        int argb = Color.argb(Math.round(38.25f), Color.red(this.themeColor), Color.green(this.themeColor), Color.blue(this.themeColor));
        window.setStatusBarColor(argb);
        window.setNavigationBarColor(argb);
        setContentView(R.layout.a);
        findViewById(R.id.h).setBackgroundColor(argb);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int round = Math.round(displayMetrics.widthPixels / density);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.c);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Limit the dialog width to 560dp on wide screens.
        layoutParams.width = round > 560 ? (int) (560.0f * density) : -1;
        relativeLayout.setLayoutParams(layoutParams);
        int logo = this.logoResId;
        if (logo > 0) {
            ((ImageView) findViewById(R.id.e)).setImageResource(logo);
        }
        // With consent already stored, the texts and buttons are never set up; onAgreed runs
        // straight away.
        if (isPrivacyGranted()) {
            onAgreed();
            return;
        }
        String appName = getAppName();
        int titleResId = this.isMinor ? R.string.j : R.string.i;
        ((TextView) findViewById(R.id.m)).setText(getResources().getString(titleResId));
        int messageResId = this.isMinor ? this.isRevisit ? R.string.h : R.string.g : this.isRevisit ? R.string.f : R.string.e;
        // %1 is replaced by the app's label before the links are located, so link positions refer
        // to the final text.
        String replace = getResources().getString(messageResId).replace("%1", appName);
        SpannableString spannableString = new SpannableString(replace);
        addLinkSpan(replace, spannableString, R.string.d, "user_agreement");
        addLinkSpan(replace, spannableString, R.string.c, "privacy_policy");
        addLinkSpan(replace, spannableString, R.string.a, "privacy_policy");
        addLinkSpan(replace, spannableString, R.string.b, "privacy_children");
        TextView textView = (TextView) findViewById(R.id.k);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelcomeActivity.this.onDisagreeClick(view);
            }
        });
        TextView agreeButton = (TextView) findViewById(R.id.i);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelcomeActivity.this.onAgreeClick(view);
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(this.themeColor);
        // The corner radius is 24 or 4 dp, multiplied by density to convert it to pixels.
        gradientDrawable.setCornerRadius((this.useLargeCorners ? 24 : 4) * density);
        agreeButton.setBackground(gradientDrawable);
    }
}
