package cn.vallador.bon.media;

import java.util.ArrayList;
import java.util.List;

public class LrcLine implements Comparable<LrcLine> {

    public long time;

    public long offset;

    public String text;

    public String tag;

    public String translation;

    public int lineNo;

    public boolean highlighted;

    public boolean visible;

    public boolean active;

    public boolean passed;

    public int style;

    public boolean bold;

    public boolean italic;

    public LrcLine() {

    }

    public LrcLine(String tag, long time, String text) {
        this.tag = tag;
        this.time = time;
        this.text = text;
    }

    @Override
    public int compareTo(LrcLine another) {
        return compareTimes(another);
    }

    /**
     * Accepts a line only if its first '[' is at index 0 and its first ']' is at index 9, so the
     * leading tag is exactly eight characters. Each tag before the last ']' becomes an entry with
     * the text after it. Example: "[00:12.50][01:30.00]Hi" gives times 12500 and 90000, both with
     * text "Hi". Returns null when a line is rejected or throws.
     */
    public static List<LrcLine> parseLine(String str) {
        List<LrcLine> list = null;
        try {
            if (str.indexOf("[") != 0 || str.indexOf("]") != 9) {
                return null;
            }
            int pos = str.lastIndexOf("]");
            String lrcContent = str.substring((pos + 1));
            str = str.substring(0, (pos + 1));
            // Turning brackets into '-' lets one split separate the tags. The empty pieces between
            // "][" are skipped below.
            str = str.replace("[", "-");
            str = str.replace("]", "-");
            String[] arrDateStr = str.split("-");
            list = new ArrayList<>();
            for (String temp : arrDateStr) {
                if (temp.trim().length() == 0) {
                    continue;
                }
                LrcLine lrc = new LrcLine(temp, parseTime(temp), lrcContent);
                list.add(lrc);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Minutes and seconds are scaled, and the third field is read as a decimal fraction of a second:
     * "00:12.50" gives 0 + 12000 + 500. A non-numeric tag throws here, and parseLine then drops the
     * whole line.
     */
    private static long parseTime(String timeStr) {
        timeStr = timeStr.replace('.', ':');
        String[] timeArray = timeStr.split(":");
        return (Integer.valueOf(timeArray[0])) * 60 * 1000 + (Integer.valueOf(timeArray[1])) * 1000 + (Integer.valueOf((timeArray[2] + "00").substring(0, 3)));
    }

    /**
     * Ascending by time, with equal times comparing as 0. Collections.sort is stable, so those
     * keep their input order.
     */
    public int compareTimes(LrcLine o) {
        return (int) (this.time - o.time);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

}
