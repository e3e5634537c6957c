// Stand-in for the Umeng update check callback: status 0 = update, 1 = no update.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
