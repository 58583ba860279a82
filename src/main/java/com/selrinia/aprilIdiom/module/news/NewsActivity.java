/*
 * Shows the user's push messages in a vertical RecyclerView, with a native ad row after every
 * third message. onCreate builds the ad manager first, then the views and adapter, and passes the
 * manager to the adapter so ad rows can load ads. The list request starts at the end of view
 * setup. The response is copied into a new list with ad placeholders and handed to the adapter.
 * Resume, pause and destroy are forwarded to the adapter so on-screen ads follow the activity
 * lifecycle.
 */
package com.selrinia.aprilIdiom.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.group.RecycleNativeAdManager;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.PushAdDetailInfo;
import com.selrinia.aprilIdiom.dto.PushDTO;
import com.selrinia.aprilIdiom.dto.PushDetailInfo;
import com.selrinia.aprilIdiom.module.base.BaseActivity;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.DataReporterUtilsKt;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 消息通知Activity RecyclerView与广告结合 Activity保证Native广告能够优化回收机制
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private View mTextEmpty;
    private RecyclerView mNewsRecyclerView;
    private ImageView mIvNewsBack;
    private NewsRecyclerViewAdapter adapter;
    private List<PushDetailInfo> pushDetailInfoList;
    private RecycleNativeAdManager recycleNativeAdManager;

    /**
     * Computed when the activity object is constructed, before onCreate: the static screen width
     * minus 56 dp converted to pixels. The height is half the width, so a width of 900 gives 450.
     */
    private int width = ScreenUtils.screenWidthPx - ScreenUtils.dip2px(56.0f);
    private int height = (int) (width * 0.5f);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        //初始化广告
        recycleNativeAdManager = new RecycleNativeAdManager();
        // Must run before inItView, which passes this manager into the adapter constructor.
        recycleNativeAdManager.initRecycleNativeAd(this, width, height, "YOUR_NATIVE_PLACEMENT_ID");

        inItView();
        inItListener();
    }

    private void inItView() {
        mTextEmpty = findViewById(R.id.text_empty);
        mNewsRecyclerView = findViewById(R.id.rv_news_List);
        mIvNewsBack = findViewById(R.id.iv_news_back);

        // pushDetailInfoList is still null here, so the adapter reports zero rows until the
        // request replaces its data.
        adapter = new NewsRecyclerViewAdapter(this, pushDetailInfoList, recycleNativeAdManager);
        // LinearLayoutManager设置为垂直方向的RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mNewsRecyclerView.setLayoutManager(manager);
        // setAdapter
        mNewsRecyclerView.setAdapter(adapter);
        requestPushInfoList();
    }

    private void inItListener() {
        mIvNewsBack.setOnClickListener(this);
    }

    private void requestPushInfoList() {

        showProgressLoading();

        mTextEmpty.setVisibility(View.GONE);
        // The stored user id is parsed as an int, and a non-numeric value throws
        // NumberFormatException before any request is sent.
        IdiomCommonApi.showPushList(Integer.parseInt(PreferenceUtils.getUserId()), new HttpCallback<PushDTO>() {
            @Override
            public void onRequestSuccess(PushDTO pushDTO) throws JSONException {
                dismissProgressLoading();

                List<PushDetailInfo> pushDetailInfoListTemp = pushDTO.getData().getList();
                pushDetailInfoList = new ArrayList<>();

                boolean isNeedShowEmptyImage = pushDetailInfoListTemp == null || pushDetailInfoListTemp.size() == 0;
                mTextEmpty.setVisibility(isNeedShowEmptyImage ? View.VISIBLE : View.GONE);
                if (pushDetailInfoListTemp != null) {
                    for (int i = 0; i < pushDetailInfoListTemp.size(); i++) {
                        pushDetailInfoList.add(pushDetailInfoListTemp.get(i));
                        //每3条消息后插入一条广告
                        if ((i + 1) % 3 == 0) {
                            // Starts with no ad attached; isAd makes the adapter give this row the
                            // ad view type and cast it to PushAdDetailInfo.
                            PushAdDetailInfo pushAdDetailInfo = new PushAdDetailInfo();
                            pushAdDetailInfo.setAd(true);
                            pushDetailInfoList.add(pushAdDetailInfo);
                        }
                    }
                }
                //添加数据源
                adapter.setListData(pushDetailInfoList);
                // setListData only swaps the reference, so this full refresh is what makes the new
                // rows appear.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                dismissProgressLoading();
                // Request and network failures both end with the empty view shown and the
                // adapter's list left as it was.
                mTextEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetworkFailure(Exception error) {
                super.onNetworkFailure(error);
                dismissProgressLoading();
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter.onDestroy destroys every attached native ad and clears the list it holds, which
        // is the same list object this activity built.
        DataReporterUtilsKt.reporterData(TrackTypeEnum.exitMessageList.getOrigin(), null);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            // Forwarded so the ads the adapter tracks as on screen resume with the activity;
            // onPause below mirrors this with pause.
            adapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_news_back) {
            finish();
        }
    }
}
