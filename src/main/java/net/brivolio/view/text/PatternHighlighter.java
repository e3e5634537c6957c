/*
 * Colors regex matches with foreground-color spans. The TextView overloads copy the text into a
 * Spannable, color it, and set it back only when at least one match was accepted. The Spannable
 * overloads color in place. An optional MatchFilter can reject single matches.
 */
package net.brivolio.view.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternHighlighter {
    /**
     * Matches from '@' through the first whitespace character, so a mention at the very end with
     * no trailing space is missed.
     */
    public static final Pattern MENTION_PATTERN = Pattern.compile("@.*?\\s");
    /**
     * Greedy, so within one line the match runs from the first '(' to the last ')'.
     */
    public static final Pattern PARENTHESES_PATTERN = Pattern.compile("\\(.+\\)");
    /**
     * Digits in parentheses at the end of the text, as in "Inbox (12)".
     */
    public static final Pattern TRAILING_COUNT_PATTERN = Pattern.compile("\\(\\d+\\)$");

    public static boolean highlightMatches(TextView textView, Pattern pattern, int color) {
        return highlightMatches(textView, pattern, color, null);
    }

    public static boolean highlightMatches(TextView textView, Pattern pattern, int color, Linkify.MatchFilter filter) {
        Spannable spannable = SpannableString.valueOf(textView.getText());
        if (highlightMatches(spannable, pattern, color, filter)) {
            textView.setText(spannable);
            return true;
        }
        return false;
    }

    public static boolean highlightMatches(Spannable spannable, Pattern pattern, int color) {
        return highlightMatches(spannable, pattern, color, null);
    }

    public static boolean highlightMatches(Spannable spannable, Pattern pattern, int color, Linkify.MatchFilter filter) {
        boolean flag = false;
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            if ((filter != null ? filter.acceptMatch(spannable, s, e) : true)) {
                flag = true;
                applyColor(spannable, s, e, color);
            }
        }
        return flag;
    }

    public static void applyColor(Spannable spannable, int s, int e, int color) {
        // The span is exclusive on both ends, so text typed at a match's edges stays uncolored.
        spannable.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
