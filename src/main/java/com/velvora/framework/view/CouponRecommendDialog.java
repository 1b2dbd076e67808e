/*
 * Full-window dialog that shows one goods item with its price and validity, optional coupons, and
 * Alipay or WeChat Pay buttons. Picking a pay method dismisses the dialog, tracks the tap and
 * creates an order. CreateOrderCallback then starts polling through OrderQueryHandler,
 * PayStatusCallback decides whether to pay directly or apply the selected coupon, and
 * CouponPayCallback finishes the coupon path. These helpers read and write this dialog's
 * package-visible fields (selectedCoupon, queryCount, orderHandled, payType, coupons), so this
 * object holds the whole purchase state. Loading state reaches other screens only through
 * PayLoadingEvent on the EventBus.
 */
package com.velvora.framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.R;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.PayLoadingEvent;
import com.velvora.framework.model.CouponBean;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TrackingEventBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponRecommendDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = CouponRecommendDialog.class.getSimpleName();
    Activity activity;
    GoodsInfo goods;

    /**
     * Window size applied in the constructor; both values are MATCH_PARENT, so the dialog fills
     * the window.
     */
    private static int layoutWidth = WindowManager.LayoutParams.MATCH_PARENT;
    private static int layoutHeight = WindowManager.LayoutParams.MATCH_PARENT;

    private View closeButton;
    private LinearLayout headerLayout;
    private View divider;
    private TextView priceText;
    private TextView expiryText;
    private TextView titleText;
    private LinearLayout couponSection;
    private LinearLayout couponList;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private TextView alipayButton;
    private TextView wechatButton;

    /**
     * One inflated row per coupon, in the same order as coupons, so one index refers to the same
     * coupon in both lists.
     */
    private List<View> couponViews;
    private DisplayImageOptions imageOptions;
    /**
     * Number of status queries sent for the current order. CreateOrderCallback resets it,
     * OrderQueryHandler raises it, and PayStatusCallback pins it to 10 to end polling.
     */
    int queryCount;
    /**
     * Set once a status reply has been acted on, so later replies for the same order start no
     * second payment or coupon request.
     */
    boolean orderHandled;
    /**
     * ALIPAY or WEIXINPAY. onClick sets it before buy(), and it is passed on to payment and
     * tracking.
     */
    String payType;
    /**
     * Entry tag: play_course_pay makes the window fullscreen and switches tracking to the
     * in-lesson event names.
     */
    String payFrom;
    List<CouponBean> coupons;

    Handler handler = new OrderQueryHandler(this);

    // 0: 使用第一张优惠券；1: 使用第二张优惠券；-1：不使用优惠券
    int selectedCoupon = 0;
    private String source;

    /**
     * Also stores the entry tag in preferences under pay_from_key. The fullscreen flag is set only
     * for play_course_pay.
     */
    public CouponRecommendDialog(Context context, int theme, String payFrom) {
        this(context, layoutWidth, layoutHeight, theme);
        this.payFrom = payFrom;
        PrefsUtil.putString(context, "pay_from_key", payFrom);
        if ("play_course_pay".equals(payFrom)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Inflates the layout and applies the static window size with FILL gravity. Routes the close
     * button and both pay buttons and rows to onClick.
     */
    public CouponRecommendDialog(Context context, int width, int height, int res) {
        super(context, res);
        setContentView(R.layout.dialog_coupon_recommend);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams wl = window.getAttributes();

        DensityUtil.init(context);

        wl.width = layoutWidth;
        wl.height = layoutHeight;
        wl.gravity = Gravity.FILL;
        window.setAttributes(wl);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);

        alipayButton = (TextView) findViewById(R.id.tv_alipay);
        alipayButton.setOnClickListener(this);
        wechatButton = (TextView) findViewById(R.id.tv_wechat);
        wechatButton.setOnClickListener(this);

        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        alipayLayout.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.tv_price);
        expiryText = (TextView) findViewById(R.id.tv_expiry);
        titleText = (TextView) findViewById(R.id.tv_title);
        couponSection = (LinearLayout) findViewById(R.id.ll_coupon_section);
        couponList = (LinearLayout) findViewById(R.id.ll_coupon_list);
        divider = findViewById(R.id.divider);
        imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);

        this.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Like showRecommendation, but also lists coupons. bindCoupons runs after show(), and a null
     * goods shows nothing and binds no coupons.
     */
    public void showRecommendationWithCoupons(final Activity activity, String source, GoodsInfo goods, List<CouponBean> coupons) {
        this.goods = goods;
        this.source = source;
        this.activity = activity;
        this.coupons = coupons;

        if (goods != null) {
            titleText.setText(goods.goods_name);
            priceText.setText("¥" + goods.goods_current_price);
            expiryText.setText("购买后" + goods.expiry_day + "天内有效");

            show();

            bindCoupons();
        }
    }

    /**
     * Shows the goods with no coupon section; nothing is shown when goods is null.
     */
    public void showRecommendation(final Activity activity, String source, GoodsInfo goods) {
        this.goods = goods;
        this.source = source;
        this.activity = activity;

        if (goods != null) {
            titleText.setText(goods.goods_name);
            priceText.setText("¥" + goods.goods_current_price);
            expiryText.setText("购买后" + goods.expiry_day + "天内有效");

            show();
        }
    }

    /**
     * Rebuilds the coupon rows from scratch. It clears the container, inflates one row per coupon
     * with a listener holding its index, then preselects the first coupon, which replaces the
     * shown price with the discounted one.
     */
    private void bindCoupons() {
        if (!ListUtils.isEmpty(coupons)) {
            couponViews = new ArrayList<View>();

            couponSection.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from piling up when coupons are bound again; couponViews
            // is recreated above for the same reason.
            couponList.removeAllViews();
            for (int i = 0; i < coupons.size(); i++) {
                final CouponBean coupon = coupons.get(i);

                View couponView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_coupon, null);

                couponView.setOnClickListener(new CouponClickListener(this, i));

                TextView couponMoneyText = (TextView) couponView
                        .findViewById(R.id.tv_coupon_value);
                TextView couponExpiryText = (TextView) couponView
                        .findViewById(R.id.tv_coupon_time);

                couponMoneyText.setText("¥" + coupon.coupon_value);
                couponExpiryText.setText(coupon.time);
                // Expiry text is rewrapped once the row has a measured width, which
                // wrapTextToWidth needs.
                couponExpiryText.getViewTreeObserver().addOnGlobalLayoutListener(
                        new WrapLayoutListener(couponExpiryText));

                couponList.addView(couponView);
                couponViews.add(couponView);
            }

            // 默认选择第一张优惠券
            selectedCoupon = 0;
            updateCouponSelection();
        }
    }

    /**
     * 更新用户对于优惠券的选择。
     */
    final void updateCouponSelection() {
        // Returns early when there are no coupons or the index is past the list. -1 passes, so
        // every row is drawn unselected and the full price is restored.
        if (ListUtils.isEmpty(coupons) || selectedCoupon >= coupons.size()) {
            return;
        }

        // 更新选中优惠券的UI显示
        for (int i = 0; i < couponViews.size(); i++) {
            View couponView = couponViews.get(i);

            // The selected row is drawn at 30% opacity with the selected check icon; every other
            // row is fully opaque.
            if (i == selectedCoupon) {
                couponView.setAlpha(0.3f);
                ((ImageView) couponView.findViewById(R.id.iv_coupon_check))
                        .setImageResource(R.drawable.coupon_selected);
            } else {
                couponView.setAlpha(1.f);
                ((ImageView) couponView.findViewById(R.id.iv_coupon_check))
                        .setImageResource(R.drawable.coupon_unselected);
            }
        }

        if (selectedCoupon == -1) {
            priceText.setText("¥" + goods.goods_current_price);
        } else {
            // Example: price 99 and coupon 20 give "79.00", formatted with two decimals. A
            // negative difference is shown as it is. An unparsable value is only logged, and the
            // previous price text stays.
            try {
                CouponBean coupon = coupons.get(selectedCoupon);
                String priceStr = goods.goods_current_price;
                String couponStr = coupon.coupon_value;

                double price = Double.parseDouble(priceStr);
                double couponPrice = Double.parseDouble(couponStr);

                DecimalFormat df = new DecimalFormat("0.00");
                String reducePriceStr = df.format(price - couponPrice);
                priceText.setText("¥" + reducePriceStr);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Removes itself on the first layout pass, so the text is wrapped once. It replaces the text
     * only when wrapping yields a non-empty result.
     */
    private class WrapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;

        public WrapLayoutListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(this);
            String formatedText = wrapTextToWidth(textView);
            if (!TextUtils.isEmpty(formatedText)) {
                textView.setText(formatedText);
            }
        }
    }

    /**
     * Every pay path dismisses the dialog first, records the tap, sets payType, then calls buy().
     * Closing also sends a tracked event when a source was given.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel || v.getId() == R.id.close) {
            dismiss();
            EventTracker.onEvent(getContext(), "course_onLesson_closeRecommendation");
            if (source != null) {
                FrameworkHelper.trackEvent(getContext(), "course_onLesson_closeRecommendation",
                        TrackingEventBuilder.build("course_onLesson_closeRecommendation", source, "course_onLesson"));
            }
        } else if (v.getId() == R.id.tv_alipay || v.getId() == R.id.ll_alipay) {
            dismiss();
            EventTracker.onEvent(getContext(), "course_onLesson_recommendationAlipay");
            payType = "ALIPAY";
            buy();
        } else if (v.getId() == R.id.tv_wechat || v.getId() == R.id.ll_wechat) {
            dismiss();
            EventTracker.onEvent(getContext(), "course_onLesson_recommendationWechatpay");
            payType = "WEIXINPAY";
            buy();
        }
    }

    /**
     * With no network it shows a toast and stops. Otherwise it turns loading on, tracks the
     * purchase and requests a new order, whose reply goes to CreateOrderCallback.
     */
    private void buy() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ErrorToaster.show(getContext(),
                    R.string.no_network);
            return;
        }

        if (goods != null) {
            EventBus.getDefault().post(new PayLoadingEvent(true));

            // play_course_pay picks the in-lesson event and page code; any other payFrom is
            // tracked as the course detail page.
            if ("play_course_pay".equals(payFrom)) {
                List<Object> values = new ArrayList<Object>();
                values.add(goods.goods_id);
                // Requires expiry_day to parse as an int and the price as a double.
                values.add(Integer.parseInt(goods.expiry_day));
                values.add(Double.parseDouble(goods.goods_current_price));
                values.add("course_onLesson");
                EventTracker.onEvent(getContext(), "course_onLesson_buyRecommendation",
                        Arrays.asList("goods_id", "over_day", "price", "page_code"), values);
            } else {
                List<Object> values = new ArrayList<Object>();
                values.add(goods.goods_id);
                values.add(Integer.parseInt(goods.expiry_day));
                values.add(Double.parseDouble(goods.goods_current_price));
                values.add("course_detail");
                EventTracker.onEvent(getContext(), "course_detail_buyCourse",
                        Arrays.asList("goods_id", "over_day", "price", "page_code"), values);
            }

            CourseApi.createGoodsOrder(getContext(),
                    goods.goods_id,
                    goods.goods_current_price,
                    goods.expiry_day,
                    buyOrderListener);
        }
    }

    /**
     * Each listener is created once per dialog and reused for every request, so all of them act on
     * this dialog's shared fields.
     */
    private RequestCallback buyOrderListener = new CreateOrderCallback(this);

    RequestCallback queryOrderListener = new PayStatusCallback(this);

    RequestCallback couponOrderListener = new CouponPayCallback(this);

    // 按控件可用宽度逐字符手动换行
    private String wrapTextToWidth(TextView textView) {
        String text = textView.getText().toString();
        Paint p = textView.getPaint();
        // Width available for text: the view width minus horizontal padding, which is only
        // meaningful after layout.
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Carriage returns are dropped and existing newlines kept, so each source line is wrapped
        // on its own.
        String[] lines = text.replaceAll("\r", "").split("\n");
        StringBuilder ret = new StringBuilder();
        for (String line : lines) {
            if (p.measureText(line) <= width) {
                ret.append(line);
            } else {
                float start = 0;
                int len = line.length();
                // Example: width 100 and 30 per character fit three characters, since the fourth
                // reaches 120. On overflow j steps back, so the overflowing character opens the
                // next line and is measured again.
                for (int j = 0; j != len; ++j) {
                    char ch = line.charAt(j);
                    String s = String.valueOf(ch);
                    start += p.measureText(s);
                    if (start <= width) {
                        ret.append(ch);
                    } else {
                        ret.append("\n");
                        start = 0;
                        --j;
                    }
                }
            }
            // A newline follows every line. The last one is removed below unless the original text
            // ended with a newline.
            ret.append("\n");
        }
        if (!text.endsWith("\n")) {
            ret.deleteCharAt(ret.length() - 1);
        }
        return ret.toString();
    }
}
