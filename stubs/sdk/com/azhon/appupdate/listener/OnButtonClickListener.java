// Plain stand-in: replaces the app-update library's dialog button listener.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    /** id 0: upgrade, 1: cancel. */
    void onButtonClick(int id);
}
