/*
 * Loads a list of FAQ entries from the server, shows their titles in a ListView, and opens the
 * selected entry's article in a new screen. Creating the view posts background message 0. That
 * handler shows the loading state and calls UserManager.loadFaqList, and the callback posts its
 * result to the UI handler. The UI handler either fills parallel title and id arrays and an
 * adapter, or switches the tips layout to an empty or error state. The refresh button on the tips
 * layout posts message 0 again, so a reload repeats the same path.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.ServerListCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.NoticeInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class FaqListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View emptyView;
    private ListView faqListView;
    private TipsLayout tipsLayout;
    private View loadingView;
    private Activity activity;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel arrays built from the same list: faqTitles[i] is the row at adapter position i, and
     * faqIds[i] is the id opened when that row is clicked.
     */
    private String[] faqTitles=null;
    private int[] faqIds=null;

    public FaqListFragment() {
        // references the hotfix Hack class when enabled
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and later used to build the adapter and to start the article screen.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(AppResources.LayoutRes.fragment_faq_list, null);
        // The title bar's help image is hidden only when the host is a CommonSdkActivity; the cast
        // targets its base title activity class.
        if (activity != null && activity instanceof CommonSdkActivity) {
            ((BaseCommonTitleFragmentActivity)activity).hideHelpImage();
        }
        initViews(view);
        // Starts the first load as soon as the view exists, so the loading state appears before
        // any data.
        sendEmptyBackgroundMessage(0);
        return view;
    }

    public void initViews(View view) {
        emptyView = view.findViewById(AppResources.IdRes.faq_content);
        faqListView = (ListView) view.findViewById(AppResources.IdRes.faq_list);
        loadingView=view.findViewById(AppResources.LayoutRes.view_loading);
        tipsLayout=(TipsLayout) view.findViewById(AppResources.IdRes.tips_layout);
        // The tips layout shows no loading text and uses the SDK loading background.
        tipsLayout.setLoadingText("");
        tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.loading_background);
        tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                sendEmptyBackgroundMessage(0);
            }
        });
    }

    /**
     * The loading, error and empty states each show the tips layout with a different state value
     * and hide the list container; showList is the only one that hides the tips layout.
     */
    private void showLoading() {
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(1);
        emptyView.setVisibility(View.GONE);
    }

    private void showList() {
        tipsLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        emptyView.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(2);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsLayout.show(3);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 0:
                sendEmptyUiMessage(3);
                // A fresh Message is posted from inside the callback, so the UI receives it
                // whenever the callback runs.
                final Message message = new Message();
                UserManager.getInstance().loadFaqList(new ServerListCallback() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<NoticeInfo> faqList) {
                        message.what = 1;
                        // The list itself travels in msg.obj and is cast back in case 1 of
                        // handleUiMessage.
                        message.obj = faqList;
                        sendUiMessage(message);
                    }

                    @Override
                    public void onFailed(String prompt) {
                        message.what = 2;
                        message.obj = prompt;
                        sendUiMessage(message);
                    }
                });
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ArrayList<NoticeInfo> faqList = (ArrayList<NoticeInfo>) msg.obj;
                // Example: three entries give title and id arrays of length 3, filled in list
                // order, so the adapter's rows match the server order.
                if (faqList.size() > 0) {
                    faqTitles = new String[faqList.size()];
                    faqIds = new int[faqList.size()];
                    for (int i = 0; i < faqList.size(); i++) {
                        faqTitles[i] = faqList.get(i).getTitle();
                        faqIds[i] = faqList.get(i).getItemId();
                    }
                    // Rows use the item_faq_list layout. The click listener is set only here, so
                    // rows are clickable only after a successful non-empty load.
                    adapter = new ArrayAdapter<String>(activity, AppResources.LayoutRes.item_faq_list, faqTitles);
                    faqListView.setAdapter(adapter);
                    faqListView.setOnItemClickListener(this);
                    showList();

                } else if (faqList.size() == 0) {
                    // An empty server list shows the empty state instead of an empty ListView.
                    showEmpty();
                } else {
                    sendEmptyUiMessage(2);
                }
                break;
            case 2:
                // Case 2 comes from onFailed; the prompt in msg.obj is not shown.
                showError();
                break;
            case 3:
                showLoading();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // position indexes faqIds, so clicking the second row (position 1) sends faqIds[1] as the
        // "id" extra to a CommonSdkActivity hosting ArticleFragment under the FAQ detail title.
        activity.startActivity(CommonSdkActivity.createIntent(activity, ArticleFragment.class.getName(), AppResources.StringRes.faq_detail_title)
                .putExtra("id", faqIds[position]));

    }
}
