/*
 * Lets the user search points of interest by keyword in AppConsts.city and pick one as an address.
 * Pressing the keyboard's search key asks the AMap POI service for page 1 of a ten-item query.
 * Pull-to-refresh repeats page 1, and load-more asks for the next page. Every response arrives in
 * onPoiSearched, which clears or appends to the shared hints list behind the adapter. Tapping a
 * row reverse-geocodes that POI and, on success, returns the address parts, coordinates and name
 * to the host activity, then closes it. The page and totalPage fields are shared by all three
 * request paths and the callback.
 */
package com.dorrivik.lluser.ui.fragment.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.PoiAdapter;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */
public class SearchAddressFra extends TitleFragment implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    Unbinder unbinder;
    /**
     * Backing list owned by this fragment and handed to PoiAdapter once; it is changed in place
     * (cleared, appended), so the adapter sees changes after notifyDataSetChanged.
     */
    private List<PoiItem> hints = new ArrayList<>();
    private PoiAdapter poiAdapter;
    /**
     * Page of the latest POI request, starting at 1; load-more raises it before sending, and a
     * failed response steps it back.
     */
    private int page = 1;
    /**
     * Page count from the latest successful response; load-more stops once page reaches it, e.g.
     * with 3 pages the load after page 3 only marks no more data.
     */
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode keeps the window size fixed and shifts the content, so the focused search box
        // stays above the keyboard.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fra_search_address, container, false);
        // The BindView fields can be used only after this bind and until onDestroyView unbinds
        // them.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
        linearParams.height = result;
        vitool.setLayoutParams(linearParams);
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The GO action only hides the keyboard; returning true consumes it without
                // searching.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive())
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive())
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    // An empty keyword shows a toast and sends nothing, so the list keeps its
                    // previous results.
                    if (!TextUtils.isEmpty(etKeywords.getText().toString())) {
                        // Resetting to page 1 makes onPoiSearched replace the old hits instead of
                        // appending to them.
                        page = 1;
                        // No category is passed, and the search is limited to the city held in
                        // AppConsts.city.
                        PoiSearch.Query query = new PoiSearch.Query(etKeywords.getText().toString(), "", AppConsts.city);
                        query.setPageSize(10);
                        query.setPageNum(page);
                        PoiSearch poiSearch = new PoiSearch(getContext(), query);
                        poiSearch.setOnPoiSearchListener(SearchAddressFra.this);
                        poiSearch.searchPOIAsyn();
                    } else ToastUtil.show("关键字不能为空");
                    return true;
                }
                // Other actions return false so the EditText handles them itself.
                return false;
            }
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // totalPage is still 1 until a response arrives, so a load-more before any search
                // just shows no more data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    // page advances before the request. onPoiSearched then appends the result
                    // because page is above 1, or rolls page back on failure.
                    page++;
                    PoiSearch.Query query = new PoiSearch.Query(etKeywords.getText().toString(), "", AppConsts.city);
                    query.setPageSize(10);
                    query.setPageNum(page);
                    PoiSearch poiSearch = new PoiSearch(getContext(), query);
                    poiSearch.setOnPoiSearchListener(SearchAddressFra.this);
                    poiSearch.searchPOIAsyn();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Refresh reads the keyword as it stands and does not check whether it is empty,
                // unlike the search key.
                PoiSearch.Query query = new PoiSearch.Query(etKeywords.getText().toString(), "", AppConsts.city);
                query.setPageSize(10);
                query.setPageNum(page);
                PoiSearch poiSearch = new PoiSearch(getContext(), query);
                poiSearch.setOnPoiSearchListener(SearchAddressFra.this);
                poiSearch.searchPOIAsyn();
                // Re-enables load-more after an earlier no-more-data state turned it off.
                refreshLayout.setNoMoreData(false);
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        poiAdapter = new PoiAdapter(getContext(), hints);
        xRecyclerView.setAdapter(poiAdapter);
        poiAdapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int firstPosition) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
                // The reverse-geocode query uses the tapped POI's own latitude and longitude; the
                // same hints entry is read again when the result arrives.
                LatLonPoint latLonPoint = new LatLonPoint(hints.get(firstPosition).getLatLonPoint().getLatitude(), hints.get(firstPosition).getLatLonPoint().getLongitude());
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                geocoderSearch.getFromLocationAsyn(regeocodeQuery);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        if (i != 1000 || regeocodeResult == null) {//逆地理编码失败（1000为成功），留在本页可再点
                            ToastUtil.show("获取地址失败，请重试");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("province", regeocodeResult.getRegeocodeAddress().getProvince());
                        intent.putExtra("city", regeocodeResult.getRegeocodeAddress().getCity());
                        intent.putExtra("county", regeocodeResult.getRegeocodeAddress().getDistrict());
                        intent.putExtra("towns", regeocodeResult.getRegeocodeAddress().getTownship());
                        // The coordinates are sent as strings by appending an empty string, and
                        // the name comes from the POI title rather than the geocoder.
                        intent.putExtra("longitude", hints.get(firstPosition).getLatLonPoint().getLongitude() + "");
                        intent.putExtra("latitude", hints.get(firstPosition).getLatLonPoint().getLatitude() + "");
                        intent.putExtra("name", hints.get(firstPosition).getTitle());
                        // address joins province, city and district with no separator, e.g. "A",
                        // "B" and "C" give "ABC".
                        intent.putExtra("address", regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict());
                        // The caller gets these extras with result code 111 just before the
                        // activity closes.
                        act.setResult(111, intent);
                        act.finishSelf();
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity without setting a result, so the caller gets no address.
                act.finishSelf();
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
        if (i != 1000 || poiResult == null) {//搜索失败（1000为成功）：收起刷新、加载，退回已加的页
            smart.finishLoadMore();
            smart.finishRefresh();
            if (page > 1) page--;
            return;
        }
        // Every successful response, including a refresh, resets totalPage and stops both the
        // load-more and refresh spinners.
        totalPage = poiResult.getPageCount();
        smart.finishLoadMore();
        smart.finishRefresh();
        // A page-1 response, from a new search or a refresh, replaces the list; later pages append
        // to it.
        if (page == 1)
            hints.clear();
        hints.addAll(poiResult.getPois());
        // The empty state shows only when no items are held at all, so an empty later page leaves
        // the existing rows visible.
        if (hints.size() == 0)
            llNoData.setVisibility(View.VISIBLE);
        else llNoData.setVisibility(View.GONE);
        // A full adapter refresh is used because a page-1 response can remove rows as well as add
        // them.
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so callbacks that arrive after this point must not touch
        // those views.
        unbinder.unbind();
    }

}
