/*
 * Lists the user's saved delivery addresses and lets the user pick, edit, delete or add one.
 * onResume calls list() every time, so the rows refresh on first show and after returning from
 * AddaddressFra. Tapping a row returns that address to the hosting activity with result code 111
 * under "bean" and finishes it. Deleting asks for confirmation, posts the id, then reloads through
 * list(). All paths share listBeans, which the adapter displays.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.MyAddressAdapter;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的收货地址：点一条地址把它返回给调用者（结果码111，"bean"），可编辑、删除和新增；回到本页时重新加载
 */
public class MyAddressFra extends TitleFragment {
    Unbinder unbinder;
    @BindView(R.id.ryAddress)
    RecyclerView ryAddress;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    /**
     * The same instance is passed to the adapter, so clicks indexed by position read the row shown
     * at that position.
     */
    private List<DataListBean> listBeans = new ArrayList<>();
    private MyAddressAdapter myAddressAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_myaddress, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "收货地址";
    }

    private void initView() {
        ryAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        myAddressAdapter = new MyAddressAdapter(getContext(), listBeans);
        ryAddress.setAdapter(myAddressAdapter);
        myAddressAdapter.setOnItemClickListener(new MyAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Intent intent = new Intent();
                // DataListBean is passed to putSerializable below, so putExtra stores it as a
                // Serializable extra.
                intent.putExtra("bean", listBeans.get(position));
                // The caller must read code 111 and the "bean" extra to receive the chosen
                // address.
                act.setResult(111, intent);
                act.finishSelf();
            }

            @Override
            public void OnBianji(int position) {
                Bundle bundle = new Bundle();
                // Editing passes the existing address under "bean", while tvAdd opens the same
                // AddaddressFra with no bundle to create one.
                bundle.putSerializable("bean", listBeans.get(position));
                ActivitySwitcher.startFragment(getActivity(), AddaddressFra.class, bundle);
            }

            @Override
            public void OnDelate(int position) {
                // The id is read when the delete icon is tapped. Confirming later deletes that
                // address even if the list was reloaded meanwhile.
                String id = listBeans.get(position).id;
                NormalDialog dialog = new NormalDialog(getContext(), "确认删除该地址？", "取消", "确定", true);
                dialog.show();
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {

                    }

                    @Override
                    public void OnRightClick() {
                        // Only the right ("确定") button deletes. The left one does nothing in this
                        // listener.
                        delete(id);
                    }
                });
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.startFragment(getActivity(), AddaddressFra.class);
            }
        });
    }

    private void list() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        mOkHttpHelper.post_json(getContext(), Url.list, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The whole list is replaced on each load, so repeated resumes never duplicate
                // rows. dataList must be non-null, because ArrayList.addAll throws
                // NullPointerException on null.
                listBeans.clear();
                listBeans.addAll(resultBean.dataList);
                myAddressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private void delete(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("id", id);
        mOkHttpHelper.post_json(getContext(), Url.delete, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Shows the server's resultNote text, then fetches the list again so the deleted
                // row disappears.
                ToastUtil.show(resultBean.resultNote);
                list();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the adapter exists before any response arrives.
        list();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
