/*
 * Consent dialog built on BaseDialog. init inflates the layout, blocks cancelling by back press or
 * outside touch, and fills the text view with a notice carrying link spans. It wires agree and
 * cancel to dismiss and then notify the optional listener. Each link span starts WebViewActivity
 * with the page URL and title, and the URLs come from string resources.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.module.webview.WebViewActivity
import com.selrinia.base.base.BaseDialog

/**
 * First-launch consent dialog. The two links open the agreement pages in WebViewActivity; only
 * the two buttons close it.
 */
class ProtocolAndPrivacyDialog(private val hostContext: Context) : BaseDialog(hostContext) {

    interface OnProtocolAndPrivacyDialogClickListener {
        fun onAgree()
        fun onCancel()
    }

    /**
     * Null until set; clicks before then only dismiss.
     */
    private var listener: OnProtocolAndPrivacyDialogClickListener? = null

    init {
        initDialog(R.layout.dialog_protocol_privacy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // If the layout lacks this view, the block is skipped and the dialog shows no text.
        findViewById<TextView>(R.id.tv_privacy_content)?.let {
            it.text = buildContent()
            // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent
            // highlight hides the pressed-link background.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = android.graphics.Color.TRANSPARENT
        }

        findViewById<View>(R.id.btn_agree)?.setOnClickListener {
            // Dismissed before the callback, so a listener that shows another dialog or finishes
            // the host runs after this one is gone.
            dismiss()
            listener?.onAgree()
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun setOnProtocolAndPrivacyDialogClickListener(listener: OnProtocolAndPrivacyDialogClickListener?) {
        this.listener = listener
    }

    private fun buildContent(): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("欢迎使用本应用！在使用前，请仔细阅读")
        appendLink(builder, "《用户协议》", "用户协议", hostContext.getString(R.string.user_agreement_url))
        builder.append("和")
        appendLink(builder, "《隐私政策》", "隐私政策", hostContext.getString(R.string.privacy_policy_url))
        builder.append("。为向您提供游戏、奖励和广告服务，我们会在您同意后收集必要的设备信息，" +
                "并申请存储、电话等权限。您可以随时在系统设置中关闭权限。点击“同意”即表示您已阅读并同意上述内容。")
        return builder
    }

    private fun appendLink(builder: SpannableStringBuilder, text: String, title: String, url: String) {
        // The span covers exactly the appended text. start is the length before appending and the
        // end is the length after, so for 《用户协议》 it spans its six characters.
        val start = builder.length
        builder.append(text)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(hostContext, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.EXTRA_URL, url)
                intent.putExtra(WebViewActivity.EXTRA_TITLE, title)
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (hostContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                hostContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Links take the primary color without an underline.
                ds.color = ContextCompat.getColor(hostContext, R.color.primary)
                ds.isUnderlineText = false
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
