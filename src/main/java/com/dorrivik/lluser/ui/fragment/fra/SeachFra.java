/*
 * Keeps the field list as a working copy of the preference list stored under "History" and reloads
 * it from storage before every write and on every onResume. The tags are drawn from that copy, so
 * a tag position indexes straight into it. A submitted keyword is appended to the stored list
 * before the result screen opens, and the clear button stores an empty list and redraws. Each
 * search hands the keyword to SeachResultFra in a Bundle under "search".
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：输入关键词或点历史标签，打开搜索结果。历史与SeachResultFra共用偏好"History"
 */
public class SeachFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.etSeach)
    EditText etSeach;
    @BindView(R.id.tvQuxiao)
    TextView tvQuxiao;
    @BindView(R.id.inClear)
    ImageView inClear;
    @BindView(R.id.flowHistory)
    TagFlowLayout flowHistory;
    Unbinder unbinder;
    /**
     * Both the tag adapter and the tag click handler depend on the order of this list.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_seach, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        act.hindNaviBar();
        tvQuxiao.setOnClickListener(this);
        inClear.setOnClickListener(this);
        etSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSeach.getText().toString())) {
                        // The stored list is reread right before appending so that entries saved
                        // since the last load are kept; for example, stored [a, b] plus typed c
                        // saves [a, b, c]. A keyword already in the list is appended again.
                        list.clear();
                        list.addAll(SharePrefUtil.getDataList("History"));
                        list.add(etSeach.getText().toString());
                        SharePrefUtil.addSessionMap("History", list);
                        seach(etSeach.getText().toString());
                    } else {
                        ToastUtil.show("请输入您要搜索的关键词");
                    }
                    return true;
                }
                return false;
            }
        });
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes list, which history() filled in the same stored order the tags
                // were drawn from.
                seach(list.get(position));
                return true;
            }
        });
    }

    //历史标签
    private void history() {
        // Rereads the stored list and builds a fresh adapter with one item_tag TextView per
        // keyword; an empty list shows no tags.
        list.clear();
        list.addAll(SharePrefUtil.getDataList("History"));
        flowHistory.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tag, parent, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void seach(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("search", key);
        ActivitySwitcher.startFragment(getActivity(), SeachResultFra.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuxiao:
                act.finishSelf();
                break;
            case R.id.inClear:
                // Clearing stores an empty list and then redraws from storage, so the tags and
                // list end up empty together.
                SharePrefUtil.addSessionMap("History", new ArrayList<String>());
                history();
                break;
        }
    }

    /**
     * SeachResultFra也会写入历史，回到本页时重新读取
     */
    @Override
    public void onResume() {
        super.onResume();
        history();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
