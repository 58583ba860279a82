package com.selrinia.aprilIdiom.dto;

/**
 * The codes are not contiguous: 1 to 24 cover ad events, then 103, 105 and 106. Any new code must
 * not reuse an existing value.
 */
public interface AdReportKey {
    int AD_REQUEST = 1; // 请求广告
    int AD_REQUEST_ERROR = 2; // 请求广告失败
    int AD_REQUEST_SUCCESS = 3; // 加载成功
    int AD_PLAY_COMPLETE = 4; //视屏播放完成
    int AD_PLAY_ERROR = 5; //视屏播放失败
    int AD_VIDEO_CACHED_SUCCESS = 6; //视频广告缓存完成
    int AD_CLICK = 7;  // 广告点击
    int AD_SHOW = 8;  // 广告展示成功
    int AD_SHOW_ERROR = 9; // 广告展示失败
    int AD_CLOSE = 10;  //关闭广告
    int AD_SKIP = 11; // 跳过广告
    int AD_AGAIN_SKIP_PLAY = 12;// 再赚跳过不播放广告
    int AD_AGAIN_PLAY_ERROR = 13; // 再赚广告播放失败
    int AD_AGAIN_PLAY_COMPLETE = 14; // 再赚广告播放完毕
    int AD_AGAIN_CLOSE = 15; // 再赚广告关闭
    int AD_AGAIN_CLICK = 16; // 再赚弹窗点击广告
    int AD_AGAIN_SHOW_ERROR = 17; // 再赚广告展示失败
    int AD_AGAIN_SHOW = 18; // 再赚弹窗展示广告
    int AD_REWARD_SUCCESS = 19;//完成广告
    int AD_AGAIN_REWARD_SUCCESS = 20; // 再赚广告浏览奖励
    int AD_SPACE_PATROL_SKIP = 21; // 空白巡查环节点击


    int AD_OPENED = 22; // 全屏广告视频播放打开
    int AD_LEFT_APPLICATION = 23; // 全屏广告视频退出应用
    int AD_VIDEO_CACHED_FAIL = 24; //视频广告缓存失败

    int AD_DETAIL = 103; //广告明细


    int CHECK_MATERIAL_HTTP_ERROR = 106;// 用于检测素材完整性
    int CHECK_NORMAL_DEVICE  = 105;// 用于检测返回正常
}
