/*
 * Called after a ClickableCheckedTextView flips its checked state on a click.
 */
package net.brivolio.view;

public interface CheckListener {
    void onCheckedChanged(ClickableCheckedTextView checkedTextView, boolean isChecked);
}
