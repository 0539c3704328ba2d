/*
 * Shows one product of one shop: a banner image, price and sales, a quantity stepper, and a cart
 * bar with the total, item count and checkout. initView reads the product and shop ids from the
 * arguments and starts two requests at once. The product reply fills the header. The shop reply
 * stores the minimum order and contact fields and then loads the cart. Each quantity change, popup
 * item change or cart clear is sent to the server, and every success ends in cartdetaillist, which
 * refreshes shopListBean, the counts, the checkout state and any open popup. The popup is rebuilt
 * on each opening, after a fresh fetch of the same cart list, and the popup flag tracks whether it
 * is showing.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dalmelin.widget.banner.Banner;
import cn.dalmelin.widget.banner.callback.BindViewCallBack;
import cn.dalmelin.widget.banner.callback.CreateViewCallBack;
import cn.dalmelin.widget.banner.callback.OnClickBannerListener;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.PopupShopAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.PicassoUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情
 */
public class ProductDetailFra extends TitleFragment implements View.OnClickListener{

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.imFinish)
    ImageView imFinish;

    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvXiaoliang)
    TextView tvXiaoliang;
    @BindView(R.id.tvintroduction)
    TextView tvintroduction;
    /**
     * Data list handed to the banner; it holds one entry, the product icon, after each detail
     * reply.
     */
    private List<String> BanString = new ArrayList<>();
    /**
     * This shop's cart lines from the latest cart reply. The popup adapter is built on this same
     * list object, so it is only cleared and refilled in place, never reassigned.
     */
    private List<DataListBean> shopListBean = new ArrayList<>();
    @BindView(R.id.imJian)
    ImageView imJian;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.imJia)
    ImageView imJia;
    @BindView(R.id.tvQisong)
    TextView tvQisong;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.llShopping)
    LinearLayout llShopping;
    @BindView(R.id.tvPeisongfei)
    TextView tvPeisongfei;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvQujiesuan)
    TextView tvQujiesuan;
    /**
     * The popup window, its adapter and its count label stay null until buildCartPopup first runs,
     * and each opening replaces all three.
     */
    private PopupWindow popupWindow;
    private PopupShopAdapter popupShopAdapter;
    private TextView tvPopupNumber;
    /**
     * True while the cart popup is open; the dismiss listener in buildCartPopup resets it.
     */
    private boolean popup = false;
    /**
     * id and shopId come from the fragment arguments; the others stay null until shopdetail
     * succeeds and are then handed on to checkout.
     */
    private String id, shopId, startDelivery, longitude, latitude, address, phone, shopname;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_productdetail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after ButterKnife.bind because it reads and changes the bound views.
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        // The status bar height is looked up as a system dimension resource; if the lookup fails,
        // the spacer vitool gets height 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams(); //取控件vitool当前的布局参数
        linearParams.height = result;// 控件的高设成状态栏高度
        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件vitool上

        WindowManager wm = getActivity().getWindowManager();
        // The banner's height is set to the screen width in pixels, so a 1080-pixel-wide screen
        // gives a 1080-pixel-tall banner.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams bannerParams;
        bannerParams = banner.getLayoutParams();
        bannerParams.height = width;
        banner.setLayoutParams(bannerParams);
        // The fragment must be started with an arguments bundle that holds "id" and "shopId"; both
        // are sent with every later request.
        id = getArguments().getString("id");
        shopId = getArguments().getString("shopId");
        imFinish.setOnClickListener(this);
        llShopping.setOnClickListener(this);
        imJian.setOnClickListener(this);
        imJia.setOnClickListener(this);
        tvQujiesuan.setOnClickListener(this);
        // The two requests run in parallel. Only shopdetail leads on to the first cart load, so
        // that the minimum order is known when the checkout state is first set.
        goodsdetail();
        shopdetail();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.imFinish:
                act.finishSelf();
                break;
            case R.id.imJia:
                // The shown count must be an integer string. It is raised at once and the new
                // absolute count (not a step) is sent with the shown price; for example, "2"
                // becomes "3", and "3" is sent. The cart reload that follows then rewrites tvCount
                // from the server.
                int num1 = Integer.parseInt(tvCount.getText().toString());
                num1++;
                tvCount.setText(String.valueOf(num1));
                cartadd(id, tvPrice.getText().toString(), tvCount.getText().toString());
                break;
            case R.id.imJian:
                int num = Integer.parseInt(tvCount.getText().toString());
                // At 0 a tap does nothing and sends no request, so the count never goes below
                // zero.
                if (num > 0) {
                    num--;
                    tvCount.setText(String.valueOf(num));
                    cartadd(id, tvPrice.getText().toString(), tvCount.getText().toString());
                }
                break;
            case R.id.llShopping:
                // Acts as a toggle. When the popup is closed, the cart is fetched and the popup
                // opens in the reply; when it is open, dismiss() runs and its listener clears the
                // flag.
                if (!popup) {
                    openCartPopup();
                } else {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
                break;
            case R.id.tvQujiesuan:
                // Checkout is blocked while the last cart reply held no lines.
                if (shopListBean.size() == 0) {
                    ToastUtil.show("请选择商品");
                    return;
                }
                bundle = new Bundle();
                bundle.putString("address", address);
                bundle.putString("phone", phone);
                bundle.putString("name", shopname);
                // The total is passed as the text shown in tvMoney, for example "0.00" when the
                // server sent no sum.
                bundle.putString("sum",tvMoney.getText().toString());
                bundle.putString("longitude",longitude);
                bundle.putString("latitude",latitude);
                // The cart list object itself is put in the bundle as a Serializable.
                bundle.putSerializable("shopListBean",(Serializable)shopListBean);
                ActivitySwitcher.startFragment(getActivity(), ProductConfimFra.class, bundle);
                break;
        }
    }

    //获取商品详情
    private void goodsdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("id", id);
        mOkHttpHelper.post_json(getContext(), Url.goodsdetail, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The list is cleared before the icon is added, so the banner always gets exactly
                // one page.
                BanString.clear();
                BanString.add(resultBean.data.icon);
                // Each banner page is inflated from detail_banner_page, and bindView loads the
                // page's URL string into its iv_pic; a banner click does nothing.
                banner.createView(new CreateViewCallBack() {
                    @Override
                    public View createView(Context mContext, ViewGroup mViewGroup, int mViewType) {
                        //加载xml布局，并接收返回的view
                        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_banner_page, null);
                        return view;
                    }
                }).bindView(new BindViewCallBack<View, String>() {
                    @Override
                    public void bindView(View mView, String mViewModel, int mPosition) {
                        //从mView中，找到某个自控制id
                        RoundedImageView iv_pic = (RoundedImageView) mView.findViewById(R.id.iv_pic);
                        PicassoUtil.setImag(getContext(), mViewModel, iv_pic);
                    }
                }).setOnClickBannerListener(new OnClickBannerListener<View, String>() {
                    @Override
                    public void onClickBanner(View mView, String mViewModel, int mPosition) {
                    }
                }).execute(BanString);
                tvTitle.setText(resultBean.data.name);
                tvPrice.setText(resultBean.data.price);
                tvintroduction.setText(resultBean.data.introduction);
                // An empty sales value falls back to a zero count after the same prefix.
                if (StringUtil.isEmpty(resultBean.data.sales)) {
                    tvXiaoliang.setText("月售0");
                } else {
                    tvXiaoliang.setText("月售" + resultBean.data.sales);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //购物车商品列表
    private void cartdetaillist() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", shopId);
        mOkHttpHelper.post_json(getContext(), Url.cartdetaillist, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The shop page behind listens for "cart" and reloads its bar from the server.
                SendmessageBean sendmessageBean = new SendmessageBean();
                sendmessageBean.type = "cart";
                EventBus.getDefault().post(sendmessageBean);
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑（店铺页仍要收到"cart"）
                // With no sum, checkout is hidden and the total shows 0.00, but the list and
                // counts below are still refreshed from dataList.
                if (StringUtil.isEmpty(resultBean.sum)) {
                    tvQisong.setVisibility(View.VISIBLE);
                    tvQujiesuan.setVisibility(View.GONE);
                    tvMoney.setText("0.00");
                } else {
                    tvMoney.setText(resultBean.sum);
                    // Checkout appears only once the sum reaches the minimum order. For example,
                    // startDelivery "20" with sum "15.5" keeps the minimum notice, while a sum of
                    // "20" shows checkout because an equal sum counts. Until the shop detail has
                    // given the minimum, checkout stays hidden too.
                    if (startDelivery == null || Double.parseDouble(startDelivery) > Double.parseDouble(resultBean.sum)) {
                        tvQisong.setVisibility(View.VISIBLE);
                        tvQujiesuan.setVisibility(View.GONE);
                    } else {
                        tvQisong.setVisibility(View.GONE);
                        tvQujiesuan.setVisibility(View.VISIBLE);
                    }
                }
                // The list is refilled before the adapter is notified, so an open popup sees the
                // new lines.
                shopListBean.clear();
                shopListBean.addAll(resultBean.dataList);
                // The adapter exists only after buildCartPopup has run. It is built on shopListBean itself,
                // so clearing and refilling the list and notifying refreshes an open popup in
                // place.
                if (popupShopAdapter != null) {
                    popupShopAdapter.notifyDataSetChanged();
                }
                // The product's own quantity defaults to "0" when it is not in the cart. If
                // several lines share its goodsId, the last one wins; for example, lines [goodsId
                // "7" count "2"] with id "7" give "2".
                String count = "0";
                for (int i = 0; i < resultBean.dataList.size(); i++) {
                    if (resultBean.dataList.get(i).goodsId.equals(id)) {
                        count = resultBean.dataList.get(i).count;
                    }
                }
                tvCount.setText(count);
                // The item total sums the integer counts of all lines, for example "2" and "3"
                // give 5; a non-numeric count would throw here.
                int number = 0;
                for (int i = 0; i < shopListBean.size(); i++) {
                    number += Integer.parseInt(shopListBean.get(i).count);
                }
                // tvPopupNumber is assigned in buildCartPopup together with the adapter, so a
                // non-null adapter means the label exists too.
                if (popupShopAdapter != null) {
                    tvPopupNumber.setText("（共" + number + "件）");
                }
                tvNumber.setText(String.valueOf(number));
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //购物车商品列表，获取后弹出购物车
    private void openCartPopup() {
        // Uses the same request as cartdetaillist but only replaces the list and opens the popup;
        // it does not update the totals or post the "cart" event.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", shopId);
        mOkHttpHelper.post_json(getContext(), Url.cartdetaillist, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                shopListBean.clear();
                shopListBean.addAll(resultBean.dataList);
                // Two taps before the first reply fetch twice: the earlier popup is closed first,
                // so its reference is not lost with it still showing.
                if (popupWindow != null) popupWindow.dismiss();
                popup = true;
                // buildCartPopup makes a new PopupWindow and adapter on every open.
                buildCartPopup();
                // The popup is anchored to the bottom of the window, with a vertical offset equal
                // to the cart bar's height.
                popupWindow.showAtLocation(llShopping, Gravity.BOTTOM, 0, llShopping.getHeight());
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * Must run after shopListBean is filled, because the count label is computed from the list
     * when the popup is built. Each call makes a new full-screen window that takes no focus and
     * ignores touches outside it; with clipping off, it may extend past the screen edges.
     */
    public void buildCartPopup() {
        popupWindow = new PopupWindow(getContext());
        View view = getLayoutInflater().inflate(R.layout.popup_shop, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        //设置弹出窗体的布局
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);

        LinearLayout llAll = (LinearLayout) view.findViewById(R.id.llAll);
        LinearLayout llQingkong = (LinearLayout) view.findViewById(R.id.llQingkong);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.llsell);
        RecyclerView ryShop = (RecyclerView) view.findViewById(R.id.ryShop);
        tvPopupNumber = (TextView) view.findViewById(R.id.tvNumber);
        // The backdrop takes the popup colour while open, and the dismiss listener sets it back to
        // transparent.
        llAll.setBackgroundResource(R.color.popup);
        int number = 0;
        for (int i = 0; i < shopListBean.size(); i++) {
            number += Integer.parseInt(shopListBean.get(i).count);
        }
        tvPopupNumber.setText("（共" + number + "件）");
        ryShop.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares shopListBean rather than a copy, which is what lets cartdetaillist
        // refresh the open popup.
        ryShop.setAdapter(popupShopAdapter = new PopupShopAdapter(getContext(), shopListBean));
        popupShopAdapter.setOnItemClickListener(new PopupShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // The line's goodsId, price and the count stored in that list entry are sent as
                // the new absolute count; cartadd then reloads the cart.
                cartadd(shopListBean.get(position).goodsId, shopListBean.get(position).price, shopListBean.get(position).count);
            }
        });

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the backdrop closes the popup.
                popupWindow.dismiss();
            }
        });

        llQingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the right button clears the cart; the left button just closes the dialog.
                NormalDialog dialog = new NormalDialog(getContext(), "确认清空购物车？", "取消",
                        "确定", true);
                dialog.show();
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        clearcart();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
            }
        });

        //设置关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag here, for any kind of dismiss, makes the next tap on the cart
                // bar fetch and open the popup again.
                popup = false;
                llAll.setBackgroundResource(R.color.transparency);
            }
        });
    }

    //购物车添加
    private void cartadd(String goodsId, String price, String count) {
        // count is the absolute quantity for goodsId, not a change. Only success triggers a cart
        // reload, so after a failure the stepper keeps its locally changed value until the next
        // reload.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", shopId);
        params.put("goodsId", goodsId);
        params.put("count", count);
        params.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.cartadd, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                cartdetaillist();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private void clearcart() {
        // Empties this shop's whole cart on the server; the reload that follows then refreshes the
        // bar, the stepper and any open popup.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", shopId);
        mOkHttpHelper.post_json(getContext(), Url.clearcart, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                cartdetaillist();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //获取店铺详情
    private void shopdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("id", shopId);
        // The current position goes with the request along with the shop id.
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
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                tvQisong.setText("¥" + resultBean.data.startDelivery + "起送");
                tvPeisongfei.setText("预估配送费¥" + resultBean.data.deliveryCost);
                // Stored before cartdetaillist runs, because that reply compares the cart sum with
                // this minimum to decide whether checkout is shown.
                startDelivery = resultBean.data.startDelivery;
                longitude = resultBean.data.longitude;
                latitude = resultBean.data.latitude;
                address = resultBean.data.address;
                phone = resultBean.data.phone;
                shopname = resultBean.data.name;
                // The first cart load is chained here, so it always runs after the minimum order
                // and shop fields are set.
                cartdetaillist();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; late replies then return at once.
        unbinder.unbind();
        if (popupWindow != null) popupWindow.dismiss();//购物车弹窗随页面关闭
    }
}
