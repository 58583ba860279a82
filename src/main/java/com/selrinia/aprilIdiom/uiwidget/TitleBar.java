package com.selrinia.aprilIdiom.uiwidget;

import android.view.View;
import android.widget.TextView;

import com.selrinia.aprilIdiom.R;

/**
 * Holder over the included layout_title_bar: a back button on the left and a centred title.
 */
public class TitleBar {
    private final View mRoot;
    private final TextView mLeftButton;
    private final TextView mTitleTextView;

    public TitleBar(View root) {
        mRoot = root;
        mLeftButton = root.findViewById(R.id.title_bar_left);
        mTitleTextView = root.findViewById(R.id.title_bar_title);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }
}
