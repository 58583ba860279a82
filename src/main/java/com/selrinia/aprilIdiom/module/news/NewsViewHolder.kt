/*
 * Binds a plain list row: the item at the given position supplies the text and the avatar, which
 * Glide loads into the icon view with the passed context.
 */
package com.selrinia.aprilIdiom.module.news

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.dto.PushDetailInfo

class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 信息"改图标"
    private val mIvAvatar: ImageView = itemView.findViewById(R.id.iv_icon)

    // 信息描述
    private val mTvDescribe: TextView = itemView.findViewById(R.id.tv_pushinfo)

    /**
     * The position must be a valid index into datas, or both lookups throw.
     */
    fun initDataNewsHolder(datas: MutableList<out PushDetailInfo>, position: Int, context: Context) {
        mTvDescribe.text = datas[position].getShowName()
        Glide.with(context).load(datas[position].getAvatar()).into(mIvAvatar)
    }
}
