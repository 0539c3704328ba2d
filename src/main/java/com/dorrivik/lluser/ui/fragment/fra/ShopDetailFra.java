/*
 * Shows one shop's detail screen. The screen has a header, three tabbed pages and a cart bar that
 * opens a popup listing the cart. initView reads the shop id and builds the tabs, then calls
 * shopdetail(), which fills the header and stores the minimum order, phone and coordinates before
 * it calls cartdetaillist() for the totals. Cart changes from the popup, from clearing or from an
 * EventBus "cart" event all end in cartdetaillist(). That call rewrites the shared shopListBean
 * list, which the popup adapter and checkout both read. Network callbacks that change views return
 * early once getView() is null.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.lluser.adapter.PopupShopAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.TellUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A TitleFragment that must be created with an arguments Bundle holding "id". Views are bound in
 * onCreateView and released in onDestroyView, and each reply callback that touches views checks
 * getView() first.
 */
public class ShopDetailFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.imRight)
    ImageView imRight;
    @BindView(R.id.imFinish)
    ImageView imFinish;
    @BindView(R.id.imPhone)
    ImageView imPhone;
    Unbinder unbinder;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvPeisongfei)
    TextView tvPeisongfei;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvQisong)
    TextView tvQisong;
    @BindView(R.id.tvQujiesuan)
    TextView tvQujiesuan;
    @BindView(R.id.tvShopSite)
    TextView tvShopSite;
    @BindView(R.id.tvGonggao)
    TextView tvGonggao;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.riIcon)
    RoundedImageView riIcon;
    @BindView(R.id.imBg)
    ImageView imBg;
    @BindView(R.id.llShopping)
    LinearLayout llShopping;
    @BindView(R.id.tvShopStar)
    TextView tvShopStar;
    @BindView(R.id.tvShopYueshou)
    TextView tvShopYueshou;

    /**
     * The three tab pages, in the same order as the titles array built in initView. The pager
     * adapter receives this list directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String id;
    /**
     * Cart lines for this shop, replaced in place by cartdetaillist and openCartPopup. The popup
     * adapter was given this same list instance, so notifyDataSetChanged shows the new contents.
     * Checkout passes the list on in its Bundle.
     */
    private List<DataListBean> shopListBean = new ArrayList<>();
    private String address;
    /**
     * Minimum order amount, kept as the server's text. It stays null until shopdetail succeeds,
     * and cartdetaillist hides checkout while it is null.
     */
    private String startDelivery;
    private PopupWindow popupWindow;
    private TextView tvPopupNumber;
    private PopupShopAdapter popupShopAdapter;
    /**
     * True while the cart popup is meant to be showing. openCartPopup sets it and the popup's
     * dismiss listener clears it, so a tap on the cart bar either opens or closes the popup.
     */
    private boolean popup = false;
    /**
     * Shop phone number from shopdetail, dialled by pmsCallSuccess once the call permission is
     * granted.
     */
    private String phone;
    /**
     * Scales originImage down by scaleRatio and blurs it with RenderScript, then returns the
     * smaller bitmap. For an 800x600 source with scaleRatio 8, the blur runs on a 100x75 copy, so
     * each radius pixel covers about eight source pixels. The radius must fall within
     * ScriptIntrinsicBlur's range of (0, 25].
     */
    public static Bitmap blurBitmap(Context context, Bitmap originImage, final float blurRadius, final int scaleRatio) {
        if ((blurRadius <= 0 || blurRadius > 25) || (scaleRatio < 1)) {
            throw new IllegalArgumentException("ensure blurRadius in (0, 25] and scaleRatio >= 1");
        }
        // Integer division: an image narrower or shorter than scaleRatio pixels gives a size of 0
        // here, and createScaledBitmap rejects a zero size.
        int width = originImage.getWidth() / scaleRatio;
        int height = originImage.getHeight() / scaleRatio;
        Bitmap bitmap = Bitmap.createScaledBitmap(originImage, width, height, false);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // The output allocation shares the input's type, so copyTo writes the blurred pixels back
        // into the scaled bitmap, which becomes the return value.
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        blur.setRadius(blurRadius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(bitmap);

        // 释放资源, 对于Java堆的资源来说, 去强引用即可
        input.destroy();
        // The allocations and the script are destroyed before the RenderScript context they were
        // created from.
        output.destroy();
        blur.destroy();
        rs.destroy();
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding runs before initView because initView reads the bound views straight away.
        rootView = inflater.inflate(R.layout.fra_shopdetail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // getArguments() must be non-null here. The same id is passed to each tab page and sent
        // with every request.
        id = getArguments().getString("id");
        act.hindNaviBar();
        //获取状态栏高度
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The spacer view vitool gets the status bar's height, or 0 if the system dimension isn't
        // found. This cast assumes vitool sits in a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
        linearParams.height = statusBarHeight;
        vitool.setLayoutParams(linearParams);
        // The isRegistered check stops a second register call for the same subscriber, which
        // EventBus rejects. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The titles match the fragments list by index: product list, evaluations, then shop
        // information.
        String[] titles = {"所有商品", "用户评价", "商家信息"};
        AllproductFra allproductFra = new AllproductFra();
        Bundle allBundle = new Bundle();
        allBundle.putString("id", id);
        allproductFra.setArguments(allBundle);

        ShopEvaluateFra evaluateFra = new ShopEvaluateFra();
        Bundle evaluateBundle = new Bundle();
        evaluateBundle.putString("id", id);
        evaluateFra.setArguments(evaluateBundle);

        ShopMessageFra messageFra = new ShopMessageFra();
        Bundle messageBundle = new Bundle();
        messageBundle.putString("id", id);
        messageFra.setArguments(messageBundle);

        fragments.add(allproductFra);
        fragments.add(evaluateFra);
        fragments.add(messageFra);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
        // Selecting tab 1 and then tab 0 ends on the first page by way of a real change in
        // selection.
        tabLayout.setCurrentTab(1);
        tabLayout.setCurrentTab(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cart bar belongs to the product page only. On any other page it is hidden,
                // and an open popup is dismissed; its dismiss listener then resets the popup flag.
                if (position == 0) {
                    llShopping.setVisibility(View.VISIBLE);
                } else {
                    llShopping.setVisibility(View.GONE);
                    if (popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        llShopping.setOnClickListener(this);
        imFinish.setOnClickListener(this);
        tvQujiesuan.setOnClickListener(this);
        imPhone.setOnClickListener(this);
        tvQisong.setOnClickListener(this);
        imRight.setOnClickListener(this);
        // Starts the load chain. shopdetail fills the header and then calls cartdetaillist, so the
        // minimum order is known before the totals are checked.
        shopdetail();
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on each click, but only the checkout case fills and uses it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imFinish:
                act.finishSelf();
                break;
            case R.id.imPhone:
                // Request code 1004 must match @PermissionSuccess on pmsCallSuccess, or the
                // call is never placed.
                PermissionGen
                        .with(this)
                        .addRequestCode(1004)
                        .permissions(
                                Manifest.permission.CALL_PHONE
                        )
                        .request();
                break;
            case R.id.imRight:
                collectshop();
                break;
            // Checkout refuses an empty cart. Otherwise it hands on the shown total text, the
            // shop's own coordinates and the cart list. The coordinates stay null if shopdetail
            // has not yet succeeded.
            case R.id.tvQujiesuan:
                if (shopListBean.size() == 0) {
                    ToastUtil.show("请选择商品");
                    return;
                }
                bundle.putString("address", address);
                bundle.putString("phone", phone);
                bundle.putString("name", tvShopName.getText().toString());
                bundle.putString("sum", tvMoney.getText().toString());
                bundle.putString("longitude", longitude);
                bundle.putString("latitude", latitude);
                bundle.putSerializable("shopListBean", (Serializable) shopListBean);
                ActivitySwitcher.startFragment(getActivity(), ProductConfimFra.class, bundle);
                break;
            // Toggles the popup through the popup flag. Opening first fetches the cart, so the
            // popup appears only after that reply.
            case R.id.llShopping:
                if (!popup) {
                    openCartPopup();
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so it can update views. Only events of type "cart" trigger a reload
     * of the totals; any other type is ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        if (mMessageEvent.type.equals("cart")) {
            cartdetaillist();
        }
    }

    /**
     * Sends a collect request for this shop. The icon is not switched locally: a successful reply
     * triggers refreshCollectIcon, which reads the saved state back from the server. Failures and
     * errors are dropped without a message.
     */
    private void collectshop() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.collectshop, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshCollectIcon();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Reloads the cart for this user and shop, then updates the total, the checkout or
     * minimum-order label, the item count in the bar and, if a popup has been built, its list and
     * count. Failures and errors leave the shown values as they are.
     */
    private void cartdetaillist() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.cartdetaillist, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // An empty sum counts as an empty cart: the total reads 0.00 and only the
                // minimum-order label is shown.
                if (StringUtil.isEmpty(resultBean.sum)) {
                    tvQisong.setVisibility(View.VISIBLE);
                    tvQujiesuan.setVisibility(View.GONE);
                    tvMoney.setText("0.00");
                } else {
                    tvMoney.setText(resultBean.sum);
                    // Minimum-order check. With startDelivery "20" and sum "15.5" the "起送" label
                    // stays and checkout is hidden; a sum of exactly "20" shows checkout. Until the
                    // shop detail has given the minimum, checkout stays hidden too.
                    if (startDelivery == null || Double.parseDouble(startDelivery) > Double.parseDouble(resultBean.sum)) {
                        tvQisong.setVisibility(View.VISIBLE);
                        tvQujiesuan.setVisibility(View.GONE);
                    } else {
                        tvQisong.setVisibility(View.GONE);
                        tvQujiesuan.setVisibility(View.VISIBLE);
                    }
                }
                // resultBean.dataList must be non-null, because addAll throws on null. The list is
                // refilled in place so the adapter that holds it sees the change.
                shopListBean.clear();
                shopListBean.addAll(resultBean.dataList);
                if (popupShopAdapter != null) {
                    popupShopAdapter.notifyDataSetChanged();
                }
                // Counts are summed, not rows: lines with counts "2" and "3" show 5. A count that
                // is not an integer makes parseInt throw inside this callback.
                int number = 0;
                for (int i = 0; i < shopListBean.size(); i++) {
                    number = number + Integer.parseInt(shopListBean.get(i).count);
                }
                // A non-null adapter means buildCartPopup() has run, so tvPopupNumber has been found in the
                // popup view.
                if (popupShopAdapter != null) {
                    tvPopupNumber.setText("（共" + number + "件）");
                }
                tvNumber.setText(String.valueOf(number));
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Uses the same cart endpoint as cartdetaillist, but builds and shows a new popup from the
     * reply instead of updating the bar. A failed request leaves the popup closed and the flag
     * false.
     */
    private void openCartPopup() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.cartdetaillist, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                shopListBean.clear();
                shopListBean.addAll(resultBean.dataList);
                // Two taps before the first reply fetch twice: the earlier popup is closed first,
                // so its reference is not lost with it still showing.
                if (popupWindow != null) popupWindow.dismiss();
                // The flag is set before showing. buildCartPopup replaces popupWindow, so the
                // earlier dismiss above is the only chance to close the previous window.
                popup = true;
                buildCartPopup();
                // Anchored at the bottom and raised by the cart bar's height, so the bar stays
                // visible under the popup.
                popupWindow.showAtLocation(llShopping, Gravity.BOTTOM, 0, llShopping.getHeight());

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Creates a new full-size popup on each call and stores it in popupWindow, tvPopupNumber and
     * popupShopAdapter. cartdetaillist later relies on these fields. shopListBean must already
     * hold the cart, because the item count shown first comes from it.
     */
    public void buildCartPopup() {
        popupWindow = new PopupWindow(getContext());
        View view = getLayoutInflater().inflate(R.layout.popup_shop, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With clipping off, the popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);
        LinearLayout llAll = (LinearLayout) view.findViewById(R.id.llAll);
        LinearLayout llQingkong = (LinearLayout) view.findViewById(R.id.llQingkong);
        LinearLayout llsell = (LinearLayout) view.findViewById(R.id.llsell);
        RecyclerView ryShop = (RecyclerView) view.findViewById(R.id.ryShop);
        tvPopupNumber = (TextView) view.findViewById(R.id.tvNumber);
        // The dimmed background is set while the popup is open and turned back to transparent in
        // the dismiss listener.
        llAll.setBackgroundResource(R.color.popup);
        int number = 0;
        for (int i = 0; i < shopListBean.size(); i++) {
            number = number + Integer.parseInt(shopListBean.get(i).count);
        }
        tvPopupNumber.setText("（共" + number + "件）");
        ryShop.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps shopListBean itself, which is why cartdetaillist can refresh it with
        // notifyDataSetChanged alone.
        ryShop.setAdapter(popupShopAdapter = new PopupShopAdapter(getContext(), shopListBean));
        popupShopAdapter.setOnItemClickListener(new PopupShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // Sends the tapped line's goodsId, price and count as they stand in the list. The
                // popup changes only after the server replies and cartdetaillist reloads.
                cartadd(shopListBean.get(position).goodsId, shopListBean.get(position).price, shopListBean.get(position).count);
            }
        });
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area closes the popup. The dismiss listener then resets the
                // flag and the background.
                popupWindow.dismiss();
            }
        });
        llQingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing needs confirmation. Only the right-hand button calls clearcart; the
                // left one does nothing.
                NormalDialog dialog = new NormalDialog(getContext(), "确认清空购物车？", "取消", "确定", true);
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
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag lets the next tap on the cart bar open a fresh popup.
                // popupWindow keeps pointing at the dismissed window.
                popup = false;
                llAll.setBackgroundResource(R.color.transparency);
            }
        });
    }

    /**
     * Posts one cart line with its goodsId, count and price. On success the whole cart is reloaded
     * through cartdetaillist rather than patched locally.
     */
    private void cartadd(String goodsId, String price, String count) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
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
            public void onSuccess(Response response, ResultBean resultBean) {
                cartdetaillist();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Calls the same shop detail endpoint as shopdetail but only updates the collect icon. An
     * empty isCollect or "0" shows the uncollected icon, and any other value shows the collected
     * one.
     */
    private void refreshCollectIcon() {
        Map<String, Object> params = new HashMap<>();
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
                if (StringUtil.isEmpty(resultBean.data.isCollect)) {
                    imRight.setImageResource(R.mipmap.shoucang);
                } else {
                    if (resultBean.data.isCollect.equals("0")) {
                        imRight.setImageResource(R.mipmap.shoucang);
                    } else {
                        imRight.setImageResource(R.mipmap.yishoucang);
                    }
                }

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * The shop's own coordinates from the detail reply, passed to checkout. They are separate from
     * lng and lat, which go out as request parameters.
     */
    private String longitude, latitude;

    /**
     * Loads the shop header: icon, blurred backdrop, score, monthly sales, name, address, minimum
     * order, delivery cost, notice, phone and collect state. It then starts the cart reload.
     * Failures leave the header empty and the cart unloaded.
     */
    private void shopdetail() {
        Map<String, Object> params = new HashMap<>();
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
                Glide.with(getContext())
                        .applyDefaultRequestOptions(new RequestOptions()
                                .error(R.mipmap.ic_defaut)
                                .placeholder(R.mipmap.ic_defaut)).
                        load(resultBean.data.icon).into(riIcon);
                // The same icon is loaded again as a blurred backdrop. The transform ignores the
                // pool and the requested size and returns a bitmap one eighth of the source's
                // width and height, blurred with radius 5.
                Glide.with(getContext()).load(resultBean.data.icon).apply(new RequestOptions()
                        .transform(new BitmapTransformation() {
                            @Override
                            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                return ShopDetailFra.blurBitmap(getActivity(), toTransform, 5f, 8);
                            }

                            @Override
                            public void updateDiskCacheKey(MessageDigest messageDigest) {

                            }
                        })).into(imBg);
                // Empty score and sales values fall back to 0 instead of showing blank text.
                if (StringUtil.isEmpty(resultBean.data.score)) {
                    tvShopStar.setText("0");
                } else {
                    tvShopStar.setText(resultBean.data.score);
                }
                if (StringUtil.isEmpty(resultBean.data.sales)) {
                    tvShopYueshou.setText("月售0");
                } else {
                    tvShopYueshou.setText("月售" + resultBean.data.sales);
                }
                longitude = resultBean.data.longitude;
                latitude = resultBean.data.latitude;
                tvShopName.setText(resultBean.data.name);
                tvShopSite.setText("地址：" + resultBean.data.address);
                address = resultBean.data.address;
                // Stored before cartdetaillist is called below, so the minimum-order comparison
                // has a value to compare against.
                startDelivery = resultBean.data.startDelivery;
                tvQisong.setText("¥" + resultBean.data.startDelivery + "起送");
                tvPeisongfei.setText("预估配送费¥" + resultBean.data.deliveryCost);
                tvGonggao.setText(resultBean.data.introduction);
                phone = resultBean.data.phone;
                if (StringUtil.isEmpty(resultBean.data.isCollect)) {
                    imRight.setImageResource(R.mipmap.shoucang);
                } else {
                    if (resultBean.data.isCollect.equals("0")) {
                        imRight.setImageResource(R.mipmap.shoucang);
                    } else {
                        imRight.setImageResource(R.mipmap.yishoucang);
                    }
                }
                // Loads the cart last, after startDelivery is set, so the first totals are checked
                // against the real minimum.
                cartdetaillist();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Asks the server to empty this shop's cart, then reloads. With an empty sum, cartdetaillist
     * shows 0.00 and hides checkout.
     */
    private void clearcart() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.clearcart, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                cartdetaillist();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Reached through PermissionGen when request 1004 is granted, and dials the phone saved by
     * shopdetail.
     */
    @PermissionSuccess(requestCode = 1004)
    public void pmsCallSuccess() {
        TellUtil.tell(getContext(), phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to PermissionGen, which calls the method annotated for that
        // request code. Without this forwarding, pmsCallSuccess would never run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops later "cart" events from reaching a fragment whose views are gone.
        // initView registers again if the view is recreated.
        EventBus.getDefault().unregister(this);
        // Bound views are cleared here; network callbacks that arrive later return at once.
        unbinder.unbind();
        if (popupWindow != null) popupWindow.dismiss();//购物车弹窗随页面关闭
    }
}
