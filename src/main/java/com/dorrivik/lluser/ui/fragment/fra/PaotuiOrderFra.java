/*
 * Shows the signed-in user's errand orders as a paged, pull-to-refresh list, and lets the user
 * reopen payment, view details or cancel an order. initView wires the adapter's item and cancel
 * callbacks and the refresh layout, then calls getlist. getlist posts the uid and page number and
 * fills listBeans, the list the adapter reads. The page and totalPage fields are shared by the
 * refresh listener and getlist's callbacks, which step page back when a load fails. Cancelling
 * goes straight to cancel, or first through cancelconfig, which fetches the free-cancel window
 * and, past it, builds the fee popup with Cancel before showing it; a successful cancel reloads
 * from page one.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.PaotuiOrderAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 跑腿订单
 */
public class PaotuiOrderFra extends TitleFragment {

    /**
     * Kept so the ButterKnife bindings can be released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Built over listBeans in initView; getlist changes that list and then calls
     * notifyDataSetChanged.
     */
    private PaotuiOrderAdapter paotuiOrderAdapter;
    /**
     * Rows loaded so far, in page order: a page 1 response replaces the contents, and later pages
     * are appended.
     */
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    /**
     * Created anew by Cancel each time the fee popup is needed, so it stays null until
     * cancelconfig first decides a fee applies.
     */
    private PopupWindow popupWindow;
    /**
     * 1-based page last requested; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Last page number reported by the server in data.last. It keeps its previous value when that
     * field is empty, and starts at 1, so load-more does nothing until a response says there are
     * more pages.
     */
    private int totalPage = 1;
    /**
     * These beans are reused between clicks: each item tap overwrites their fields with the tapped
     * order's addresses before putting them in the bundle.
     */
    private DataListBean sendPickupBean = new DataListBean();
    private DataListBean recipientBean = new DataListBean();
    private DataListBean fetchPickupBean = new DataListBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // Binding must happen before initView, which uses xRecyclerView and refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        paotuiOrderAdapter = new PaotuiOrderAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(paotuiOrderAdapter);
        // Item taps branch on the order's status and type; cancel taps branch on whether a receive
        // time is recorded for the order.
        paotuiOrderAdapter.setOnItemClickListener(new PaotuiOrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int firstPosition) {
                // Status "0" is the only status that reopens a confirm-and-pay screen; any other
                // status opens the detail screen with just the order id. Within status "0", type
                // "0" goes to PayConFimFra and any other type to PaySongConfimFra.
                if (listBeans.get(firstPosition).status.equals("0")) {
                    if (listBeans.get(firstPosition).type.equals("0")) {
                        Bundle bundle = new Bundle();
                        // The pickup address comes from the addressGet* fields and the delivery
                        // address from the addressSend* fields. Both are sent under their own
                        // keys, together with getType, count, cert, the order id and remarks.
                        fetchPickupBean.id = listBeans.get(firstPosition).addressGet;
                        fetchPickupBean.name = listBeans.get(firstPosition).addressGetUserName;
                        fetchPickupBean.phone = listBeans.get(firstPosition).addressGetPhone;
                        fetchPickupBean.address = listBeans.get(firstPosition).addressGetName;
                        fetchPickupBean.longitude = listBeans.get(firstPosition).addressGetLongitude;
                        fetchPickupBean.latitude = listBeans.get(firstPosition).addressGetLatitude;
                        recipientBean.id = listBeans.get(firstPosition).addressSend;
                        recipientBean.name = listBeans.get(firstPosition).addressSendUserName;
                        recipientBean.phone = listBeans.get(firstPosition).addressSendPhone;
                        recipientBean.address = listBeans.get(firstPosition).addressSendName;
                        recipientBean.longitude = listBeans.get(firstPosition).addressSendLongitude;
                        recipientBean.latitude = listBeans.get(firstPosition).addressSendLatitude;
                        bundle.putSerializable("qu_qu_bean", fetchPickupBean);
                        bundle.putSerializable("song_song_bean", recipientBean);
                        bundle.putSerializable("getType", listBeans.get(firstPosition).getType);
                        bundle.putSerializable("count", listBeans.get(firstPosition).count);
                        bundle.putSerializable("cert", listBeans.get(firstPosition).cert);
                        bundle.putString("orderId", listBeans.get(firstPosition).id);
                        bundle.putString("remarks", listBeans.get(firstPosition).remarks);
                        ActivitySwitcher.startFragment(getActivity(), PayConFimFra.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        // Same copying as the type "0" branch, but the pickup bean goes under
                        // song_qu_bean and getType and cert are not sent.
                        sendPickupBean.id = listBeans.get(firstPosition).addressGet;
                        sendPickupBean.name = listBeans.get(firstPosition).addressGetUserName;
                        sendPickupBean.phone = listBeans.get(firstPosition).addressGetPhone;
                        sendPickupBean.address = listBeans.get(firstPosition).addressGetName;
                        sendPickupBean.longitude = listBeans.get(firstPosition).addressGetLongitude;
                        sendPickupBean.latitude = listBeans.get(firstPosition).addressGetLatitude;
                        recipientBean.id = listBeans.get(firstPosition).addressSend;
                        recipientBean.name = listBeans.get(firstPosition).addressSendUserName;
                        recipientBean.phone = listBeans.get(firstPosition).addressSendPhone;
                        recipientBean.address = listBeans.get(firstPosition).addressSendName;
                        recipientBean.longitude = listBeans.get(firstPosition).addressSendLongitude;
                        recipientBean.latitude = listBeans.get(firstPosition).addressSendLatitude;
                        bundle.putSerializable("song_qu_bean", sendPickupBean);
                        bundle.putSerializable("song_song_bean", recipientBean);
                        bundle.putSerializable("count", listBeans.get(firstPosition).count);
                        bundle.putString("orderId", listBeans.get(firstPosition).id);
                        bundle.putString("remarks", listBeans.get(firstPosition).remarks);
                        ActivitySwitcher.startFragment(getActivity(), PaySongConfimFra.class, bundle);
                    }

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", listBeans.get(firstPosition).id);
                    ActivitySwitcher.startFragment(getActivity(), PaotuiOrderDetailFra.class, bundle);
                }
            }

            @Override
            public void OnQuxiaoClickListener(final int firstPosition) {
                // With no deliveryReceiveDate there is no fee window to check, so a plain
                // confirmation leads to a free cancel. Otherwise cancelconfig decides between the
                // free dialog and the fee popup.
                if (StringUtil.isEmpty(listBeans.get(firstPosition).deliveryReceiveDate)) {
                    NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定", true);
                    normalDialog.show();
                    normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        // The left button sends nothing.
                        @Override
                        public void OnLeftClick() {

                        }

                        @Override
                        public void OnRightClick() {
                            // An empty cancelPrice marks a cancel without a fee.
                            cancel(listBeans.get(firstPosition).id, "");
                        }
                    });
                } else {
                    cancelconfig(listBeans.get(firstPosition).deliveryReceiveDate, listBeans.get(firstPosition).id, listBeans.get(firstPosition).status);
                }


            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and page 3 already loaded, a further pull stops here
                // and no request is sent; page is only raised while more pages remain.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);//将不会再次触发加载更多事件
                    return;
                }
                page++;

                getlist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over at page 1 and clears the no-more-data flag set by
                // onLoadMore, so load-more works again after new data arrives.
                page = 1;
                refreshlayout.setNoMoreData(false);
                getlist();
            }
        });
        page = 1;//切回本标签时视图重建，从第一页重新加载
        getlist();
    }

    private void getlist() {
        // uid is read from shared preferences with an empty default. pageNo is the current page
        // field, so callers must set page before calling.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("pageNo", page);
        params.put("pageSize", "10");
        // Results arrive asynchronously, possibly after the view is gone, hence the getView()
        // check at the top of each callback.
        mOkHttpHelper.post_json(getContext(), Url.getlist, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // Both finish calls are made because the same request may have come from a refresh
                // or from a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次加载更多还取这一页
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // Example: data.last "4" sets totalPage to 4, which allows load-more up to page 4.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list instead of appending to it, so a refresh or a reload
                // after a cancel does not duplicate rows.
                if (page == 1) {
                    listBeans.clear();
                    paotuiOrderAdapter.notifyDataSetChanged();
                }
                listBeans.addAll(resultBean.data.list);
                // The empty-state view depends on the whole list, not just on the page just
                // received.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                paotuiOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次加载更多还取这一页
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Posts the cancel and, on success, shows the server's resultNote and reloads from page one.
     * Failures and errors give no feedback and leave the list unchanged.
     */
    private void cancel(String orderId, final String cancelPrice) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("orderId", orderId);
        // Empty for a free cancel. When the user accepts the fee popup, this holds the fee from
        // cancelconfig.
        params.put("cancelPrice", cancelPrice);

        mOkHttpHelper.post_json(getContext(), Url.deliverycancel, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(resultBean.resultNote);
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑，回来时列表重新加载
                // The list is fetched again from page 1, so the cancelled order's new status shows
                // up and no page is appended twice.
                page = 1;
                refreshLayout.setNoMoreData(false);
                getlist();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Fetches the cancel configuration for type "0", a free-cancel minute limit and a fee. It then
     * chooses between the fee popup and the free confirmation dialog by the time elapsed since
     * deliveryReceiveDate. That string must contain a space followed by an "HH:mm" time, or the
     * parsing below throws.
     */
    private void cancelconfig(final String deliveryReceiveDate, final String id, final String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "0");

        mOkHttpHelper.post_json(getContext(), Url.cancelconfig, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // Whether a fee applies is decided from the minutes of the day, rolled over
                // midnight: the current time minus deliveryReceiveDate, measured against the
                // configured minute. Example: receive time "2020-01-01 13:55:30" gives 835; at
                // 14:07 (847) with config minute "10", 847 - 835 = 12 >= 10, so the fee popup is shown.
                int mMinute = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
                // Only the hours and minutes after the space are used; the date part and any
                // seconds are ignored.
                String date = deliveryReceiveDate.split(" ")[1];
                String[] time = date.split(":");
                int minute = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
                // Adding one day before the modulo keeps the difference non-negative across
                // midnight. Example: received at 23:50 (1430) and now 00:05 (5) gives (5 - 1430 +
                // 1440) % 1440 = 15.
                if ((mMinute - minute + 24 * 60) % (24 * 60) >= Integer.parseInt(resultBean.data.minute)) {
                    // Cancel must run first. It creates popupWindow, which is null or left over
                    // from an earlier call until then, and fills in this response's price and
                    // minute.
                    Cancel(deliveryReceiveDate, resultBean.data.price, status, id, resultBean.data.minute);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                } else {
                    NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定", true);
                    normalDialog.show();
                    normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnLeftClick() {

                        }

                        @Override
                        public void OnRightClick() {
                            // Inside the free window the cancel is sent with no price.
                            cancel(id, "");
                        }
                    });
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Builds, but does not show, the full-screen cancel-fee popup; the caller shows it. It dims
     * the activity window to alpha 0.6 at once, and only the dismiss listener set at the end
     * restores it through lighton. Each call must therefore be followed by showing and later
     * dismissing the popup, or the window stays dimmed.
     */
    public void Cancel(String deliveryReceiveDate, final String cancelPrice, String status, final String id, String minute) {
        popupWindow = new PopupWindow(getContext());
        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f;
        getActivity().getWindow().setAttributes(wl);
        View v = getLayoutInflater().inflate(R.layout.popup_cancel, null);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(v);
        popupWindow.setAnimationStyle(R.style.ani_bottom);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        TextView tvTime = v.findViewById(R.id.tvTime);
        TextView tvNo = v.findViewById(R.id.tvNo);
        TextView tvOk = v.findViewById(R.id.tvOk);
        TextView tvMoeny = v.findViewById(R.id.tvMoeny);
        // The texts come from the arguments: the receive time, plus the free-cancel minute limit
        // and the fee from the cancel configuration.
        tvTime.setText("接单时间： " + deliveryReceiveDate);
        tvMoeny.setText("跑腿员接单" + minute + "分钟以内，用户可免费取消订单；超过" + minute + "分钟需收取" + cancelPrice + "元取消费用。");
        // Only statuses "2" and "3" set a title; any other status keeps the title from the layout.
        switch (status) {
            case "2":
                tvTitle.setText("跑腿员正在前往商家，确认取消吗？");
                break;
            case "3":
                tvTitle.setText("跑腿员正在前往给您送货，确认取消吗？");
                break;
        }

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirming sends the cancel with the configured fee as cancelPrice.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                cancel(id, cancelPrice);
            }
        });
        // Handles both buttons as well as any other dismissal, so the dimming from above is undone
        // each time the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are stale, which is why pending request callbacks check
        // getView() before touching them.
        unbinder.unbind();
    }

    /**
     * Undoes the 0.6 alpha set by Cancel; it is called from the popup's dismiss listener.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Adds nothing to the superclass. The list is loaded from initView when the view is created,
     * not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
