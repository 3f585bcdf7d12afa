/*
 * Backs the floating view's list of BarInfo entries. It keeps a set of entry keys that should show
 * a red dot, and drives the FloatView's breathing animation when that set gains or loses keys. A
 * click is dispatched on the entry's index field to open the matching screen, report a stat and
 * clear any dot. Every click then closes the floating view one second later. setFloatView must be
 * called before entries are clicked, because the click paths dereference fv without checking it.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.account.SetLoginPasswordFragment;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.TaskExecutor;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;

class FloatViewContentAdapter extends BaseAdapter {
    /**
     * These values are compared with BarInfo.index in handleClick, and their decimal strings are
     * the keys stored in points.
     */
    public static final int INDEX_USERCENTER = 0;
    public static final int INDEX_GAMECENTER = 1;
    public static final int INDEX_FORUM = 2;
    public static final int INDEX_GIFTBAG = 3;
    public static final int INDEX_SETPSD = 4;
    public static final int INDEX_VIP = 5;
    Activity activity;
    ArrayList<BarInfo> data;
    /**
     * Holds String.valueOf of entry index values, with no duplicates, so "0" marks the user-center
     * entry.
     */
    private ArrayList<String> points = new ArrayList<String>();
    private FloatView fv;

    public FloatViewContentAdapter(Activity context, ArrayList<BarInfo> data) {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
        this.data = data;
        this.activity = context;
    }

    public void setFloatView(FloatView fv) {
        this.fv = fv;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks for the entry whose index field equals position rather than reading the list slot, and
     * returns null when no entry matches or data is null.
     */
    public BarInfo getItem(int position) {
    	if (data != null) {
    		for (BarInfo info : data) {
    			if (info.index == position) return info;
    		}
    	}
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void addData(BarInfo data) {
        if (this.data != null) {
            this.data.add(data);
        }
    }

    /**
     * Inserts at index only when index is below size minus one, and otherwise appends; with 4
     * entries, index 2 inserts at slot 2, while index 3 or 10 goes to the end.
     */
    public void addData(int index, BarInfo data) {
        if (this.data != null) {
            if (index < this.data.size() - 1)
                this.data.add(index, data);
            else
                this.data.add(data);
        }
    }

	public void removeData(int index) {
		if (this.data != null) {
			// Goes through the Iterator so that removing during the walk does not throw
			// ConcurrentModificationException, and it removes every entry whose index field
			// matches, not only the first.
			for (Iterator<BarInfo> iterator = this.data.iterator(); iterator.hasNext();) {
				BarInfo info = iterator.next();
				if (info.index == index)
					iterator.remove();
			}
		}
	}

	/*
	 * 该项是否显示
	 */
	public boolean isVisible(int index) {
		// Visible means some entry in data carries this index value, wherever it sits in the list.
		boolean flag = false;
		if (data != null) {
			Iterator iterator = data.iterator();
			for (; iterator.hasNext();) {
				BarInfo info = (BarInfo) iterator.next();
				if (info.index == index) {
					flag = true;
					break;
				}
			}
			return flag;
		}
		return false;
	}

    public boolean needShowRedPoint() {
        if (points != null && points.size() > 0) {
            return true;
        }
        return false;
    }

    /*
     * 添加需要显示小红点的页卡
     */
    public void addShowRedPoint(String index) {
        // A key already in the list is ignored, so the animation is restarted only when a new key
        // is added.
        if (!points.contains(index)) {
            this.points.add(index);

            if (fv != null) {
                fv.startBreatheAnimation();
            }
        }
    }

    /*
     * 删除页卡显示小红点
     */
    public void removeShowRedPoint(String index) {
        this.points.remove(index);
        // The animation stops and the indicator layout is refreshed only once the last key has
        // gone; removing one of two keys leaves it running.
        if (this.points.size() == 0) {
            if (fv != null) {
                fv.removeBreatheAnimation();
                fv.updateFloatViewIndicatorLayout();
            }
        }
    }

    /*
     * 指定页卡是否要显示小红点
     */
    public boolean containsRedPoint(String index) {
        if (points != null && points.contains(index)) {
            return true;
        }
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates and caches the child views only when no recycled view is handed in, and
            // reuses the ViewHolder kept in the tag otherwise.
            convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.float_view_item, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(AppResources.IdRes.float_view_item_layout);
            holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.float_view_item_icon);
            holder.redpoint = (ImageView) convertView.findViewById(AppResources.IdRes.float_view_item_red_point);
            holder.title = (TextView) convertView.findViewById(AppResources.IdRes.float_view_item_title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Unlike getItem, this reads by list slot, so the row shown at a position is
        // data.get(position).
        final BarInfo info = data.get(position);
        holder.icon.setImageResource(info.iconResId);
        // The listener is set on every bind, because a recycled row may now show a different entry
        // and must capture that entry's index.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                handleClick(info.index);
            }
        });
        // The dot key is the entry's index as a string, the same form handleClick passes to
        // containsRedPoint.
        if (points.contains(String.valueOf(info.index))) {
            holder.redpoint.setVisibility(View.VISIBLE);
        } else {
            holder.redpoint.setVisibility(View.GONE);
        }

        holder.title.setText(info.title);
        return convertView;
    }

    /**
     * The current user is read once up front and may be null; only the forum and game-center
     * branches use it.
     */
    protected void handleClick(int index) {
        User user = UserManager.getInstance().getCurrentUser();
        switch (index) {
            case INDEX_USERCENTER:
                SDKCore.openUserCenter(activity);
                // Clearing the key and then calling notifyDataSetChanged makes getView hide this
                // row's dot on the next draw.
                if (containsRedPoint(String.valueOf(INDEX_USERCENTER))) {
                    removeShowRedPoint(String.valueOf(INDEX_USERCENTER));
                    notifyDataSetChanged();
                    fv.setFloatViewIndicatorBackground();
                }
                StatReporter.reportStat(9);
                break;
            case INDEX_SETPSD:
                activity.startActivity(CommonSdkActivity.createIntent(activity, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.set_password_title));
                break;
            case INDEX_FORUM:

                // A null user, or a user who has a password set but is not registered, goes to
                // phone registration with from_key 8. A user without a password goes to the
                // set-password screen. Only a registered user with a password opens the forum.
                if (user != null) {
                if (!user.isSetKugouPsd()) {
                    activity.startActivity(CommonSdkActivity.createIntent(activity, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.set_password_title));
                } else {
                	// 判断是否是手机账号游客
                    if (user.isRegistered()) {
                        SDKCore.openGameForum(activity);
                    } else {
                        Intent registBindPhoneFirstIntent = new Intent(activity, RegisterByPhoneActivity.class);
                        registBindPhoneFirstIntent.putExtra("from_key", 8);
                        activity.startActivity(registBindPhoneFirstIntent);
                    }
                }
                } else {
                    Intent registBindPhoneFirstIntent = new Intent(activity, RegisterByPhoneActivity.class);
                    registBindPhoneFirstIntent.putExtra("from_key", 8);
                    activity.startActivity(registBindPhoneFirstIntent);
                }
                StatReporter.reportStat(8);
                break;
            case INDEX_GAMECENTER:
                SDKCore.openGameCenter(activity);
                if (containsRedPoint(String.valueOf(INDEX_GAMECENTER))) {
                    if (user != null) {
                        user.setGameCenterNeedRedPointRemind(false);
                    }
                    // Copies the temporary game-center dot value into the saved one, so the dot is
                    // not raised again for the same value.
                    SettingPrefs.saveGameCenterRedPoint(activity,SettingPrefs.getGameCenterRedPointTemp(activity));
                    removeShowRedPoint(String.valueOf(INDEX_GAMECENTER));
                    notifyDataSetChanged();
                    fv.setFloatViewIndicatorBackground();
                }
                StatReporter.reportStat(6);
                break;
            case INDEX_GIFTBAG:
                SDKCore.openGiftBag(activity);
                StatReporter.reportStat(7);
                break;
            case INDEX_VIP:
                showVipDialog();
                break;
            default:
                break;
        }
        // Runs for every index, default included: a background task posts closeFloatView to the
        // main thread with a 1000 ms delay, so the view closes one second after the click.
        TaskExecutor.execute(new Runnable() {
            {
                if (ClassVerifier.preventVerify) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    {
                        if (ClassVerifier.preventVerify) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void run() {
                        fv.closeFloatView();
                    }
                }, 1000);
            }
        });
    }

    private void showVipDialog() {
        // Returns at once when the activity is null or finishing, which keeps a dialog from being
        // shown on a dead window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VipManager.VipInfo vipInfo = VipManager.getInstance().getVipInfo();
        // A null VipInfo does nothing at all, while a null or empty user list shows a toast
        // instead of a dialog.
        if (vipInfo != null) {
            ArrayList<VipManager.UserProfile> data = vipInfo.getUserList();
            if (data != null && data.size() > 0) {
                int oritention = SDKCore.getActivityOrientation();
                // Only the exact SCREEN_ORIENTATION_LANDSCAPE value picks the landscape dialog;
                // every other orientation value gets the portrait one.
                if (oritention == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    VipDialogLand dialogLand = new VipDialogLand(activity);
                    dialogLand.setGsListData(data);
                    dialogLand.show();
                } else {
                    VipDialogPortrait dialogPortrait = new VipDialogPortrait(activity);
                    dialogPortrait.setGsListData(data);
                    dialogPortrait.show();
                }
            } else {
                ToastHelper.showToast("暂无VIP客服信息");
            }

        }
    }


    /**
     * Caches the row's views in the convertView tag, so a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {
        View layout;
        ImageView icon, redpoint;
        TextView title;

        ViewHolder() {
            if (ClassVerifier.preventVerify) {
                System.out.println(Hack.class);
            }
        }
    }


}
