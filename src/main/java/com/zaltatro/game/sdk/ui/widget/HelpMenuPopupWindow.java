/*
 * A popup list of help entries built on KGPopupWindow. One constructor takes any caller-supplied
 * adapter. The other builds an internal adapter with up to four fixed rows: phone, QQ, FAQ and
 * recharge tips, each with its own icon. mItemCount, shared with that adapter, decides how many of
 * those rows show, and the hide and show methods change it and refresh the list. The popup is
 * placed just above and to the left of the anchor's lower-left corner.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class HelpMenuPopupWindow extends KGPopupWindow {

    public static final int HELP_MENU_ITEM_COUNT_TWO = 2;
    public static final int HELP_MENU_ITEM_COUNT_THREE = 3;
    public static final int HELP_MENU_ITEM_COUNT_FOUR = 4;
    private Context mContext;
    private int mItemCount;
    private int[] mItemIcons;
    private HelpMenuItemAdapter mHelpMenuItemAdapter;

    /**
     * With a caller adapter, mItemIcons and mHelpMenuItemAdapter stay null, so
     * hideRechargeTipsItem and showRechargeTipsItem return without doing anything.
     */
    public HelpMenuPopupWindow(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
        // mContext must be set before initList, which inflates from the field and not from the
        // parameter.
        this.mContext = context;
        initList(context, adapter, onItemClickListener);
    }

    public HelpMenuPopupWindow(Context context, int num, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;

        // Accepts 0 to 4 rows, which keeps every position inside the four-element icon array read
        // by getView.
        if (num < 0 || num > HELP_MENU_ITEM_COUNT_FOUR) {
            throw new IllegalArgumentException("please give the right num");
        } else {
            this.mItemCount = num;
        }

        // The order must match the labels in getView: slot 0 phone, 1 QQ, 2 FAQ, 3 recharge tips.
        mItemIcons = new int[] {
                AppResources.DrawableRes.help_icon_phone, AppResources.DrawableRes.help_icon_qq,
                AppResources.DrawableRes.help_icon_faq, AppResources.DrawableRes.help_icon_recharge_tips
        };

        mHelpMenuItemAdapter = new HelpMenuItemAdapter();
        initList(context, mHelpMenuItemAdapter, onItemClickListener);
    }

    public void hideRechargeTipsItem() {
        // Acts only when all four rows are showing; dropping the count to 3 removes the last row,
        // the recharge tips.
        if (mItemIcons == null || mItemCount < 4) {
            return;
        }
        mItemCount = 3;
        mHelpMenuItemAdapter.notifyDataSetChanged();
    }

    public void showRechargeTipsItem() {
        // Sets the count to 4 whatever it was, so a popup built with 2 rows shows all four after
        // this call.
        if (mItemIcons == null || mItemIcons.length < 4) {
            return;
        }
        mItemCount = 4;
        mHelpMenuItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void populateActionItems(ArrayList<ActionItem> actionItems) {

    }

    private void initList(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        View v = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.help_menu_popup,
                null);
        ListView list_view = (ListView) v.findViewById(AppResources.IdRes.help_menu_list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(onItemClickListener);
        setContentView(v);
    }

    @Override
    protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
        // The first value is the anchor's bottom edge less 6 dp, and the horizontal position is 55
        // dp left of the anchor's left edge.
        setWidgetSpecs(anchorRect.bottom - SdkUtils.dpToPx(mContext, 6.0F), false);
        setWidgetSpecsX(anchorRect.left - SdkUtils.dpToPx(mContext, 55.0F));
    }

    @Override
    protected void showArrow() {

    }

    @Override
    protected void prepareAnimationStyle() {

    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    class HelpMenuItemAdapter extends BaseAdapter {

        HelpMenuItemAdapter() {
            if (ClassVerifier.preventVerify) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // Reads the outer mItemCount live, so a change followed by notifyDataSetChanged alters
            // the visible rows.
            return mItemCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(
                        AppResources.LayoutRes.help_menu_item, null);
                holder.name = (TextView) convertView
                        .findViewById(AppResources.IdRes.help_menu_item_name);
                holder.icon = (ImageView) convertView
                        .findViewById(AppResources.IdRes.help_menu_item_icon);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            // Any position from 3 upward gets the recharge-tips label; with at most four rows,
            // only position 3 gets there.
            if (position == 0) {
                holder.name.setText("客服电话");
            } else if (position == 1) {
                holder.name.setText("客服QQ");
            } else if (position == 2) {
                holder.name.setText("FAQ");
            } else {
                holder.name.setText("充值提示");
            }

            holder.icon.setBackgroundResource(mItemIcons[position]);

            return convertView;
        }

    }

    class Holder {
        TextView name;
        ImageView icon;

        Holder() {
            if (ClassVerifier.preventVerify) {
                System.out.println(Hack.class);
            }
        }
    }
}
