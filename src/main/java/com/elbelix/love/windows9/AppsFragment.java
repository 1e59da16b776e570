/*
 * Shows a grid of online apps loaded page by page, with a fixed panel of app buttons as a fallback
 * when the first load fails. onCreateView wires the views and requests page 1; loader callbacks
 * store results in the shared items list and post a message code to the handler built in onCreate,
 * which is the only place the views are updated after loading. Pulling past the grid's end
 * requests the next page and appends it to items. Tapping an item launches it if installed,
 * otherwise opens a link or starts a download based on its link type.
 */
package com.elbelix.love.windows9;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.iinmobi.adsdklib.R;
import com.solo.theme.model.AppItem;
import com.solo.theme.util.AppUtils;
import com.solo.theme.util.AppsAdapter;
import com.solo.theme.util.AppsLoader;
import com.solo.theme.util.LoadCallback;
import com.solo.theme.view.pulltorefresh.PullToRefreshBase;
import com.solo.theme.view.pulltorefresh.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AppsFragment extends Fragment implements View.OnClickListener {

    ScrollView scrollView;
    PullToRefreshGridView gridView;
    ProgressBar progressBar;
    AppsAdapter adapter;
    protected ArrayList<AppItem> items;
    /**
     * Last page loaded so far; it starts at 1 and is raised only when a later page returns at
     * least one item.
     */
    int page = 1;
    /**
     * Reused for every item click; the single key is overwritten each time before the analytics
     * event is sent.
     */
    HashMap<String, String> eventParams = new HashMap<String, String>();

    /** 消息更新UI界面 */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without a Looper, so it runs on the thread calling onCreate; message codes are 0
        // first page loaded, 1 first page failed, 2 next page loaded, 3 next page failed.
        handler = new Handler() {
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    // A null or empty first page only hides the progress bar; the grid and the
                    // fallback panel keep the visibility they already had.
                    if (null != items && items.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        // A new adapter is built for each first-page load, while later pages reuse
                        // whichever adapter is current.
                        adapter = new AppsAdapter(getActivity(), items);
                        gridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    MobclickAgent.onEvent(getActivity(), "setupLocalAppsView");
                    scrollView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    // No break here: case 2 falls through to case 3, so a loaded page also ends
                    // the pull-to-refresh animation.
                    adapter.notifyDataSetChanged();
                case 3:
                    gridView.onRefreshComplete();
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.com_innmobi_adsdk_dowmload_notification, null);
        scrollView = (ScrollView) view.findViewById(R.id.local_apps);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gird_view);
        // Only pulling from the end triggers onRefresh, so the refresh listener acts as load-more
        // rather than reload.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        progressBar = (ProgressBar) view.findViewById(R.id.virtualbus_loading);
        view.findViewById(R.id.my_lanucher).setOnClickListener(this);
        view.findViewById(R.id.my_locker).setOnClickListener(this);
        view.findViewById(R.id.my_weather).setOnClickListener(this);
        view.findViewById(R.id.my_calculator).setOnClickListener(this);
        view.findViewById(R.id.my_boost).setOnClickListener(this);
        view.findViewById(R.id.my_cricle).setOnClickListener(this);
        view.findViewById(R.id.my_flat).setOnClickListener(this);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // 请求下一页，成功后才递增页码
                AppsLoader.loadApps(getActivity(), page + 1, AppUtils.getRequestParams(getActivity()), new LoadCallback() {
                    @Override
                    public void onLoaded(Object data) {
                        if (data != null) {
                            // This local list shadows the field; the field is reached through
                            // AppsFragment.this.
                            ArrayList<AppItem> items = (ArrayList<AppItem>) data;
                            if (null != items && items.size() > 0) {
                                // Example: with page 1 shown, a pull asks for page 2; if that
                                // returns items, page becomes 2 and the next pull asks for 3, but
                                // an empty result leaves page at 1 so the same page is requested
                                // again.
                                page++;
                                // The field can still be null here if the first load failed or has
                                // not returned yet.
                                if (AppsFragment.this.items == null)
                                    AppsFragment.this.items = new ArrayList<AppItem>();
                                AppsFragment.this.items.addAll(items);
                            }
                            // Sent even when the page was empty, so the refresh indicator is still
                            // cleared.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                });
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventParams.put("item_position", position + "");
                MobclickAgent.onEvent(getActivity(), "online_app_click", eventParams);
                // The grid position is used directly as an index into items, so it assumes the
                // grid shows items in list order.
                AppItem item = items.get(position);
                if (AppUtils.isInstalled(getActivity(), item.getPackageName())) {
                    AppUtils.launchApp(getActivity(), item.getPackageName());
                } else {
                    // Type 0 opens the market link, 1 the web link, 2 a direct download; any other
                    // value does nothing.
                    int type = item.getLinkType();
                    if (type == 0) {
                        AppUtils.openMarketLink(getActivity(), item.getMarketLink());
                    } else if (type == 1) {
                        AppUtils.openWebLink(getActivity(), item.getWebLink());
                    } else if (type == 2) {
                        AppUtils.downloadApp(getActivity(), item.getName(), item.getPackageName(), item.getDownloadUrl(), position);
                    }
                }
            }
        });
        // The spinner stays visible until message 0 or 1 hides it.
        progressBar.setVisibility(View.VISIBLE);
        AppsLoader.loadApps(getActivity(), page, AppUtils.getRequestParams(getActivity()), new LoadCallback() {
            @Override
            public void onLoaded(Object data) {
                if (data != null) {
                    // Any earlier list is emptied and dropped before the new first page replaces
                    // it outright rather than being appended.
                    if (items != null) {
                        items.clear();
                        items = null;
                    }
                    items = (ArrayList<AppItem>) data;
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailed() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each of the seven buttons registered in onCreateView opens the market page of one fixed
        // package name; any other id is ignored.
        switch (v.getId()) {
        case R.id.my_lanucher:
            AppUtils.showInMarket(getActivity(), "home.solo.launcher.free", true);
            break;
        case R.id.my_locker:
            AppUtils.showInMarket(getActivity(), "home.solo.plugin.locker", true);
            break;
        case R.id.my_weather:
            AppUtils.showInMarket(getActivity(), "home.solo.plugin.weather", true);
            break;
        case R.id.my_boost:
            AppUtils.showInMarket(getActivity(), "home.solo.plugin.batterysaver", true);
            break;
        case R.id.my_calculator:
            AppUtils.showInMarket(getActivity(), "home.solo.plugin.calculator", true);
            break;
        case R.id.my_cricle:
            AppUtils.showInMarket(getActivity(), "com.solo.theme.colorfulcircle", true);
            break;
        case R.id.my_flat:
            AppUtils.showInMarket(getActivity(), "com.solo.theme.colorfulflat", true);
            break;

        default:
            break;
        }
    }
}
