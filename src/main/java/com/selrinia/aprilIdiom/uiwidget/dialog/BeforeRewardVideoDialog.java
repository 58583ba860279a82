/*
 * Prompt dialog shown before a rewarded video. It keeps an event name, task id and reward id in
 * its arguments and inflates the layout that selectView picks. The watch button closes the dialog
 * and passes those three values to VideoAdUtil. Callers can call selectView first to learn whether
 * a task has a prompt at all.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.VideoAdUtil;
import com.selrinia.aprilIdiom.R;

/**
 * Prompt shown before the rewarded video of some tasks; "看视频" plays the video for the task.
 */
public class BeforeRewardVideoDialog extends AppDialogFragment {
    /**
     * Argument keys. The values live in the Bundle rather than in fields, so they come back when
     * the fragment is re-created.
     */
    private static final String ARG_EVENT_NAME = "eventName";
    private static final String ARG_TASK_ID = "taskId";
    private static final String ARG_REWARD_ID = "rewardId";

    /**
     * 拆红包
     */
    private static final int TASK_OPEN_RED_ENVELOPE = 31;
    /**
     * 兑换
     */
    private static final int TASK_EXCHANGE = 41;

    /**
     * The layout of the prompt for this task, or -1 when the video plays without one.
     */
    public static int selectView(int taskId, int rewardId) {
        // Only tasks 31 and 41 map to a layout; task 12, for example, returns -1.
        switch (taskId) {
            case TASK_OPEN_RED_ENVELOPE:
            case TASK_EXCHANGE:
                return R.layout.dialog_before_reward_video;
            default:
                return -1;
        }
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, and the values then
     * come from the saved arguments.
     */
    public BeforeRewardVideoDialog() {
    }

    public BeforeRewardVideoDialog(String eventName, int taskId, int rewardId) {
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_NAME, eventName);
        args.putInt(ARG_TASK_ID, taskId);
        args.putInt(ARG_REWARD_ID, rewardId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int taskId = requireArguments().getInt(ARG_TASK_ID);
        int layout = selectView(taskId, requireArguments().getInt(ARG_REWARD_ID));
        // A -1 result falls back to the same prompt layout, so the view still inflates for tasks
        // that selectView rejects.
        return inflater.inflate(layout == -1 ? R.layout.dialog_before_reward_video : layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = requireArguments();
        final int taskId = args.getInt(ARG_TASK_ID);
        TextView title = view.findViewById(R.id.tv_before_title);
        // Any task other than 41 gets the red-envelope text.
        title.setText(taskId == TASK_EXCHANGE ? "看完视频即可兑换奖品" : "看完视频即可拆开红包");
        view.findViewById(R.id.btn_watch_video).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            VideoAdUtil.getInstance().show("", args.getString(ARG_EVENT_NAME), taskId, args.getInt(ARG_REWARD_ID));
        });
        view.findViewById(R.id.btn_before_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
