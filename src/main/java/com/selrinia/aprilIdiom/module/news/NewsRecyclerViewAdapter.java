/*
 * Binds a mixed list of push messages and ad placeholder rows, choosing the ad or message view
 * type from each row's isAd flag. Ad rows ask NativeAdViewHolder to load a native ad for the row
 * object. Rows that got a new ad enter a cache capped at 20, where the oldest ad is destroyed, and
 * any attached ad is recorded in a map of ads currently on screen. The owning activity forwards
 * onResume and onPause, which walk that map, and onDestroy, which destroys every ad in the list.
 * onViewRecycled takes an ad out of the map and then either pauses or destroys it.
 */
package com.selrinia.aprilIdiom.module.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.NativeAd;
import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.group.RecycleNativeAdManager;
import com.selrinia.aprilIdiom.dto.PushAdDetailInfo;
import com.selrinia.aprilIdiom.dto.PushDetailInfo;
import com.selrinia.aprilIdiom.network.logReport.DataReporterUtilsKt;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息通知列表适配器 RecyclerView列表的 有广告的 适配器 监听item等
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewsRecyclerViewAdapter";
    private final Context context;
    private List<PushDetailInfo> datas;
    private final RecycleNativeAdManager recycleNativeAdManager;
    private final int AD_TYPE = 1;
    private final int NEWS_TYPE = 2;

    private final int ADS_AVERAGE_NUMBER = 3;

    private List<PushAdDetailInfo> mNativeAdBeanList = new ArrayList<>();
    private ConcurrentHashMap<String, NativeAd> mImpressionAdMap = new ConcurrentHashMap<>(); //滚动到屏幕中展示的Ad的集合

    public NewsRecyclerViewAdapter(Context context, List<PushDetailInfo> datas, RecycleNativeAdManager recycleNativeAdManager) {
        this.recycleNativeAdManager = recycleNativeAdManager;
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case AD_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_in_newsrecyclerview, parent, false);

                // The holder calls back with a row position to drop; that row is removed from the
                // shared list and the whole list is redrawn.
                return new NativeAdViewHolder(view, recycleNativeAdManager, pos -> {
                    datas.remove(pos);
                    notifyDataSetChanged();
                });
            case NEWS_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_recyclerview, parent, false);
                return new NewsViewHolder(view);
        }
        // Not reached for views from getItemViewType, which only returns the two types above.
        return null;
    }

    /**
     * 2种holder不同的bind处理
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null != datas) {
            if (holder instanceof NewsViewHolder) {
                ((NewsViewHolder) holder).initDataNewsHolder(datas, position, context);
            } else if (holder instanceof NativeAdViewHolder) {
                // Relies on every isAd row being a PushAdDetailInfo, as the activity builds them.
                PushAdDetailInfo itemData = (PushAdDetailInfo) datas.get(position);
                //如果当前是Ad类型，则去加载对应的数据
                boolean hasUseNewAd = ((NativeAdViewHolder) holder).loadNativeAdToList(itemData, position);
                //保存到回收的集合里缓存起来
                controlNativeAdCacheSize(itemData, hasUseNewAd);
                //将Ad加入展示中的集合
                if (itemData.getNativeAd() != null) {
                    // Keyed by the ad's hashCode as a string, so rebinding the same ad overwrites
                    // its entry instead of adding a second.
                    mImpressionAdMap.put(String.valueOf(itemData.getNativeAd().hashCode()), itemData.getNativeAd());
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReporterUtilsKt.reporterData(TrackTypeEnum.exitMessageList.getOrigin(), null);
                }
            });
        }

    }

    /**
     * Each call adds at most one entry and evicts at most one. After a 21st new ad is added, the
     * oldest entry's ad is destroyed and cleared, which brings the list back to 20. When the
     * oldest entry already has no ad, nothing is evicted on that call.
     */
    private void controlNativeAdCacheSize(PushAdDetailInfo recycleViewDataBean, boolean hasUseNewAd) {
        if (hasUseNewAd) {
            mNativeAdBeanList.add(recycleViewDataBean);
        }

        if (mNativeAdBeanList.size() > 20) {
            PushAdDetailInfo tempItem = mNativeAdBeanList.get(0);

            if (tempItem.getNativeAd() != null) {
                mNativeAdBeanList.remove(0);

                LogUtils.iApi(TAG, "controlNativeAdCacheSize: Over Ad Size, Remove AD:" + tempItem.getNativeAd().getAdInfo());
                tempItem.getNativeAd().destory();
                // Clearing the reference keeps onDestroy and onViewRecycled, which both check for
                // null, from touching this destroyed ad again.
                tempItem.setNativeAd(null);
            }
        }
    }

    public void onResume() {
        // Only ads recorded during bind and not yet removed in onViewRecycled are resumed.
        Iterator<NativeAd> iterator = mImpressionAdMap.values().iterator();

        while (iterator.hasNext()) {
            NativeAd nativeAd = iterator.next();
            nativeAd.onResume();
            LogUtils.iApi(TAG, "Ad View onResume:" + nativeAd.toString());
        }
    }

    public void onPause() {
        Iterator<NativeAd> iterator = mImpressionAdMap.values().iterator();

        while (iterator.hasNext()) {
            NativeAd nativeAd = iterator.next();
            nativeAd.onPause();
            LogUtils.iApi(TAG, "Ad View onPause:" + nativeAd.toString());
        }
    }

    public void onDestroy() {
        if (datas != null) {
            LogUtils.iApi(TAG, "Recycle Destory:" + datas.size());
            for (PushDetailInfo data : datas) {
                if (data instanceof PushAdDetailInfo) {
                    PushAdDetailInfo adDetailInfo = (PushAdDetailInfo) data;
                    if (adDetailInfo.getNativeAd() != null) {
                        adDetailInfo.getNativeAd().destory();
                    }
                }
            }
            // This also empties the activity's list, since setListData stores that same object;
            // getItemCount then returns 0 because datas is null.
            datas.clear();
            datas = null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NativeAdViewHolder) {
            LogUtils.iApi(TAG, "Ad View recycled:" + holder.getLayoutPosition() + "---holder:" + holder.toString());
            PushAdDetailInfo data = ((NativeAdViewHolder) holder).getData();
            if (data != null && data.getNativeAd() != null) {
                // The two-argument remove deletes the entry only if the key still maps to this
                // same ad.
                mImpressionAdMap.remove(String.valueOf(data.getNativeAd().hashCode()), data.getNativeAd());
                // NO_POSITION: the row has left the data set (or a full refresh
                // invalidated it), so its ad is destroyed, cleared so a later bind loads a new one,
                // and dropped from the cache; otherwise it is only paused so it can be shown again.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    data.getNativeAd().destory();
                    data.setNativeAd(null);
                    mNativeAdBeanList.remove(data);
                } else {
                    data.getNativeAd().onPause();
                }
            }
        }
    }

    /**
     * 根据数据区分广告和消息的holder类型
     */
    @Override
    public int getItemViewType(int position) {
        // Guards positions past the end of the list, which are treated as message rows.
        if (position >= datas.size()) {
            return NEWS_TYPE;
        }
        if (datas.get(position).isAd()) {
            return AD_TYPE;
        }
        return NEWS_TYPE;
    }

    @Override
    public int getItemCount() {
        if (null != datas) {
            return datas.size();
        }

        return 0;
    }

    /**
     * 添加新的数据源
     */
    public void setListData(List<PushDetailInfo> newsInfoListTemp) {
        // Stores the caller's list without copying and does not notify; the caller must trigger a
        // refresh, as NewsActivity does.
        datas = newsInfoListTemp;
    }
}
