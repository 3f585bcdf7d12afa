/*
 * Shows a prepaid-card recharge form: the user picks a card type and an amount in option dialogs,
 * types the card number and password, and submits. The submit click validates the inputs and opens
 * a confirmation dialog. Its OK button posts background message 1, which builds RechargeParams
 * from the selection and the inputs and calls PayManager.payByCardLegacy. The callback turns
 * success and failure into UI messages 2 and 3, which hand the order to the event listener or show
 * and report the error. selectedType indexes every per-type array, so the names, amount lists,
 * length tables and card codes must stay in the same order.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.SmsCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.dialog.RechargeConfirmDialog;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 描述：充值点卡界面
 **/
public class RechargeCardFragment extends RechargeBaseFragment implements View.OnClickListener {

    /**
     * Shows the latest validation or failure message with a fixed prefix; showTip and the failure
     * branch of handleUiMessage write to it.
     */
    private TextView tipView;

    private Button exchangeRateButton;
    private Button typeButton;
    private Button amountButton;
    private Button submitButton;

    private EditText cardNumberInput;
    private EditText cardPasswordInput;

    /**
     * Display names indexed by selectedType; the type picker lists entries 0 to 3 in this order.
     */
    private static String[] cardTypeNames = {"\u9a8f\u7f51\u4e00\u5361\u901a","\u5f81\u9014\u6e38\u620f\u5361","\u7f51\u6613\u4e00\u5361\u901a","\u76db\u5927\u4e00\u5361\u901a"};
    private final int typeFirst = 0;
    private final int typeSecond = 1;
    private final int typeThird = 1;
    private final int typeFourth = 2;
    private final int typeFifth = 3;
    /**
     * Amount choices for type index 1; the picker's selected index is read back into this same
     * array.
     */
    private int[] amountsForType1 = new int[] { 10, 20, 30, 50, 100, 300 };
    /**
     * Amount choices for type index 0, the type selected when the form opens.
     */
    private int[] amountsForType0 = new int[] { 10, 30, 50, 100, 200, 300 };
    private int[] amountsForType2 = new int[] { 10, 30, 50, 100, 300, 500, 1000 };
    private int[] amountsForType3 = new int[] { 10, 30, 50, 100, 300, 500, 1000 };
    // 各个类型的卡号长度和密码长度
    private int[] cardNumberLengths = new int[] { 16, 16,13,15 };
    /**
     * Required password lengths, indexed by selectedType in step with cardNumberLengths.
     */
    private int[] cardPasswordLengths = new int[] { 16, 8,9,8 };

    /**
     * Index into cardTypeNames and the per-type tables; selectType and initViews set it.
     */
    private int selectedType = 0;
    /**
     * Position of the chosen entry in the current type's amount list; it is reset to 0 whenever
     * the type changes.
     */
    private int selectedOptionIndex = 0;
    /**
     * Amount in whole units, as listed; submitRecharge multiplies it by 100 before sending.
     */
    private int selectedAmount = 10;

    /**
     * Set from getActivity in onActivityCreated; showOptionPicker casts it to Activity, so it is
     * only used after that point.
     */
    private Context con;

    /**
     * Set by each submitRecharge call and read again when a failure is reported, so the report
     * carries the id that was actually sent.
     */
    private String orderNum;

    /**
     * Factory that stores the VIP flag on the base-class field before the fragment is attached;
     * that flag later switches the hints, the confirmation text and the order id source.
     */
    public static RechargeCardFragment newInstance(boolean isVipCharge) {
        RechargeCardFragment f = new RechargeCardFragment();
        f.isVipMode = isVipCharge;

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up here rather than in onCreateView, and initViews must run before
        // refreshPreferential and selectType because both use the buttons and inputs.
        con = getActivity();
        initViews();
        refreshPreferential();
        // Applies type 0's button labels, first amount and input hints, so the form never opens
        // with blank labels.
        selectType(selectedType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = AppResources.LayoutRes.rechargeCardFragment;
        // Orientation 0 selects the landscape layout; any other value keeps the portrait one.
        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.rechargeCardFragmentLandscape;
        }
        return inflater.inflate(layoutId, null);
    }

    private void initViews() {
        exchangeRateButton = (Button) findView(AppResources.IdRes.exchangeRateButton);
        exchangeRateButton.setOnClickListener(this);
        typeButton = (Button) findView(AppResources.IdRes.cardTypeButton);
        typeButton.setOnClickListener(this);
        amountButton = (Button) findView(AppResources.IdRes.cardAmountButton);
        amountButton.setOnClickListener(this);
        submitButton = (Button) findView(AppResources.IdRes.submitButton);
        submitButton.setOnClickListener(this);

        tipView = (TextView) findView(AppResources.IdRes.tipText);

        cardNumberInput = (EditText) findView(AppResources.IdRes.cardNumberInput);
        // Swaps the background on focus changes and then sets the left padding again, because
        // setting a background resource replaces the view's padding with the drawable's.
        cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cardNumberInput.setBackgroundResource(AppResources.DrawableRes.inputBackgroundFocused);
                } else {
                    cardNumberInput.setBackgroundResource(AppResources.DrawableRes.inputBackgroundNormal);
                }
                // Converts 12 dp to pixels, for example 24 px at density 2.0.
                int left = (int) (12 * getActivity().getResources().getDisplayMetrics().density);
                cardNumberInput.setPadding(left, 0, 0, 0);
            }
        });
        cardPasswordInput = (EditText) findView(AppResources.IdRes.cardPasswordInput);
        cardPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cardPasswordInput.setBackgroundResource(AppResources.DrawableRes.inputBackgroundFocused);
                } else {
                    cardPasswordInput.setBackgroundResource(AppResources.DrawableRes.inputBackgroundNormal);
                }
                int left = (int) (12 * getActivity().getResources().getDisplayMetrics().density);
                cardPasswordInput.setPadding(left, 0, 0, 0);
            }
        });

        // Resets the selection to type 0 with amount 10, matching the first entry of type 0's
        // list.
        selectedType = 0;
        selectedOptionIndex = 0;
        selectedAmount = 10;
    }

    /**
     * Only in VIP mode, refreshes the coin hint for the current amount; it runs after every picker
     * choice so the hint follows the selection.
     */
    private void refreshPreferential() {
        if (isVipMode) {
            updateCoinHint(selectedAmount, 43);
        }
    }

    /**
     * Writes the required lengths into the input hints, for example 13 and 9 for type index 2; an
     * index past the table leaves the hints unchanged.
     */
    private void updateInputHints(int type) {
        if (type >= cardNumberLengths.length) {
            return;
        }
        cardNumberInput.setHint("\u8bf7\u8f93\u5165\u5361\u53f7\uff08" + cardNumberLengths[type] + "\u4f4d\uff09");
        cardPasswordInput.setHint("\u8bf7\u8f93\u5165\u5361\u5bc6\uff08" + cardPasswordLengths[type] + "\u4f4d\uff09");
    }

    @Override
    public void onClick(View v) {
        if (v == exchangeRateButton) {
            showExchangeRate();
        } else if (v == typeButton) {
            showOptionPicker(0);
        } else if (v == amountButton) {
            showOptionPicker(1);
        } else if (v == submitButton) {
            // Any failed check has already shown its own tip and focused the field, so the click
            // only returns.
            if (!validateInputs()) {
                return;
            }
            showConfirmDialog();
            // The amount is reported when the confirmation dialog opens, before the user presses
            // OK.
            reportPayMoney(43, selectedAmount);
        }
    }

    private void showConfirmDialog() {
        final RechargeConfirmDialog dialog = new RechargeConfirmDialog(getActivity());
        // The exchange text is passed only in VIP mode; otherwise the dialog gets null for it.
        dialog.setRechargeInfo(cardTypeNames[selectedType], selectedAmount, isVipMode ? PayManager.getCanExchangeText(selectedAmount, 43) : null);
        dialog.setOkClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hands the network request to the background handler; handleBackgroundMessage
                // case 1 shows loading and calls submitRecharge.
                sendEmptyBackgroundMessage(1);
            }
        });
        dialog.show();
    }

    private void focusAndShowKeyboard(EditText edittext) {
        // The field is made focusable before requestFocus so the request can take effect and the
        // soft keyboard can attach to it.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        showSoftInput();
    }

    /**
     * Runs the checks in order (number, password, then exact lengths) and stops at the first
     * failure, so only one tip is shown per click.
     */
    private boolean validateInputs() {
        if (validateCardNumber()) {
            if (validateCardPassword()) {
                if (validateLengths()) {
                    return true;
                }
            }
        } 
            return false;
        }
    

    /**
     * 校验卡号
     */
    private boolean validateCardNumber() {
        String cardNumber = cardNumberInput.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            showTip("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5361\u53f7");
            focusAndShowKeyboard(cardNumberInput);
            return false;
        }
        // A non-empty number passes this step only if SdkUtils.isEightPlusDigits accepts it; the
        // exact length is checked later in validateLengths.
        if (SdkUtils.isEightPlusDigits(cardNumber)) {
            return true;
        } 
            showTip("\u5145\u503c\u5361\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
            focusAndShowKeyboard(cardNumberInput);
            return false;
        }
    

    /**
     * 校验密码
     */
    private boolean validateCardPassword() {
        String cardPassword = cardPasswordInput.getText().toString();
        if (TextUtils.isEmpty(cardPassword)) {
            showTip("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
            focusAndShowKeyboard(cardPasswordInput);
            return false;

        }
        // A non-empty password passes only if SdkUtils.isEightPlusDigitsCopy accepts it.
        if (SdkUtils.isEightPlusDigitsCopy(cardPassword)) {
            return true;
        }
        focusAndShowKeyboard(cardPasswordInput);
        showTip("\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
        return false;
    }

    // 校验卡号密码的长度
    private boolean validateLengths() {
        // An index outside the length tables fails without a tip.
        if (selectedType > cardNumberLengths.length - 1)
            return false;

        String cardNumber = cardNumberInput.getText().toString();
        // Lengths must match exactly, for example 15 characters for the number and 8 for the
        // password with type index 3.
        if (cardNumber.length() != cardNumberLengths[selectedType]) {
            showTip("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5361\u53f7");
            focusAndShowKeyboard(cardNumberInput);
            return false;
        }
        String cardPassword = cardPasswordInput.getText().toString();
        if (cardPassword.length() != cardPasswordLengths[selectedType]) {
            showTip("\u5bc6\u7801\u9519\u8bef\u3002\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
            focusAndShowKeyboard(cardPasswordInput);
            return false;
        }
        return true;
    }

    /**
     * Shows the message in two places: in tipView with a prefix, and as a toast without it.
     */
    private void showTip(String tip) {
        tipView.setText("\u63d0\u793a\uff1a" + tip);
        ToastHelper.showToast(tip);
    }

    /**
     * Picks the amount list by selectedType with the same index mapping used in onSelected and
     * selectType; an index matching no branch leaves options empty.
     */
    private void fillOptions(ArrayList<String> options, int type) {
        if (selectedType == typeFirst) {
            appendAmountLabels(amountsForType0, options);
        } else if (selectedType == typeSecond) {
            appendAmountLabels(amountsForType1, options);
        } else if (selectedType == typeFourth) {
            appendAmountLabels(amountsForType2, options);
        } else if (selectedType == typeFifth) {
            appendAmountLabels(amountsForType3, options);
        }
    }

    private void appendAmountLabels(int[] amounts, ArrayList<String> options) {
        for (int i = 0; i < amounts.length; i++) {
            // Each label is the amount followed by a fixed unit suffix, and the labels keep the
            // array's order so picker indexes map straight back.
            options.add(String.valueOf(amounts[i]) + "\u5143");
        }
    }

    private void showOptionPicker(final int type) {
        final OptionListDialog dialog = new OptionListDialog((Activity) con);
        ArrayList<String> options = new ArrayList<String>();
        // Mode 0 lists the four card types; any other mode lists the amounts for the current type.
        if (type == 0) {
            dialog.setSelectedIndex(selectedType);
            dialog.setTitle("\u8bf7\u9009\u62e9\u5145\u503c\u65b9\u5f0f");
            options.add(cardTypeNames[0]);
            options.add(cardTypeNames[1]);
            options.add(cardTypeNames[2]);
            options.add(cardTypeNames[3]);
        } else {
            dialog.setSelectedIndex(selectedOptionIndex);
            dialog.setTitle("\u8bf7\u9009\u62e9\u70b9\u5361\u91d1\u989d");
            fillOptions(options, selectedType);
        }
        dialog.addOptions(options);
        dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String option, int index) {
                if (type == 0) {
                    // A new type also resets the amount, so the list index never points past a
                    // shorter amount list.
                    selectType(index);
                } else {
                    selectedOptionIndex = index;
                    amountButton.setText(option);
                    // Reads the amount from the same array fillOptions used, so the index matches
                    // the label the user tapped.
                    if (selectedType == typeFirst) {
                        selectedAmount = amountsForType0[index];
                    } else if (selectedType == typeSecond) {
                        selectedAmount = amountsForType1[index];
                    } else if (selectedType == typeFourth) {
                        selectedAmount = amountsForType2[index];
                    } else {
                        selectedAmount = amountsForType3[index];
                    }
                }

                refreshPreferential();
            }
        });
        dialog.adjustWindowSize();
        dialog.show();
    }

    private void selectType(int type) {
        selectedType = type;
        typeButton.setText(cardTypeNames[type]);

        // Each new type starts at its first amount, which is 10 in every list.
        selectedOptionIndex = 0;
        if (selectedType == typeSecond) {
            amountButton.setText(String.valueOf(amountsForType1[0]) + "\u5143");
            selectedAmount = amountsForType1[0];
        } else if (selectedType == typeFirst) {
            amountButton.setText(String.valueOf(amountsForType0[0]) + "\u5143");
            selectedAmount = amountsForType0[0];
        } else if (selectedType == typeFourth) {
            amountButton.setText(String.valueOf(amountsForType2[0]) + "\u5143");
            selectedAmount = amountsForType2[0];
        } else {
            amountButton.setText(String.valueOf(amountsForType3[0]) + "\u5143");
            selectedAmount = amountsForType3[0];
        }
        updateInputHints(type);
    }

    /**
     * Opens a single-button dialog showing the exchange ratio that PayManager.getRatioTips gives
     * for charge type 43 and the VIP flag.
     */
    private void showExchangeRate() {
        final CommonDialog dialog = new CommonDialog(getActivity());

        dialog.setCancelVisibility(View.GONE);
        dialog.setOkText("\u77e5\u9053\u4e86");
        dialog.setOkBackground(AppResources.DrawableRes.dialogOkButtonBackground);
        dialog.setOkClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setDetailText("\u5151\u6362\u6bd4\u4f8b");
        dialog.setMessageText(PayManager.getRatioTips(43, isVipMode));
        dialog.show();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // Messages can arrive after the fragment has left its activity, so they are dropped before
        // any view or dialog is touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isDetached() || !isAdded()) {
            return;
        }

        switch (msg.what) {
        case 2:
            // 获取订单成功
            hideLoading();
            if (getEventListener() != null) {
                // msg.obj holds the order id passed to onSuccess by the payment callback.
                getEventListener().onPaymentRequested(msg.obj.toString(), selectedAmount, 43);
            }
            break;
        case 3:
            // 获取订单失败
            hideLoading();
            tipView.setText("\u63d0\u793a\uff1a" + msg.obj.toString());
            ToastHelper.showToast(msg.obj.toString());
            // Reports the failure with the order id stored by submitRecharge and the error text.
            reportPayRecord(43, selectedAmount, orderNum, 1, msg.obj.toString());
            break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
        case 1:
            showLoading();
            submitRecharge();
            break;
        }
    }

    /**
     * Runs from the background message and reads the inputs at that moment, after validation, so
     * edits made while the dialog was open are the ones sent.
     */
    private void submitRecharge() {
        RechargeParams rcp = new RechargeParams();
        // Maps the type index to a card code: 0 becomes 1, 1 becomes 4, 2 becomes 3 and 3 becomes
        // 2; an index matching no branch keeps 1.
        int cardtype = 1;
        if (selectedType == typeFirst) {
            cardtype = 1;
        } else if (selectedType == typeSecond) {
            cardtype = 4;
        } else if (selectedType == typeFourth) {
            cardtype = 3;
        } else if (selectedType == typeFifth) {
            cardtype = 2;
        }
        // In VIP mode a random UUID replaces the SDKCore order id and direct charge is 0.
        // Otherwise the SDKCore id is kept and direct charge is 1.
        orderNum = SDKCore.getOrderId();
        if (isVipMode) {
            orderNum = UUID.randomUUID().toString();
            rcp.setDirectCharge(0);
        } else {
            rcp.setDirectCharge(1);
        }
        User cu = UserManager.getInstance().getCurrentUser();
        rcp.setAccountName(cu.getAccountName());
        rcp.setChargeType(43);
        // Sent as the listed amount times 100, for example 50 becomes 5000.
        rcp.setAmount(selectedAmount * 100);
        rcp.setOrderId(orderNum);
        rcp.setRoleName(SDKCore.getRoleName());
        rcp.setPhoneCardId(cardNumberInput.getText().toString());
        rcp.setPhoneCardPwd(cardPasswordInput.getText().toString());
        rcp.setPhoneCardType(String.valueOf(cardtype));
        rcp.setExtension1(SDKCore.getExtension1());
        rcp.setExtension2(SDKCore.getExtension2());
        PayManager.payByCardLegacy(rcp, new SmsCallback() {

            @Override
            public void onSuccess(String orderId) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = orderId;
                sendUiMessage(msg);
            }

            @Override
            public void onFailed(String info) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = info;
                // A failure is delivered to the UI one second later, while a success goes out at
                // once.
                sendUiMessageDelayed(msg, 1000L);

            }
        });
    }
}
