// Plain stand-in: replaces the YSDK (Tencent anti-addiction SDK) notice model.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction notice. type: 1 tip dialog, 2 tip then log out and quit, 3 open url in a popup.
 */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
    public String url = "";

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily='" + ruleFamily + "', modal=" + modal
                + ", type=" + type + ", title='" + title + "', content='" + content
                + "', url='" + url + "'}";
    }
}
