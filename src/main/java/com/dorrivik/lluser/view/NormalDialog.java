/*
 * A dialog built from dialog_normal. The constructor stores the message, the two button texts and
 * whether back or an outside tap may cancel it, and onCreate puts these on the views. Each button
 * closes the dialog before calling the listener. The listener is read only when a button is
 * clicked, so it may be set at any time before the tap.
 */
package com.dorrivik.lluser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.utils.StringUtil;

/**
 * 提示框：一段文字和左右两个按钮，左按钮文字为空时只留右按钮。点按钮回调后关闭
 */
public class NormalDialog extends Dialog {
    private final String message;
    private final String leftText;
    private final String rightText;
    private OnButtonClick onButtonClick;

    public interface OnButtonClick {
        void OnLeftClick();

        void OnRightClick();
    }

    public NormalDialog(Context context, String message, String leftText, String rightText, boolean cancelable) {
        super(context);
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        setCancelable(cancelable);
    }

    public void setOnButtonClickListener(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        TextView tvLeft = findViewById(R.id.tvLeft);
        TextView tvRight = findViewById(R.id.tvRight);
        tvLeft.setText(leftText);
        // The left button is hidden when leftText is null or empty; the right button always shows.
        tvLeft.setVisibility(StringUtil.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a tap only closes the dialog.
                dismiss();
                if (onButtonClick != null) onButtonClick.OnLeftClick();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClick != null) onButtonClick.OnRightClick();
            }
        });
    }
}
