package com.selrinia.aprilIdiom.dto;

import java.util.List;

/**
 * Message list response. Both data and its list may be null.
 */
public class PushDTO extends BaseDTO {
    public PushInfo data;

    public PushInfo getData() {
        return data;
    }

    public static class PushInfo {
        public List<PushDetailInfo> list;

        public List<PushDetailInfo> getList() {
            return list;
        }
    }
}
