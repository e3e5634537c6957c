/*
 * Formats a view's four margins as one line of text, printing it to standard output and also
 * returning it.
 */
package net.brivolio.view.layout;

import android.view.View;
import android.view.ViewGroup;

public class MarginDescriber {
    public String describe(View view) {
        // Returns null for views whose layout params carry no margins.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return describe((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    public String describe(ViewGroup.MarginLayoutParams params) {
        String des = String.format("margin: left %d, top %d. right %d, bottom %d", params.leftMargin,
                params.topMargin, params.rightMargin, params.bottomMargin);
        System.out.println(des);
        return des;
    }
}
