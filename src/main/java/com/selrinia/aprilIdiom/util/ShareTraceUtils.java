/*
 * Records the invite id that brought a user to the app under the "shareUserId" key in SPUtils,
 * taking it from the clipboard first and from the server otherwise. initSelriNiaShareTrack fills
 * that cache, while getShareId and setShareId read and overwrite it directly.
 */
package com.selrinia.aprilIdiom.util;

import android.text.TextUtils;

import com.selrinia.apiutils.util.ClipboardUtils;
import com.selrinia.apiutils.util.SPUtils;
import com.selrinia.aprilIdiom.dto.GetInviteIdDTO;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.wechat.WeChatLoginUtils;

import org.json.JSONException;

public class ShareTraceUtils {


    public static final String Cache = "shareUserId";
    private static final String TAG = "ShareTraceUtils";


    /**
     * 进入app初始化分享来源信息
     * 未登录且本地无缓存时，先从剪贴板读取 "inviteId=xxx" 形式的分享id，
     * 读取不到则向服务端请求邀请id，结果写入本地缓存。
     */

    public static void initSelriNiaShareTrack() {

        // Runs only for a logged-out user with no cached id; an empty cached string counts as
        // missing, so a server answer of -1, which is stored as "", leads to another attempt on
        // the next call.
        if (!WeChatLoginUtils.isLogin() && TextUtils.isEmpty(SPUtils.getInstance().getString(Cache))) {
            String clip = ClipboardUtils.getText();
            boolean isEnable = !TextUtils.isEmpty(clip) && clip.startsWith("inviteId");
            if (isEnable) {
                // Example: "inviteId=123" splits into two parts, so the clipboard is cleared and
                // "123" is cached; "inviteId" alone or "inviteId=1=2" fails the length check and
                // falls through to the server request.
                String[] split = clip.split("=");
                isEnable = split.length == 2;
                if (isEnable) {
                    ClipboardUtils.clear();
                    clip = split[1];
                    SPUtils.getInstance().put(Cache, clip);
                }
            }
            com.selrinia.apiutils.util.LogUtils.iTag(TAG, "selriNia clip inviteId:" + clip + ";isEnable:" + isEnable);
            if (!isEnable) {
                IdiomCommonApi.getInviteId(new HttpCallback<GetInviteIdDTO>() {
                    @Override
                    public void onRequestSuccess(GetInviteIdDTO data) throws JSONException {
                        String inviteId = null;
                        if (data != null && data.data != -1) {
                            inviteId = String.valueOf(data.data);
                            SPUtils.getInstance().put(Cache, inviteId);
                        } else {
                            SPUtils.getInstance().put(Cache, "");
                        }
                        com.selrinia.apiutils.util.LogUtils.iTag(TAG, "selriNia http inviteId:" + inviteId);
                    }
                });
            }
        }
    }

    public static String getShareId(){
        return SPUtils.getInstance().getString(Cache);
    }
    public static void setShareId(String sid){
        SPUtils.getInstance().put(Cache,sid);
    }

}
