/*
 * Shows a grid of goods fetched for the flag passed in the starting intent, and opens a details
 * screen for a tapped item. onCreate finds the views, reads the flag, starts the first load and
 * only then wires the listeners. getData fetches JSON on a worker thread and posts one of three
 * message codes to handler, which closes the progress dialog and changes the shared list on the
 * main thread. A pull to refresh waits two seconds, empties the grid and calls getData again.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.adapter.GoodListAdapter;
import com.selvobex.tbwatch.model.GoodListModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页对应的品牌表（列表）
 */
public class PagerGoodListActivity extends Activity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * The top bar; the back, title and right-hand views are looked up inside it rather than in the
     * whole screen.
     */
    private RelativeLayout layout;
    private ImageView backImageView;
    private TextView filterTextView;
    private Context context;
    private String tag = "dyx";
    private SwipeRefreshLayout refreshLayout;
    private GridView gridView;
    /**
     * The list the grid shows and the one onItemClick reads by position; it is changed only from
     * code running on the main thread.
     */
    private ArrayList<GoodListModel> list = new ArrayList<GoodListModel>();
    private GoodListAdapter adapter;
    /**
     * Filled from the intent's flag extra and appended to the request as the id parameter.
     */
    private String type = "";
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_goodlist);
        // Views must be found before initValues, which sets text on them and starts the first
        // load.
        initView();
        initValues();
        initListener();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.rl_base_top);
        backImageView = (ImageView) layout.findViewById(R.id.iv_base_back);
        titleTextView = (TextView) layout.findViewById(R.id.tv_base_tittle);
        filterTextView = (TextView) layout.findViewById(R.id.tv_base_right);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @SuppressLint("InlinedApi")
    private void initValues() {
        titleTextView.setText(R.string.shoplist);
        refreshLayout.setRefreshing(false);
        // The spinner cycles through these four colours while refreshing.
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        SelvobexUtils.setSwipeHeight(refreshLayout, context);
        // Read before getData runs, because the worker thread builds its request from this value.
        type = getIntent().getStringExtra("flag");
        titleTextView.setText(R.string.pager_good);
        getData();
    }

    private void getData() {
        TipUtils.showProgressDialog(context);
        // The request runs off the main thread. It fills a list of its own, and only the handler
        // below puts the results into the shown list.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = HttpUtils_2
                        .doGet("http://www.watch.example/user.do?op=doGetAllBanners&id="
                                + type);
                // Logs the raw answer under the tag field before any parsing.
                Log.i(tag, "GoodList---->" + result);
                // A literal "[]" means no items (message 2), null means the request failed
                // (message 0), and anything else is parsed and, when it reads, reported as loaded
                // (message 1).
                if (result != null && !result.equals("[]")) {
                    ArrayList<GoodListModel> items = new ArrayList<GoodListModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GoodListModel model = new GoodListModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A missing key in any element throws JSONException, so one bad
                            // element makes the whole answer count as failed, not just that
                            // element.
                            model.setId(jsonObject.getString("id"));
                            model.setImg(jsonObject.getString("img"));
                            model.setName(jsonObject.getString("name"));
                            model.setPrice(jsonObject.getString("price"));
                            model.setFlag(jsonObject.getString("flag"));
                            items.add(model);
                        }
                        // The parsed list travels as the message object; the worker never touches
                        // the shown list itself.
                        handler.obtainMessage(1, items).sendToTarget();
                    } catch (JSONException e) {
                        // An answer that can't be read counts as failed (message 0).
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }
                } else if (result != null && result.equals("[]")) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void initListener() {
        // The filter view gets this listener too, but onClick has no case for its id, so tapping
        // it does nothing.
        backImageView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every outcome first closes the progress dialog opened in getData.
            TipUtils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    TipUtils.showToast(context, "获取数据失败");
                    break;
                case 1:
                    // The loaded items replace the shown ones here, on the main thread. The
                    // adapter wraps this list, so grid positions match list indexes.
                    list.clear();
                    list.addAll((ArrayList<GoodListModel>) msg.obj);
                    // A new adapter is made for each successful load instead of reusing the old
                    // one.
                    adapter = new GoodListAdapter(context, list);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    list.clear();
                    // The adapter is still null if no load has succeeded yet, so there is nothing
                    // to notify.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back image is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped item's flag and id to the details screen; for example, a tap at
        // position 3 sends the values of the fourth item in list.
        Intent intent = new Intent(context, DetailsAcitivity.class);
        intent.putExtra("flag", list.get(position).getFlag());
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // This Handler is made on the main thread, so the delayed runnable also runs there and may
        // change list and the adapter directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner is switched off before reloading, since getData shows its own
                // progress dialog for the request.
                refreshLayout.setRefreshing(false);
                // The shown items go while the reload runs, and the grid is told so.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A refresh that ends in an empty answer or a failure leaves the grid empty,
                // because the items were already cleared above.
                getData();
            }
        }, 2000);
    }
}
