/*
 * Shows a shop's information page. On view creation it reads the shop id from the arguments, sets
 * up two horizontal image strips, and posts one detail request whose success callback fills the
 * address, category, phone and hours texts and refills both strips. Each strip's adapter holds the
 * same list that the callback clears and refills, so notifyDataSetChanged is enough to redraw it,
 * and tapping a thumbnail previews that list from the tapped index. Tapping the phone row asks for
 * the call permission; PermissionGen, fed from onRequestPermissionsResult, then calls
 * pmsCallSuccess to dial the stored number.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.ShopImageAdapter;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.TellUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Request;
import okhttp3.Response;

public class ShopMessageFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llSite)
    LinearLayout llSite;
    @BindView(R.id.ryImage)
    RecyclerView ryImage;
    @BindView(R.id.ryZhengjian)
    RecyclerView ryZhengjian;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tvFenlei)
    TextView tvFenlei;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvSite)
    TextView tvSite;
    @BindView(R.id.tvTime)
    TextView tvTime;
    private ShopImageAdapter shopImageAdapter;
    private ShopImageAdapter shopZhengjianAdapter;
    /**
     * Shared by reference with shopImageAdapter and the preview, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Shared the same way with shopZhengjianAdapter; after a successful load it holds exactly
     * three entries, idFront, idBack and idPhoto, in that order.
     */
    private List<String> Zhengjianimages = new ArrayList<>();
    private String id;
    /**
     * Copied from the detail response and read when the call permission is granted; it stays null
     * until the first successful load.
     */
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fra_shopmessage, container, false);
        // Binding comes before initView because initView uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // The caller must supply arguments with the shop id under "id".
        id = getArguments().getString("id");

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryImage.setLayoutManager(mLinearLayoutManager);
        shopImageAdapter = new ShopImageAdapter(getContext(), images);
        ryImage.setAdapter(shopImageAdapter);
        shopImageAdapter.setOnItemClickListener(new ShopImageAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {

                // Opens the full-screen viewer on the same list the adapter shows, so position
                // indexes the tapped image.
                ImagePreview.getInstance()
                        .setContext(getContext())
                        .setIndex(position)
                        .setImageList(images)
                        .start();
            }
        });

        LinearLayoutManager zhengjianLayoutManager = new LinearLayoutManager(getContext());
        zhengjianLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryZhengjian.setLayoutManager(zhengjianLayoutManager);
        shopZhengjianAdapter = new ShopImageAdapter(getContext(), Zhengjianimages);
        ryZhengjian.setAdapter(shopZhengjianAdapter);
        shopZhengjianAdapter.setOnItemClickListener(new ShopImageAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {

                ImagePreview.getInstance()
                        .setContext(getContext())
                        .setIndex(position)
                        .setImageList(Zhengjianimages)
                        .start();
            }
        });

        // Requested only after both adapters are attached, so the callback can notify them.
        shopdetail();
        llPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPhone:
                // Code 1004 must match the @PermissionSuccess method below, which is how a grant
                // reaches pmsCallSuccess.
                PermissionGen.with(this)
                        .addRequestCode(1004)
                        .permissions(
                                Manifest.permission.CALL_PHONE)
                        .request();
                break;
        }
    }

    private void shopdetail() {
        Map<String, Object> params = new HashMap<>();
        // userId, lng and lat are inherited fragment state; all four go into the JSON body.
        params.put("uid", userId);
        params.put("id", id);
        params.put("longitude", lng);
        params.put("latitude", lat);

        mOkHttpHelper.post_json(getContext(), Url.shopdetail, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                tvSite.setText(resultBean.data.address);
                tvFenlei.setText(resultBean.data.category.name);
                tvPhone.setText(resultBean.data.phone);
                tvTime.setText(resultBean.data.openTime);
                phone = resultBean.data.phone;
                // Clearing first keeps a repeated load from appending a second set of three.
                Zhengjianimages.clear();
                Zhengjianimages.add(resultBean.data.idFront);
                Zhengjianimages.add(resultBean.data.idBack);
                Zhengjianimages.add(resultBean.data.idPhoto);
                shopZhengjianAdapter.notifyDataSetChanged();

                images.clear();
                // The bar is escaped because split takes a regex: "a.jpg|b.jpg" gives two entries,
                // trailing empty pieces as in "a.jpg|" are dropped, and an empty pic still yields
                // one empty entry.
                String[] image = resultBean.data.pic.split("\\|");
                for (int i = 0; i < image.length; i++) {
                    images.add(image[i]);
                }
                shopImageAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    @PermissionSuccess(requestCode = 1004)
    public void pmsCallSuccess() {
        TellUtil.tell(getContext(), phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets PermissionGen dispatch the result to the annotated method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; network callbacks arriving later are kept off them by the
        // getView check.
        unbinder.unbind();
    }
}
