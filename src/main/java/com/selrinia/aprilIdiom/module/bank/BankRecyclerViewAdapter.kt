package com.selrinia.aprilIdiom.module.bank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrinia.aprilIdiom.R

/**
 * Feeds the bank box list to a RecyclerView, one BankListViewHolder per item, and passes each
 * holder the shared refresh listener.
 */
class BankRecyclerViewAdapter(var context: Context, var bankListInfo: List<BankListInfo>, var refreshListener: BankListViewHolder.RefreshListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, parent, false)
        return BankListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bankListInfo.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes BankListViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BankListViewHolder).initDataBankHolder(bankListInfo, position, refreshListener)
    }

    /**
     * Swaps in the new list and rebinds every row, so the holders get fresh status and click
     * handlers.
     */
    fun updateData(newData: MutableList<BankListInfo>) {
        this.bankListInfo = newData
        notifyDataSetChanged()

    }
}
