/*
 * Describes one level-based withdrawal entry, with a getter for each field. Every field is a boxed
 * type, so any getter may return null. Unboxing such a result into a primitive, as with int s =
 * getStatus(), then throws NullPointerException.
 */
package com.selrinia.aprilIdiom.dto;

public class LevelWithdrawDetailInfo {

    public Integer adCount;     //观看stage 数
    public Integer exp;         // 总的经验
    public Integer id;          // 提现id
    /**
     * lev and lv are separate fields, so a reader must pick the one its source filled; the other
     * stays null.
     */
    public Integer lev;         // 老接口的 level
    public Integer lv;          // 新接口的 lv
    public String info;         // 提现项目名称
    public Integer money;       // 提现金额
    public Integer progress;    // 已经完成的进度
    public Integer rewardType;  // 奖励提现类型    1:及时提现	2:下周提现
    public String showMoney;    // 展示出来的提现钱
    public Integer status;       // 该等级提现的状态 0不能提现，1可以提现 2 已经提现

    public Integer getAdCount() {
        return adCount;
    }

    public Integer getExp() {
        return exp;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLev() {
        return lev;
    }

    public Integer getLv() {
        return lv;
    }
    public Integer getMoney() {
        return money;
    }

    public String getInfo() {
        return info;
    }

    public Integer getRewardType() {
        return rewardType;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public Integer getStatus() {
        return status;
    }
}
