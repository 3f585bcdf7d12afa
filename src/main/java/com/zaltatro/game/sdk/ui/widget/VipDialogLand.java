/*
 * Shows a landscape dialog with a list of UserProfile entries and a large image for the selected
 * entry. setGsListData builds a QQlistAdapter with row 0 selected and loads that row's image
 * through loadGsImage. Tapping another row calls the adapter's setSelected to restyle the rows,
 * then loadGsImage to request that entry's image. Each row's copy button puts the entry's getQq
 * value, trimmed, on the clipboard. The ImageLoader either returns a bitmap at once or calls
 * imageLoaded later, and the tag on gsImageGirl decides whether a late result still applies.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.VipManager.UserProfile;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.ImageLoader.ImageLoadListener;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

public class VipDialogLand extends Dialog implements ImageLoadListener {
    private Context context;
    /**
     * Set once any bitmap has been shown and never cleared in this class. After the first success,
     * a request that returns no bitmap leaves the previous image in place instead of showing the
     * default background.
     */
    boolean loadSuccess;
    private ImageLoader imageLoader;
    /**
     * Large image of the selected entry. Its tag holds the key of the latest requested image,
     * which imageLoaded checks before applying a result.
     */
    private ImageView gsImageGirl;
    private ImageView gsImageClose;
    private ListView gsList;

    /**
     * 横屏VIP弹窗
     * 
     * @param context
     */
    public VipDialogLand(Context context) {
        super(context, AppResources.StyleRes.vipDialogTheme);
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
        this.context = context;
        // Must be requested before content is added, and initViews calls setContentView; Android
        // throws if a window feature is requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置dialog外点击是否可删除
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews(context);
        // Created after initViews, so loadGsImage can only run once the constructor has finished;
        // setGsListData is its first user.
        imageLoader = new ImageLoader();
    }

    /**
     * 初始化视图
     * 
     * @param context
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.vipDialogLand, null);
        gsImageClose = (ImageView) view.findViewById(AppResources.IdRes.vipCloseBtn);
        gsImageGirl = (ImageView) view.findViewById(AppResources.IdRes.vipGirlImage);
        gsList = (ListView) view.findViewById(AppResources.IdRes.vipList);

        // 关闭事件监听
        gsImageClose.setOnClickListener(new View.OnClickListener() {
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

        // 设置弹窗内容视图
        setContentView(view);
        // Fixed landscape size of 349 by 223 dp, converted to pixels and applied after
        // setContentView.
        getWindow().setLayout(SdkUtils.dpToPx(context, 349.0F),
                SdkUtils.dpToPx(context, 223.0F));
    }

    /**
     * 设置待显示的GM对象列表
     * 
     * @param data
     */
    public void setGsListData(ArrayList<UserProfile> data) {
        // A new adapter is built on every call with row 0 selected, matching the image loaded
        // below. A null or empty list gives an adapter with no rows and leaves the image as it
        // was.
        QQlistAdapter adapter = new QQlistAdapter(context, data, 0);
        gsList.setAdapter(adapter);

        if (data != null && !data.isEmpty()) {
            UserProfile info = data.get(0);
            if (info != null) {
                // Position 0 is part of the image key, so the same URL requested for a different
                // row gives a different key.
                loadGsImage(info, 0);
            }
        }
    }

    /**
     * Holds the child views of one row, so getView can rebind a recycled row without looking its
     * views up again.
     */
    class ViewHolder {
        View gsLayout;
        TextView gsTitle;
        TextView gsQQ;
        Button gsCopyBtn;
        View gsDivider;

        ViewHolder() {
            if (ClassVerifier.hackEnabled) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Adapter over the profile list that also tracks the selected row. selectedPosition drives the
     * row colours and stops a reload when the selected row is tapped again.
     */
    class QQlistAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        int selectedPosition;
        ArrayList<UserProfile> data;

        public QQlistAdapter(Context context, ArrayList<UserProfile> data,
                int selectedPosition) {
            if (ClassVerifier.hackEnabled) {
                System.out.println(Hack.class);
            }
            this.data = data;
            this.context = context;
            this.selectedPosition = selectedPosition;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 设置选中
         * 
         * @param position
         */
        public void setSelected(int position) {
            // notifyDataSetChanged makes the list rebind its rows, so the old and new selected
            // rows swap styles.
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list is shown as zero rows.
            return data == null ? 0 : data.size();
        }

        public Object getItem(int position) {
            return data == null ? null : (UserProfile) data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                ViewGroup parent) {

            ViewHolder holder = null;
            // convertView is null only when there is no recycled row to reuse; then the row is
            // inflated, and its views are stored in a holder kept as the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(AppResources.LayoutRes.vipDialogListItem, null);
                holder.gsLayout = convertView.findViewById(AppResources.IdRes.vipItemLayout);
                holder.gsTitle = (TextView) convertView
                        .findViewById(AppResources.IdRes.vipTitle);
                holder.gsQQ = (TextView) convertView
                        .findViewById(AppResources.IdRes.vipQq);
                holder.gsCopyBtn = (Button) convertView
                        .findViewById(AppResources.IdRes.vipCopyBtn);
                holder.gsDivider = convertView
                        .findViewById(AppResources.IdRes.vipDivider);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For a null entry nothing below runs, so the row keeps the texts, listeners and
            // styling it last had.
            final UserProfile info = data.get(position);
            if (info != null) {
                holder.gsTitle.setText(info.getName());
                holder.gsQQ.setText(info.getQq());
                // Listeners are replaced on every bind, so a recycled row acts on the entry now
                // shown, captured as info and position.
                holder.gsCopyBtn.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void onClick(View v) {
                        if (QQlistAdapter.this.context == null) {
                            return;
                        }
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) QQlistAdapter.this.context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied value is trimmed of surrounding whitespace; the TextView
                        // shows it untrimmed.
                        cmb.setText(info.getQq().trim());
                        // The toast text means "copied successfully".
                        ToastHelper.showToast("复制成功");
                    }
                });

                holder.gsLayout.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing, so its image is
                        // not requested again.
                        if (position == selectedPosition) {
                            return;
                        }

                        // Restyles the rows first, then calls the dialog's loadGsImage, which
                        // updates gsImageGirl.
                        setSelected(position);
                        loadGsImage(info, position);
                    }
                });

                // Selected row: selected background, white title and QQ text, and the selected
                // colour state list and background on the copy button.
                if (selectedPosition == position) {
                    holder.gsLayout.setBackgroundResource(AppResources.DrawableRes.vipItemSelectedBg);
                    holder.gsTitle.setTextColor(Color.parseColor("#ffffff"));
                    holder.gsQQ.setTextColor(Color.parseColor("#ffffff"));

                    holder.gsCopyBtn.setTextColor(this.context.getResources()
                            .getColorStateList(AppResources.DrawableRes.vipCopyTextSelected));
                    holder.gsCopyBtn
                            .setBackgroundResource(AppResources.DrawableRes.vipCopyBtnSelectedBg);
                } else {
                    // Colour 0 is fully transparent and clears a selected background left on a
                    // recycled row. Both branches set every styled property, so a recycled row
                    // never keeps the other state.
                    holder.gsLayout.setBackgroundColor(0);
                    holder.gsTitle.setTextColor(Color.parseColor("#000000"));
                    holder.gsQQ.setTextColor(Color.parseColor("#000000"));
                    holder.gsCopyBtn.setTextColor(this.context.getResources()
                            .getColorStateList(AppResources.DrawableRes.vipCopyTextNormal));
                    holder.gsCopyBtn
                            .setBackgroundResource(AppResources.DrawableRes.vipCopyBtnNormalBg);
                }

                // The last row hides its divider. With 3 entries, only position 2 has it GONE.
                // Other rows set VISIBLE explicitly because a recycled row may have had it hidden.
                if (position == data.size() - 1) {
                    holder.gsDivider.setVisibility(View.GONE);
                } else {
                    holder.gsDivider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Shows the image of info in gsImageGirl, either at once from the loader's return value or
     * later through imageLoaded.
     */
    protected void loadGsImage(UserProfile info, int position) {
        String iconUrl = info.getImgUrl();

        // Key is the URL plus "-" plus the row. For example, "img.png" at row 2 gives "img.png-2".
        String imgKey = iconUrl + "-" + position;
        // The save path is StoragePaths.imageDir followed by the file name taken from the URL.
        String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(iconUrl);
        // The tag is set before loading, so a callback for an earlier request no longer matches
        // and is ignored by imageLoaded.
        gsImageGirl.setTag(imgKey);

        Bitmap bitmap = imageLoader.load(context, imgKey, iconUrl, savePath, this);
        if (bitmap == null) {
            // The default background is used only while no image has been shown yet.
            if (!loadSuccess) {
                gsImageGirl.setBackgroundResource(AppResources.DrawableRes.vipImageDefault);
            }
        } else {
            gsImageGirl.setImageBitmap(bitmap);
            loadSuccess = true;
        }
    }

    /**
     * Applies a bitmap only if the string passed back equals gsImageGirl's current tag. For
     * example, tapping row 1 and then row 2 sets the tag to row 2's key, so a late result for row
     * 1 fails the equals check and is dropped.
     */
    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        if (bitmap != null && gsImageGirl != null && imageUrl != null
                && imageUrl.equals(gsImageGirl.getTag())) {
            gsImageGirl.setImageBitmap(bitmap);
            loadSuccess = true;
        }
    }
}
