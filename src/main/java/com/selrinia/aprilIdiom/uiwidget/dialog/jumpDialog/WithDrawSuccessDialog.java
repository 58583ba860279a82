/*
 * Withdrawal confirmation dialog. The amount text given to the constructor is stored in the
 * arguments and shown as is in tv_withdraw_money, and the OK button dismisses the dialog.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.uiwidget.dialog.AppDialogFragment;

/**
 * "提现成功" with the amount the server reported; "知道了" closes it.
 */
public class WithDrawSuccessDialog extends AppDialogFragment {
    private static final String ARG_SHOW_MONEY = "showMoney";

    /**
     * Used by the framework on re-creation; without arguments the amount shows empty.
     */
    public WithDrawSuccessDialog() {
    }

    public WithDrawSuccessDialog(String showMoney) {
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_MONEY, showMoney);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_withdraw_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle and a missing amount both end as empty text instead of an
        // exception, unlike the dialogs here that use requireArguments.
        String showMoney = getArguments() == null ? null : getArguments().getString(ARG_SHOW_MONEY);
        TextView tvMoney = view.findViewById(R.id.tv_withdraw_money);
        tvMoney.setText(showMoney == null ? "" : showMoney);
        view.findViewById(R.id.btn_withdraw_ok).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
