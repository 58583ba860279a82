package com.selrinia.aprilIdiom.module.base;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.uiwidget.TitleBar;

/**
 * Common base of the native screens: optional title bar, single-touch content and a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Title bar of the content view; null until initTitleBar finds one. */
    protected TitleBar mHeader;

    private Dialog mLoadingDialog;

    /** Looks up the included title bar (id title_bar) in the current content view. */
    protected void initTitleBar() {
        View bar = findViewById(R.id.title_bar);
        if (bar != null) {
            mHeader = new TitleBar(bar);
        }
    }

    /** When false, touches are not split between child views of the content root. */
    protected boolean allowMultiTouch() {
        return false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (allowMultiTouch()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setMotionEventSplittingEnabled(false);
        if (content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup) {
            ((ViewGroup) content.getChildAt(0)).setMotionEventSplittingEnabled(false);
        }
    }

    public void showProgressLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        if (!mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    public void dismissProgressLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressLoading();
        mLoadingDialog = null;
        super.onDestroy();
    }
}
