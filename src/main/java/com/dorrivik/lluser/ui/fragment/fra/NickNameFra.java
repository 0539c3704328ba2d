/*
 * Lets the user edit a nickname when the "type" argument is "0", or a personal signature for any
 * other value, starting from the "name" argument. initView picks the labels and hint from type and
 * sizes a spacer view to the status bar height. Confirming requires non-empty text and hands it to
 * the host activity as result code 111 with extra "name". The close icon finishes without setting
 * a result.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;

public class NickNameFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.etRmark)
    EditText etRmark;
    @BindView(R.id.tvEnter)
    TextView tvEnter;
    @BindView(R.id.imFinish)
    ImageView imFinish;
    @BindView(R.id.vitool)
    View vitool;
    private String type, name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_nickname, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {

        act.hindNaviBar();
        // Stays 0 when the platform has no status_bar_height dimen, which leaves the spacer with
        // no height.
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        // 占位视图的高度设为状态栏高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
        // The cast requires vitool's parent in fra_nickname to be a LinearLayout.
        linearParams.height = result;
        vitool.setLayoutParams(linearParams);


        type = getArguments().getString("type");//0昵称，其他为个性签名
        name = getArguments().getString("name");
        if (type.equals("0")) {
            tvTitle.setText("设置昵称");
            tvContent.setText("昵称");
            etRmark.setHint("请输入昵称");
        } else {
            tvTitle.setText("设置个性签名");
            tvContent.setText("个性签名");
            etRmark.setHint("请输入个性签名");
        }
        // Prefills the current value, so the user edits it rather than retyping it.
        etRmark.setText(name);
        tvEnter.setOnClickListener(this);
        imFinish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEnter:
                // Both branches apply the same emptiness check and differ only in the prompt text.
                if (type.equals("0")) {
                    if (StringUtil.isEmpty(etRmark.getText().toString())) {
                        ToastUtil.show("请输入昵称");
                        return;
                    }
                } else {
                    if (StringUtil.isEmpty(etRmark.getText().toString())) {
                        ToastUtil.show("请输入个性签名");
                        return;
                    }
                }
                Intent it = new Intent();
                it.putExtra("name", etRmark.getText().toString());
                // The result is set before finishing so that the caller receives it. Only this
                // path carries the edited text back.
                act.setResult(111, it);
                act.finishSelf();
                break;
            case R.id.imFinish:
                act.finishSelf();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
