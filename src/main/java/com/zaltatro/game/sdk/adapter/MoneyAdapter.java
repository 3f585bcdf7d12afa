/*
 * Fills a grid of amount cells from an int array, and can also be built with a display unit. Each
 * nonzero amount shows as yuan with the suffix 元, or, when unit is 1, multiplied by
 * PayManager.getExchangeRate() with the suffix 游币. getView picks each cell's background from a
 * fixed drawable table by position and by SDKCore.getOrientation(). The cell at selectedPosition
 * gets a separate drawable and text colour. Selection lives only in this adapter. onItemClick and
 * setSelectedPosition store it without calling notifyDataSetChanged, so the grid shows a new
 * selection only once its views are rebuilt.
 */
package com.zaltatro.game.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.ActivityOrientation;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class MoneyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Amounts in display order. When null, getCount reports 0, but getMoney and getView index it
     * directly.
     */
    private int[] moneys;
    /**
     * -1 means no cell is selected, because no grid position can equal it.
     */
    private int selectedPosition = -1;
    /**
     * Sixteen drawable ids read by fixed index in getView. Indices 0-4 hold portrait normal
     * backgrounds and 5-9 the portrait selected ones, with 6 being selectedBgDefault. Indices
     * 10-11 are landscape normal, 12-13 landscape selected, 14 portrait other and 15 landscape
     * other. Reordering the table changes which cell gets which background.
     */
    private int selectorResIds[];
    /**
     * 0, the default, shows yuan; only the value 1 switches to game-coin display.
     */
    private int unit = 0;

    /**
     * Delegates first so context, moneys and the drawable table are set before unit is stored.
     */
    public MoneyAdapter(Context context, int[] moneys, int unit) {
        this(context, moneys);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        this.unit = unit;
    }


    /**
     * Leaves unit at 0, so amounts display in yuan.
     */
    public MoneyAdapter(Context context, int[] moneys) {
        super();
        this.context = context;
        this.moneys = moneys;
        initSelectorResIds();
    }


    private void initSelectorResIds() {
        selectorResIds = new int[] {
            AppResources.DrawableRes.portraitBgFirst,
            AppResources.DrawableRes.portraitBgSecond,
            AppResources.DrawableRes.portraitBgThird,
            AppResources.DrawableRes.portraitBgFourth,
            AppResources.DrawableRes.portraitBgSixth,
            AppResources.DrawableRes.portraitSelectedBgFirst,
            AppResources.DrawableRes.selectedBgDefault,
            AppResources.DrawableRes.portraitSelectedBgThird,
            AppResources.DrawableRes.portraitSelectedBgFourth,
            AppResources.DrawableRes.portraitSelectedBgSixth,
            AppResources.DrawableRes.landscapeBgFirst,
            AppResources.DrawableRes.landscapeBgSixth,
            AppResources.DrawableRes.landscapeSelectedBgFirst,
            AppResources.DrawableRes.landscapeSelectedBgSixth,
            AppResources.DrawableRes.portraitBgOther,
            AppResources.DrawableRes.landscapeBgOther,
        };
    }


    @Override
    public int getCount() {
        return moneys != null ? moneys.length : 0;
    }


    @Override
    public Object getItem(int position) {
        return getMoney(position);
    }


    /**
     * Autoboxes the raw amount. An out-of-range position throws ArrayIndexOutOfBoundsException,
     * and a null array throws NullPointerException.
     */
    public Integer getMoney(int position) {
        return moneys[position];
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids match cells only while the array is unchanged.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the TextView only for a new cell. A recycled view brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            int resLayoutId = AppResources.LayoutRes.moneyGridItem;
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(resLayoutId, null);
            int resId = AppResources.IdRes.moneyText;
            holder.textView = (TextView) convertView.findViewById(resId);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the layout has no moneyText view, the cell is returned with no text or background
        // set.
        if (holder.textView != null) {
            if (moneys[position] != 0) {
                // unit 为 1 时按游币显示，否则按元显示
                if (unit == 1) {
                    // For amount 6 and an exchange rate of 10, the cell shows the product 60
                    // followed by 游币. The number's format follows the type getExchangeRate
                    // returns.
                    holder.textView.setText(String.valueOf(moneys[position] * PayManager.getExchangeRate()) + "游币");
                } else {
                    holder.textView.setText(String.valueOf(moneys[position]) + "元");
                }
            } else {
                // A zero amount shows no text but still receives a background and colour below.
                holder.textView.setText("");
            }

            int selectorId = 0;
            int selectorTurnId = 0;
            // Landscape: positions 0 and 5 get the first and sixth end-cell drawables. Every other
            // position uses index 15, or index 6 when selected. For example, position 3 gets 15
            // normally and 6 when selected.
            if (SDKCore.getOrientation() == ActivityOrientation.LANDSCAPE) {
                if (position == 0) {
                    selectorId = selectorResIds[10];
                    selectorTurnId = selectorResIds[12];
                }
                else if (position == 5) {
                    selectorId = selectorResIds[11];
                    selectorTurnId = selectorResIds[13];
                }
                else {
                    selectorId = selectorResIds[15];
                    selectorTurnId = selectorResIds[6];
                }
            }
            else {
                // Portrait: positions 0, 1, 2, 3 and 5 each have their own normal drawable.
                // Position 4 and anything past 5 use index 14. Positions 1, 4 and beyond share
                // index 6 as their selected background.
                if (position == 0) {
                    selectorId = selectorResIds[0];
                    selectorTurnId = selectorResIds[5];
                }
                else if (position == 3) {
                    selectorId = selectorResIds[3];
                    selectorTurnId = selectorResIds[8];
                }
                else if (position == 2) {
                    selectorId = selectorResIds[2];
                    selectorTurnId = selectorResIds[7];
                }
                else if (position == 5) {
                    selectorId = selectorResIds[4];
                    selectorTurnId = selectorResIds[9];
                }
                else if (position == 1) {
                    selectorId = selectorResIds[1];
                    selectorTurnId = selectorResIds[6];
                }
                else {
                    selectorId = selectorResIds[14];
                    selectorTurnId = selectorResIds[6];
                }
            }

            // Both branches set colour and background every time, so a recycled view never keeps
            // the previous cell's selected look.
            if (position == selectedPosition) {
                holder.textView.setTextColor(context.getResources().getColor(AppResources.ColorRes.moneySelectedText));
                holder.textView.setBackgroundResource(selectorTurnId);
            }
            else {
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setBackgroundResource(selectorId);
            }
        }

        return convertView;
    }


    /**
     * Matches the OnItemClickListener signature, but the class doesn't implement that interface,
     * so a real listener has to forward to it. It only records the position.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedPosition = position;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * Accepts any int. A value matching no cell leaves every cell unselected, and
     * getSelectedPosition returns it unchanged.
     */
    public void setSelectedPosition(int mMoneyIndex) {
        this.selectedPosition = mMoneyIndex;
    }


    /**
     * Stored in each cell's tag so recycled views skip findViewById.
     */
    class ViewHolder {
        TextView textView;

        ViewHolder() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }
    }

}
