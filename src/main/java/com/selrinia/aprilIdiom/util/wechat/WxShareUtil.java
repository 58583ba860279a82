/*
 * Shares images to WeChat through the OpenSDK: each share wraps an image, given as a file path or
 * a Bitmap, in a WXMediaMessage with a 50 by 50 PNG thumbnail. It then sends the message with a
 * timestamped transaction id through the IWXAPI created in the constructor. getFileUri separately
 * exposes a file through a FileProvider and grants the WeChat package read access to it.
 */
package com.selrinia.aprilIdiom.util.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selrinia.aprilIdiom.util.MainUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareUtil {


    /**
     * 微信SDK还需要微信中信息的标志
     */
    private IWXAPI api;

    private static int mTargetScene; //分享目标场景
    /**
     * Thumbnails are scaled to this many pixels on both sides, whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 50;//缩略图大小
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * Compresses a bitmap to PNG bytes; PNG is lossless, so the quality value 100 has no effect,
     * and recycling waits until compress has written the data, so the returned bytes stay valid.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp,
                                         final boolean needRecycle) {
        //用输出流装载Bitmap对象
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        //知道把那个格式的文件输出，也可以用JPEG格式，压缩值也可以自行设置
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        //将output里的东西提取出来，放到一个byte型数组里
        byte[] result = output.toByteArray();
        Log.d("arrayLength", "" + result.length);
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void shareToWechat(Context context) {
        String path = context.getExternalFilesDir(null) + "/shareData/test.png";
        File file = new File(path);
        getFileUri(context, file);
    }

    public String getFileUri(Context context, File file) {
        String uriForFile = null;
        if (file != null && file.exists()) {
            // Returns null when the file is missing; otherwise the authority must match a
            // FileProvider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "com.example.app.fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uriForFile = uri.toString();
        }
        return uriForFile;
    }

    public boolean checkAndroidNotBelowN() {
        // True from API level 24 upward, the level from which file URIs shared with other apps
        // must go through a content provider such as FileProvider.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public WxShareUtil() {

        /**
         * 得到自己的appId
         */
        if (api == null) {
            // MainUtil.mainActivity must already be set when this runs; the final false turns off
            // signature checking.
            api = WXAPIFactory.createWXAPI(MainUtil.mainActivity, "YOUR_WECHAT_APP_ID", false);
        }
    }

    public void wxImageShare(String imagePath) {

        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject();

        // 设置文件路径
        imageObject.setImagePath(imagePath);

        // 初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // A path that BitmapFactory cannot decode gives null, and the scaling on the next line
        // then fails.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);//用真实图片压缩
        // The thumbnail is 50x50. The full bitmap is recycled once it has been scaled, unless the
        // scaling returned it unchanged, and the thumbnail is recycled inside bmpToByteArray.
        if (thumbBmp != bitmap) bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);


        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;

        req.scene = mTargetScene;
        api.sendReq(req);

    }

    public void wxImageShare2(Bitmap bitmap) {

        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);

        // 初始化WXMediaMessage对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);//用真实图片压缩
        // The caller's bitmap is recycled here unless scaling returned it unchanged, so callers
        // must not draw or reuse it after sharing.
        if (thumbBmp != bitmap) bitmap.recycle();
        mediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = mTargetScene;
        api.sendReq(req);

    }

    /**
     * 生成发送给微信的请求标识
     *
     * @param type 发送的类型——文字 网页  表情 等等
     * @return 类型加当前时间戳
     */
    private String buildTransaction(final String type) {
        // For type "img" at millisecond 1000 this yields "img1000"; two requests of the same type
        // in the same millisecond share an id.
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }
}
