/*
 * Shows the account name, the youbi balance and a grid of recharge methods, and passes the user's
 * choice to a ModeSelectedListener as a mode number. The three flags set by newInstance are read
 * once in initViews, and they decide which grid entries and whether the recommend row appear. Some
 * entries can be left out of the grid, so a clicked position is mapped back to the number that
 * entry has in the full list (phonecard 0, unionpay 1, phone 2, kubi 3, channel 4, paypal 5, by
 * resource name). A youbi ratio-change broadcast later rewrites the recommend row's text.
 */
package com.zaltatro.game.sdk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.adapter.ModeAdapter;
import com.zaltatro.game.sdk.adapter.ModeAdapter.ModeInfo;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

/**
 * 充值方式选择
 */
public class PayModeFragment extends BaseFragment {

    private GridView modeGrid;
    private Context context;
    /**
     * Rebuilt on each initViews call; its order defines the grid positions that onItemClick maps
     * back to mode numbers.
     */
    private ArrayList<ModeInfo> modeInfos = new ArrayList<ModeInfo>();
    private ModeAdapter modeAdapter;

    /**
     * Both the grid and the recommend row report through this; clicks are dropped while no
     * listener is set.
     */
    public static interface ModeSelectedListener {
        public void onModeSelected(int mode);
    }

    private ModeSelectedListener modeSelectedListener;

    public void setModeSelectedListener(ModeSelectedListener modeSelectedListener) {
        this.modeSelectedListener = modeSelectedListener;
    }

    /**
     * With isRechargeYoubi false, this shows the recommend row and drops the kubi grid entry,
     * whose mode the row then sends instead.
     */
    private boolean showRecommend;
    /**
     * Any value above zero removes the phone, channel and paypal entries from the grid.
     */
    private int fixedMoneyNum;
    /**
     * When true, both the recommend row and the kubi entry are left out.
     */
    private boolean isRechargeYoubi;

    public PayModeFragment() {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Flags are written straight into fields, not into the fragment arguments, and are read only
     * when initViews builds the views.
     */
    public static PayModeFragment newInstance(boolean showRecommond, int fixMoneyNum, boolean isRechargeYoubi) {

        PayModeFragment payModeFragment = new PayModeFragment();
        payModeFragment.showRecommend = showRecommond;
        payModeFragment.fixedMoneyNum = fixMoneyNum;
        payModeFragment.isRechargeYoubi = isRechargeYoubi;
        return payModeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building ModeAdapter in initViews.
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because onCreateView has already inflated the layout.
        initViews();
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // Adds the ratio-change action to the base class's list; handleBroadcast checks for the
        // same string.
        actions.add("com.zaltatro.game.sdk.action_youbi_ratio_change");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (action.equals("com.zaltatro.game.sdk.action_youbi_ratio_change")) {
            // The null checks let this run even when these views are not found in the current
            // layout.
            TextView textView = (TextView) findViewById(AppResources.IdRes.kg_tv_recharge_recommend_num);
            if (textView != null) {
                // Both the balance and its yuan value are cut to int; for example, 250 youbi at a
                // rate of 10 reads "250游币 （25元）".
                textView.setText("可用余额 " + (int) UserManager.getInstance().getCurrentUser().getKubiNum() + "游币 （" + (int) (UserManager.getInstance().getCurrentUser().getKubiNum() / PayManager.getExchangeRate()) + "元）");
            }
            ImageView imageRecommend = (ImageView) findViewById(AppResources.IdRes.kg_image_recommend);
            // When a recommend tip exists, it replaces the balance text just set and shows the
            // badge image.
            if (PayManager.isRecommendOpen() && PayManager.hasRecommendTip()) {
                if (imageRecommend != null) {
                    imageRecommend.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setText(PayManager.getRecommendTip());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Orientation 0 selects the landscape layout.
        if (SDKCore.getOrientation() == 0) {
            return inflater.inflate(AppResources.LayoutRes.kg_activity_paymode_landscape, null);
        }
        return inflater.inflate(AppResources.LayoutRes.kg_activity_paymode, null);
    }

    private void initViews() {
        TextView accountTv = (TextView) findViewById(AppResources.IdRes.kg_account_tips);
        accountTv.setText(Html.fromHtml("<font color=#333333>账号：</font>" + "<font color=#479dfc>" + UserManager.getInstance().getDisplayName() + "</font>"));

        TextView coinNumHint = (TextView) findViewById(AppResources.IdRes.kg_tv_coin_num_hint);// 游币余额
        int coinNum = (int) UserManager.getInstance().getCurrentUser().getKubiNum();
        // The yuan figure is the whole youbi count divided by the exchange rate.
        coinNumHint.setText(Html.fromHtml("<font color=#333333>游币余额：</font>" + "<font color=#479dfc>" + coinNum + "游币（" + (coinNum / PayManager.getExchangeRate()) + "元）" + "</font>"));

        modeGrid = (GridView) findViewById(AppResources.IdRes.kg_mode_grid);
        // The recommend row is used only outside a youbi recharge, matching the check that drops
        // the kubi entry below.
        if (showRecommend && !isRechargeYoubi) {
            RelativeLayout rlRecommendLayout = (RelativeLayout) findViewById(AppResources.IdRes.kg_recharge_recommend_layout);
            rlRecommendLayout.setVisibility(View.VISIBLE);
            TextView tvRechargeNum = (TextView) findViewById(AppResources.IdRes.kg_tv_recharge_recommend_num);
            tvRechargeNum.setText("可用余额 " + (int) UserManager.getInstance().getCurrentUser().getKubiNum() + "游币 （" + (int) (UserManager.getInstance().getCurrentUser().getKubiNum() / PayManager.getExchangeRate()) + "元）");
            ImageView imageRecommend = (ImageView) findViewById(AppResources.IdRes.kg_image_recommend);
            if (PayManager.isRecommendOpen() && PayManager.hasRecommendTip()) {
                imageRecommend.setVisibility(View.VISIBLE);
                tvRechargeNum.setText(PayManager.getRecommendTip());
            }
            RelativeLayout rlRechargeRecommendItem = (RelativeLayout) findViewById(AppResources.IdRes.kg_recharge_recommend_item_layout);
            rlRechargeRecommendItem.setOnClickListener(new View.OnClickListener() {
                {
                    if (ClassVerifier.enabled) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (modeSelectedListener != null) {
                        // Sends 3, the same mode the kubi grid entry has.
                        modeSelectedListener.onModeSelected(3);
                    }
                }
            });
        }
        // Cleared first so a repeated initViews call does not append duplicate entries.
        modeInfos.clear();
        modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_cardpay_editor, AppResources.StringRes.kg_text_mode_phonecard));
        modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_yinlian_editor, AppResources.StringRes.kg_text_mode_unionpay));

        if (fixedMoneyNum <= 0) {
            modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_message_editor, AppResources.StringRes.kg_text_mode_phone));
        }
        if (!showRecommend && !isRechargeYoubi) {
            modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_youbi_editor, AppResources.StringRes.kg_text_mode_kubi));
        }
        if (fixedMoneyNum <= 0) {
            modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_channel_editor, AppResources.StringRes.kg_text_mode_channel));
            modeInfos.add(new ModeInfo(AppResources.DrawableRes.kg_paypal_editor, AppResources.StringRes.kg_text_mode_paypal));
        }

        modeAdapter = new ModeAdapter(modeInfos, context);
        modeGrid.setAdapter(modeAdapter);
        modeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked position back to the entry's index in the full six-entry list,
                // because omitted entries shift later positions down.
                if (modeSelectedListener != null) {
                    if (isRechargeYoubi) {
                        // The kubi entry is never listed here, so with no fixed amount, positions
                        // 3 and 4 (channel, paypal) become modes 4 and 5.
                        if (position >= 3) {
                            modeSelectedListener.onModeSelected(position + 1);
                        } else {
                            modeSelectedListener.onModeSelected(position);
                        }
                    } else {
                        // The recommend row replaces kubi, so positions 3 and 4 again shift up to
                        // 4 and 5; with a fixed amount, only positions 0 and 1 exist.
                        if (showRecommend && position >= 3 && fixedMoneyNum <= 0) {
                            modeSelectedListener.onModeSelected(position + 1);
                        } else if (!showRecommend && fixedMoneyNum > 0 && (position == 2)) {
                            modeSelectedListener.onModeSelected(3);
                        } else {
                            // Here the grid position already equals the mode number.
                            modeSelectedListener.onModeSelected(position);
                        }
                    }
                }
            }
        });
    }
}
