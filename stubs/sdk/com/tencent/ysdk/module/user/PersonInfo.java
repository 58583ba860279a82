// Plain stand-in: replaces the YSDK (Tencent sign-in SDK) user profile.
package com.tencent.ysdk.module.user;

/**
 * Fields default to empty strings; toString leaves out the three picture fields.
 */
public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";

    @Override
    public String toString() {
        return "PersonInfo{nickName='" + nickName + "', openId='" + openId + "', userId='" + userId
                + "', gender='" + gender + "', province='" + province + "', city='" + city
                + "', country='" + country + "'}";
    }
}
