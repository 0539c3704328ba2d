/*
 * Pairs rightText, which returns a String, with onRightClicked, which takes the clicked View.
 */
package com.dorrivik.lluser.actlink;

import android.view.View;

/**
 * 统一处理右边按钮的文案
 */
public interface NaviRightListener {
    public String rightText();

    public void onRightClicked(View view);
}
