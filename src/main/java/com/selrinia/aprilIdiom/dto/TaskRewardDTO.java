/*
 * Gson model of the task reward response, with each nested static class mapping one JSON object
 * under data, filled by field name.
 */
package com.selrinia.aprilIdiom.dto;

/**
 * Result of saveTask and redeemReward. Each part of data may be null: goldMoreData drives the
 * reward dialog, gameData is passed to the page, goldData names the reward.
 */
public class TaskRewardDTO extends BaseDTO {
    public TaskRewardInfo data;

    public static class TaskRewardInfo {
        public GoldMoreData goldMoreData;
        public GameData gameData;
        public GoldData goldData;
    }

    /**
     * Gson sets these by field name, so when a key is missing goldVal stays 0 and moreStatus stays
     * false.
     */
    public static class GoldMoreData {
        public int goldVal;
        public boolean moreStatus;
        public String moreId;
    }

    public static class GoldData {
        public String showName;
    }

    /**
     * The getters only expose the Gson-filled fields. A key missing from the JSON leaves strings
     * null, the ints 0 and status false.
     */
    public static class GameData {
        public String showName;
        public String imgUrl;
        public String showReward;
        public int reward;
        public String info;
        public int rewardType;
        public boolean status;
        public int id;

        public String getShowName() {
            return showName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShowReward() {
            return showReward;
        }

        public int getReward() {
            return reward;
        }

        public String getInfo() {
            return info;
        }

        public int getRewardType() {
            return rewardType;
        }

        public boolean isStatus() {
            return status;
        }

        public int getId() {
            return id;
        }
    }
}
