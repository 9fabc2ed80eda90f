/*
 * Shows a Meizu splash ad in a full-screen container, then starts the app's main activity by class
 * name. The skip button is handed to the SDK and added to the container when the ad shows; it then
 * runs a countdown that ends the splash. next() moves on only at its second call since the last
 * pause. onResume supplies one call, and the ad ending, the countdown or a skip supplies the
 * other, so the jump waits until the activity is in the foreground.
 */
package com.fenvabex.meizuads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvabex.utils.ConvertUtils;
import com.meizu.ads.splash.SplashAd;
import com.meizu.ads.splash.SplashAdListener;

import java.util.Locale;

public class MZSplashActivity extends AppCompatActivity {
    private int currentSec = 5;

    private TextView countdownButton;

    /**
     * Starting at 5, it shows 5, 4, 3, 2 and 1 a second apart and calls next() at about four
     * seconds, right after showing 1.
     */
    private Runnable countdownTask = () -> {
        countdownButton.setText(getCountdownTxt(currentSec));
        currentSec--;
        if (currentSec == 0) {
            next();
        } else {
            countdownButton.postDelayed(this.countdownTask, 1000);
        }
    };

    private boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 父容器，用于展示开屏广告和倒计时按钮
        FrameLayout splashContainer = new FrameLayout(this);
        splashContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(splashContainer);

        countdownButton = new TextView(this);
        countdownButton.setText(getCountdownTxt(5));
        countdownButton.setTextSize(14);
        countdownButton.setTextColor(Color.BLACK);
        countdownButton.getPaint().setFakeBoldText(true);
        countdownButton.setBackgroundResource(R.drawable.countdown_button_bg);
        countdownButton.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams countdownButtonLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ConvertUtils.dip2px(30)
        );
        countdownButtonLayoutParams.gravity = Gravity.END | Gravity.TOP;
        countdownButtonLayoutParams.setMargins(0, ConvertUtils.dip2px(30), ConvertUtils.dip2px(15), 0);
        countdownButton.setPadding(ConvertUtils.dip2px(7), 0, ConvertUtils.dip2px(7), 0);
        countdownButton.setLayoutParams(countdownButtonLayoutParams);
        countdownButton.setVisibility(View.GONE);

        countdownButton.setOnClickListener(view -> next());

        new SplashAd(this, splashContainer, countdownButton,
                MeiZuId.MEIZU_SPLASH_ID, new SplashAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onAdShow() {
                // The button is attached only once an ad is really showing, so an error leaves no
                // button on screen.
                splashContainer.addView(countdownButton);
                startCountDown();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed(int closeType) {
                next();
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Log.w(MeiZuAdSDK.TAG, "splash error " + errorCode);
                next();
            }
        });
    }

    private void startCountDown() {
        countdownButton.setVisibility(View.VISIBLE);
        // Removing the task first keeps a repeated onAdShow from running two countdowns at once.
        countdownButton.removeCallbacks(countdownTask);
        countdownButton.post(countdownTask);
    }

    private String getCountdownTxt(int currentSec) {
        return String.format(Locale.getDefault(), "%ds | 跳过", currentSec);
    }

    private void next() {
        // Trace: onResume sets canJump, and a later ad close then jumps. If the ad opens another
        // screen, onPause clears canJump, the close sets it again, and the return through onResume
        // jumps.
        if (canJump) {
            try {
                // Keeps the main activity from being started twice when several triggers fire
                // after finish().
                if (isFinishing())
                    return;
                Intent intent = new Intent(this, Class.forName("com.fenvabex.AppActivity"));
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else
            canJump = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        next();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot call next() after the activity is gone.
        countdownButton.removeCallbacks(countdownTask);
    }

    // 禁用返回键和Home键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys so the splash cannot be left before it ends.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
