/*
 * Shows the bank screen: a list of reward boxes, a total, an extra-reward figure and a progress
 * bar, all filled from one IdiomCommonApi.getBank response. onCreate starts the request and binds
 * the views. On success, initAdapter builds the list and the header texts are set. When a row
 * reports a claimed reward through its RefreshListener, the screen fetches the bank again, swaps
 * the adapter's list and rewrites the header. The back icon closes the screen with RESULT_OK.
 */
package com.selrinia.aprilIdiom.module.bank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.base.utils.initBar

import retrofit2.Call
import retrofit2.Response

class BankActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Box list from the first successful response; initAdapter hands it to the adapter, and later
     * refreshes replace the adapter's list rather than this field.
     */
    var bankListInfo: List<BankListInfo>? = null
    lateinit var bankListRecyclerView: RecyclerView
    lateinit var mTvExtraReward: TextView
    lateinit var mTvTotal: TextView
    lateinit var mIvBack: ImageView
    lateinit var mPbBank: ProgressBar
    lateinit var adapter: BankRecyclerViewAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBar(this)
        setContentView(
                LayoutInflater.from(this).let {
                    it.inflate(R.layout.activity_bank, null)
                })
        requestBankListInfo()
        bankListRecyclerView = findViewById(R.id.rv_bank_list)
        mTvExtraReward = findViewById(R.id.tv_extra_reward)
        mTvTotal = findViewById(R.id.tv_total)
        mIvBack = findViewById(R.id.iv_back)
        mPbBank = findViewById(R.id.pb_bank)
        initListener()
    }

    private fun initListener() {
        mIvBack.setOnClickListener(this)
    }


    /**
     * Fetches the bank once; only onRequestSuccess adds behaviour, and the other overrides pass
     * straight through to the HttpCallback defaults.
     */
    private fun requestBankListInfo() {
        IdiomCommonApi.getBank(object : HttpCallback<BankListDTO>() {
            override fun onRequestSuccess(bankListDTO: BankListDTO) {
                bankListInfo = bankListDTO.data?.goldBoxList
                initAdapter()
                mTvTotal.text = bankListDTO.data?.goldVal!!.toString()
                mTvExtraReward.text = bankListDTO.data?.goldBoxVal!!.toString()
                // The progress Double is cut to an Int, so 42.9 shows as 42.
                mPbBank.progress = bankListDTO.data?.progress?.toInt()!!
            }

            override fun onResponse(call: Call<BankListDTO>, response: Response<BankListDTO>) {
                super.onResponse(call, response)
            }

            override fun onFailure(call: Call<BankListDTO>, t: Throwable) {
                super.onFailure(call, t)
            }

            override fun onRequestFinish() {
                super.onRequestFinish()
            }

            override fun onRequestError(result: BaseDTO?) {
                super.onRequestError(result)
            }

            override fun onNetworkFailure(error: Exception?) {
                super.onNetworkFailure(error)
            }

        })
    }

    /**
     * Builds the adapter around bankListInfo and wires its refresh. A row reporting a claimed
     * reward triggers a fresh getBank, whose box list replaces the adapter's data and whose totals
     * update the header.
     */
    fun initAdapter() {
        adapter = BankRecyclerViewAdapter(this, bankListInfo!!, object : BankListViewHolder.RefreshListener {
            override fun onRefresh() {
                IdiomCommonApi.getBank(object : HttpCallback<BankListDTO>() {
                    override fun onRequestSuccess(bankListDTO: BankListDTO) {
                        // If the refreshed response has no box list, the old rows stay while the
                        // header still updates.
                        bankListDTO.data?.goldBoxList?.let { adapter.updateData(it) }
                        refreshData(bankListDTO)
                    }
                })
            }
        })
        bankListRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bankListRecyclerView.adapter = adapter
    }

    override fun onClick(view: View?) {
        when (view) {
            mIvBack -> {
                // The caller receives RESULT_OK with the extra "key" set to "result_data" before
                // the screen closes.
                val intent = Intent()
                intent.putExtra("key", "result_data")
                setResult(RESULT_OK, intent)
                finish()
            }

        }
    }

    /**
     * Same header update as the first load, reused after each refresh.
     */
    fun refreshData(bankListDTO: BankListDTO) {
        mTvTotal.text = bankListDTO.data?.goldVal!!.toString()
        mTvExtraReward.text = bankListDTO.data?.goldBoxVal!!.toString()
        mPbBank.progress = bankListDTO.data?.progress?.toInt()!!
    }

}
