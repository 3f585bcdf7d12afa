/*
 * Shows the signed-in user's profile screen and lets the user change the avatar, add real-name
 * details, and open the phone or email binding screens. onCreate picks a layout, binds the views,
 * and fills each row from the User held by UserManager, masking the real name, phone and email.
 * Network work runs through numbered messages: clicks and picker results post background messages
 * (58 for the real-name update, 10 for the avatar upload). Their callbacks post UI messages that
 * toggle the loading view, refresh rows and show toasts. Broadcasts about VIP status and email
 * binding refresh the matching rows.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.ProgressCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.ui.account.PhoneBindFragment;
import com.zaltatro.game.sdk.ui.account.PhoneBindFragment2;
import com.zaltatro.game.sdk.ui.dialog.AvatarPickDialog;
import com.zaltatro.game.sdk.ui.dialog.VerifyDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.ImageLoader.ImageLoadListener;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.PhotoCropper;
import com.zaltatro.game.sdk.utils.AppResources.AnimRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the avatar and profile rows, and as the image-load listener for
 * the head icon download.
 */
public class UserInfoActivity extends BaseCommonTitleFragmentActivity implements OnClickListener, ImageLoadListener {
    private TextView nicknameText;
    private TextView accountText;
    private TextView realNameText;
    private TextView realNameStatus;

    private TextView phoneText;
    private TextView emailText;

    private RelativeLayout nicknameLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;

    private AvatarPickDialog avatarPickerDialog;
    private ImageView headIcon;
    private ImageView vipIcon;

    private ImageLoader imageLoader;
    /**
     * Captured once in onCreate. The update methods and both message handlers read this object,
     * and message handling writes the new true name and head icon URL back into it.
     */
    private User currentUser;

    private VerifyDialog realNameDialog;

    /**
     * These three fields hold the last values accepted from the real-name dialog, so UI message 90
     * can refill the dialog after a failed update.
     */
    private String inputName;
    private String inputIdCard;
    private String inputCode;
    private LoadingView loadingView;

    public UserInfoActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = UserManager.getInstance().getCurrentUser();
        int layoutId = LayoutRes.userInfo;
        // Orientation 0 selects the landscape layout; any other value keeps the portrait one.
        if (SDKCore.getOrientation() == 0) {
            layoutId = LayoutRes.userInfoLandscape;
        }
        // A zero layout id means no resource was resolved. In that case no views are bound and
        // initData never runs, so imageLoader stays null.
        if (layoutId != 0) {
            setContentView(layoutId);
            setTitleTextRes(StringRes.userInfoTitle);
            setRightVisibility(View.GONE);
            bindViews();
            initData();
        }
    }
    public void loadHeadIcon() {
        User user = UserManager.getInstance().getCurrentUser();
        String imageUrl = user.getHeadIconUrl();
        // The local save path is the image directory plus the file name taken from the URL, so
        // each distinct file name gets its own cached file.
        String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(imageUrl);
        downloadImage(imageUrl, savePath);
    }
    private void updateVipIcon() {
        // This only ever shows the badge. Nothing here hides it again if VIP status is lost.
        if (VipManager.getInstance().isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateAccountInfo() {
        nicknameText.setText(TextUtils.isEmpty(currentUser.getNickName()) ? "" : currentUser.getNickName());
        // With no account name, the label is still shown, followed by a space and no value.
        accountText.setText(TextUtils.isEmpty(currentUser.getAccountName()) ? "账号： " : "账号："
                + currentUser.getAccountName());
    }

    private void updateRealName() {
        if (!TextUtils.isEmpty(currentUser.getTrueName())) {
            String realName = currentUser.getTrueName();
            // Keeps the first character and masks the rest, e.g. "张三丰" becomes "张**". The
            // masked text is built from the first character and asterisks.
            String realNameReplace = realName.substring(0, 1) + maskString(realName.length() - 1);
            realNameText.setText(realNameReplace);
            realNameStatus.setText("已绑定");

        } else {
            realNameStatus.setText("未绑定");
        }
    }

    private void updatePhone() {
        if (!TextUtils.isEmpty(currentUser.getBindPhoneNum())) {
            String phoneNum = currentUser.getBindPhoneNum();
            // Keeps the first two characters and everything from index 9 on, with seven asterisks
            // between. For example, "13812345678" becomes "13" + "*******" + "78".
            String phoneNumReplace = phoneNum.substring(0, 2) + maskString(7) + phoneNum.substring(9);
            phoneText.setCompoundDrawables(null, null, null, null);
            phoneText.setText(phoneNumReplace);

        }else{
            phoneText.setText("去设置");
            // The row becomes clickable here only when no phone is bound, so in that state a tap
            // opens the binding screen.
            phoneLayout.setOnClickListener(this);
        }
    }

    private void updateEmail() {
        if (!TextUtils.isEmpty(currentUser.getSecurityEmail())) {
            String email = currentUser.getSecurityEmail();
            int at = email.indexOf("@");
            int keep = Math.min(2, at);
            String emailReplace = email.substring(0, keep) + maskString(at - keep) + email.substring(at);
            emailText.setCompoundDrawables(null, null, null, null);
            emailText.setText(emailReplace);

        }else{
            emailText.setText("去设置");
            emailLayout.setOnClickListener(this);
        }
    }
    private void downloadImage(String imageUrl, String savePath) {
        // Without a loader, nothing is downloaded and imageLoaded is never called, so the head
        // icon keeps its layout image.
        if (imageLoader == null) {
            return;
        }
        imageLoader.loadImage(this, imageUrl, imageUrl, savePath, this);
    }

    private void showRealNameDialog() {
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so the text typed earlier stays in its inputs.
        // The labels and listeners are set again on each show.
        if (realNameDialog == null) {
            realNameDialog = new VerifyDialog(this);
        }
        realNameDialog.setTitle("姓名和身份证");
        realNameDialog.setCancelText("取消");
        realNameDialog.setOkText("确定");
        realNameDialog.setCancelable(false);

        realNameDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameDialog.hideKeyboard();
                realNameDialog.dismiss();

            }
        });

        realNameDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameDialog.hideKeyboard();
                inputName = realNameDialog.getName();
                inputIdCard = realNameDialog.getId();
                inputCode = realNameDialog.getPassword();
                // The checks run in a fixed order: code, then name, then ID. Only the first
                // failure is shown, and the dialog stays open for correction.
                if (TextUtils.isEmpty(inputCode)) {
                    realNameDialog.showPasswordError();
                    return;
                }
                // A valid name is two or more characters, all within U+4E00 to U+9FA5, so Latin
                // letters, digits or spaces anywhere fail the check.
                if (!TextUtils.isEmpty(inputName) && isValidChineseName(inputName)) {
                    realNameDialog.hideNameError();
                } else {
                    realNameDialog.showNameError();
                    return;
                }
                if (TextUtils.isEmpty(inputIdCard) || !isValidIdCard(inputIdCard)) {
                    realNameDialog.showIdError();
                    return;
                } else {
                    realNameDialog.hidePasswordError();
                }
                realNameDialog.dismiss();
                // The dialog closes before the update is posted. Background message 58 reads the
                // name, ID and code back from the dialog itself, and only UI message 90 shows it
                // again.
                sendEmptyBackgroundMessage(58);

            }
        });
        realNameDialog.show();
    }

    private void bindViews() {
        loadingView = (LoadingView)findViewById(IdRes.loadingView);
        nicknameText = (TextView)findViewById(IdRes.nicknameText);
        accountText = (TextView)findViewById(IdRes.accountText);
        realNameText = (TextView)findViewById(IdRes.realNameText);
        realNameStatus = (TextView)findViewById(IdRes.realNameStatus);
        phoneText = (TextView)findViewById(IdRes.phoneText);
        emailText = (TextView)findViewById(IdRes.emailText);
        nicknameLayout = (RelativeLayout)findViewById(IdRes.nicknameLayout);
        realNameLayout = (RelativeLayout)findViewById(IdRes.realNameLayout);
        phoneLayout = (RelativeLayout)findViewById(IdRes.phoneLayout);
        emailLayout = (RelativeLayout)findViewById(IdRes.emailLayout);

        headIcon = (ImageView)findViewById(IdRes.headIcon);
        vipIcon = (ImageView)findViewById(IdRes.vipIcon);
        // The phone and email rows are not wired here; updatePhone and updateEmail add their
        // listeners only when nothing is bound.
        headIcon.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
    }

    private void initData() {
        // The loader must exist before loadHeadIcon runs, because downloadImage returns early
        // while it is null.
        imageLoader = new ImageLoader();
        loadHeadIcon();
        updateVipIcon();
        updateAccountInfo();
        updateRealName();
        updatePhone();
        updateEmail();
    }

    @Override
    public void onClick(View v) {
        if (v == headIcon) {
            // A new picker dialog is built on every tap, and the camera and album listeners both
            // dismiss it.
            avatarPickerDialog = new AvatarPickDialog(this);
            avatarPickerDialog.setOnTakePhotoListener(capturePhotoListener);
            avatarPickerDialog.setOnAlbumListener(pickPhotoListener);
            avatarPickerDialog.setOnCancelModifyListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    avatarPickerDialog.dismiss();
                }

            });

            avatarPickerDialog.show();
        } else if (v == nicknameLayout) {
            // The nickname and real-name rows both open the real-name dialog, and only while no
            // true name is stored.
            if(TextUtils.isEmpty(currentUser.getTrueName())){
                showRealNameDialog();
            }
        } else if (v == realNameLayout) {
            if(TextUtils.isEmpty(currentUser.getTrueName())){
            showRealNameDialog();
            }
        } else if (v == phoneLayout) {
            // With no bound phone this opens PhoneBindFragment2 inside CommonSdkActivity;
            // otherwise it opens PhoneBindFragment with the same title.
            if(TextUtils.isEmpty(currentUser.getBindPhoneNum())){
                startActivity(CommonSdkActivity.createIntent(this, PhoneBindFragment2.class.getName(),
                        StringRes.bindPhoneTitle));
            }else{
            startActivity(CommonSdkActivity.createIntent(this, PhoneBindFragment.class.getName(),
                    StringRes.bindPhoneTitle));
            }
        } else if (v == emailLayout) {
            startActivity(new Intent(getApplicationContext(), BindSecurityEmailActivity.class));
        }
    }

    private OnClickListener capturePhotoListener = new OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to temp.png in external storage, and request code 1 in
            // onActivityResult reads that same path back for cropping.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "temp.png")));
            startActivityForResult(intent, 1);
            avatarPickerDialog.dismiss();
        }
    };

    private OnClickListener pickPhotoListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            avatarPickerDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
        }

    };

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled camera, album or crop step
        // does nothing.
        switch (resultCode) {
            case 0:
                return;
        }
        switch (requestCode) {
            // The camera case comes before the null check, because ACTION_IMAGE_CAPTURE with
            // EXTRA_OUTPUT may return no data Intent. The photo is read from the file instead.
            case 1:
                File picture = new File(Environment.getExternalStorageDirectory() + "/" + "temp.png");
                PhotoCropper.startCrop(this, Uri.fromFile(picture));
        }
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            // An album pick needs the returned Intent, since the chosen image's Uri comes from its
            // data.
            case 2:
                PhotoCropper.startCrop(this, intent.getData());
                break;
        }
        switch (requestCode) {
            // Request code 3 posts background message 10, which uploads the file at
            // StoragePaths.userIconFile.
            case 3:
                sendEmptyBackgroundMessage(10);
        }

    }

    private boolean isValidChineseName(String name) {
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]{2,}");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * The whole string must be 17 ASCII digits followed by a digit or X.
     */
    private boolean isValidIdCard(String idCard) {
        Pattern pattern = Pattern.compile("[0-9]{17}[0-9X]");
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 58:
                // UI message 106 shows the loading view before the request starts.
                sendEmptyUiMessage(106);
                if ((realNameDialog.getName() != null) && (realNameDialog.getId() != null)) {
                    final Message message = new Message();
                    // Sends the code, ID and name read back from the dialog, keyed by the current
                    // account name.
                    UserManager.getInstance().updateIdCard(currentUser.getAccountName(), realNameDialog.getPassword(), realNameDialog.getId(),
                            realNameDialog.getName(), new ProgressCallback() {

                        @Override
                        public void onStart() {
                            // The callbacks only set the what and obj of the shared message.
                            // onStart marks success (74) and onFailed marks failure (90), with the
                            // error text.
                            message.what = 74;
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            message.what = 90;
                            message.obj = errorMsg;
                            ToastHelper.showToast(errorMsg);
                        }

                    });
                    // The message is sent right after updateIdCard returns, carrying whatever the
                    // callbacks have set by then.
                    sendUiMessage(message);
                } else {
                    sendEmptyUiMessage(90);
                }
                break;

            case 10:
                // When offline, the handler only shows a toast; no loading view is shown and no
                // upload starts.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastHelper.showToast("当前网络不可用，请检查网络...");
                    return;
                }
                sendEmptyUiMessage(106);
                UserManager.getInstance().uploadAvatar(currentUser.getAccountName(), new File(StoragePaths.userIconFile),
                        new VoidCallback() {

                            @Override
                            public void onStart() {
                                // The image cache is cleared before UI message 26 reloads the head
                                // icon.
                                if (imageLoader != null) {
                                    imageLoader.clearCache();
                                }
                                sendEmptyUiMessage(26);

                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                sendEmptyUiMessage(42);
                            }
                        });
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 74:
                // On success, the name from the dialog is stored on currentUser so updateRealName
                // can mask and show it.
                currentUser.setTrueName(realNameDialog.getName());
                updateRealName();
                hideLoading();
                ToastHelper.showToast("设置成功");
                break;

            case 90:
                hideLoading();
                showRealNameDialog();
                // After a failure the dialog is reopened and refilled with the saved inputs, so
                // the user can retry without retyping.
                realNameDialog.nameInput.setText(inputName);
                realNameDialog.passwordInput.setText(inputCode);
                realNameDialog.idInput.setText(inputIdCard);
                break;

            case 26:
                hideSoftInput(UserInfoActivity.this);
                hideLoading();
                // The head icon URL now points to the local file, and loadHeadIcon reloads
                // it from there.
                currentUser.setHeadIconUrl(StoragePaths.userIconFile);
                loadHeadIcon();
                // Tells other listeners in the app that the head icon changed.
                sendBroadcast(new Intent("com.zaltatro.game.sdk.action_modify_head_success"));
                ToastHelper.showToast("头像上传成功");
                break;

            case 42:
                hideLoading();
                // After a failed upload, the loading view is hidden and updateRealName redraws the
                // real-name row.
                updateRealName();
                ToastHelper.showToast("头像上传失败");
                break;

            case 106:
                // Makes sure loadingView is not null before showLoading uses it.
                if (loadingView == null){
                    loadingView = new LoadingView(getApplicationContext());
                }
                showLoading();
                break;
        }

    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // Adds the VIP-change and email-bound actions to the base class's list; handleBroadcast
        // handles them.
        actions.add("com.zaltatro.game.sdk.action_change_to_vip");
        actions.add("com.zaltatro.game.sdk.action_update_bind_security_email_success");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if ("com.zaltatro.game.sdk.action_change_to_vip".equals(action)) {
            updateVipIcon();
        } else if ("com.zaltatro.game.sdk.action_update_bind_security_email_success".equals(action)) {
            updateEmail();
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        // A null bitmap is ignored, so the current head icon stays in place.
        if (bitmap == null) {
            return;
        }
        if (headIcon != null) {
            headIcon.setImageBitmap(bitmap);
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, AnimRes.fadeIn);
            // The loaded icon fades in over 300 ms, slowing toward the end.
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            headIcon.startAnimation(alphaAnimation);
        }

    }

    private void showLoading() {
        loadingView.setText("请稍候");
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
            loadingView.setVisibility(View.GONE);
    }
    /**
     * Builds a run of length asterisks, for example 3 gives "***". Zero or a negative length gives
     * an empty string.
     */
    private String maskString(int length) {
        String maskString = "";
        for (int i = 0; i < length; i++) {
            maskString += "*";
        }
        return maskString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing so its window does not outlive the
        // activity, and drops the reference.
        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog = null;
        }
    }

}
