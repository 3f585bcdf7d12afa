/*
 * Dialog that lists saved user accounts, marks the current one, and lets the user pick an account
 * or, in edit mode, delete accounts one by one. Callers fill the list with addUsers and set
 * content through setContentView. onContentChanged then hides the inherited OK and Cancel buttons,
 * binds the adapter to the users list and sizes the window. Picking a row hands the User to
 * OnUserSelectedListener and dismisses the dialog. Deleting a row removes it through UserManager
 * and from the list, then reports the remaining count to OnUserRemovedListener.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class UserListDialog extends BaseDialog2 {

    private OnUserSelectedListener userSelectedListener;
    private UserListAdapter adapter;
    private LayoutInflater inflater;
    private ArrayList<User> users;
    private ListView userListView;
    private String currentUser;
	private OnUserRemovedListener userRemovedListener;
	
	private Context context;
    public Button editButton;	//编辑按钮
    private boolean editMode;
    
    public UserListDialog(Context context) {
        super(context);
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        currentUser = null;
        users = new ArrayList<User>();
        this.context = null;
        adapter = null;
        editMode = false;//默认是不可编辑的状态
        this.context = context;
        // The inflater is fetched once here and reused by the adapter for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

    public void setCurrentUser(String user) {
        currentUser = user;
    }
    
    @Override
    public void onContentChanged() {
        // The superclass requires dialogBtnOk and dialogBtnCancel in the layout; they are then
        // hidden, so this list dialog shows no OK or Cancel button.
        super.onContentChanged();
        setOkVisible(false);
        setCancelVisible(false);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The layout must also contain the userListEdit view, which setOnClickListener below
        // dereferences.
        editButton = (Button) findViewById(AppResources.IdRes.userListEdit);
        userListView = (ListView) findViewById(AppResources.IdRes.allUserList);
        if(userListView == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.kg_all_user_list'");
        }
        editButton.setOnClickListener(editClickListener);
        // A new adapter is made each time the content changes. It reads users directly, so it
        // keeps no copy of the list.
        adapter = new UserListAdapter();
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Without a selection listener, a tap does nothing, not even dismiss.
                if(userSelectedListener != null) {
                    userSelectedListener.onUserSelected(users.get(position));
                    dismiss();
                }
            }
            
        });
        adjustWindowSize();
    }

    private void adjustWindowSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int parentWidth = dm.widthPixels;
        int parentHeight = dm.heightPixels;
        // Width is 90% of the shorter screen side and height is 84% of that width; for example,
        // 1080x1920 gives 972x816.
        if(parentWidth < parentHeight) {
            lp.width = (int) (parentWidth * 0.9);
            lp.height = (int) (lp.width * 0.84);
        } else {
            lp.width = (int) (parentHeight * 0.9);
            lp.height = (int) (lp.width * 0.84);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * This needs the adapter, which exists only after content has been set. addUsers, clearUsers
     * and setEditMode do not refresh the rows by themselves.
     */
    public void refreshList() {
        adapter.notifyDataSetInvalidated();
    }
    
    public void addUsers(ArrayList<User> userList) {
    	// null or empty input is ignored. Accounts are appended, so an account added twice appears
    	// twice.
    	if(userList == null || userList.size() <= 0)return;
        users.addAll(userList);
    }
    
    public void clearUsers(){
    	if(users != null)users.clear();
    }
    
    public void setOnUserSelectedListener(OnUserSelectedListener listener) {
        userSelectedListener = listener;
    }
    
    public void setOnUserRemovedListener(OnUserRemovedListener listener){
    	userRemovedListener = listener;
    }  

    public interface OnUserSelectedListener {
        public void onUserSelected(User user);
    }
    
    /**
     * left is the number of accounts still listed, and value is the removed account's name.
     */
    public interface OnUserRemovedListener{
    	//通知父窗口执行相应操作
    	public void onUserRemoved(int left, String value);
    }

    class UserListAdapter extends BaseAdapter {
        UserListAdapter() {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // its child views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(AppResources.LayoutRes.userListItem, null);
                ViewHolder cache = new ViewHolder();
                cache.label = (TextView) convertView.findViewById(AppResources.IdRes.userItemName);
                cache.avatar = (ImageView) convertView.findViewById(AppResources.IdRes.userItemDelete);
                cache.checkMark = (ImageView) convertView.findViewById(AppResources.IdRes.userItemChecked);
                convertView.setTag(cache);
            }
            ViewHolder cache = (ViewHolder) convertView.getTag();
            cache.label.setText(users.get(position).getAccountName());
            // The check mark shows only when currentUser is non-empty and equals the row's account
            // name. INVISIBLE keeps the mark's space in the row.
            if (!TextUtils.isEmpty(currentUser) && users.get(position).getAccountName().equals(currentUser)) {
                cache.checkMark.setVisibility(View.VISIBLE);
            } else {
                cache.checkMark.setVisibility(View.INVISIBLE);
            }
            // The row position is stored on the delete icon so deleteClickListener knows which
            // entry to remove. It is rewritten on each bind, so it follows the list after
            // deletions.
            cache.avatar.setTag(Integer.valueOf(position));
            cache.avatar.setOnClickListener(deleteClickListener);//给删除按扭添加事件函数
            //判断是否是可编辑状态，可编辑状态则显示删除图片
            if(editMode){
            	cache.avatar.setVisibility(View.VISIBLE);
            	cache.label.setPadding(SdkUtils.dpToPx(context, 0), 0, 0, 0);
            } else {
            	cache.avatar.setVisibility(View.GONE);
            	cache.label.setPadding(SdkUtils.dpToPx(context, 9), 0, 0, 0);
            }
            return convertView;
        }
        
        class ViewHolder {
            TextView label;//账户名称
            ImageView avatar;//删除图标
            ImageView checkMark;//选中图标

            ViewHolder() {
                if (ClassVerifier.enabled) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
    
    private View.OnClickListener editClickListener = new View.OnClickListener(){
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        public void onClick(View view){
        	// Toggles editMode, swaps the button drawable to match, and rebinds every row so the
        	// delete icons appear or disappear.
        	if(editMode){
        		editMode = false;
        		int id = AppResources.DrawableRes.editButtonNormal;
        		Drawable dw = context.getResources().getDrawable(id);
        		editButton.setBackgroundDrawable(dw);
        		refreshList();//通知adapter刷新数据界面
        	}else{
        		editMode = true;
        		int id = AppResources.DrawableRes.editButtonSelected;
        		Drawable dw = context.getResources().getDrawable(id);
        		editButton.setBackgroundDrawable(dw);
        		refreshList();//通知adapter刷新数据界面
        	}
        }
    };
    
    private View.OnClickListener deleteClickListener = new View.OnClickListener(){
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        public void onClick(View view){
        	Object obj = view.getTag();
            if(obj != null){
            	int pos = (Integer)obj;
	            User delUser = users.get(pos);
	            //删除用户数据
	            UserManager.getInstance().deleteUser(delUser);
	            // pos is an unboxed int, so users.remove(pos) removes by index rather than by
	            // object.
	            users.remove(pos);//从列表中移除用户
	            adapter.notifyDataSetChanged();//通知adapter刷新数据界面
	            // The removal callback and the auto-dismiss happen only when a removal listener is
	            // set. When the list becomes empty, the dialog is dismissed before the listener
	            // hears 0.
	            if(userRemovedListener != null){
	            	if(users.size() == 0){
	            		dismiss();//无记录时，直接关闭对话框
	            		userRemovedListener.onUserRemoved(0,delUser.getAccountName());//通知父窗口
	            	} else {
	            		userRemovedListener.onUserRemoved(users.size(),delUser.getAccountName());//通知父窗口
	            	}
	            }
            }
        }
    };
    
    /**
     * editFlag is a Boolean and is unboxed, so null throws. Rows are not rebound here, so call
     * refreshList if they should reflect the new mode.
     */
    public void setEditMode(Boolean editFlag){
    	editMode = editFlag;
    	int id = editFlag ? AppResources.DrawableRes.editButtonSelected : AppResources.DrawableRes.editButtonNormal;
		Drawable dw = context.getResources().getDrawable(id);
		editButton.setBackgroundDrawable(dw);
    }
}
