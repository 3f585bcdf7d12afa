/*
 * Lets the user choose or type a top-up amount and pay it through Alipay. The amount comes from a
 * fixed value given to newInstance, a preset grid cell, or the custom input, and is kept in
 * selectedAmount. Pressing pay checks the amount and then posts a background message that builds
 * and sends a RechargeParams request. Its result goes to the UI handler, which on success sends
 * the returned order string back to the background for PayManager. payCallback then posts success
 * or failure to the UI, where the payment is started or reported against the orderId saved when
 * the request was built.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.zaltatro.game.sdk.account.AliPayApi;
import com.zaltatro.game.sdk.adapter.MoneyAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.ResultCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.UUID;

public class RechargeFragment extends RechargeBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Preset amounts for the grid; cell 0 (10) is selected by default when no fixed amount is
     * given.
     */
    private static int[] AMOUNTS = {10, 20, 30, 50, 100, 200};

    /**
     * Message codes shared by both handlers: 2 and 3 are handled in the background, 4 to 7 on the
     * UI.
     */
    private final int msgRequestPay = 2;
    private final int msgSubmitOrder = 3;
    private final int msgOrderOk = 4;
    private final int msgOrderFailed = 5;
    private final int msgPaySuccess = 6;
    private final int msgPayFailed = 7;

    protected TextView paymentText;
    private LinearLayout presetLayout;
    private LinearLayout customLayout;
    protected TextView customAmountToggle;
    private GridView amountGrid;
    private EditText customAmountInput;
    private Button payButton;
    private MoneyAdapter amountAdapter;
    private Context context;
    /**
     * Set by newInstance. A value above 0 hides the presets and pays exactly that amount; the
     * default -1, or 0, enables the grid and custom input.
     */
    private int fixedAmount = -1;
    /**
     * Amount in whole units used for checking, reporting and the order request; 0 means no valid
     * entry and blocks payment.
     */
    private int selectedAmount = 10;
    /**
     * Id of the last order built, reused by the success and failure reporting paths.
     */
    private String orderId = "";

    public RechargeFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both values are stored directly in fields rather than in an argument bundle.
     */
    public static RechargeFragment newInstance(int num, boolean rechargeYoubi) {
        RechargeFragment rechargeFragment = new RechargeFragment();
        rechargeFragment.isVipMode = rechargeYoubi;
        rechargeFragment.fixedAmount = num;
        return rechargeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context kept from onCreate for the adapter, toasts and the network check used later.
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through findView here, after onCreateView has returned the inflated
        // layout.
        initViews();
        refreshPaymentAmount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        int layoutId = AppResources.LayoutRes.fragment_recharge_alipay;
        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.fragment_recharge_alipay_land;
        }
        return inflater.inflate(layoutId, null);
    }

    private void initViews() {
        paymentText = (TextView) findView(AppResources.IdRes.text_payment);
        customAmountInput = (EditText) findView(AppResources.IdRes.edit_custom_amount);
        payButton = (Button) findView(AppResources.IdRes.btn_pay);
        payButton.setText("去支付宝支付");
        payButton.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Payment continues only when selectedAmount is above 0; the report uses the same
                // charge type 29 as the order request.
                if (refreshPreferential()) {
                    sendEmptyBackgroundMessage(msgRequestPay);
                    hideSoftInput(context);
                    reportPayMoney(29, selectedAmount);
                }
            }
        });

        customAmountToggle = (TextView) findView(AppResources.IdRes.text_custom_amount);
        presetLayout = (LinearLayout) findView(AppResources.IdRes.layout_amount_select);
        customLayout = (LinearLayout) findView(AppResources.IdRes.layout_custom_amount);
        amountGrid = (GridView) findView(AppResources.IdRes.grid_amount);
        amountAdapter = new MoneyAdapter(context, AMOUNTS, 0);
        amountGrid.setAdapter(amountAdapter);

        if (fixedAmount > 0) {
            paymentText.setVisibility(View.VISIBLE);
            paymentText.setText(Html.fromHtml("<font color=#666666>支付：</font><font color=#fd9526>" + fixedAmount + "元" + "</font>"));
            presetLayout.setVisibility(View.GONE);
            selectedAmount = fixedAmount;
            int left = 0;
            int top = 0;
            int right = 0;
            // 40 dp of bottom padding converted to pixels, for example 80 px at density 2.0.
            int down = (int) (40 * getResources().getDisplayMetrics().density);
            paymentText.setPadding(left, top, right, down);
        } else {
            if (SDKCore.getOrientation() == 0) {
                // In landscape all six preset amounts sit in one row.
                amountGrid.setNumColumns(6);
            }
            amountAdapter.setSelectedPosition(0);
            selectedAmount = AMOUNTS[0];
            amountGrid.setOnItemClickListener(RechargeFragment.this);

            customAmountToggle.setOnClickListener(new View.OnClickListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    customLayout.setVisibility(View.VISIBLE);
                    customAmountInput.requestFocus();
                    // Switching to custom input clears the grid selection and takes the amount
                    // from whatever is already typed, so empty text gives 0 until digits are
                    // entered. A second tap with nothing selected changes nothing.
                    if (amountAdapter.getSelectedPosition() != -1) {
                        amountAdapter.setSelectedPosition(-1);
                        amountAdapter.notifyDataSetChanged();
                        selectedAmount = parseAmount(customAmountInput.getText().toString());
                        refreshPaymentAmount();
                    }
                }
            });

            customAmountInput.addTextChangedListener(new TextWatcher() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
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
                    // Reacts only while the custom layout is visible, so edits made while it is
                    // hidden leave selectedAmount alone.
                    if (customLayout != null && customLayout.getVisibility() == View.VISIBLE) {
                        String amount = s.toString().trim();
                        // Text accepted by SdkUtils.isPositiveInteger, or empty text, updates the
                        // amount. Any other text sets 0 and clears the field, and that clearing
                        // runs this method again with empty text.
                        if (SdkUtils.isPositiveInteger(amount) || amount.length() == 0) {
                            selectedAmount = parseAmount(amount);
                            refreshPaymentAmount();
                        } else {
                            selectedAmount = 0;
                            if (!TextUtils.isEmpty(amount)) {
                                customAmountInput.setText("");
                            }
                        }
                    }
                }
            });

            customAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showSoftInput();
                    } else {
                        hideSoftInput(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Returns 0 for empty or unparseable text. A number beyond int range, for example 3000000000,
     * also throws NumberFormatException and becomes 0.
     */
    private int parseAmount(String amount) {
        int fee = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                fee = Integer.valueOf(amount);
            } catch (NumberFormatException e) {
                fee = 0;
            }
        }
        return fee;
    }

    /**
     * Returns false and shows a toast when selectedAmount is 0 or negative; otherwise returns true
     * without side effects.
     */
    private boolean refreshPreferential() {
        boolean canContinue = true;
        if (selectedAmount <= 0) {
            canContinue = false;
            showToast("请输入有效的金额");
        }
        return canContinue;
    }

    /**
     * Only vip mode shows a coin hint for the current amount; in other modes nothing changes.
     */
    private void refreshPaymentAmount() {
        if (isVipMode) {
            updateCoinHint(selectedAmount, 29);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells worth 0 are ignored, and without a network the earlier selection stays in place.
        if (amountAdapter.getMoney(position) == 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast("请检查您的网络连接");
            return;
        }
        // Picking a preset hides the custom input, so its watcher stops changing selectedAmount.
        customAmountInput.clearFocus();
        customLayout.setVisibility(View.GONE);
        amountAdapter.onItemClick(parent, view, position, id);
        amountAdapter.notifyDataSetChanged();

        selectedAmount = amountAdapter.getMoney(position);
        refreshPaymentAmount();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Ignores messages once the fragment is detached or its activity is gone or finishing,
        // because the dialogs and loading view need a live activity.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            // A good order result goes back to the background handler with the order string still
            // in msg.obj.
            case msgOrderOk:
                Message message = Message.obtain();
                message.what = msgSubmitOrder;
                message.obj = msg.obj;
                sendBackgroundMessage(message);
                break;
            case msgOrderFailed:
                String errmsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errmsg)) {
                    showFailedDialog(errmsg);
                }
                // Loading is hidden on every order failure, even when there is no text to show.
                hideLoading();
                break;
            case msgPaySuccess:
                // On success the event listener first gets the amount (type 0), then startPayment
                // is called with the order id, charge type 29 and amount.
                notifySelectedAmount();
                startPayment(orderId, 29, selectedAmount);
                break;
            case msgPayFailed:
                hideLoading();
                Bundle data = msg.getData();
                // Reports are made only when the message has data; onResult in payCallback always
                // attaches a bundle.
                if (data != null) {
                    String errorMsg = data.getString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showFailedDialog(errorMsg);
                    }
                    String code = data.getString("statusCode");
                    int resultType = 0;
                    // "6001" is recorded as type 0, every other status as type 1
                    if ("6001".equals(code)) {
                        resultType = 0;
                    } else {
                        resultType = 1;
                    }
                    reportPayResult(resultType, errorMsg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case msgRequestPay:
                showLoading();
                requestRechargeOrder();
                break;
            case msgSubmitOrder:
                // Runs the payment from the background handler with the order string from
                // msgOrderOk; payCallback receives the outcome.
                PayManager.payWithAlipay(getActivity(), (String) msg.obj, payCallback);
                break;
            default:
                break;
        }
    }

    private void reportPayResult(int type, String errMsg) {
        reportPayRecord(29, selectedAmount, orderId, type, errMsg);
    }

    private void showFailedDialog(String msg) {
        final CommonDialog failedDialog = new CommonDialog(getActivity());
        failedDialog.setIconResource(AppResources.DrawableRes.icon_pay_failed);
        failedDialog.setMessageText(TextUtils.isEmpty(msg) ? "" : msg);
        failedDialog.setSubTitleVisibility(8);
        failedDialog.setMessageGravity(Gravity.CENTER);
        failedDialog.setOkText("知道了");
        failedDialog.setOkClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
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

    private void notifySelectedAmount() {
        if (getEventListener() != null) {
            getEventListener().onValueSelected(0, selectedAmount);
        }
    }

    /**
     * onStart posts msgPaySuccess, and onResult posts msgPayFailed with the message and status
     * code in a bundle that the UI case reads back.
     */
    ResultCallback payCallback = new ResultCallback() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStart() {
            Message message = new Message();
            message.what = msgPaySuccess;
            sendUiMessage(message);
        }

        @Override
        public void onResult(String msg, String code) {
            Message message = new Message();
            message.what = msgPayFailed;
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", msg);
            bundle.putString("statusCode", code);
            message.setData(bundle);
            sendUiMessage(message);
        }
    };

    private void requestRechargeOrder() {
        RechargeParams param = new RechargeParams();
        // The default order id comes from SDKCore. Vip mode replaces it with a random UUID and
        // sets direct charge 0; otherwise direct charge is 1.
        orderId = SDKCore.getOrderId();
        if (isVipMode) {
            orderId = UUID.randomUUID().toString();
            param.setDirectCharge(0);
        } else {
            param.setDirectCharge(1);
        }
        // Assumes a current user is set, since its account name is read directly.
        User user = UserManager.getInstance().getCurrentUser();
        param.setAccountName(user.getAccountName());
        param.setChargeType(29);
        // amount is sent multiplied by 100
        param.setAmount(selectedAmount * 100);
        param.setOrderId(orderId);
        param.setRoleName(SDKCore.getRoleName());
        param.setExtension1(SDKCore.getExtension1());
        param.setExtension2(SDKCore.getExtension2());

        AliPayApi task = new AliPayApi();
        // Runs synchronously on the background thread, so its outcome is passed to the UI as a
        // message.
        AliPayApi.AliPayResult result = task.requestAliPay(param);
        Message msg = Message.obtain();
        // Only an ok, successful result with code "0" and a non-empty message counts as an order,
        // and that message is the order string. A successful result with another code sends its
        // message as the error, an unsuccessful one sends its error text, and a null or not-ok
        // result sends a fixed network-error text.
        if (result != null && result.isOk()) {
            if (result.isSuccess()) {
                if ("0".equals(result.getResultCode()) && !TextUtils.isEmpty(result.getResultMsg())) {
                    String aliPayOrderId = result.getResultMsg();
                    msg.what = msgOrderOk;
                    msg.obj = aliPayOrderId;
                } else {
                    msg.what = msgOrderFailed;
                    msg.obj = result.getResultMsg();
                }
            } else {
                msg.what = msgOrderFailed;
                msg.obj = result.getErrorMsg();
            }
        } else {
            msg.what = msgOrderFailed;
            msg.obj = "网络异常，请检查网络连接！";
        }
        sendUiMessage(msg);
    }
}
