/*
 * Binds one reward-box row: a title, a button label and a claim button styled by the box's status.
 * Each bind stores the RefreshListener and sets a click handler. For a claimable box, the handler
 * shows a video ad, saves the reward for the current user and then calls the listener so the owner
 * can fetch again.
 */
package com.selrinia.aprilIdiom.module.bank

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrinia.apiutils.util.NumberUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils
import com.sdk.VideoAdUtil

class BankListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mTvBankTitle: TextView
    var mBtnBankReward: Button
    var refreshListener: RefreshListener? = null
    /**
     * The button's background from the layout, saved once so a recycled holder that was greyed can
     * get it back.
     */
    private val claimableBackground: Drawable?

    init {
        mTvBankTitle = itemView.findViewById(R.id.tv_bank_title)
        mBtnBankReward = itemView.findViewById(R.id.btn_bank_reward)
        claimableBackground = mBtnBankReward.background
    }

    fun initDataBankHolder(listData: List<BankListInfo>, position: Int, listener: RefreshListener) {
        refreshListener = listener
        mTvBankTitle.text = listData[position].goldBoxInfo
        mBtnBankReward.text = listData[position].btnInfo
        // Status 2 means claimable and keeps the button's own background. Any other status greys
        // the button and makes a tap do nothing.
        if (listData[position].status != 2) {
            // not claimable: gray button
            mBtnBankReward.setBackgroundResource(R.mipmap.bank_button_gray)
        } else {
            mBtnBankReward.background = claimableBackground
        }
        // The handler checks status again at tap time, using the list and position captured at
        // bind, and each bind replaces it.
        mBtnBankReward.setOnClickListener {
            if (listData[position].status == 2) {
                // claimable: show the video ad and save the reward
                VideoAdUtil.getInstance().show("", "", 340, 0)
                // The user id is parsed from preferences; the refresh listener runs only after the
                // save succeeds.
                IdiomCommonApi.saveBankReward(NumberUtils.parseInt(PreferenceUtils.getUserId()), listData[position].id!!, object : HttpCallback<BaseDTO>() {
                    override fun onRequestSuccess(baseDTO: BaseDTO?) {
                        refreshListener?.onRefresh()
                    }
                })
            }
        }

    }

    interface RefreshListener {
        fun onRefresh()
    }
}
