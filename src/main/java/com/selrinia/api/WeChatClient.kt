/*
 * Drives WeChat login and image sharing from one process-wide object. init creates the SDK handle
 * that every later call needs. authLogin and shareImage store their listener (login also stores a
 * random state) before sending, and the reply comes back through handleIntent into onResp. A login
 * reply that passes the state check is then exchanged over HTTP for a token and the user's
 * profile. One login and one share are tracked at a time, and each listener is cleared as soon as
 * its reply is handled.
 */
package com.selrinia.api

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.selrinia.api.dto.WeChatParams
import com.selrinia.api.enums.Scene
import com.selrinia.api.listener.OnWeChatAuthLoginListener
import com.selrinia.api.listener.OnWeChatShareListener
import com.selrinia.api.net.WeChatHelperRetrofitManager
import com.selrinia.api.net.response.AccessTokenInfo
import com.selrinia.api.net.response.WeChatUserInfo
import com.selrinia.apiutils.util.LogUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * 微信登录与分享：发请求给微信，微信的回答经 wxapi.WXEntryActivity 交回 [handleIntent] / [onResp]。
 */
object WeChatClient {

    private const val TAG = "WeChatClient"

    /**
     * Set by init; while api is null, authLogin and shareImage report onNotInstall and
     * handleIntent returns false.
     */
    private var params: WeChatParams? = null
    private var api: IWXAPI? = null
    private var isDebug = false

    /** 正在进行的授权登录：监听与发出的 state（微信原样带回） */
    private var authListener: OnWeChatAuthLoginListener? = null
    /**
     * Compared with the echoed state in onAuthResp; a reply to an earlier authLogin that a newer
     * call has replaced fails that check.
     */
    private var authState: String? = null
    /**
     * The running token and profile request; requestUserInfo disposes it before starting another.
     */
    private var authDisposable: Disposable? = null

    /** 正在进行的分享 */
    private var shareListener: OnWeChatShareListener? = null

    fun init(context: Context, params: WeChatParams) {
        this.params = params
        val wxApi = WXAPIFactory.createWXAPI(context, params.appId, true)
        wxApi.registerApp(params.appId)
        api = wxApi
    }

    fun setIsDebug(debug: Boolean) {
        isDebug = debug
    }

    /**
     * 授权登录：未安装微信回调 onNotInstall；否则发出 snsapi_userinfo 授权请求，
     * 结果在 [onResp] 里换取 token 与用户信息后回调。
     */
    fun authLogin(listener: OnWeChatAuthLoginListener) {
        val wxApi = api
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            listener.onNotInstall()
            return
        }
        listener.onWeChatAuthLoginStart()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // A random UUID without its dashes, 32 hex characters, which WeChat echoes back for
        // matching.
        req.state = UUID.randomUUID().toString().replace("-", "")
        // Stored before sendReq so they are in place before any reply can arrive; a second
        // authLogin overwrites the first one's listener and state.
        authListener = listener
        authState = req.state
        // If sending fails, the stored state is dropped and the listener, already told of the
        // start, gets an error with a null code.
        if (!wxApi.sendReq(req)) {
            authListener = null
            authState = null
            listener.onWeChatAuthLoginError(null, "sendReq failed")
        }
    }

    /**
     * 分享图片：原图作为内容，缩放到 thumbSize 的 JPEG（quality）作为缩略图，发到 scene。
     */
    fun shareImage(bitmap: Bitmap?, scene: Scene, listener: OnWeChatShareListener?, thumbSize: Int, quality: Int) {
        val wxApi = api
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            listener?.onNotInstall()
            return
        }
        // Tested after the install check, so a null bitmap on a device without WeChat still
        // reports onNotInstall; otherwise it is only logged and the listener is not called.
        if (bitmap == null) {
            log("shareImage: no bitmap")
            return
        }
        listener?.onWeChatShareStart()
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.thumbData = thumbData(bitmap, thumbSize, quality)

        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        req.scene = scene.type
        shareListener = listener
        // A failed send is only logged; the listener has had onWeChatShareStart and is called no
        // further.
        if (!wxApi.sendReq(req)) {
            shareListener = null
            log("shareImage: sendReq failed")
        }
    }

    /**
     * Scales so the longer side becomes thumbSize with the aspect ratio kept: 1080x720 at 150
     * gives 150x100. The inner 1 prevents division by zero for an empty bitmap, and the outer
     * maxOf keeps a thin side at one pixel, so 4000x10 at 150 gives 150x1.
     */
    private fun thumbData(bitmap: Bitmap, thumbSize: Int, quality: Int): ByteArray {
        val longest = maxOf(bitmap.width, bitmap.height, 1)
        val w = maxOf(1, bitmap.width * thumbSize / longest)
        val h = maxOf(1, bitmap.height * thumbSize / longest)
        val thumb = Bitmap.createScaledBitmap(bitmap, w, h, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would destroy the caller's bitmap.
        if (thumb !== bitmap) thumb.recycle()
        return out.toByteArray()
    }

    /**
     * 把微信回调的 intent 交给 SDK 解析，结果回到 handler（WXEntryActivity）。
     */
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        return api?.handleIntent(intent, handler) ?: false
    }

    /**
     * 微信的回答：授权登录或分享的结果。
     */
    fun onResp(resp: BaseResp) {
        log("onResp type=${resp.type} errCode=${resp.errCode} errStr=${resp.errStr}")
        when (resp) {
            is SendAuth.Resp -> onAuthResp(resp)
            is SendMessageToWX.Resp -> onShareResp(resp)
        }
    }

    private fun onAuthResp(resp: SendAuth.Resp) {
        // Both are read and cleared before dispatch, so a repeated or unrequested reply finds no
        // listener and stops here.
        val listener = authListener ?: return
        val state = authState
        authListener = null
        authState = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val code = resp.code
                // A success still fails when it has no code or when the echoed state differs from
                // the one authLogin stored.
                if (code.isNullOrEmpty() || resp.state != state) {
                    listener.onWeChatAuthLoginError(resp.errCode, "invalid auth response")
                } else {
                    requestUserInfo(code, listener)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatAuthLoginCancel()
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatAuthLoginAuthDenied()
            else -> listener.onWeChatAuthLoginError(resp.errCode, resp.errStr)
        }
    }

    /** 微信接口返回了 errcode */
    private class WeChatApiException(val code: Int?, message: String?) : Exception(message)

    /**
     * Exchanges the code for a token, then fetches the profile only with a token whose errcode is
     * 0 or absent and whose access_token is non-empty. An errcode at either step becomes a
     * WeChatApiException carrying it. Other failures, such as network errors, reach the listener
     * with a null code.
     */
    private fun requestUserInfo(code: String, listener: OnWeChatAuthLoginListener) {
        val p = params
        authDisposable?.dispose()
        authDisposable = WeChatHelperRetrofitManager.getAccessToken(p?.appId, p?.appSecret, code)
            .flatMap { token ->
                if ((token.errcode ?: 0) != 0 || token.access_token.isNullOrEmpty()) {
                    Observable.error<Pair<AccessTokenInfo, WeChatUserInfo>>(WeChatApiException(token.errcode, token.errmsg))
                } else {
                    WeChatHelperRetrofitManager.getWeChatUserInfo(token.access_token, token.openid)
                        .flatMap { user ->
                            if ((user.errcode ?: 0) != 0) {
                                Observable.error<Pair<AccessTokenInfo, WeChatUserInfo>>(WeChatApiException(user.errcode, user.errmsg))
                            } else {
                                Observable.just<Pair<AccessTokenInfo, WeChatUserInfo>>(Pair(token, user))
                            }
                        }
                }
            }
            .subscribe({ (token, user) ->
                listener.onWeChatAuthLoginSuccess(token, user)
            }, { e ->
                log("auth login error: $e")
                listener.onWeChatAuthLoginError((e as? WeChatApiException)?.code, e.message)
            })
    }

    /**
     * Same clear-then-dispatch order as onAuthResp; unknown codes go to onWeChatShareError with
     * the raw response.
     */
    private fun onShareResp(resp: SendMessageToWX.Resp) {
        val listener = shareListener ?: return
        shareListener = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> listener.onWeChatShareSuccess(resp)
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatShareCancel(resp)
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatShareAuthDenied(resp)
            BaseResp.ErrCode.ERR_SENT_FAILED -> listener.onWeChatShareSentFailed(resp)
            else -> listener.onWeChatShareError(resp)
        }
    }

    /**
     * Writes only after setIsDebug(true).
     */
    private fun log(message: String) {
        if (isDebug) {
            LogUtils.iTag(TAG, message)
        }
    }
}
