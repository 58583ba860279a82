/*
 * Sets up a dialog window in one of three layouts: full-screen centered, full-width at the bottom,
 * or full-width at the top. Each initDialog/initTopDialog/initBottomDialog call sets the content
 * view first and then applies the matching window settings. Dismissal goes through one internal
 * listener. That listener cancels the registered animators and then notifies every listener added
 * through setOnDismissListener. Subclasses can return true from isBackGroundBlur to get a
 * full-screen, navigation-hidden window each time the dialog starts.
 */
package com.selrinia.base.base

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.selrinia.apiutils.util.LogUtils
import com.selrinia.base.R

@Suppress("unused")
open class BaseDialog(context: Context, themeResId: Int = R.style.AppDialogTheme) : Dialog(context, themeResId) {
    private val TAG = "BaseDialog"
    /**
     * Lazily created list of dismiss listeners that stand in for the single slot the base Dialog
     * offers; null entries are kept here and skipped at dismissal.
     */
    private val mDismissListeners by lazy { mutableListOf<DialogInterface.OnDismissListener?>() }

    /**
     * Callers add running animators here so that each of them is cancelled when the dialog is
     * dismissed.
     */
    val animators: MutableList<Animator> = mutableListOf()

    init {
        // Registers the only real dismiss listener, on super, because this class's own
        // setOnDismissListener just appends to the list.
        super.setOnDismissListener { dialog ->
            for (animator in animators) {
                animator.cancel()
            }
            animators.clear()
            for (listener in mDismissListeners) {
                listener ?: continue
                listener.onDismiss(dialog)
            }
            // Both lists are cleared after each dismissal, so listeners and animators apply to one
            // showing only and must be added again before the dialog is reused.
            mDismissListeners.clear()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun initDialog(layoutId: Int) {
        setContentView(layoutId)
        initWindow()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun initDialog(view: View) {
        setContentView(view)
        initWindow()
    }

    @Suppress("unused")
    fun initTopDialog(layoutId: Int) {
        setContentView(layoutId)
        initTopWindow()
    }

    @Suppress("unused")
    fun initTopDialog(view: View) {
        setContentView(view)
        initTopWindow()
    }

    @Suppress("unused")
    fun initBottomDialog(layoutId: Int) {
        setContentView(layoutId)
        initBottomWindow()
    }

    @Suppress("unused")
    fun initBottomDialog(view: View) {
        setContentView(view)
        initBottomWindow()
    }

    /**
     * Full-screen, centered window with a 0.8 dim; a touch outside does not cancel the dialog, but
     * back still does.
     */
    private fun initWindow() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = it.attributes
            params.dimAmount = 0.8f
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.format = PixelFormat.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            it.attributes = params
            it.setWindowAnimations(R.style.DialogAnim_Alpha300)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //状态栏、导航栏透明
                it.statusBarColor = Color.TRANSPARENT
                it.navigationBarColor = Color.TRANSPARENT
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //仅保留浅色导航栏标志
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    /**
     * Full-width, content-height window anchored to the bottom, which a touch outside cancels.
     */
    private fun initBottomWindow() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = it.attributes
            params.dimAmount = 0.8f
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.format = PixelFormat.TRANSPARENT
            it.attributes = params
            it.setWindowAnimations(R.style.DialogAnim_Bottom)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * Same as the bottom layout, but with top gravity and the top animation.
     */
    private fun initTopWindow() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.TOP)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = it.attributes
            params.dimAmount = 0.8f
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.format = PixelFormat.TRANSPARENT
            it.attributes = params
            it.setWindowAnimations(R.style.DialogAnim_Top)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * Appends instead of replacing, so several callers can each observe the dismissal; a null
     * listener is accepted and ignored.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        mDismissListeners.add(listener)
    }

    /**
     * Subclasses override this to return true to make onStart switch to full-screen layout and
     * hide the navigation bar.
     */
    open fun isBackGroundBlur(): Boolean = false

    override fun onStart() {
        super.onStart()
        // hideNavigationBar runs second and assigns a complete new systemUiVisibility value, so
        // its flag set is the one left in place.
        if (isBackGroundBlur()) {
            adjustFullScreen(window)
            hideNavigationBar()
        }
    }

    @Suppress("DEPRECATION")
    private fun hideNavigationBar() {
        // Throws if the dialog has no window.
        window!!.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Does nothing for a null window or below Android P; on P and later it lets content extend
     * into the short-edge display cutout.
     */
    private fun adjustFullScreen(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            val decorView = window.decorView
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * Any exception from super.show is logged and not rethrown, so callers should check isShowing
     * if they need to know whether the dialog appeared.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            LogUtils.eTag(TAG, e)
        }
    }

    /**
     * As with show, failures are only logged, so a failed dismiss leaves the dialog state
     * unchanged without notice.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtils.eTag(TAG, e)
        }
    }

}
