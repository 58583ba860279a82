/*
 * Reward dialog fragment driven by setters that can be called before or after its view exists.
 * Each setter stores the value and calls applyViews, which updates only the views already found.
 * onViewCreated looks up the views, wires the two buttons to the AgainBtnClick listener and
 * applies the stored values. onDestroyView clears the view references. show adds the fragment to
 * MainUtil.mainActivity.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.util.MainUtil;

/**
 * Reward dialog after a rewarded video: the coins earned, "再看一次" for another video and a close
 * button. Values set before the view exists are applied once it is created.
 */
public class AfterRewardAgainDialog extends AppDialogFragment {
    /**
     * The again button is visible unless setAgainBtnShow(false) or missAgainButton is called.
     */
    private boolean againBtnShow = true;
    private int rewardCoin;
    private AgainBtnClick againBtnClick;

    private TextView tvRewardCoin;
    private View btnAgain;

    public AfterRewardAgainDialog() {
    }

    /**
     * Returns without showing anything if the main activity is not an AppCompatActivity or is
     * finishing.
     */
    public void show() {
        if (!(MainUtil.mainActivity instanceof AppCompatActivity) || MainUtil.mainActivity.isFinishing()) {
            return;
        }
        // Because the dialog is not cancelable, back and outside taps do not close it. Only the
        // close button does.
        setCancelable(false);
        ((AppCompatActivity) MainUtil.mainActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(this, "AfterRewardAgainDialog")
                .commitAllowingStateLoss();
    }

    public void setAgainBtnShow(boolean show) {
        againBtnShow = show;
        // Safe before the view exists: applyViews skips any view that is still null.
        applyViews();
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
        applyViews();
    }

    public void missAgainButton() {
        setAgainBtnShow(false);
    }

    public void addAgainBtnClick(AgainBtnClick againBtnClick) {
        this.againBtnClick = againBtnClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_after_reward_again, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvRewardCoin = view.findViewById(R.id.tv_reward_coin);
        btnAgain = view.findViewById(R.id.btn_again);
        // The dialog does not dismiss itself here. The listener receives rewardCoin and decides
        // what happens next.
        btnAgain.setOnClickListener(v -> {
            if (againBtnClick != null) {
                againBtnClick.click(rewardCoin);
            }
        });
        // With a listener, closing is left to its exit method. Without one, the dialog dismisses
        // itself.
        view.findViewById(R.id.btn_reward_close).setOnClickListener(v -> {
            if (againBtnClick != null) {
                againBtnClick.exit();
            } else {
                dismissAllowingStateLoss();
            }
        });
        // Applies any values that were set before the view existed.
        applyViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setters called after the view is gone touch no stale views.
        tvRewardCoin = null;
        btnAgain = null;
    }

    private void applyViews() {
        if (tvRewardCoin != null) {
            // For example, rewardCoin 50 is shown as "+50 金果".
            tvRewardCoin.setText("+" + rewardCoin + " 金果");
        }
        if (btnAgain != null) {
            btnAgain.setVisibility(againBtnShow ? View.VISIBLE : View.GONE);
        }
    }

    public interface AgainBtnClick {
        void click(int rewardCoin);

        void exit();
    }
}
