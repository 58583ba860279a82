/*
 * Prize-claim form that cannot be cancelled. The request id, reward id, user id and display name
 * travel in the fragment arguments, and the title is built from the name. Submit checks the four
 * trimmed fields in order, then hands them with the ids to WheelUtils.redeemReward and closes. If
 * a field is empty, a toast names the first empty one and the form stays open. The close button
 * dismisses without sending anything.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.uiwidget.dialog.AppDialogFragment;
import com.selrinia.aprilIdiom.module.wheel.WheelUtils;

/**
 * Form for claiming an exchanged prize: name, mobile, address and email are all required before
 * WheelUtils.redeemReward is sent.
 */
public class ExchangeFragmentDialog extends AppDialogFragment {
    private static final String ARG_REQUEST_ID = "requestId";
    private static final String ARG_REWARD_ID = "rewardId";
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_SHOW_NAME = "showName";

    /**
     * Needed for framework re-creation; the values then come from the saved arguments.
     */
    public ExchangeFragmentDialog() {
    }

    public ExchangeFragmentDialog(String requestId, int rewardId, String userId, String showName) {
        Bundle args = new Bundle();
        args.putString(ARG_REQUEST_ID, requestId);
        args.putInt(ARG_REWARD_ID, rewardId);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_SHOW_NAME, showName);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the form; only submit and the close button
        // do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exchange, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = requireArguments();
        TextView title = view.findViewById(R.id.tv_exchange_title);
        String showName = args.getString(ARG_SHOW_NAME);
        // An empty or null name gives "兑换奖品"; a name of "手机" gives "兑换手机".
        title.setText(TextUtils.isEmpty(showName) ? "兑换奖品" : "兑换" + showName);
        final EditText etName = view.findViewById(R.id.et_name);
        final EditText etMobile = view.findViewById(R.id.et_mobile);
        final EditText etAddress = view.findViewById(R.id.et_address);
        final EditText etEmail = view.findViewById(R.id.et_email);
        view.findViewById(R.id.btn_exchange_submit).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String mobile = etMobile.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            // Checks run name, mobile, address, email. Only the first empty field is reported, so
            // with name and email both blank the toast asks for the name.
            String missing = TextUtils.isEmpty(name) ? "请填写姓名"
                    : TextUtils.isEmpty(mobile) ? "请填写手机号"
                    : TextUtils.isEmpty(address) ? "请填写地址"
                    : TextUtils.isEmpty(email) ? "请填写邮箱"
                    : null;
            if (missing != null) {
                Toast.makeText(requireContext(), missing, Toast.LENGTH_SHORT).show();
                return;
            }
            // The argument order is request id, reward id, user id, address, email, mobile, name,
            // which differs from the order of the form fields.
            WheelUtils.getInstance().redeemReward(args.getString(ARG_REQUEST_ID), args.getInt(ARG_REWARD_ID),
                    args.getString(ARG_USER_ID), address, email, mobile, name);
            // Closes right after calling redeemReward, without waiting on anything it reports.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.btn_exchange_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
