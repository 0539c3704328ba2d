/*
 * Runs a 60-second countdown on one text view. It shows the remaining seconds once a second, then
 * restores the view's first text and enabled state at the end; the view stays disabled meanwhile.
 */
package com.dorrivik.lluser.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时期间不可点击
 */
public class TimerUtil {
    private final TextView textView;

    public TimerUtil(TextView textView) {
        this.textView = textView;
    }

    public void timers() {
        // Saved before the first tick overwrites it, so onFinish can put it back.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows as "59s".
                textView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setEnabled(true);
            }
        }.start();
    }
}
