package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;

import cn.beecloud.BCPay;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hys.utils.AppUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.UpImageaAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.PayResult;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.bean.WxPayBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.biz.EventCenter;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.OkHttpHelper;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.imageloader.GlideEngine;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.ui.fragment.system.WebFra;
import com.dorrivik.lluser.utils.ListUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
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

import top.zibin.luban.Luban;

/**
 * @function 确认订单
 */

public class ConfimFra extends TitleFragment implements View.OnClickListener {

    /**
     * Tapping it closes the page through act.finishSelf.
     */
    @BindView(R.id.imFinish)
    ImageView imFinish;
    /**
     * Spacer at the top of the layout; initView sets its height to the status bar height so
     * content starts below it.
     */
    @BindView(R.id.vitool)
    View vitool;
    /**
     * Three-column grid that shows imageList through upImageaAdapter, including the trailing add
     * placeholder.
     */
    @BindView(R.id.ryImage)
    RecyclerView ryImage;
    @BindView(R.id.etBeizhu)
    EditText etBeizhu;//备注
    /**
     * Tapping it opens QujianFra for a result to replace the sender.
     */
    @BindView(R.id.llQu)
    LinearLayout llQu;
    /**
     * Tapping it opens QujianSiteFra with type "1" for a result to replace the recipient.
     */
    @BindView(R.id.llSong)
    LinearLayout llSong;
    @BindView(R.id.tvQuSite)
    TextView tvQuSite;//发件地址
    @BindView(R.id.tvQuPhone)
    TextView tvQuPhone;//发件详情
    /**
     * Holds the distance followed by the 公里 suffix; get() strips the suffix before sending
     * deliveryDistance.
     */
    @BindView(R.id.tvDistance)
    TextView tvDistance;//配送距离
    /**
     * Agreement checkbox; tapping it flips check, and submission is refused while check is false.
     */
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;
    @BindView(R.id.tvFuwu)
    TextView tvFuwu;
    /**
     * Submits the order; see the tvPay case in onClick.
     */
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.tvShouSite)
    TextView tvShouSite;//收件地址
    @BindView(R.id.tvShouPhone)
    TextView tvShouPhone;//收件人信息
    /**
     * Opens the arrival-time picker built in showTime.
     */
    @BindView(R.id.llTime)
    LinearLayout llTime;
    /**
     * Placeholder entry appended to imageList; it is built from a string resource, the package
     * name and the takephoto_bg mipmap id.
     */
    private String plusPath;
    /**
     * Shared list of uploaded image URLs plus the placeholder; the adapter renders it directly, so
     * every change ends with notifyDataSetChanged.
     */
    private List<String> imageList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * How many more photos may be picked, passed as maxSelectNum to the gallery; it is recomputed
     * as 9 minus the entries left, e.g. 3 uploaded photos give 6, and 0 stops the placeholder from
     * being re-added.
     */
    private int maxNumber = 9;
    private UpImageaAdapter upImageaAdapter;
    /**
     * Last selection returned by PictureSelector; it is only read inside onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Sender address; it is replaced from the arguments in initView and by a sender result in
     * onActivityResult, and its coordinates feed the distance.
     */
    private DataListBean pickupBean = new DataListBean();
    /**
     * Recipient address; it is replaced the same way as pickupBean, and its id becomes sendId.
     */
    private DataListBean recipientBean = new DataListBean();
    /**
     * Set to "0" before opening the sender picker and to "1" before the recipient picker, so
     * onActivityResult knows which address the returned bean replaces.
     */
    private String songtype;
    @BindView(R.id.imJia)
    ImageView imJia;
    @BindView(R.id.imJian)
    ImageView imJian;
    @BindView(R.id.tvCount)
    TextView tvCount;
    /**
     * Sent with the order in get(): getType and getId describe the sender, and sendId is the
     * recipient id.
     */
    private String getType, getId, sendId;
    /**
     * Total price: count times deliveryCost, rounded half-up to two decimals.
     */
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    /**
     * Per-unit delivery cost from the server; get() sends this text as deliveryCost.
     */
    @BindView(R.id.tvPaotui)
    TextView tvPaotui;
    /**
     * Shown while the Alipay task runs and dismissed in onResume when the user returns to the
     * page.
     */
    private ProgressDialog loadingDialog;
    private List<String> times = new ArrayList<>();
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * "0" selects WeChat and "1" selects Alipay; being a field, the choice carries over between
     * popups and is sent to the pay endpoint.
     */
    private String payType = "0";
    /**
     * Last unit cost used by the plus and minus buttons; it stays "1" until deliverycost succeeds,
     * so count 3 shows 3.00 until then.
     */
    private String deliveryCost = "1";
    /**
     * Bound only by PayConFimFra_ViewBinding: the cancel button of a reopened order.
     */
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Set when an unpaid order is reopened (PayConFimFra); null for a new order.
     */
    private String orderId;

    /**
     * Binds the views before initView runs, because initView reads and configures the bound
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fra_confim, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Sets up the header spacer, the photo grid and the loading dialog, reads the order from the
     * arguments, fills the address lines, then starts the cost lookup and attaches the click
     * listeners.
     */
    @SuppressLint("ResourceType")
    public void initView() {
        act.hindNaviBar();
        int result = 0;
        // Looks up the platform's status_bar_height dimension; if it is missing, result stays 0
        // and the spacer collapses.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);//获取状态栏高度
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams(); //取占位控件当前的布局参数
        linearParams.height = result;// 占位控件的高设成状态栏的高
        vitool.setLayoutParams(linearParams); //把布局参数应用到占位控件

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        ryImage.setLayoutManager(layoutManager);
        upImageaAdapter = new UpImageaAdapter(getContext(), imageList);
        ryImage.setAdapter(upImageaAdapter);
        upImageaAdapter.setOnItemClickListener(new UpImageaAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Tapping the placeholder requests storage and camera permission under code 1005,
                // which leads to pmsSuccess; tapping a photo opens a full-size preview at that
                // index.
                if (imageList.get(position).contains("android.resource://")) {
                    PermissionGen.with(ConfimFra.this)
                            .addRequestCode(1005)
                            .permissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .request();
                } else {
                    ImagePreview
                            .getInstance()
                            .setContext(getContext())
                            //设置从第几张开始看（索引从0开始）
                            .setIndex(position)
                            //显示图片链接集合
                            .setImageList(imageList)
                            //调用显示
                            .start();
                }
            }

            @Override
            public void OnDelateClickListener(int position) {
                // Removes the tapped entry, strips the placeholder, recomputes maxNumber and
                // re-appends the placeholder: 4 photos plus placeholder, after one delete, leave 3
                // photos, maxNumber 6 and 4 entries.
                imageList.remove(position);
                for (int j = 0; j < imageList.size(); j++) {
                    if (imageList.get(j).contains("android.resource://")) {
                        imageList.remove(j);
                    }
                }
                maxNumber = 9 - imageList.size();
                //末尾补上添加图片的占位项
                plusPath = getString(R.string.glide_plus_icon_string)
                        + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/" + R.mipmap.takephoto_bg;
                imageList.add(plusPath);
                upImageaAdapter.notifyDataSetChanged();
            }
        });
        // Starts the grid with only the placeholder, so a new order begins with zero photos and
        // maxNumber 9.
        imageList.clear();
        plusPath = getString(R.string.glide_plus_icon_string) +
                AppUtils.getPackageInfo(mContext).packageName + "/mipmap/" + R.mipmap.takephoto_bg;
        imageList.add(plusPath);
        upImageaAdapter.notifyDataSetChanged();

        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);

        // Guards registration because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }


        // The arguments must carry qu_qu_bean and song_song_bean; the beans are dereferenced right
        // away, so a missing one throws a NullPointerException.
        getType = getArguments().getString("getType");
        pickupBean = (DataListBean) getArguments().getSerializable("qu_qu_bean");
        recipientBean = (DataListBean) getArguments().getSerializable("song_song_bean");

        tvQuSite.setText(pickupBean.name);
        tvQuPhone.setText(pickupBean.userName + "   " + pickupBean.phone);

        getId = pickupBean.id;

        // A reopened order shows its saved pickup point, count, photos and remarks, and can be
        // cancelled.
        orderId = getArguments().getString("orderId");
        if (orderId != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(this);
            tvQuSite.setText(pickupBean.address);
            tvQuPhone.setText(pickupBean.name + "   " + pickupBean.phone);
            tvCount.setText(getArguments().getString("count"));
            etBeizhu.setText(getArguments().getString("remarks"));
            // cert is a |-separated list of uploaded URLs: "a|b|c" gives 3 entries and maxNumber
            // 6, so the placeholder is appended, while 9 URLs leave no placeholder.
            String cert = getArguments().getString("cert");
            if (!StringUtil.isEmpty(cert)) {
                imageList.clear();
                imageList.addAll(Arrays.asList(cert.split("\\|")));
                maxNumber = 9 - imageList.size();
                if (maxNumber != 0) {
                    imageList.add(plusPath);
                }
                upImageaAdapter.notifyDataSetChanged();
            }
        }

        if (StringUtil.isEmpty(recipientBean.province)) {//省份为空时直接显示地址
            tvShouSite.setText(recipientBean.address);
        } else {
            tvShouSite.setText(recipientBean.province + recipientBean.city +
                    recipientBean.county + recipientBean.detail);
        }
        tvShouPhone.setText(recipientBean.name + "   " + recipientBean.phone);
        // Recipient id, sent as sendId with the order.
        sendId = recipientBean.id;

        // The coordinates are stored as strings; a null or non-numeric value makes parseDouble
        // throw here, before any cost request.
        Double distance = StringUtils.getDistances(Double.parseDouble(pickupBean.longitude),
                Double.parseDouble(pickupBean.latitude),
                Double.parseDouble(recipientBean.longitude),
                Double.parseDouble(recipientBean.latitude));

        tvDistance.setText(distance + "公里");

        // Asks the server for the unit cost at this distance; until it replies, the cost fields
        // keep their earlier values.
        deliverycost(String.valueOf(distance).trim());


        imFinish.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llTime.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llSong.setOnClickListener(this);
        imJian.setOnClickListener(this);
        imJia.setOnClickListener(this);
        imCkXieyi.setOnClickListener(this);
        tvFuwu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // One bundle is shared by the cases that start another page, and each of those cases fills
        // only its own keys.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvRight:
                // The right-hand button confirms and cancels the reopened order on the server; the
                // left-hand button only closes the dialog.
                NormalDialog mDialog = new NormalDialog(getContext(), "确认取消当前订单？", "取消", "确定", true);
                mDialog.show();
                mDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        cancelbefore();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
                break;
            case R.id.imCkXieyi://协议
                if (check) {
                    check = false;
                    imCkXieyi.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    check = true;
                    imCkXieyi.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.imFinish:
                act.finishSelf();
                break;
            case R.id.imJia://加号
                // The count is parsed back from the label and has no upper limit; the total is
                // repriced with the cached deliveryCost, e.g. count 2 becomes 3 and at cost "5"
                // shows 15.00.
                int count1 = Integer.parseInt(tvCount.getText().toString());
                count1++;
                tvCount.setText("" + count1);
                tvMoney.setText(new BigDecimal(tvCount.getText().toString()).multiply(new BigDecimal(deliveryCost)).setScale(2,RoundingMode.HALF_UP).toString());
                break;
            case R.id.imJian://减号
                int count = Integer.parseInt(tvCount.getText().toString());
                // The count never drops below 1, and the total is recomputed even when the count
                // did not change.
                if (count > 1) {
                    count--;
                    tvCount.setText("" + count);
                }
                tvMoney.setText(new BigDecimal(tvCount.getText().toString()).multiply(new BigDecimal(deliveryCost)).setScale(2,RoundingMode.HALF_UP).toString());
                break;
            case R.id.llQu:
                songtype = "0";
                // CHOOSE_ADDRESS is also the result code that onActivityResult expects before it
                // accepts the returned bean.
                ActivitySwitcher.startFrgForResult(getActivity(), QujianFra.class, CHOOSE_ADDRESS);
                break;
            case R.id.llSong:
                songtype = "1";
                bundle.putString("type", "1");
                ActivitySwitcher.startFrgForResult(getActivity(), QujianSiteFra.class, bundle, CHOOSE_ADDRESS);
                break;
            case R.id.llTime://选择时间
                showTime();
                break;
            case R.id.tvFuwu://服务协议
                bundle.putString("title", "极速派送服务协议");
                // Opens the service agreement in WebFra, using the title and url keys set on the
                // shared bundle.
                bundle.putString("url", Url.WebIP + "/lixin/display/rich-text?id=0");
                ActivitySwitcher.startFragment(getContext(), WebFra.class, bundle);
                break;
            case R.id.tvPay:
                // Nothing is sent and the image list is left untouched while the agreement is
                // unchecked.
                if (!check) {
                    ToastUtil.show("请阅读并同意《极速派送服务协议》");
                    return;
                }

                // Placeholders are stripped so that only uploaded URLs are joined: ["u1","u2"] is
                // sent as "u1|u2", and an empty list sends an empty cert.
                for (int j = 0; j < imageList.size(); j++) {
                    if (imageList.get(j).contains("android.resource://")) {
                        imageList.remove(j);
                    }
                }
                if (imageList.size() == 0) {
                    get("");
                } else {
                    String paths = "";
                    for (int i = 0; i < imageList.size(); i++) {
                        paths += imageList.get(i) + "|";
                    }
                    get(paths.substring(0, paths.length() - 1));
                }
                //未选满时把占位项放回末尾：下单失败或关掉支付弹窗后仍可添加图片
                if (maxNumber != 0) {
                    imageList.add(plusPath);
                }
                break;
        }
    }


    /**
     * Used as both the request code and the required result code for the two address pickers.
     */
    private static final int CHOOSE_ADDRESS = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code that pmsSuccess passes to forResult. Above API 28 the Q path is
        // used; older versions use getPath and fall back to getRealPath when it is empty.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            List<String> photoLists = new ArrayList<>();
            selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                if (Build.VERSION.SDK_INT > 28) {//Android 10
                    photoLists.add(selectList.get(i).getAndroidQToPath());
                } else {
                    if (StringUtil.isEmpty(selectList.get(i).getPath())) {
                        photoLists.add(selectList.get(i).getRealPath());
                    } else {
                        photoLists.add(selectList.get(i).getPath());
                    }
                }
            }

            // Only the first path is checked for existence; if that file is missing, none of the
            // batch is uploaded.
            if (!photoLists.isEmpty()) {
                File file = new File(photoLists.get(0));
                if (file.exists()) {
                    uploadImage(photoLists);
                }
            }
        }

        // This check does not depend on the request code, so a 103 result from any page shows the
        // camera toast.
        if (resultCode == 103) {
            ToastUtil.show("请检查相机权限~");
        }

        // A sender result also replaces getType. The sender line shows the address field, while
        // a new order first showed the name field. Either change recomputes the distance and
        // fetches the delivery cost again.
        if (requestCode == CHOOSE_ADDRESS && resultCode == CHOOSE_ADDRESS && data != null) {//地址选择
            if (songtype.equals("0")) {//发件人
                getType = data.getStringExtra("getType");
                pickupBean = (DataListBean) data.getSerializableExtra("bean");
                tvQuSite.setText(pickupBean.address);
                tvQuPhone.setText(pickupBean.name + "   " + pickupBean.phone);

                getId = pickupBean.id;
            } else {//收件人
                recipientBean = (DataListBean) data.getSerializableExtra("bean");
                if (StringUtil.isEmpty(recipientBean.province)) {//省份为空时直接显示地址
                    tvShouSite.setText(recipientBean.address);
                } else {
                    tvShouSite.setText(recipientBean.province + recipientBean.city +
                            recipientBean.county + recipientBean.detail);
                }
                tvShouPhone.setText(recipientBean.name + "   " + recipientBean.phone);
                sendId = recipientBean.id;
            }
            // Runs after either address changes, so the distance and unit cost always come from
            // the current pair of beans.
            Double distance = StringUtils.getDistances(Double.parseDouble(pickupBean.longitude),
                    Double.parseDouble(pickupBean.latitude),
                    Double.parseDouble(recipientBean.longitude),
                    Double.parseDouble(recipientBean.latitude));
            tvDistance.setText(distance + "公里");
            deliverycost(String.valueOf(distance).trim());
        }
    }

    /**
     * Compresses the picked files with Luban, uploads them as the files part, and appends the URLs
     * the server returns to imageList.
     */
    private void uploadImage(List<String> path) {
        //图片压缩
        List<String> reason = new ArrayList<>();
        List<File> reasonFile = new ArrayList<>();
        reason.addAll(path);//原图
        try {
            // get() compresses the files on the calling thread; on IOException reasonFile stays
            // empty and the request is sent without a files entry.
            reasonFile.addAll(Luban.with(getContext()).load(reason).get());//压缩图
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, List<File>> files = new HashMap<>();
        if (!ListUtil.isEmpty(reasonFile))
            files.put("files", reasonFile);

        // The failure and error callbacks do nothing, so a failed upload leaves the grid and
        // maxNumber as they were.
        OkHttpHelper.getInstance().post_file(getContext(), Url.uploadArg, files, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The reply's url field is |-separated; 2 existing photos plus 3 uploaded give 5
                // entries and maxNumber 4, so the placeholder is re-added at the end.
                for (int j = 0; j < imageList.size(); j++) {
                    if (imageList.get(j).contains("android.resource://")) {
                        imageList.remove(j);
                    }
                }
                String[] image = resultBean.url.split("\\|");
                for (int i = 0; i < image.length; i++) {
                    imageList.add(image[i]);
                }
                maxNumber = 9 - imageList.size();
                //未选满时末尾补上添加图片的占位项
                if (maxNumber != 0) {
                    plusPath = getString(R.string.glide_plus_icon_string)
                            + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/" + R.mipmap.takephoto_bg;
                    imageList.add(plusPath);
                }

                upImageaAdapter.notifyDataSetChanged();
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
     * PermissionGen calls this once the three permissions for code 1005 are granted; the gallery
     * allows at most maxNumber photos and returns with request code 188.
     */
    @PermissionSuccess(requestCode = 1005)
    public void pmsSuccess() {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 自定义皮肤主题
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .maxSelectNum(maxNumber)// 最大图片选择数
                .minSelectNum(1)// 最小选择数
                .imageSpanCount(3)// 每行显示个数
                .isCamera(false)// 是否显示拍照按钮
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(false)// 是否裁剪
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(188);
    }

    /**
     * PermissionGen must see every permission result, or the annotated pmsSuccess is never called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds the order from the current screen state; the cost, count, distance and arrival time
     * are read from their labels, so they go out exactly as displayed.
     */
    private void get(String cert) {
        Map<String, Object> parmars = new HashMap<>();
        parmars.put("id", orderId);
        parmars.put("uid", userId);
        parmars.put("getType", getType);
        parmars.put("getId", getId);
        parmars.put("sendId", sendId);
        parmars.put("cert", cert);
        parmars.put("remarks", etBeizhu.getText().toString());
        parmars.put("count", tvCount.getText().toString());
        parmars.put("deliveryCost", tvPaotui.getText().toString());
        parmars.put("deliveryDistance", tvDistance.getText().toString().replace("公里", ""));
        parmars.put("arriveDate", tvTime.getText().toString());

        // A null orderId posts to Url.get to create an order; otherwise the reopened order is sent
        // to Url.getedit.
        mOkHttpHelper.post_json(getContext(), orderId == null ? Url.get : Url.getedit, parmars, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // isZero "1" means there is nothing to pay, so the page closes. Otherwise Pay must
                // run first, because it builds the popupWindow that the next line shows.
                if (resultBean.data.isZero.equals("1")) {//0元下单
                    ToastUtil.show("下单成功");
                    act.finishSelf();
                } else {
                    Pay(resultBean.data.orderId, resultBean.data.sum);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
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
     * Cancels the reopened order by uid and orderId; unlike the other callbacks, its success
     * handler shows the server's note and closes the page without checking the view.
     */
    private void cancelbefore() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);

        mOkHttpHelper.post_json(getContext(), Url.cancelbefore, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(resultBean.resultNote);
                act.finishSelf();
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
     * 获取配送费用
     */
    private void deliverycost(String distance) {
        Map<String, Object> parmars = new HashMap<>();
        parmars.put("distance", distance);
        parmars.put("type", "0");

        mOkHttpHelper.post_json(getContext(), Url.deliverycost, parmars, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The cost is stored both as the label and in deliveryCost, so later plus and
                // minus taps reprice without another request: count 2 at "6.5" shows 13.00.
                tvPaotui.setText(resultBean.data.deliveryCost);
                deliveryCost = resultBean.data.deliveryCost;
                tvMoney.setText(new BigDecimal(tvCount.getText().toString()).multiply(new BigDecimal(resultBean.data.deliveryCost)).setScale(2,RoundingMode.HALF_UP).toString());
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
     * (◕ี‿ ◕ี )
     * 支付弹窗
     */

    private PopupWindow popupWindow;

    /**
     * Builds a new full-screen popup for each order, dims the activity window to 0.6 alpha, and
     * wires the payment choice and the pay button; get() shows the popup afterwards.
     */
    @SuppressLint("WrongConstant")
    public void Pay(String orderid, String sum) {
        popupWindow = new PopupWindow(getContext());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f;
        getActivity().getWindow().setAttributes(wl);
        View view = getLayoutInflater().inflate(R.layout.popup_pay, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);//允许弹窗超出屏幕边界
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);

        TextView tvHeji = (TextView) view.findViewById(R.id.tvHeji);
        TextView tvAll = (TextView) view.findViewById(R.id.tvAll);
        TextView tvWeixin = (TextView) view.findViewById(R.id.tvWeixin);
        TextView tvAlipay = (TextView) view.findViewById(R.id.tvAlipay);
        TextView tvPay = (TextView) view.findViewById(R.id.tvPay);

        ImageView imWeixin = (ImageView) view.findViewById(R.id.imWeixin);
        ImageView imAlipay = (ImageView) view.findViewById(R.id.imAlipay);
        ImageView imGuanbi = (ImageView) view.findViewById(R.id.imGuanbi);

        LinearLayout llWechat = (LinearLayout) view.findViewById(R.id.llWechat);
        LinearLayout llAlipay = (LinearLayout) view.findViewById(R.id.llAlipay);

        // The server's sum appears in both total labels and is passed unchanged to the pay
        // request.
        tvHeji.setText(sum);
        tvAll.setText(sum);

        // Selects WeChat: it sets payType to "0" and swaps the backgrounds, text colours and tick
        // icons of the two options.
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "0";
                llWechat.setBackgroundResource(R.drawable.pay_true);
                llAlipay.setBackgroundResource(R.drawable.pay_false);
                tvWeixin.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                tvAlipay.setTextColor(getContext().getResources().getColor(R.color.txt_33));
                imWeixin.setImageResource(R.mipmap.pay_xuanze);
                imAlipay.setImageResource(R.mipmap.pay_weixuanze);
            }
        });
        // Selects Alipay: it mirrors the WeChat handler with payType "1".
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "1";
                llWechat.setBackgroundResource(R.drawable.pay_false);
                llAlipay.setBackgroundResource(R.drawable.pay_true);
                tvWeixin.setTextColor(getContext().getResources().getColor(R.color.txt_33));
                tvAlipay.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                imWeixin.setImageResource(R.mipmap.pay_weixuanze);
                imAlipay.setImageResource(R.mipmap.pay_xuanze);
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null code from BCPay.initWechatPay is shown in a toast, and Wechatpay is
                // then called in either case.
                if (payType.equals("0")) {
                    String code = BCPay.initWechatPay(getContext(), AppConsts.WXAPPID);
                    if (code != null) {
                        ToastUtil.show("微信初始化失败：" + code);
                    }
                    Wechatpay(orderid, sum);
                } else {
                    Alipay(orderid, sum);
                }
            }
        });

        imGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Every dismissal, whether by the close icon, an outside touch or back, restores the
        // window brightness through lighton.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    /**
     * Asks the server to prepare a WeChat payment for the order, then passes the signed fields
     * from the reply to the WeChat SDK.
     */
    private void Wechatpay(String orderId, String price) {
        Map<String, Object> parmars = new HashMap<>();
        parmars.put("uid", userId);
        parmars.put("payType", payType);
        parmars.put("type", "0");
        parmars.put("orderId", orderId);//订单号
        parmars.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.pay, parmars, new BaseCallback<WxPayBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, WxPayBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                PayReq request = new PayReq();
                request.appId = resultBean.data.getBody().getAppid();
                request.partnerId = resultBean.data.getBody().getPartnerid();
                request.prepayId = resultBean.data.getBody().getPrepayid();
                // Fixed package value that the WeChat SDK expects in a PayReq; the other fields
                // are copied from the server reply.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = resultBean.data.getBody().getNoncestr();
                request.timeStamp = resultBean.data.getBody().getTimestamp();
                request.sign = resultBean.data.getBody().getSign();
                // Hands the request to the WeChat app; no payment result is handled inside this
                // method.
                api.sendReq(request);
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
     * Asks the server for an Alipay order string, then runs the Alipay SDK with it.
     */
    private void Alipay(String orderId, String price) {
        Map<String, Object> parmars = new HashMap<>();
        parmars.put("uid", userId);
        parmars.put("payType", payType);
        parmars.put("type", "0");
        parmars.put("orderId", orderId);//订单号
        parmars.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.pay, parmars, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The dialog stays up while the Alipay UI is in front and is dismissed in
                // onResume.
                loadingDialog.show();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(act);
                        // payV2 blocks until the payment finishes, so it runs on its own thread
                        // and reports its result map to mHandler under SDK_PAY_FLAG.
                        Map<String, String> result = alipay.payV2(resultBean.data.body, true);
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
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
     * Message code that ties the Alipay worker thread to the case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("handleMessage", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功！");
                        // A successful payment broadcasts EVT_PaySuccess and then closes the whole
                        // activity; a failure only shows a toast and leaves the popup open.
                        eventCenter.sendType(EventCenter.EventType.EVT_PaySuccess);
                        act.finish();
                    } else {
                        ToastUtil.show("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Offers three fixed arrival options; the list is cleared first so that repeated opens do not
     * duplicate entries, and the chosen text is later sent as arriveDate.
     */
    private void showTime() {
        times.clear();
        times.add("次日十二点之前送达");
        times.add("次日送达");
        times.add("立即送达");

        @SuppressLint("ResourceType") OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvTime.setText(times.get(options1));
            }
        }).setTitleText("请选择送达时间")
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(0xff000000)
                .setContentTextSize(20).build();

        pvOptions.setPicker(times);
        pvOptions.show();
    }


    /**
     * Starts true, so the agreement is checked by default and only turns false after a tap.
     */
    private boolean check = true;

    /**
     * Delivered on the main thread; a message of type "0" closes the activity, and any other type
     * is ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        if (mMessageEvent.type.equals("0")) {
            act.finish();
        }
    }

    /**
     * Undoes the 0.6 dimming that Pay applied to the activity window.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadingDialog is created in initView, which runs before the first onResume.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from initView. After unbinding, the bound views are null, which
        // is why the server callbacks check getView first.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
