package com.zaltatro.game.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.account.AccountSecurityFragment;
import com.zaltatro.game.sdk.ui.account.SetLoginPasswordFragment;
import com.zaltatro.game.sdk.ui.dialog.AvatarPickDialog;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.FloatView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

/**
 * 我的帐号activity
 */
public class UserCenterActivity extends BaseCommonTitleFragmentActivity implements OnClickListener, ImageLoader.ImageLoadListener {

    private LinearLayout guestLayout;
    private LinearLayout loggedInLayout;

    private RelativeLayout  userInfoLayout;
    private RelativeLayout  loginLayout;
    private RelativeLayout  chargeHistoryLayout;
    private RelativeLayout  switchAccountLayout;
    private RelativeLayout  mailLayout;
    private RelativeLayout  messageLayout;
    private RelativeLayout  headLayout;
    private RelativeLayout  rechargeLayout;
    private RelativeLayout  registerLayout;
    private LinearLayout containerLayout;

    //用户头像
    private ImageView headIconView;
    //vip图标
    private ImageView vipIconView;

    //帐号
    private TextView accountNameText;
    //游币
    private TextView kubiNumText;
    //未读邮件
    private TextView unreadCountText;
    //游币比例
    private TextView youbiRatioText;

    private ImageLoader headIconLoader;
    private AvatarPickDialog dialog;
    private CommonDialog switchAccountDialog;
    private CommonDialog activateDialog;
    private User user;
    private int lastMsgId;

    public UserCenterActivity() {
        //热修复用的类引用
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserManager.getInstance().getCurrentUser();
        int layoutId = AppResources.LayoutRes.userCenter;
        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.userCenterLandscape;
        }
        if (layoutId != 0) {
            setContentView(layoutId);
            setTitleTextRes(AppResources.StringRes.userCenterTitle);
            setRightVisibility(View.GONE);
            initViews();
            refreshUserInfo();
        } else {
            showToast(AppResources.StringRes.loadLayoutFailed);
        }

        //引导激活的弹框
        if(user==null||!user.isRegistered())
        showActivateDialog();
    }

    private void refreshUserInfo() {
        if (user != null && user.isRegistered()) {
            headLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
        }
        if (user != null && user.isRegistered()) {
            accountNameText.setText(TextUtils.isEmpty(user.getAccountName()) ? "" : user.getAccountName());
            kubiNumText.setText(user.getKubiNum() + "游币");
            updateUnreadMails();
            headIconLoader = new ImageLoader();
            loadHeadIcon();
            updateVipIcon();
            if (PayManager.hasExchangeInfo()) {
                youbiRatioText.setText("(" + PayManager.getExchangeName() + ")");
            } else {
                youbiRatioText.setText(" ");
            }
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.zaltatro.game.sdk.action_youbi_ratio_change");
        actions.add("com.zaltatro.game.sdk.action_read_one_email");
        actions.add("com.zaltatro.game.sdk.action_delete_one_unread_email");
        actions.add("com.zaltatro.game.sdk.action_update_bind_phone_success");
        actions.add("com.zaltatro.game.sdk.action_modify_head_success");
        actions.add("com.zaltatro.game.sdk.action_set_login_psd_success");
        actions.add("com.zaltatro.game.sdk.action_kubi_num_change");
        actions.add("com.zaltatro.game.sdk.action_change_to_vip");
        actions.add("com.zaltatro.game.sdk.action_auto_register_success");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if ("com.zaltatro.game.sdk.action_youbi_ratio_change".equals(action) && youbiRatioText != null) {
            if (PayManager.hasExchangeInfo()) {
                youbiRatioText.setText("(" + PayManager.getExchangeName() + ")");
            } else {
                youbiRatioText.setText(" ");
            }
        } else if (action != null &&
                ("com.zaltatro.game.sdk.action_read_one_email".equals(action) || "com.zaltatro.game.sdk.action_delete_one_unread_email".equals(action))) {
            CharSequence charSequence = unreadCountText.getText();
            int msgId = intent.getIntExtra("msg_id", -1);
            if (!TextUtils.isEmpty(charSequence) && msgId > 0) {
                if (lastMsgId == msgId) {
                    return;
                }
                lastMsgId = msgId;
                int num = Integer.valueOf(charSequence.toString());
                int leftUnreadNum = num - 1;
                UserManager.getInstance().getCurrentUser().setUnreadmails(leftUnreadNum);
                if (leftUnreadNum <= 0) {
                    unreadCountText.setVisibility(View.GONE);
                } else {
                    unreadCountText.setText(String.valueOf(leftUnreadNum));
                }
            }
        } else if ("com.zaltatro.game.sdk.action_update_bind_phone_success".equals(action)) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user != null && !TextUtils.isEmpty(user.getAccountName())) {
                accountNameText.setText(user.getAccountName());
            }
        } else if ("com.zaltatro.game.sdk.action_modify_head_success".equals(action)) {
            if (headIconLoader != null) {
                headIconLoader.clear();
            }
            loadHeadIcon();
        } else if ("com.zaltatro.game.sdk.action_kubi_num_change".equals(action)) {
            kubiNumText.setText(user.getKubiNum() + "游币");
        } else if ("com.zaltatro.game.sdk.action_set_login_psd_success".equals(action)) {
            updateUnreadMails();
        } else if ("com.zaltatro.game.sdk.action_change_to_vip".equals(action)) {
            updateVipIcon();
        } else if ("com.zaltatro.game.sdk.action_auto_register_success".equals(action)) {
            refreshUserInfo();
        }
    }

    //弹出激活对话框
    private void showActivateDialog() {
        activateDialog = new CommonDialog(this);
        activateDialog.setDetailText("温馨提示");//标题
        activateDialog.setMessageText("尊敬的主人：\n您目前处于试玩模式，想要永久保存您的游戏记录，只要完成注册激活即可");
        activateDialog.setCancelText("知道了");
        activateDialog.setOkText("激活账号");
        activateDialog.setCancelClickListener(new OnClickListener() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                activateDialog.dismiss();
            }
        });
        activateDialog.setOkClickListener(new OnClickListener() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                activateDialog.dismiss();
                Intent intent = new Intent(UserCenterActivity.this, RegisterByPhoneActivity.class);
                intent.putExtra("from_key", 1);
                startActivity(intent);
            }
        });
        activateDialog.show();
    }


    private void showSwitchAccountDialog() {
        switchAccountDialog = new CommonDialog(this);
        switchAccountDialog.setCloseVisibility(View.VISIBLE);
        switchAccountDialog.setDetailText("温馨提示");//标题
        switchAccountDialog.setMessageText("尊敬的主人：\n您目前处于试玩模式，若切换账号，会丢失当前的游戏记录，建议注册并激活游戏账号，保存游戏记录！");//文本
        switchAccountDialog.setCancelText("切换账号");
        switchAccountDialog.setOkText("激活账号");
        switchAccountDialog.setCancelClickListener(new OnClickListener() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                intent.putExtra("from_key", 3);
                startActivity(intent);
                UserCenterActivity.this.finish();
            }
        });
        switchAccountDialog.setOkClickListener(new OnClickListener() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                switchAccountDialog.dismiss();
                Intent intent = new Intent(UserCenterActivity.this, RegisterByPhoneActivity.class);
                intent.putExtra("from_key", 1);
                startActivity(intent);
            }
        });
        switchAccountDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (switchAccountDialog != null && switchAccountDialog.isShowing()) {
            switchAccountDialog.dismiss();
        }
        if(activateDialog!=null&&activateDialog.isShowing())
        {
            activateDialog.dismiss();
        }
    }

    /***********************************以下皆为UI效果处理***********************************/

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void initViews() {
        loggedInLayout = (LinearLayout) findViewById(AppResources.IdRes.loggedInLayout);
        guestLayout = (LinearLayout) findViewById(AppResources.IdRes.guestLayout);

        userInfoLayout = (RelativeLayout) findViewById(AppResources.IdRes.userInfoLayout);
        userInfoLayout.setOnClickListener(this);
        rechargeLayout = (RelativeLayout) findViewById(AppResources.IdRes.rechargeLayout);
        rechargeLayout.setOnClickListener(this);

        containerLayout = (LinearLayout) findViewById(AppResources.IdRes.containerLayout);
        headLayout =(RelativeLayout) findViewById(AppResources.IdRes.headLayout);
        headLayout.setOnClickListener(new OnClickListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				//只消费点击事件
			}
		});
        accountNameText = (TextView) findViewById(AppResources.IdRes.accountNameText);
        kubiNumText = (TextView) findViewById(AppResources.IdRes.kubiNumText);
        unreadCountText = (TextView) findViewById(AppResources.IdRes.unreadCountText);
        unreadCountText.setVisibility(View.GONE);
        youbiRatioText = (TextView) findViewById(AppResources.IdRes.youbiRatioText);

        mailLayout = (RelativeLayout) findViewById(AppResources.IdRes.mailLayout);
        headIconView = (ImageView) findViewById(AppResources.IdRes.headIconView);
        vipIconView = (ImageView) findViewById(AppResources.IdRes.vipIconView);

        headIconView.setOnClickListener(this);

        registerLayout = (RelativeLayout) findViewById(AppResources.IdRes.registerLayout);
        registerLayout.setOnClickListener(this);

        loginLayout = (RelativeLayout) findViewById(AppResources.IdRes.loginLayout);
        loginLayout.setOnClickListener(this);
        switchAccountLayout = (RelativeLayout) findViewById(AppResources.IdRes.switchAccountLayout);
        if(switchAccountLayout!=null){
            switchAccountLayout.setOnClickListener(this);
        }
        chargeHistoryLayout = (RelativeLayout) findViewById(AppResources.IdRes.chargeHistoryLayout);
        chargeHistoryLayout.setOnClickListener(this);
        if(SDKCore.isPayModuleHidden()){
            chargeHistoryLayout.setVisibility(View.GONE);
        }
        messageLayout = (RelativeLayout) findViewById(AppResources.IdRes.messageLayout);
        messageLayout.setOnClickListener(this);

        mailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == registerLayout) {
            Intent intent = new Intent(this, RegisterByPhoneActivity.class);
            startActivity(intent);
        } else if (v == mailLayout) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user != null && user.getUnreadmails() > 0) {
                user.setUnreadMailReminded(true);
                FloatView.createAndSendUpdateIntent(this,"com.zaltatro.game.sdk.action_unread_email_clicked");
            }
            if (user.isSetKugouPsd()) {
                Intent intent = new Intent(this, MessageListActivity.class);
                startActivity(intent);
            } else {
                startActivity(CommonSdkActivity.createIntent(
                        this, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
            }
        } else if (v == messageLayout) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user.isSetKugouPsd()) {
                startActivity(CommonSdkActivity.createIntent(
                        this, AccountSecurityFragment.class.getName(), AppResources.StringRes.accountSecurityTitle));
            } else {
                startActivity(CommonSdkActivity.createIntent(
                        this, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
            }
        } else if (v == rechargeLayout) {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("is_recharge_youbi", true);
            startActivity(intent);
        } else if (v == chargeHistoryLayout) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user.isSetKugouPsd()) {
                if (user != null && user.isRegistered()) {
                    Intent intent = new Intent(this, ChargeHistoryActivity.class);
                    startActivity(intent);
                } else {
                    showToast("非正式帐号，不能查看消费记录");
                }
            } else {
                startActivity(CommonSdkActivity.createIntent(
                        this, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
            }
        } else if(v == userInfoLayout){
            User user = UserManager.getInstance().getCurrentUser();
            if(user.isSetKugouPsd()){
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
            }else{
                startActivity(CommonSdkActivity.createIntent(
                        this, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
            }
        } else if (v == loginLayout) {
            handleLoginClick();
        } else if (v == switchAccountLayout){
            handleLoginClick();
        }
    }

    private void handleLoginClick() {
        Intent intent = null;
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.isRegistered()) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from_key", 3);
            startActivity(intent);
        } else {
            showSwitchAccountDialog();
        }
    }

    private void loadHeadIcon() {
        String imageUrl = user.getHeadIconUrl();
        String savePath = StoragePaths.imageDir
                + SdkUtils.getFileNameFromUrl(imageUrl);
        loadImage(imageUrl, savePath);
    }

    private void updateVipIcon() {
        if (VipManager.getInstance().isVip()) {
            vipIconView.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnreadMails() {
        int unreadMailsNum = UserManager.getInstance().getCurrentUser().getUnreadmails();
        if (unreadMailsNum > 0) {
            unreadCountText.setText(unreadMailsNum + "");
            unreadCountText.setVisibility(View.VISIBLE);
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    private void loadImage(String imageUrl, String savePath) {
        if (headIconLoader == null) {
            return;
        }
        headIconLoader.load(this, imageUrl, imageUrl, savePath, this);
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String key) {
        if (bitmap != null) {
            headIconView.setImageBitmap(bitmap);
        }
    }

}
