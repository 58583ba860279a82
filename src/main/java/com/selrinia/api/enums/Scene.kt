/*
 * Lists WeChat share targets, each carrying a fixed integer code from 0 to 3.
 */
package com.selrinia.api.enums

enum class Scene(val type: Int) {
    /**
     * 聊天界面
     */
    Session(0),

    /**
     * 朋友圈
     */
    Timeline(1),

    /**
     * 收藏
     */
    Favorite(2),

    /**
     * 指定联系人
     */
    SpecifiedContact(3)
}
