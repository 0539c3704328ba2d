/*
 * Declares decorTitle, which hands a TextView to the implementer.
 */
package com.dorrivik.lluser.actlink;

import android.widget.TextView;

public interface NaviTitleDecorator {

    void decorTitle(TextView titleView);
}
