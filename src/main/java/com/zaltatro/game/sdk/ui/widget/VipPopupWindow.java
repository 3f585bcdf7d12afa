package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.activity.TopicActivity;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.ImageLoader.ImageLoadListener;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

/**
 * Popup showing the VIP picture and an action text that opens recharge.
 */
public class VipPopupWindow extends KGPopupWindow {
    private Context mContext;

    public VipPopupWindow(Context context) {
        super(context);
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
        mContext = context;
        initView();
    }

    @Override
    protected void populateActionItems(ArrayList<ActionItem> actionItems) {
    }

    @Override
    protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
        // The top edge sits at the anchor's bottom (0 dp offset), and the left edge is 185 dp left
        // of the anchor's left edge.
        setWidgetSpecs(anchorRect.bottom - SdkUtils.dpToPx(mContext, 0.0F), false);
        setWidgetSpecsX(anchorRect.left - SdkUtils.dpToPx(mContext, 185.0F));
    }

    /**
     * Left empty: this popup draws no arrow and adds nothing to the animation, show or dismiss
     * hooks.
     */
    @Override
    protected void showArrow() {
    };

    @Override
    protected void prepareAnimationStyle() {
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void onDismiss() {
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                AppResources.Layouts.vipPopupWindow, null);
        setContentView(view);
        final ImageView imageView = (ImageView) findViewById(AppResources.Ids.vipImage);
        imageView.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Without VIP info or a topic URL, the tap does nothing and the popup stays open.
                if (VipManager.getInstance().getVipInfo() != null && !TextUtils.isEmpty(VipManager.getInstance().getVipInfo().getTopicUrl())) {
                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    dismiss();
                }
            }
        });

        String iconUrl = VipManager.getInstance().getVipInfo() != null
                ? VipManager.getInstance().getVipInfo().getImageUrl() : null;

        // With no VIP info or an empty URL, nothing is loaded and the layout's image stays.
        if (!TextUtils.isEmpty(iconUrl)) {
            // The popup holds one picture, so the URL alone is the key.
            String imgKey = iconUrl;
            String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(iconUrl);
            ImageLoader imageLoader = new ImageLoader();
            // The bitmap may be returned right away or delivered later through the listener; both
            // paths set it.
            Bitmap bitmap = imageLoader.load(mContext, imgKey, iconUrl, savePath, new ImageLoadListener() {
                {
                    if (ClassVerifier.hackEnabled) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        TextView textView = (TextView) findViewById(AppResources.Ids.vipActionText);
        // The label reflects the VIP state at construction. Both labels lead to recharge.
        if (VipManager.getInstance().isVip()) {
            textView.setText("点击进入游币充值页面");
        } else {
            textView.setText("我要成为VIP");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                RechargeActivity.startYoubiRecharge(mContext);
                dismiss();
            }
        });
    }

    /**
     * Call after the VIP state changes to refresh the label.
     */
    public void updateBtnText() {
        TextView textView = (TextView) findViewById(AppResources.Ids.vipActionText);
        if (VipManager.getInstance().isVip()) {
            textView.setText("点击进入游币充值页面");
        } else {
            textView.setText("我要成为VIP（点击进入游币充值页面）");
        }
    }
}
