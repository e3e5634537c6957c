/*
 * Click handler for a row's shadow toggle. It flips the line's highlighted flag and shows or hides
 * the row's track text, with the matching eye icon.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;

class ListenwriteFragment$ShadowToggleListener implements View.OnClickListener {

    final ListenwriteFragment fragment;
    /**
     * Indexes fragment.trackItems, so the flag is kept on the shared LrcLine rather than on the
     * view.
     */
    final int position;
    final TextView trackText;
    final ImageView toggleButton;

    ListenwriteFragment$ShadowToggleListener(ListenwriteFragment fragment, int position, TextView trackText, ImageView toggleButton) {
        this.fragment = fragment;
        this.position = position;
        this.trackText = trackText;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        // Highlighted means the text is hidden (GONE). Clearing the flag shows the text again
        // (VISIBLE).
        if (fragment.trackItems.get(position).isHighlighted()) {
            fragment.trackItems.get(position).setHighlighted(false);
            trackText.setVisibility(View.VISIBLE);
            toggleButton.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.eye_show));
        } else {
            // Starting from an unflagged line, one tap hides the text and a second tap shows it
            // again.
            fragment.trackItems.get(position).setHighlighted(true);
            trackText.setVisibility(View.GONE);
            toggleButton.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.eye_hide));
        }
    }
}
