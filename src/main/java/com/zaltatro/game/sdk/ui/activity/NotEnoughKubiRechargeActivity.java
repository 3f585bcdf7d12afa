/*
 * Shows a top-up screen for a game order that the user's in-game currency balance cannot cover: it
 * charges the shortfall by Alipay or bank card, then pays the full order from the balance. Clicks
 * become background messages, network and payment calls run from handleBackgroundMessage, and
 * outcomes come back as UI messages that toggle the loading view, show error dialogs or close the
 * screen. On the Alipay route an order is created, paid, and the callback's start triggers the
 * balance charge. On the card route startUnionPay returns through onActivityResult, and pay_result
 * 1 triggers the same requestKubiRecharge step.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.account.AliPayApi;
import com.zaltatro.game.sdk.callback.BindCallback;
import com.zaltatro.game.sdk.callback.ResultCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayOrderInfo;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class NotEnoughKubiRechargeActivity extends BaseCommonTitleFragmentActivity {

    /**
     * Request code given to startUnionPay and matched in onActivityResult; any other request code
     * that returns OK closes the screen with result 0.
     */
    private final int payRequestCode = 10000;
    /**
     * These constants are the what values passed between handleBackgroundMessage and
     * handleUiMessage; the Alipay start uses the literal 1001, so a new constant must not reuse
     * that value.
     */
    private final int msgPayRequested = 1002;
    private final int msgPayFailed = 1003;
    private final int msgShowLoading = 1004;

    private final int msgPayByCard = 1005;

    private final int msgRechargeSuccess = 1009;
    private final int msgRechargeError = 1010;
    private final int msgStartRecharge = 1011;
    private final int msgDismissLoading = 1012;

    private final int msgOrderCreated = 1013;
    private final int msgOrderFailed = 1014;
    private final int msgStartPay = 1015;

    /**
     * Holds the index picked in the option dialog, whose options are added as Alipay first and
     * bank card second; submitPayment does nothing for any other value.
     */
    int payTypeIndex = 0; //记录支付方式，0:支付宝，1:银行卡
    /**
     * Order value in yuan from the "order_value" extra, 0 when the extra is absent; it feeds the
     * displayed amounts, the shortfall and the balance charge.
     */
    int payMoney = 0;

    LinearLayout gameOrderLayout;
    RelativeLayout payMethodLayout;
    private TextView otherPayText;
    ImageView arrowIcon;
    int status = 0;

    private LoadingView loadingView;
    private String kubiAmount;

    boolean enabled = true;
    /**
     * Replaced with a fresh SDKCore order id each time an Alipay order or card payment starts, and
     * reported in the success event; the balance charge asks SDKCore for its own id.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int layoutId = 0;
        // Orientation 0 picks the landscape layout and any other value the portrait one, so both
        // layouts must contain every id looked up in initViews.
        if (SDKCore.getOrientation() == 0)
        {
            layoutId = AppResources.LayoutRes.not_enough_kubi_recharge_land;
        } else
        {
            layoutId = AppResources.LayoutRes.not_enough_kubi_recharge_port;
        }
        setContentView(layoutId);
        // Read before initViews because the amount texts are built from it.
        payMoney = getIntent().getIntExtra("order_value", 0);
        initViews();
    }

    private void initViews()
    {
        setTitleText("游戏充值");
        loadingView = (LoadingView) findViewById(AppResources.IdRes.loading_view);
        TextView userNameTextView = (TextView) findViewById(AppResources.IdRes.user_name_text);
        userNameTextView.setText(Html.fromHtml("<font color=#ff666666>当前账号：</font>" +
                "<font color=#fd9526>"
                + UserManager.getInstance().getDisplayName()
                + "</font>"));

        TextView orderTextView = (TextView) findViewById(AppResources.IdRes.order_value_text);
        orderTextView.setText(Html.fromHtml("<font color=#666666>支付金额：</font>" +
                "<font color=#f32525>"
                + payMoney
                + "元"
                + "</font>"));

        TextView orderTextView2 = (TextView) findViewById(AppResources.IdRes.pay_value_text);
        orderTextView2.setText("支付" + payMoney
                + "元");

        TextView gameTextView = (TextView) findViewById(AppResources.IdRes.game_name_text);
        gameTextView.setText("<" + SdkUtils.getAppName(this)
                + ">" + "游戏订单"
        );

        TextView kubiRemainTextView = (TextView) findViewById(AppResources.IdRes.kubi_remain_text);
        kubiRemainTextView.setText(Html.fromHtml("<font color=#666666>游币余额</font>"
                + "<font color=#f32525>"
                + UserManager.getInstance().getCurrentUser().getKubiNum()
                + "</font>"
                + "<font color=#FE8E35>"
                + "游币"
                + "</font>"));

        TextView kubiRechargeTextView = (TextView) findViewById(AppResources.IdRes.kubi_recharge_text);
        kubiRechargeTextView.setText(Html.fromHtml("<font color=#666666>支付</font>"
                + "<font color=#f32525>"
                + UserManager.getInstance().getCurrentUser().getKubiNum()
                + "</font>"
                + "<font color=#666666>"
                + "游币"
                + "</font>"));

        // The "pay with balance" line shows the whole current balance and is hidden when that
        // balance is zero or negative, since nothing can be spent from it.
        if (UserManager.getInstance().getCurrentUser().getKubiNum() <= 0)
        {
            kubiRechargeTextView.setVisibility(View.GONE);
        }

        TextView otherRechargeValueTextView = (TextView) findViewById(AppResources.IdRes.other_recharge_value_text);
        // Shows the shortfall in yuan that the chosen Alipay or card payment will charge.
        otherRechargeValueTextView.setText(Html.fromHtml("<font color=#666666>支付</font>"
                + "<font color=#f32525>"
                + getRemainingPayValue()
                + "</font>"
                + "<font color=#666666>"
                + "元"
                + "</font>"));

        payMethodLayout = (RelativeLayout) findViewById(AppResources.IdRes.pay_method_layout);

        arrowIcon = (ImageView) findViewById(AppResources.IdRes.arrow_icon);
        RelativeLayout gameInfoLayout = (RelativeLayout) findViewById(AppResources.IdRes.game_info_layout);
        // Tapping the game info row toggles the payment method panel and sets the arrow to match
        // the new state, starting from whatever visibility the layout gives.
        gameInfoLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (payMethodLayout.getVisibility() == View.VISIBLE)
                {
                    payMethodLayout.setVisibility(View.GONE);
                    arrowIcon.setImageResource(AppResources.DrawableRes.arrow_collapsed);
                } else
                {
                    payMethodLayout.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(AppResources.DrawableRes.arrow_expanded);
                }
            }
        });
        otherPayText = (TextView) findViewById(AppResources.IdRes.other_pay_text);
        otherPayText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showPayMethodDialog();
            }
        });
        Button submitButton = (Button) findViewById(AppResources.IdRes.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                submitPayment();
            }
        });
        // Tells the game to resume by broadcast and closes without setting a result.
        Button finishBtn = (Button) findViewById(AppResources.IdRes.finish_button);
        finishBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                sendBackToGameBroadcast();
                finish();
            }
        });

        gameOrderLayout = (LinearLayout) findViewById(AppResources.IdRes.game_order_layout);
    }

    /**
     * Sends the back-to-game action with no extras; the title back, the system back and the finish
     * button all use it.
     */
    private void sendBackToGameBroadcast()
    {
        Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
        sendBroadcast(intent);
    }

    /**
     * Hides loading before closing and returns result code 1002 with the "youxibi" extra taken
     * from kubiAmount.
     */
    private void finishWithRechargeResult()
    {
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("youxibi", kubiAmount);
        setResult(1002, intent);
        finish();
    }

    /**
     * Posts a message rather than calling the payment code directly, so the order request and
     * payment start happen in the background handler.
     */
    private void submitPayment()
    {
        if (payTypeIndex == 0)
        {
            sendEmptyBackgroundMessage(1001);
        } else if (payTypeIndex == 1)
        {
            sendEmptyBackgroundMessage(msgPayByCard);
        }
    }

    private void showPayMethodDialog()
    {
        OptionListDialog dialog = new OptionListDialog(this);
        ArrayList<String> options = new ArrayList<String>();
        dialog.setSelectedIndex(payTypeIndex);
        dialog.setTitle("请选择支付方式");
        options.add("支付宝");
        options.add("银行卡");
        dialog.addOptions(options);
        dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener()
        {

            @Override
            public void onSelected(String option, int index)
            {
                payTypeIndex = index;
                // Only the label and index change here; the choice takes effect on the next
                // submit.
                otherPayText.setText("其他支付方式：" + option);
            }

        });

        dialog.show();
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        switch (msg.what)
        {
            // Both payment routes show loading first through the UI handler, then do their network
            // or launch work on this handler.
            case 1001:
                sendEmptyUiMessage(msgShowLoading);
                createRechargeOrder();
                break;
            case msgPayByCard:
                sendEmptyUiMessage(msgShowLoading);
                // The card route passes an empty card type.
                startCardPayment("");
                break;
            case msgStartRecharge:
                requestKubiRecharge();
                break;
            // msg.obj is the order info string relayed from msgOrderCreated; payment progress
            // returns through rechargeCallback.
            case msgStartPay:
                if (msg.obj != null)
                {
                    PayManager.payWithAlipay(this, (String) msg.obj, rechargeCallback);
                }
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg)
    {
        // Messages that arrive after finish() has started are dropped, so no dialog or state
        // change hits a closing screen.
        if (isFinishing())
        {
            return;
        }
        switch (msg.what)
        {
            // Comes from rechargeCallback.onStart and moves straight on to charging the balance
            // for the full order.
            case msgPayRequested:
                sendEmptyBackgroundMessage(msgStartRecharge);
                break;
            // The failure text travels in the message bundle; an empty text only hides loading.
            case msgPayFailed:
                hideLoading();
                Bundle bundle = msg.getData();
                if (bundle != null)
                {
                    String errorMsg = bundle.getString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg))
                    {
                        showErrorDialog(errorMsg);
                    }
                }
                break;
            case msgShowLoading:
                hideSoftInput(this);
                showLoading();
                break;
            // Reports event 6 with the order id, operation type 2, the pay type index and the
            // order value, refreshes the balance, then closes with the recharge result.
            case msgRechargeSuccess:
                Bundle data = new Bundle();
                data.putString("orderid", orderId);
                data.putInt("optype", 2);
                data.putInt("paytype", payTypeIndex);
                data.putInt("paymoney", payMoney);
                EventDispatcher.dispatchEvent(6, data);
                UserManager.getInstance().refreshKubiNum();
                finishWithRechargeResult();
                break;
            case msgRechargeError:
                hideLoading();
                if (msg.obj != null)
                {
                    String errorString = msg.obj.toString();
                    if (!TextUtils.isEmpty(errorString))
                    {
                        showErrorDialog(msg.obj.toString());
                    }
                }
                break;

            case msgDismissLoading:
                hideLoading();
                break;

            // Relays the order info from the UI handler back to the background handler so
            // payWithAlipay is called from there.
            case msgOrderCreated:
                Message message = Message.obtain();
                message.what = msgStartPay;
                message.obj = msg.obj;
                sendBackgroundMessage(message);
                break;
            // The error text may be null or empty, in which case only loading is hidden.
            case msgOrderFailed:
                String errorMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errorMsg))
                {
                    showErrorDialog(errorMsg);
                }
                hideLoading();
                break;
        }
    }

    private void showLoading()
    {
        loadingView.setText("充值中，请稍候!");
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading()
    {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows a single centred OK button that only dismisses the dialog, and a null message is shown
     * as empty text.
     */
    private void showErrorDialog(String tips)
    {
        final CommonDialog failedDialog = new CommonDialog(this);
        failedDialog.setOkBackground(AppResources.DrawableRes.dialog_ok_background);
        failedDialog.setMessageText(TextUtils.isEmpty(tips) ? "" : tips);
        failedDialog.setCancelVisibility(View.GONE);
        failedDialog.setButtonGravity(Gravity.CENTER);
        failedDialog.setOkClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                failedDialog.dismiss();
            }
        });
        failedDialog.show();
    }

    /**
     * Runs from the background handler and always answers with exactly one UI message. Success
     * needs isOk, isSuccess, result code "0" and a non-empty result message, which becomes the
     * order info. Every other case sends msgOrderFailed with the best text available, and a null
     * response gives the network error text.
     */
    private void createRechargeOrder()
    {
        int payValue = getRemainingPayValue();
        PayParams requestParams = new PayParams();
        orderId = SDKCore.getOrderId();
        User user = UserManager.getInstance().getCurrentUser();
        requestParams.setUserName(user.getAccountName());
        requestParams.setChargeType(29);
        // The amount is the shortfall times 100, so a shortfall of 7 is sent as 700; the card
        // request scales the same way.
        requestParams.setMoney(payValue * 100);
        requestParams.setDirectCharge(0);
        requestParams.setOutOrderId(orderId);
        requestParams.setRole(SDKCore.getRoleName());
        requestParams.setExtension1(SDKCore.getExtension1());
        requestParams.setExtension2(SDKCore.getExtension2());
        AliPayApi httpTask = new AliPayApi();
        AliPayApi.AliPayResult response = httpTask.requestAliPay(requestParams);
        Message msg = Message.obtain();

        if (response != null && response.isOk())
        {
            if (response.isSuccess())
            {
                if (("0".equals(response.getResultCode())) && !TextUtils.isEmpty(response.getResultMsg()))
                {
                    String info = response.getResultMsg();
                    //call alipay here
                    msg.what = msgOrderCreated;
                    msg.obj = info;
                } else
                {
                    msg.what = msgOrderFailed;
                    msg.obj = response.getResultMsg();
                }
            } else
            {
                msg.what = msgOrderFailed;
                msg.obj = response.getErrorMsg();
            }
        } else
        {
            msg.what = msgOrderFailed;
            msg.obj = "网络异常，请检查网络连接！";
        }
        sendUiMessage(msg);
    }


    /**
     * Divides the balance by the exchange rate first, subtracts that from payMoney, then rounds
     * up. For an order of 10, a balance of 350 and a rate of 100, a division giving 3.5 leaves
     * 6.5, which becomes 7. The result is zero or negative when the balance already covers the
     * order.
     */
    private int getRemainingPayValue()
    {
        return (int) Math.ceil(payMoney - UserManager.getInstance().getCurrentUser().getKubiNum() / PayManager.getExchangeRate());
    }

    private void startCardPayment(String cardType)
    {
        int payValue = getRemainingPayValue();
        PhoneCardParams requestParams = new PhoneCardParams();
        orderId = SDKCore.getOrderId();
        User user = UserManager.getInstance().getCurrentUser();
        requestParams.setUserName(user.getAccountName());
        requestParams.setChargeType(48);
        requestParams.setMoney(payValue * 100);
        requestParams.setDirectCharge(0);
        requestParams.setOutOrderId(orderId);
        requestParams.setRole(SDKCore.getRoleName());
        requestParams.setExtension1(SDKCore.getExtension1());
        requestParams.setExtension2(SDKCore.getExtension2());
        requestParams.setCardType(cardType);
        // The request code routes the card result back to onActivityResult.
        PayManager.startUnionPay(this, payRequestCode, requestParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Loading is dismissed for every returned result, even one with no data, before any other
        // check.
        sendEmptyUiMessage(msgDismissLoading);
        if (data == null)
        {
            return;
        }
        // -1 is Activity.RESULT_OK; other result codes only hide loading.
        if (resultCode == -1)
        {
            switch (requestCode)
            {
                case payRequestCode:
                    int payResult = data.getExtras().getInt("pay_result", 0);
                    String resultDescription = data.getStringExtra("result_description");
                    // pay_result 1 moves on to the balance charge, and 2 or 3 show the description
                    // when it is non-empty. Any other value, including the default 0 for a missing
                    // key, does nothing more.
                    switch (payResult)
                    {
                        case 1:
                            sendEmptyBackgroundMessage(msgStartRecharge);
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(resultDescription))
                            {
                                showErrorDialog(resultDescription);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(resultDescription))
                            {
                                showErrorDialog(resultDescription);
                            }
                            break;
                    }
                    break;
                default:
                    this.setResult(0);
                    finish();
                    break;
            }
        }

    }

    /**
     * Given to payWithAlipay. onStart begins the balance charge through msgPayRequested, while
     * every onResult call is shown as msgPayFailed with its message and status code.
     */
    ResultCallback rechargeCallback = new ResultCallback()
    {

        @Override
        public void onStart()
        {
            Message msg = new Message();
            msg.what = msgPayRequested;
            sendUiMessage(msg);
        }

        @Override
        public void onResult(String errorMsg, String statusCode)
        {
            Message msg = new Message();
            msg.what = msgPayFailed;
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", errorMsg);
            bundle.putString("statusCode", statusCode);
            msg.setData(bundle);
            sendUiMessage(msg);
        }
    };

    /**
     * Returns silently when there is no current user, leaving the loading view as it was.
     * Otherwise it charges payMoney times the exchange rate from the balance with the user's
     * token, for example 10 times a rate of 100 gives 1000, and reports to balanceCallback.
     */
    private void requestKubiRecharge()
    {
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null)
        {
            return;
        }
        PayOrderInfo requestParams = new PayOrderInfo();
        requestParams.setMoney(payMoney * PayManager.getExchangeRate());
        requestParams.setUserName(user.getAccountName());

        requestParams.setOutOrderId(SDKCore.getOrderId());
        requestParams.setRole(SDKCore.getRoleName());
        requestParams.setExtension1(SDKCore.getExtension1());
        requestParams.setExtension2(SDKCore.getExtension2());
        requestParams.setToken(user.getKugouToken());
        PayManager.payByKubi(requestParams, balanceCallback);
    }

    /**
     * onSuccess passes the remaining balance string as the obj of msgRechargeSuccess, and onFailed
     * passes its error as the obj of msgRechargeError; both are handled by the UI handler.
     */
    BindCallback balanceCallback = new BindCallback()
    {

        @Override
        public void onSuccess(String leftKubi)
        {
            Message msg = new Message();
            msg.what = msgRechargeSuccess;
            msg.obj = leftKubi;
            sendUiMessage(msg);
        }

        @Override
        public void onFailed(String errorMsg)
        {
            Message msg = new Message();
            msg.what = msgRechargeError;
            msg.obj = errorMsg;
            sendUiMessage(msg);
        }
    };

    /**
     * The title back and the system back behave alike. While the game order panel is visible they
     * broadcast back-to-game and close; otherwise the base class handles them.
     */
    @Override
    protected void onBackClicked()
    {
        if (gameOrderLayout.getVisibility() == View.VISIBLE)
        {
            sendBackToGameBroadcast();
            finish();
        } else
        {
            super.onBackClicked();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (gameOrderLayout.getVisibility() == View.VISIBLE)
        {
            sendBackToGameBroadcast();
            finish();
        } else
        {
            super.onBackPressed();
        }
    }
}
