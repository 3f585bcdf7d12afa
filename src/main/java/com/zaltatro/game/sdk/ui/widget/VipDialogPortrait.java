/*
 * Shows a portrait dialog that pages through UserProfile entries one image at a time, with a row
 * of dots, the entry's name, its getQq value and a copy button. setGsListData stores the list,
 * installs a GSAdapter on the ViewPager, adds one dot per entry and calls showPage(0). Each page
 * change reaches showPage through onPageSelected, which updates the dots and texts and stores the
 * current entry as the copy button's tag. The copy listener reads that tag, so the copied value
 * follows the page shown. GSAdapter creates image pages and fills them from the loader's return
 * value or its imageLoaded callback.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.VipManager.UserProfile;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.ImageLoader.ImageLoadListener;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

public class VipDialogPortrait extends Dialog implements
        ViewPager.OnPageChangeListener {
    private Context context;
    ViewPager gsPager;
    LinearLayout pointLayout;

    TextView gsTitle;
    TextView gsQQ;
    Button gsCopyBtn;
    ImageView gsClose;

    /**
     * The list last passed to setGsListData with at least one entry. showPage indexes into it, so
     * it must be set before any page is shown.
     */
    private ArrayList<UserProfile> gsData;

    /**
     * 竖屏VIP弹窗
     * 
     * @param context
     */
    public VipDialogPortrait(Context context) {
        super(context, AppResources.StyleRes.vipDialogTheme);
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置dialog外点击是否可删除
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews(context);

    }

    /**
     * Pager adapter that creates one ImageView per entry and loads its image. Load callbacks are
     * applied to the page view whose tag equals the returned string.
     */
    class GSAdapter extends PagerAdapter implements ImageLoadListener {

        Context contex;
        ArrayList<UserProfile> data;
        ImageLoader imageLoader;
        /**
         * The last container seen in instantiateItem; imageLoaded searches it for the page by tag.
         */
        ViewGroup parent;

        public GSAdapter(Context context, ArrayList<UserProfile> data) {
            if (ClassVerifier.hackEnabled) {
                System.out.println(Hack.class);
            }
            this.contex = context;
            this.data = data;

            imageLoader = new ImageLoader();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page is the ImageView that instantiateItem added and returned, so matching is
            // by identity.
            if (view == obj) {
                return true;
            }

            return false;
        }

        public Object instantiateItem(ViewGroup container, int position) {

            ImageView gsImage = new ImageView(VipDialogPortrait.this.context);
            // FIT_XY stretches the image to fill the whole page.
            gsImage.setScaleType(ImageView.ScaleType.FIT_XY);
            parent = container;
            // The page has to be added to the container here, before it is returned to the pager.
            container.addView(gsImage);

            UserProfile info = data.get(position);
            if (info != null) {
                String iconUrl = info.getImgUrl();

                // Same key form as elsewhere: URL, "-", position. For example, "img.png" on page 1
                // gives "img.png-1".
                String imgKey = iconUrl + "-" + position;
                String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(iconUrl);
                gsImage.setTag(imgKey);

                // context here is the dialog's field, because the adapter's own field is named
                // contex.
                Bitmap bitmap = imageLoader.load(context, imgKey, iconUrl,
                        savePath, this);
                if (bitmap == null) {
                    // Shows the default background until imageLoaded sets the bitmap on this view.
                    gsImage.setBackgroundResource(AppResources.DrawableRes.vipImageDefault);
                } else {
                    gsImage.setImageBitmap(bitmap);
                }

                // Each new page reinstalls a listener on the dialog's single copy button. The
                // listener does not use info; it reads the tag that showPage set.
                gsCopyBtn.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void onClick(View v) {
                        if (context == null) {
                            return;
                        }
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // The tag is the entry last shown by showPage. It is null if no entry has
                        // been shown or the shown entry was null, and then nothing is copied.
                        UserProfile gsinfo = (UserProfile) gsCopyBtn.getTag();
                        if (gsinfo != null) {
                            cmb.setText(gsinfo.getQq().trim());
                            ToastHelper.showToast("复制成功");
                        }
                    }
                });
            }

            return gsImage;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page's view when the pager drops it. After that, findViewWithTag no longer
            // finds it.
            container.removeView((View) object);
        }

        @Override
        public void imageLoaded(Bitmap bitmap, String imageUrl) {
            // The search covers only the pages still in the container, so a result for a removed
            // page is dropped.
            if (parent != null) {
                View view = parent.findViewWithTag(imageUrl);
                if (view != null && view instanceof ImageView && bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * 初始化视图
     * 
     * @param context
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.vipDialogPortrait, null);
        gsPager = (ViewPager) view.findViewById(AppResources.IdRes.vipPager);
        pointLayout = (LinearLayout) view.findViewById(AppResources.IdRes.vipPointLayout);
        gsTitle = (TextView) view.findViewById(AppResources.IdRes.vipTitle);
        gsQQ = (TextView) view.findViewById(AppResources.IdRes.vipQq);
        gsCopyBtn = (Button) view.findViewById(AppResources.IdRes.vipCopyBtn);
        gsClose = (ImageView) view.findViewById(AppResources.IdRes.vipCloseBtn);

        gsClose.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Lets swipes reach onPageSelected and, through it, showPage.
        gsPager.setOnPageChangeListener(this);

        // 设置弹窗内容视图
        setContentView(view);
        // Fixed portrait size of 240 by 334 dp, converted to pixels and applied after
        // setContentView.
        getWindow().setLayout(SdkUtils.dpToPx(context, 240.0F),
                SdkUtils.dpToPx(context, 334.0F));
    }

    /**
     * 设置待显示的GM对象列表
     * 
     * @param data
     */
    public void setGsListData(ArrayList<UserProfile> data) {
        // A null or empty list changes nothing, so whatever was shown before stays.
        if (data != null && data.size() > 0) {
            gsData = data;

            GSAdapter adpater = new GSAdapter(context, data);
            gsPager.setAdapter(adpater);

            // Old dots are removed first, so calling this again still leaves exactly one dot per
            // entry.
            pointLayout.removeAllViews();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(8, 8, 8, 8);

                // Padding is 8 pixels on each side; -2 is WRAP_CONTENT for both width and height.
                pointLayout.addView(imageView, -2, -2);
            }

            // Called directly because page 0 is shown without onPageSelected being fired for it.
            showPage(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }

    /**
     * Brings the dots, texts and copy tag in line with position. A null entry updates the dots but
     * leaves the previous texts and tag.
     */
    private void showPage(int position) {
        setDotSelect(position);

        UserProfile info = gsData.get(position);
        if (info != null) {
            gsTitle.setText(info.getName());
            gsQQ.setText(info.getQq());

            gsCopyBtn.setTag(info);
        }
    }

    private void setDotSelect(int index) {
        // Every dot is reset to normal first, then only index is marked. For example, moving from
        // page 2 to page 0 clears dot 2 and highlights dot 0.
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            View view = pointLayout.getChildAt(i);
            if (view != null && view instanceof ImageView) {
                // 未选择
                ((ImageView) view).setImageResource(AppResources.DrawableRes.dotNormal);
            }
        }

        // getChildAt gives null for an index out of range, so such an index marks no dot.
        if (pointLayout.getChildAt(index) != null
                && pointLayout.getChildAt(index) instanceof ImageView) {
            // 选择
            ((ImageView) pointLayout.getChildAt(index))
                    .setImageResource(AppResources.DrawableRes.dotSelected);
        }
    }
}
