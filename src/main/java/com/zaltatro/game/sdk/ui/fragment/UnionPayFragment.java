/*
 * Lets the user pick a preset, custom or fixed recharge amount, pays it through UnionPay, and
 * reports the outcome. A pay click validates selectedAmount, posts UI message 1 to show loading
 * and, 500 ms later, background message 2, which fills PhoneCardParams and starts the UnionPay
 * screen with request code 100. onActivityResult then reads pay_result: on 1 it notifies the event
 * listener and calls startPayment, while on 2 and 3 it hides loading, shows the returned
 * description and reports an error or a cancel. The preset grid, the custom input, the hint and
 * the request all share selectedAmount. VIP mode, set from isRechargeYoubi, also changes the hint
 * and the order id.
 */
package com.zaltatro.game.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.adapter.MoneyAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.account.RechargeBaseFragment;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.UUID;

/**
 * 银联充值的fragment
 */
public class UnionPayFragment extends RechargeBaseFragment implements AdapterView.OnItemClickListener {

    /** 预设金额的选择布局 **/
    private LinearLayout presetLayout;
    /** 自定义金额布局 **/
    private LinearLayout customLayout;
    /** 自定义金额输入 **/
    private EditText customAmountInput;
    /** 切换到自定义金额 **/
    protected TextView customAmountToggle;
    // 所有预设金额
    private GridView amountGrid;
    /**
     * Holds the highlighted preset; position -1 means the custom input is in use.
     */
    private MoneyAdapter amountAdapter;
    private Button payButton;

    protected TextView amountText;// 所要充值的金额

    private Context context;
    /**
     * Matched in onActivityResult to recognise the UnionPay result.
     */
    private final int unionPayRequestCode = 100;

    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Stays -1 unless newInstance passes a positive value, which hides the presets and fixes
     * selectedAmount.
     */
    private int fixedAmount = -1;//固定金额
    /**
     * Amount in 元 that is validated, sent and reported; initViews resets it to the fixed amount or
     * the first preset, and 0 marks an empty or invalid custom entry.
     */
    private int selectedAmount = 10;//选择的金额
    /**
     * Set in submitUnionPay and reused when the result arrives, for reporting and startPayment.
     */
    private String orderId = "";

    /** 预设的充值金额 */
    private int[] presetAmounts = new int[]{10, 20, 30, 50, 100, 200};

    public UnionPayFragment() {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    public static UnionPayFragment newInstance(int fixedAmount, boolean isRechargeYoubi) {

        UnionPayFragment fragment = new UnionPayFragment();
        // isVipMode comes from the base class and switches the hint, the order id and the
        // direct-charge flag.
        fragment.isVipMode = isRechargeYoubi;
        fragment.fixedAmount = fixedAmount;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a RechargeActivity.
        context = (RechargeActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Runs after initViews so the hint matches the initial selectedAmount.
        refreshHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = AppResources.LayoutRes.kg_fragment_union_pay;
        if (SDKCore.getOrientation() == 0)
            layoutId = AppResources.LayoutRes.kg_fragment_union_pay_landscape;
        return inflater.inflate(layoutId, null);
    }


    private void initViews() {
        // Looked up only when the resource id resolves to a nonzero value.
        if (AppResources.IdRes.kg_money_num != 0) {
            amountText = (TextView) findViewById(AppResources.IdRes.kg_money_num);//金额显示
        }
        customAmountInput = (EditText) findViewById(AppResources.IdRes.kg_custom_input);//自定义金额
        payButton = (Button) findViewById(AppResources.IdRes.kg_pay_now);//直接支付
        payButton.setText("去银联支付");
        payButton.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (!validateAmount()) return;
                // Loading is shown at once, while the request itself runs 500 ms later on the
                // background handler; the amount is then reported with charge type 48.
                sendEmptyUiMessage(1);
                sendEmptyBackgroundMessageDelayed(2, 500L);
                hideSoftInput(context);//隐藏键盘
                reportPayMoney(48, selectedAmount);
            }
        });
        customAmountToggle = (TextView) findViewById(AppResources.IdRes.kg_custom_toggle);// 使用自定义金额
        presetLayout = (LinearLayout) findViewById(AppResources.IdRes.kg_preset_amount_layout);
        customLayout = (LinearLayout) findViewById(AppResources.IdRes.kg_group_custom_input);

        amountGrid = (GridView) findViewById(AppResources.IdRes.kg_amount_grid);
        amountAdapter = new MoneyAdapter(context, presetAmounts, 0);
        amountGrid.setAdapter(amountAdapter);

        // Fixed amount: show it as text, hide the presets and use it as the selection.
        if (fixedAmount > 0) {//固定金额
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(Html.fromHtml("<font color=#666666>支付：</font>" + "<font color=#fd9526>" + fixedAmount + "元" + "</font>"));
            presetLayout.setVisibility(View.GONE);
            selectedAmount = fixedAmount;
            DisplayMetrics metrics = getResources().getDisplayMetrics();//获取密度
            // 40 dp of bottom padding converted to pixels; density 2.0 gives 80 px.
            amountText.setPadding(0, 0, 0, (int) (metrics.density * 40));
            // Returns before any grid, toggle or input listeners are attached, so a fixed amount
            // cannot be changed.
            return;
        } else {
            // The first preset, 10, starts selected.
            amountAdapter.setSelectedPosition(0);
            selectedAmount = presetAmounts[0];
        }

        // 金额选择处理
        if (SDKCore.getOrientation() == 0) {
            // Six columns let all six presets share one landscape row.
            amountGrid.setNumColumns(6);
        }
        amountGrid.setOnItemClickListener(this);
        customAmountToggle.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                customLayout.setVisibility(View.VISIBLE);
                customAmountInput.requestFocus();
                // Only when a preset was highlighted: clear it and adopt whatever is already
                // typed, so an empty box gives 0 and payment is refused until a value is entered.
                if (amountAdapter.getSelectedPosition() != -1) {
                    amountAdapter.setSelectedPosition(-1);
                    amountAdapter.notifyDataSetChanged();
                    selectedAmount = parseAmount(customAmountInput.getText().toString());
                    refreshHint();//更新文本显示
                }
            }
        });
        customAmountInput.addTextChangedListener(new TextWatcher() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores edits while the custom box is hidden, so a chosen preset is not
                // overwritten.
                if (customLayout == null || customLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                String val = s.toString().trim();
                // Empty text is accepted and yields 0.
                if (SdkUtils.isPositiveInteger(val) || val.length() == 0) {
                    selectedAmount = parseAmount(val);
                    refreshHint();//更新显示文本
                } else {
                    // Text that fails SdkUtils.isPositiveInteger zeroes the amount and is wiped;
                    // setText fires this watcher again with empty text, which sets 0 and refreshes
                    // the hint.
                    selectedAmount = 0;
                    if (!TextUtils.isEmpty(val))
                        customAmountInput.setText("");
                }
            }
        });
        customAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                } else {
                    hideSoftInput(context);
                }
            }
        });
    }

    /** 把输入的金额转换为整数 **/
    private int parseAmount(String amountAsString) {
        try {
            // Empty text gives 0, and digits beyond the int range throw NumberFormatException,
            // also giving 0; for example, "99999999999" yields 0, which validateAmount then
            // rejects.
            return TextUtils.isEmpty(amountAsString) ? 0 : Integer.valueOf(amountAsString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void refreshHint() {
        // The coin hint is refreshed only in VIP mode, using charge type 48.
        if (isVipMode) {
            updateCoinHint(selectedAmount, 48);
        }
    }

    // 校验充值的金额
    private boolean validateAmount() {
        // Zero covers an empty, invalid or out-of-range custom entry.
        if (selectedAmount <= 0) {
            showToast("请输入有效的金额");
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int money = amountAdapter.getMoney(position);
        // Cells whose money is 0 are ignored.
        if (money == 0) return;
        // Checked before the selection changes, so when offline the previous choice stays.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast("请检查您的网络连接");
            return;
        }
        customAmountInput.clearFocus();
        customLayout.setVisibility(View.GONE);// 不显示自定义输入框
        // The adapter moves its highlight first, then the amount is read back from the same
        // position.
        amountAdapter.onItemClick(parent, view, position, id);
        amountAdapter.notifyDataSetChanged();
        selectedAmount = amountAdapter.getMoney(position);
        refreshHint();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Skips UI work once the fragment is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded())
            return;
        switch (msg.what) {
            case 1:
                showLoading();
                break;
        }
    }


    private void reportPayResult(int status, int payStatusCode, String payDesc) {
        // Uses the orderId from the last submitUnionPay and the current selectedAmount.
        reportPayRecord(48, selectedAmount, orderId, status, payDesc);
    }

    private void showFailedDialog(String dialogMessage) {
        // A detached fragment gets no dialog.
        if (isDetached()) {
            return;
        }
        final CommonDialog failedDialog = new CommonDialog(getActivity());
        failedDialog.setOkBackground(AppResources.DrawableRes.kg_bg_vip_already);
        failedDialog.setMessageGravity(Gravity.CENTER);
        failedDialog.setMessageText(TextUtils.isEmpty(dialogMessage) ? "" : dialogMessage);
        failedDialog.setCancelVisibility(View.GONE);
        failedDialog.setButtonGravity(Gravity.CENTER);
        failedDialog.setOkText("知道了");
        // The single OK button only closes the dialog.
        failedDialog.setOkClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
            }
        });
        failedDialog.show();
    }

    private void notifyPaySuccess() {
        if (getEventListener() != null) {
            // Event 1 carries the paid amount to the listener.
            getEventListener().onValueSelected(1, selectedAmount);
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 2:// 直接支付
                String channelId = "";
                // The empty channel id is stored as the card type.
                submitUnionPay(channelId);
                break;
        }
    }

    private void submitUnionPay(String mChannelId) {

        PhoneCardParams phoneCardParams = new PhoneCardParams();
        orderId = SDKCore.getOrderId();
        // VIP mode replaces the SDK order id with a random UUID and sends direct charge 0;
        // otherwise the SDK order id is sent with direct charge 1.
        if (isVipMode) {
            orderId = UUID.randomUUID().toString();
            phoneCardParams.setDirectCharge(0);
        } else {
            phoneCardParams.setDirectCharge(1);
        }
        User user = UserManager.getInstance().getCurrentUser();
        phoneCardParams.setAccountName(user.getAccountName()); // 用户
        phoneCardParams.setChargeType(48);
        // Sent as selectedAmount × 100, so choosing 50 sends 5000.
        phoneCardParams.setAmount(selectedAmount * 100); // 面额
        phoneCardParams.setOrderId(orderId);
        phoneCardParams.setRoleName(SDKCore.getRoleName());
        phoneCardParams.setExtension1(SDKCore.getExtension1());
        phoneCardParams.setExtension2(SDKCore.getExtension2());
        phoneCardParams.setCardType(mChannelId);

        // The result comes back to onActivityResult under unionPayRequestCode.
        PayManager.startUnionPayFromFragment(this, unionPayRequestCode, phoneCardParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data or a non-OK result, loading is hidden and nothing is reported.
        if (data == null || resultCode != Activity.RESULT_OK) {
            hideLoading();
            return;
        }
        switch (requestCode) {
            case unionPayRequestCode:// 银联
                // A missing pay_result defaults to 0, which matches no case below.
                int payStatus = data.getExtras().getInt("pay_result", 0);
                String dialogMessage = data.getStringExtra("result_description");
                switch (payStatus) {
                    case 1:
                        notifyPaySuccess();
                        // Loading is not hidden on this branch.
                        startPayment(orderId, 48, selectedAmount);
                        break;
                    case 2:
                        hideLoading();
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            showFailedDialog(dialogMessage);
                        }
                        // Status 1 with the description "银联支付错误" marks a failed payment.
                        reportPayResult(1, -10000, "银联支付错误");
                        break;
                    case 3:
                        hideLoading();
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            showFailedDialog(dialogMessage);
                        }
                        // Status 0 marks a payment the user cancelled.
                        reportPayResult(0, 0, "取消银联支付");
                        break;
                }
                break;
        }
    }
}
