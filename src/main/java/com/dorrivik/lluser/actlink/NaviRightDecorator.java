/*
 * Declares decorRightBtn, which hands a TextView to the implementer.
 */
package com.dorrivik.lluser.actlink;

import android.widget.TextView;

public interface NaviRightDecorator {

    void decorRightBtn(TextView rightBtn);
}
