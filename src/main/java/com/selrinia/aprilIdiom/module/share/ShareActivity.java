/*
 * Shows how many users the current user has invited and how much gold those invites earned, and
 * lets the user share an invite QR code image to a WeChat chat. onCreate sets up the status bar
 * and layout, binds the views, starts the invite-stats request and then attaches the click
 * handlers. The request callback fills the two counters. The share button builds an invite link
 * from the stored share URL and user id, turns it into a QR bitmap and passes it to the WeChat
 * client.
 */
package com.selrinia.aprilIdiom.module.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.api.WeChatClient;
import com.selrinia.api.enums.Scene;
import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.qrcode.QRCodeUtil;
import com.selrinia.base.utils.ImmersionBarUtilsKt;

import org.json.JSONException;

public class ShareActivity extends AppCompatActivity {
    private TextView mTvInviteUserNumber; //邀请用户数
    private TextView mTvInviteGoldValue; //邀请金币
    private Button mBtnShareInvite; //好友分享按钮
    private ImageView mIvShareBack;

    /**
     * Last counts received from the server. They stay 0 until a response with data arrives, so a
     * null data block is shown as 0 and 0.
     */
    private int inviteCnt;
    private int inviteGoldVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBarUtilsKt.initBar(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        setContentView(contentView);
        // Views must be bound before getShareDetail, because its callback writes to the two
        // TextViews.
        inItView();
        getShareDetail();
        inItListener();
    }

    private void inItView() {
        mBtnShareInvite = findViewById(R.id.btn_share_invite);
        mTvInviteGoldValue = findViewById(R.id.tv_share_invite_gold_value);
        mTvInviteUserNumber = findViewById(R.id.tv_share_invite_user_number);
        mIvShareBack = findViewById(R.id.iv_share_return);
    }

    private void getShareDetail() {
        // Requires a numeric stored user id, since Integer.parseInt throws NumberFormatException
        // on anything else before the request is sent.
        IdiomCommonApi.inviterAndStudent(Integer.parseInt(PreferenceUtils.getUserId()), new HttpCallback<InviterGoldAndStudentDTO>() {
            @Override
            public void onRequestSuccess(InviterGoldAndStudentDTO inviterGoldAndStudentDTO) throws JSONException {
              if (inviterGoldAndStudentDTO.data != null){
                  inviteCnt = inviterGoldAndStudentDTO.data.getInviteCnt();
                  inviteGoldVal = inviterGoldAndStudentDTO.data.getInviteGoldVal();
              }
              mTvInviteUserNumber.setText(String.valueOf(inviteCnt));
              mTvInviteGoldValue.setText(String.valueOf(inviteGoldVal));
            }
        });
    }

    private void inItListener() {
        mBtnShareInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameters are appended directly, so the stored share URL must already end
                // where a query can continue; for example, a prefix "X?" and user id 42 give
                // "X?appId=327&inviteId=42".
                String shareUrl = PreferencesUtils.getShareUrl() + "appId=327&inviteId=" + PreferenceUtils.getUserId();
                Bitmap bitmap = QRCodeUtil.Create2DCode(shareUrl);
                LogUtils.iTag("shareUrl", shareUrl);
                WeChatClient.INSTANCE.shareImage(bitmap, Scene.Session, null, 35, 70);
            }
        });

        mIvShareBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes the screen without setting a result.
                finish();
            }
        });
    }
}
