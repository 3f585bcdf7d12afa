/*
 * Shows the current user's messages in a paged list, lets the user delete them, and opens one in
 * MessageDetailActivity. Work is split between two message handlers. handleBackgroundMessage runs
 * the network calls for loading (what 0) and deleting (what 4). It posts the results to
 * handleUiMessage, which updates the adapter, the list footer and the tips layout. Paging state in
 * pageIndex, lastMessageId and hasMore is shared by both handlers and reset by the refresh button.
 * A broadcast receiver and the detail screen's result keep read flags and removed rows in step
 * with the list.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.game.sdk.adapter.MessageAdapter;
import com.zaltatro.game.sdk.adapter.MessageAdapter.OnMessageDeleteListener;
import com.zaltatro.game.sdk.adapter.MessageAdapter.OnMessageItemClickListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.InitCallback;
import com.zaltatro.game.sdk.callback.RoleListCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.MessageRecord;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class MessageListActivity extends BaseCommonTitleFragmentActivity implements
        OnClickListener, OnScrollListener, OnMessageItemClickListener,
        OnMessageDeleteListener {

	private TipsLayout tipsLayout;
    private ListView listView;
    private View listLayout;
    /**
     * Inflated once by createFooterView and reused; it is removed from the list when a page comes
     * back short or empty, and re-added when the next load starts.
     */
    private View footerView;

    private MessageAdapter adapter;
    private ProgressDialog progressDialog;

    private Context activityContext;
    private EmailReadReceiver emailReadReceiver;
    /**
     * Request code for MessageDetailActivity; onActivityResult only acts on results that carry it.
     */
    private final int replyRequestCode = 101;
    /**
     * Number of the last page requested; it is incremented before each load and decremented again
     * when a load fails, so a retry asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * Cleared once a load returns no records; deletions only trigger a top-up load while it is
     * still true.
     */
    private boolean hasMore = true;
    /**
     * Cursor sent with each page request: the insert time of the last record received, or "0" to
     * start from the beginning.
     */
    private String lastMessageId = "0";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        int layoutId = AppResources.LayoutRes.messageListLayout;
        setContentView(layoutId);
        
        setTitleTextRes(AppResources.StringRes.messageListTitle);
        setRightVisibility(View.VISIBLE);
        setRightImageResource(AppResources.DrawableRes.messageEditIcon);
        setRightClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The right title button toggles the adapter between normal and delete mode and
                // swaps its icon to match; notifyDataSetChanged redraws the rows for the new mode.
                boolean deleteMode = adapter.isDeleteMode();
                if (deleteMode) {
                    setRightImageResource(AppResources.DrawableRes.messageEditIcon);
                    adapter.setDeleteMode(false);
                } else {
                    setRightImageResource(AppResources.DrawableRes.messageEditDoneIcon);
                    adapter.setDeleteMode(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        
        initViews();
        // Starts the first page load on the background handler.
        sendEmptyBackgroundMessage(0);
        
        registerEmailReadReceiver();
        StatReporter.reportStat(300);
    }

	/**
	 * Listens for the read and delete-unread actions; only the read action changes the list (see
	 * EmailReadReceiver).
	 */
	private void registerEmailReadReceiver() {
		emailReadReceiver = new EmailReadReceiver();
        IntentFilter filter = new IntentFilter("com.zaltatro.game.sdk.action_read_one_email");
        filter.addAction("com.zaltatro.game.sdk.action_delete_one_unread_email");
        registerReceiver(emailReadReceiver, filter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(emailReadReceiver);
    }
    
    private void initViews() {
        listLayout = findViewById(AppResources.IdRes.messageListContainer);
        
        listView = (ListView) findViewById(AppResources.IdRes.messageListView);
        listView.setOnScrollListener(this);
        // ListView on older platform versions only accepts footers added before setAdapter, so
        // this order matters.
        listView.addFooterView(createFooterView());
        adapter = new MessageAdapter(this, new ArrayList<MessageRecord>());
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        listView.setAdapter(adapter);
        
        // Modal, non-cancelable dialog shown while a delete runs, from UI what 7 until what 5 or
        // 6.
        progressDialog = new ProgressDialog(activityContext);
        progressDialog.setMessage("正在加载");
        progressDialog.setCancelable(false);
        
        tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.tipsLayout);
        tipsLayout.setLoadingText("");
        tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.tipsLoadingBackground);
        // Refresh from the tips layout restarts paging from scratch: page counter, cursor and
        // hasMore are reset and the adapter is emptied before page 1 is requested.
        tipsLayout.setOnRefreshButtonClickListener(new OnClickListener() {
      
            @Override
            public void onClick(View arg0) {
                pageIndex = 0;
                lastMessageId = "0";
                hasMore = true;
                adapter.clearMessages();
                sendEmptyBackgroundMessage(0);
            }
        });
    }
    
    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
        // 获取消息列表；
        case 0: {
            // The UI shows the loading state first; the pre-incremented pageIndex makes the first
            // call ask for page 1, 20 records after cursor lastMessageId.
            sendEmptyUiMessage(3);
            User loginDetailInfo = UserManager.getInstance().getCurrentUser();
            String nick = loginDetailInfo.getAccountName();
            SDKCore.getGameId();
            // This single Message is filled by whichever callback fires and is posted as what 1
            // with the record list or what 2 with the prompt text.
            final Message message = new Message();
            UserManager.getInstance().loadMessageList(nick, ++pageIndex, 20, lastMessageId, new RoleListCallback() {

                @Override
                public void onSuccess(ArrayList<MessageRecord> messages) {
                    message.what = 1;
                    message.obj = messages;
                    sendUiMessage(message);
                }

                @Override
                public void onFailed(String prompt) {
                    message.what = 2;
                    message.obj = prompt;
                    sendUiMessage(message);
                    // Undoes the increment so the next load retries the same page; the guard keeps
                    // the counter from going below zero.
                    if (pageIndex > 0)
                        pageIndex--;
                }
            });
            break;
        }
        // 删除消息操作
        case 4: {
            // Shows the progress dialog before the delete request is built.
            sendEmptyUiMessage(7);
            String name = null;
            int type = 0;
            User current = UserManager.getInstance().getCurrentUser();
            if (current == null)
                return;
            SDKCore.getAppId();
            if (TextUtils.isEmpty(current.getPassword())) {
                name = current.getKugouToken();
                type = 1;
            } else {
                name = current.getPassword();
                type = 0;
            }
            // msg.obj is the record and msg.arg1 its adapter position, both set by onItemClick2;
            // the request deletes by the record's id and page index.
            MessageRecord info = (MessageRecord) msg.obj;
            UserManager.getInstance().editMessages(current.getAccountName(), "delmessage", String.valueOf(info.getMessageId()), info.getPageIndex(), 20, new InitCallback() {

                // onStart forwards the original position and record as UI what 5 so the row can be
                // removed; onFailed sends the error text as what 6.
                @Override
                public void onStart() {
                    Message message = new Message();
                    message.what = 5;
                    message.arg1 = msg.arg1;
                    message.obj = msg.obj;
                    sendUiMessage(message);
                }

                @Override
                public void onFailed(String errorMsg) {
                    Message message = new Message();
                    message.what = 6;
                    message.obj = errorMsg;
                    sendUiMessage(message);
                }
            });
            break;
        }
        default:
            break;
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
        // 刷新消息列表的结果：成功；
        case 1:
            // The footer goes back to its idle text whether or not records arrived.
            resetFooter();
            ArrayList<MessageRecord> messages = (ArrayList<MessageRecord>) msg.obj;
            if (messages != null) {
                // An empty page ends paging: with no rows at all the no-more tips replace the
                // list, otherwise only the footer is dropped.
                if (messages.size() == 0) {
                    hasMore = false;
                    if (adapter.getMessages().size() == 0) {
                        showNoMoreTips();
                    } else {
                        listView.removeFooterView(footerView);
                    }
                } else {
                    // The last record's insert time becomes the cursor for the next request.
                    lastMessageId = messages.get(messages.size() - 1).getInsertTime();
                    showList();
                    // A short page, such as 13 of 20, means there is no further page, so the
                    // footer is removed; a full page of 20 keeps it for the next load.
                    if (messages.size() < 20 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    if (messages.size() > 0) {
                        adapter.addMessages(messages);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                }
            }
            break;
        // 刷新消息列表的结果：失败；
        case 2: {
            // On failure, a list that already has rows keeps them and shows a toast; an empty list
            // switches to the error tips, whose refresh button restarts loading.
            resetFooter();
            if (adapter.getCount() > 0) {
                showToast("数据加载失败");
            } else {
                showErrorTips();
            }
            break;
        }
        // 开始加载，显示底部加载状态
        case 3: {
            // Re-adds the cached footer if a short or empty page removed it, then shows its
            // progress; the full-screen loading tips appear only when nothing is listed yet.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(createFooterView());
            }
            showFooterLoading();
            if (adapter.getCount() == 0) {
                showLoadingTips();
            }
            break;
        }
        // 删除消息成功
        case 5: {
            progressDialog.dismiss();
            // msg.arg1 is the position captured when the delete was requested.
            adapter.getMessages().remove(msg.arg1);
            adapter.notifyDataSetChanged();
            MessageRecord message = (MessageRecord) msg.obj;
            // A deleted unread record (read flag 0) is broadcast with its id under the
            // delete-unread action.
            if (message.getIsRead() == 0) {
                Intent intent = new Intent("com.zaltatro.game.sdk.action_delete_one_unread_email");
                intent.putExtra("msg_id", message.getMessageId());
                sendBroadcast(intent);
            }
            // Keeps the screen filled after deletions: with 7 rows, deleting one leaves 6 and
            // loads nothing; deleting another leaves 5 and, if hasMore is still true, requests the
            // next page.
            if (adapter.getMessages().size() == 0) {
                showNoMoreTips();
            } else if (adapter.getMessages().size() < 6 && hasMore) {
                sendEmptyBackgroundMessage(0);
            }
            break;
        }
        // 删除消息失败
        case 6:
            progressDialog.dismiss();
            showToast(msg.obj.toString());
            break;
        // 开始删除的动画
        case 7:
            progressDialog.show();
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示空消息提示；
     */
    private void showLoadingTips() {
        // Reached from UI what 3 only when the adapter is empty.
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(1);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * 显示列表；
     */
    private void showList() {
        tipsLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a load fails with nothing listed; replaces the list with the tips layout's state
     * 2.
     */
    private void showErrorTips() {
        listLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(2);
    }
    
    /**
     * Used when no records exist at all, either after an empty first page or after the last row is
     * deleted.
     */
    private void showNoMoreTips() {
        listLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(3);
    }

    /**
     * Returns the cached footer after the first call, so addFooterView and removeFooterView always
     * deal with the same view.
     */
    private View createFooterView() {
        if (footerView != null) {
            return footerView;
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = AppResources.LayoutRes.listFooterLayout;
        footerView = inflater.inflate(layout, null);
        final TextView info = (TextView) footerView.findViewById(AppResources.IdRes.footerText);
        info.setText("加载更多");
        footerView.findViewById(AppResources.IdRes.footerProgress).setVisibility(View.GONE);
        info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible footer progress means a load is already in flight, so a second tap is
                // ignored.
                if (findViewById(AppResources.IdRes.footerProgress).getVisibility() == View.VISIBLE) {
                    return;
                }
                sendEmptyBackgroundMessage(0);
            }
        });
        return footerView;
    }

    private void showFooterLoading() {
        TextView text = (TextView) footerView.findViewById(AppResources.IdRes.footerText);
        text.setText("正在加载...");
        footerView.findViewById(AppResources.IdRes.footerProgress).setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the progress also clears the in-flight marker checked by the tap and scroll handlers.
     */
    private void resetFooter() {
        TextView text = (TextView) footerView.findViewById(AppResources.IdRes.footerText);
        text.setText("加载更多");
        footerView.findViewById(AppResources.IdRes.footerProgress).setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer's loading layout is only found while the footer is attached, so scrolling
        // after it was removed starts no load.
        View layoutLoading = findViewById(AppResources.IdRes.footerLoadingLayout);
        if (layoutLoading == null) 
            return;

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {

            // getCount includes the footer, so this holds once the footer row is visible; with 20
            // rows plus the footer, the count is 21 and the last visible position must reach 20.
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                if (findViewById(AppResources.IdRes.footerProgress).getVisibility() == View.VISIBLE) {
                    return;
                }
                sendEmptyBackgroundMessage(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick2(int position, MessageRecord info) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = position;
        msg.obj = info;
        sendBackgroundMessage(msg);
    }

    @Override
    public void onDelete(int position, MessageRecord info) {
        // Opens the record in MessageDetailActivity with its id, position, read flag and page
        // index; the position comes back in the result.
        Intent intent = new Intent(activityContext, MessageDetailActivity.class);
        intent.putExtra("msg_id", adapter.getMessage(position).getMessageId());
        intent.putExtra("msg_position", position);
        intent.putExtra("isread", info.getIsRead());
        intent.putExtra("pageIndex", info.getPageIndex());
        startActivityForResult(intent, replyRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with a msg_position other than -1 removes that row; any other
        // reply leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case replyRequestCode:
            int position = data.getIntExtra("msg_position", -1);
            if (position != -1) {
                adapter.getMessages().remove(position);
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    class EmailReadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;

            if ("com.zaltatro.game.sdk.action_read_one_email".equals(action)) {
                int position = intent.getIntExtra("msg_position", -1);
                // Only positions inside the current list are marked as read (1); other actions and
                // out-of-range positions are ignored.
                if (position != -1 && position < adapter.getCount()) {
                    adapter.getMessage(position).setIsRead(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
