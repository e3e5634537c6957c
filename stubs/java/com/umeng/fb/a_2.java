// Stand-in for the Umeng feedback agent under its obfuscated name (a_2), as MainActivity calls it.
// c() syncs the default conversation; j() turns on feedback push, which has nothing to reach here.
package com.umeng.fb;

import android.content.Context;

public class a_2 extends FeedbackAgent {
    public a_2(Context context) {
        super(context);
    }

    /** sync */
    public void c() {
        getDefaultConversation().sync(null);
    }

    /** openFeedbackPush */
    public void j() {
    }
}
