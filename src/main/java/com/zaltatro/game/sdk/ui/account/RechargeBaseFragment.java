/*
 * Provides the shared base for the recharge screens. It fills in the account line, a link, a red
 * dot, a coin hint and an expandable preferential panel from PayManager data, then offers loading,
 * payment and statistics helpers to subclasses. Views are looked up in onActivityCreated, and the
 * isVipMode flag decides which views appear and whether 1 or 2 is sent as the type in payment
 * events and reports. A broadcast about a ratio change is sent to the UI handler, which
 * re-evaluates the panel and recomputes the coin hint from the last stored amount and type.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;

import java.util.ArrayList;

public abstract class RechargeBaseFragment extends BaseFragment {
    /**
     * UI message codes used by this base class's handleUiMessage.
     */
    private static final int MSG_CODE_SHOW_LODING = 900;
    private static final int MSG_CODE_HIDE_LODING = 901;
    private static final int MSG_CODE_REFRESH_PREFERENTIAL = 902;

    private OnEventListener eventListener;
    private LoadingView loadingView;
    protected TextView accountView;
    private TextView linkView;
    private TextView coinHintView;

    /**
     * Read in onActivityCreated through initViews, so a subclass must set it before then for the
     * VIP-only views to appear.
     */
    protected boolean isVipMode = false;
    private RelativeLayout preferentialLayout;
    private TextView preferentialDetail;
    private ImageView preferentialArrow;

    /**
     * Last values passed to updateCoinHint, kept so refreshPreferential can redo the hint after a
     * ratio change.
     */
    private int rechargeType;
    private int rechargeValue;

    public RechargeBaseFragment() {
        // 热修复：引用Hack类
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // Subscribes to the ratio-change broadcast, which handleBroadcast below turns into a
        // refresh.
        actions.add("com.zaltatro.game.sdk.action_youbi_ratio_change");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (action.equals("com.zaltatro.game.sdk.action_youbi_ratio_change")) {
            // Does the refresh through the UI handler, which skips the work once the fragment is
            // no longer attached.
            sendEmptyUiMessage(MSG_CODE_REFRESH_PREFERENTIAL);
        }
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }


    public OnEventListener getEventListener() {
        return this.eventListener;
    }

    private void initViews() {
        // Each findView result is null-checked because a subclass layout may not contain every
        // view.
        accountView = (TextView) findView(IdRes.current_account_text);
        if (accountView != null) {
            accountView.setText(Html.fromHtml("<font color=#ff666666>当前账号：" + UserManager.getInstance().getDisplayName() + "</font>"));
        }

        linkView = (TextView) findView(IdRes.link_text);
        if (linkView != null) {
            linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkView.getPaint().setAntiAlias(true);
            linkView.setOnClickListener(new View.OnClickListener() {
                {
                    if (ClassVerifier.enabled) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onLinkClicked();
                    }
                }
            });
        }

        loadingView = (LoadingView) findView(IdRes.loading_view);
        ImageView redImageView = (ImageView) findView(IdRes.red_point_image);
        // The red dot is shown only in non-VIP mode, and only when exchange info exists and
        // PayManager says to show it.
        if (!isVipMode && PayManager.hasExchangeInfo() && PayManager.isRedPointShown()) {
            if (redImageView != null) {
                redImageView.setVisibility(View.VISIBLE);
            }
        }

        coinHintView = (TextView) findView(IdRes.coin_hint_text);
        if (isVipMode) {
            if (coinHintView != null) {
                coinHintView.setVisibility(View.VISIBLE);
            }
        }

        preferentialLayout = (RelativeLayout) findView(IdRes.preferential_layout);
        preferentialDetail = (TextView) findView(IdRes.preferential_detail_text);
        preferentialArrow = (ImageView) findView(IdRes.preferential_arrow_image);
        TextView preferentialTitle = (TextView) findView(IdRes.preferential_title_text);
        // The panel is set up only when VIP mode and exchange info both hold at creation time.
        // refreshPreferential only changes its visibility afterwards.
        if (isVipMode && PayManager.hasExchangeInfo()) {
            if (preferentialLayout != null) {
                preferentialLayout.setVisibility(View.VISIBLE);
                preferentialTitle.setText(PayManager.getExchangeDesc());
                preferentialDetail.setText(PayManager.getExchangeTip());
                preferentialLayout.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.enabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Tapping the panel toggles the detail text and swaps the arrow image
                        // between expanded and collapsed.
                        if (preferentialDetail.getVisibility() == View.GONE) {
                            preferentialDetail.setVisibility(View.VISIBLE);
                            preferentialArrow.setImageResource(DrawableRes.arrow_expanded);
                        } else {
                            preferentialDetail.setVisibility(View.GONE);
                            preferentialArrow.setImageResource(DrawableRes.arrow_collapsed);
                        }
                    }
                });
            }
        }
    }

    private void refreshPreferential() {
        // Shows or hides the panel on each ratio change, then recomputes the coin hint with the
        // stored amount and type.
        if (preferentialLayout != null) {
            if (isVipMode && PayManager.hasExchangeInfo()) {
                preferentialLayout.setVisibility(View.VISIBLE);
            } else {
                preferentialLayout.setVisibility(View.GONE);
            }
        }
        updateCoinHint(rechargeValue, rechargeType);
    }

    /**
     * Stores the inputs first so that later refreshes reuse them, even when the hint is not drawn
     * because the mode is not VIP.
     */
    protected void updateCoinHint(int rechargeValue, int rechargeType) {
        this.rechargeType = rechargeType;
        this.rechargeValue = rechargeValue;
        if (isVipMode && coinHintView != null) {
            // The (int) cast drops the fraction. For example, 10 × 1.0 × 9.99 = 99.9 is shown as
            // 99.
            int tempValue = (int) (rechargeValue * PayManager.getChargeRatio(rechargeType, rechargeValue) * PayManager.getExchangeRate());
            if (PayManager.getBonusAmount(rechargeValue) > 0) {
                coinHintView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数："+tempValue+"游币" + "</font>" +
                        "<font color=#fd9526>+" + PayManager.getBonusAmount(rechargeValue) + "游币" + "</font>"));
            } else {
                coinHintView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数："+tempValue+"游币" + "</font>"));
            }
        }
    }

    public void showLoadingMessage(String message) {
        // When obj is set, the handler shows this text instead of the default loading text.
        Message msg = Message.obtain();
        msg.what = MSG_CODE_SHOW_LODING;
        msg.obj = message;
        sendUiMessage(msg);
    }

    public void showLoading() {
        sendEmptyUiMessage(MSG_CODE_SHOW_LODING);
    }

    public void hideLoading() {
        sendEmptyUiMessage(MSG_CODE_HIDE_LODING);
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Ignores messages once the fragment is detached, removed or its activity is gone or
        // closing.
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded())
            return;

        switch (msg.what) {
            case MSG_CODE_SHOW_LODING:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The default text is set first and then replaced when a message string was
                    // supplied, so showLoading() keeps the default.
                    loadingView.setText("充值中，请稍候");
                    if (msg.obj != null) {
                        loadingView.setText((String) msg.obj);
                    }
                }
                break;
            case MSG_CODE_HIDE_LODING:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case MSG_CODE_REFRESH_PREFERENTIAL:
                refreshPreferential();
                break;
        }
    }

    protected void startPayment(String orderId, int payType, int payAmount) {
        Bundle bundle = new Bundle();
        bundle.putString("orderid", orderId);
        // The optype is 1 in VIP mode and 2 otherwise, matching the mode value sent by the report
        // helpers below.
        bundle.putInt("optype", isVipMode ? 1 : 2);
        bundle.putInt("paytype", payType);
        bundle.putInt("paymoney", payAmount);
        EventDispatcher.dispatchEvent(6, bundle);
    }

    /**
     * Only onLinkClicked is invoked from this class. The other callbacks are left to subclasses.
     */
    public interface OnEventListener {
        void onLinkClicked();

        void onPaymentRequested(String orderId, int payType, int payAmount);

        void onValueSelected(int money, int youbi);

        void onPreferentialToggled(boolean expanded);
    }

    protected void reportPayMoney(int payType, int payAmount) {
        StatReporter.reportPayMoney(isVipMode ? 1 : 2, payType, payAmount);
    }

    protected void reportPayRecord(int payType, int payAmount, String orderid, int recordtype, String errormsg) {
        // A recordtype of 0 is reported as 405 and any other value as 406.
        StatReporter.reportPayment(recordtype == 0 ? 405 : 406, isVipMode ? 1 : 2, payType, payAmount, orderid, errormsg);
    }
}
