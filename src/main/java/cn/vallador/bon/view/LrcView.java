/*
 * Draws a list of lyric lines as stacked rows, showing the current line at the top between two
 * divider lines and the following lines below it. Each row's height is computed in advance by
 * measureLines, which stores the wrapped text height plus linePadding in LrcLine.lineNo, and
 * onDraw and onTouchEvent rely on it. Playback progress arrives through setDuration, which selects
 * the matching line while no touch is in progress. A one-finger drag moves currentLine, a
 * two-finger pinch changes textSize and re-measures, and releasing the finger posts the current
 * row on EventBus and passes it to PlayerEngineAlt.selectTrack. The shared state is lyrics,
 * currentLine, textSize and scrollState, and setItems needs a laid-out view before the row heights
 * exist.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.event.Event.Eventlrc;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.view.listener.LrcClickListener;

import de.greenrobot.event.EventBus;

import cn.vallador.bon.view.DensityUtil;

import java.util.List;

/**
 * Lrc View
 */
public class LrcView extends View implements PickerApi {
    /**
     * Touch states held in scrollState: setDuration follows playback only while it is STATE_IDLE,
     * and once it is STATE_ZOOM, one-finger moves are ignored until the finger is lifted.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCROLL = 1;
    public static final int STATE_ZOOM = 2;

    //lyrics list
    private List<LrcLine> lyrics;
    private List<Integer> lineTimes;
    private final int lineGap = 10;
    /**
     * Index into lyrics of the highlighted row; handleScroll clamps it to 0..size-1, and setIndex
     * ignores out-of-range values.
     */
    private int currentLine = 0;
    //text paint colors
    private final int highlightColor;
    private final int normalColor;
    private final int accentColor;


    private final int secondaryColor;
    //secondary text size
    private int subTextSize;
    private final int minSubTextSize;
    private final int maxSubTextSize;
    //lyrics paint text size
    public int textSize;
    private final int minTextSize;
    private final int maxTextSize;

    private final int itemPadding = 10;
    //extra height added to each line
    private final int linePadding;

    /**
     * Horizontal offset applied to every row's text when it is drawn.
     */
    private final int leftMargin;

    private final int flags = 0;
    //current touch state: idle, scroll or zoom
    private int scrollState = STATE_IDLE;

    private String currentText;
    private String hintText = "\u70b9\u51fb\u663e\u793a\u672c\u53e5";

    private int displayMode = 0;
    private int highlightMode = 0;
    private int scrollMode = 0;
    private int sortMode = 0;
    /**
     * Written by setDuration next to setIndex; within this class it is only read back through its
     * getter.
     */
    private int highlightIndex;

    /**
     * Y position of the last touch down, moved forward after each scroll step that changes the
     * line, so the next step is measured from there.
     */
    private float touchStartY;

    /**
     * Positions of the two pointers at the previous pinch sample; computeZoomDelta compares the
     * current event against them.
     */
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();

    // set on touch down, cleared when a pinch starts
    private boolean touching = false;
    /**
     * Recomputed on every draw and read again in onTouchEvent to tell whether the touch started on
     * the highlighted row.
     */
    private int topLineY = 0;
    private int bottomLineY = 0;
    private int lastTopY = 0;
    private int lastSpacing = 0;
    /**
     * Running y of the bottom divider of each row after the current one while onDraw walks the
     * list.
     */
    private int nextLineY = 0;
    private int lastHeight = 0;
    private LrcClickListener clickListener;
    //listener for lyrics change
    private OnItemSelectedListener2 lineChangeListener;
    private Paint centerPaint;
    private Paint linePaint;

    /**
     * Sizes are scaled through DensityUtil: body text starts at 16sp and may range from 10 to
     * 30sp, and secondary text starts at 10sp with a range of 8 to 13sp.
     */
    public LrcView(Context context) {
        super(context);
        highlightColor = getResources().getColor(R.color.lrc_highlight);
        normalColor = getResources().getColor(R.color.lrc_normal);

        //accent color and secondary color
        accentColor = Color.YELLOW;
        secondaryColor = Color.CYAN;

        //text size
        subTextSize = DensityUtil.sp2px(getContext(), 10.0F);
        minSubTextSize = DensityUtil.sp2px(getContext(), 8.0F);
        maxSubTextSize = DensityUtil.sp2px(getContext(), 13.0F);

        textSize = DensityUtil.sp2px(getContext(), 16.0F);
        minTextSize = DensityUtil.sp2px(getContext(), 10.0F);
        maxTextSize = DensityUtil.sp2px(getContext(), 30.0F);

        //line distance settings
        linePadding = DensityUtil
                .dp2px(getContext(), 38.0F);

        leftMargin = DensityUtil.dp2px(getContext(), 8.0F);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.lrc_line));
        linePaint.setStrokeWidth(1);
    }

    /**
     * Repeats the one-argument constructor's initialisation, so any change must be made in both.
     */
    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightColor = getResources().getColor(R.color.lrc_highlight);
        normalColor = getResources().getColor(R.color.lrc_normal);
        accentColor = Color.YELLOW;
        secondaryColor = Color.CYAN;

        //text size
        subTextSize = DensityUtil.sp2px(getContext(), 10.0F);
        minSubTextSize = DensityUtil.sp2px(getContext(), 8.0F);
        maxSubTextSize = DensityUtil.sp2px(getContext(), 13.0F);

        textSize = DensityUtil.sp2px(getContext(), 16.0F);
        minTextSize = DensityUtil.sp2px(getContext(), 10.0F);
        maxTextSize = DensityUtil.sp2px(getContext(), 30.0F);

        //line distance settings
        linePadding = DensityUtil
                .dp2px(getContext(), 38.0F);

        leftMargin = DensityUtil.dp2px(getContext(), 8.0F);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.lrc_line));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int vHeight = this.getHeight();
        int vWidth = this.getWidth();

        // With null or empty lyrics nothing is drawn at all.
        if (lyrics != null && lyrics.size() != 0) {
            currentText = lyrics.get(currentLine).tag;

            // The top divider sits 16dp from the top, and the bottom divider sits one measured row
            // height below it, so lineNo must already be filled in by measureLines.
            topLineY = DensityUtil
                    .dp2px(getContext(), 16.0F);
            bottomLineY = topLineY + lyrics.get(currentLine).lineNo;

            //draw the line above
            canvas.drawLine(0, topLineY, vWidth, topLineY, linePaint);

            //draw bottom line
            canvas.drawLine(0, bottomLineY, vWidth, bottomLineY, linePaint);


            // A new paint per draw picks up the current textSize, so a pinch zoom shows on the
            // next frame.
            TextPaint tpaint = new TextPaint();
            tpaint.setColor(highlightColor);
            tpaint.setTextSize(textSize);
            tpaint.setAntiAlias(true);
            tpaint.setStyle(Paint.Style.FILL);
            // displayMode 0 draws the current line's text; any other value draws hintText centred
            // in the row.
            if (displayMode == 0) {
                String sub = lyrics.get(currentLine).text.replace("{dot}", "");
                // Wraps at canvas width minus linePadding, the same reduction measureLines
                // applies, so the drawn text fits the measured row height.
                android.text.StaticLayout layoutContent = new android.text.StaticLayout(sub,
                        tpaint, canvas.getWidth()
                        - linePadding, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                        0.0F, false);
                canvas.save();
                // Shifts the text by half the padding so the padding is split evenly above and
                // below the text.
                canvas.translate(leftMargin, topLineY + linePadding / 2);
                layoutContent.draw(canvas);
                canvas.restore();
            } else {
                String sub = hintText.replace("{dot}", "");
                centerPaint.setColor(highlightColor);
                centerPaint.setTextSize(textSize);
                centerPaint.setTextAlign(Paint.Align.CENTER);
                // The baseline is the row's vertical middle plus half the text size; for example,
                // topLineY 40, lineNo 100 and textSize 40 give 40 + 50 + 20 = 110.
                canvas.drawText(sub, vWidth / 2, topLineY + lyrics.get(currentLine).lineNo / 2 + textSize / 2, centerPaint);
            }

            // Rows after the current one are drawn in the normal colour.
            centerPaint.setColor(normalColor);
            tpaint.setColor(normalColor);
            // Starts at the bottom edge of the row that follows the current one.
            if (currentLine + 1 < lyrics.size()) {
                nextLineY = bottomLineY + lyrics.get(currentLine + 1).lineNo;
            }
            for (int i = currentLine + 1; i < lyrics.size(); i++) {

                //draw bottom line
                canvas.drawLine(0, nextLineY, vWidth, nextLineY, linePaint);
                String sub = " ";
                // With highlightMode 0 each row shows its text; otherwise sub stays a single
                // space, so only the dividers are visible.
                if (highlightMode == 0) {
                    sub = lyrics.get(i).text;
                } else {
                    if (scrollState == STATE_SCROLL) {
                        sub = " ";
                    }
                }
                sub = sub.replace("{dot}", "");
                android.text.StaticLayout layoutContent = new android.text.StaticLayout(sub,
                        tpaint, canvas.getWidth()
                        - linePadding, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                        0.0F, false);

                canvas.save();
                // nextLineY - lineNo is the top of row i, and half the padding is added as for the
                // current row.
                canvas.translate(leftMargin, nextLineY - lyrics.get(i).lineNo + linePadding / 2);
                layoutContent.draw(canvas);
                canvas.restore();


                // Moves down by the next row's height to reach its bottom divider.
                if (i + 1 < lyrics.size()) {
                    nextLineY += lyrics.get(i + 1).lineNo;
                }

            }
        }

    }

    /**
     * Set line change listener
     *
     * @param lineChangeListener
     */
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener2 lineChangeListener) {
        this.lineChangeListener = lineChangeListener;
    }

    /**
     * Set index.
     *
     * @param index
     */
    @Override
    public void setIndex(int index) {
        // Ignored when lyrics is null or the index is out of range; otherwise the view redraws and
        // then notifies the listener.
        if (lyrics != null && index >= 0 && index < lyrics.size()) {
            LrcLine line = lyrics.get(index);
            currentLine = index;
            invalidate();
            if (this.lineChangeListener != null) {
                this.lineChangeListener.onItemSelected(index, line);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without lyrics the default handling applies; otherwise every event is consumed by
        // returning true.
        if (lyrics == null || lyrics.size() == 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            // Records where the drag starts and arms touching, which the first two-finger move
            // uses to record pinch start points.
            case MotionEvent.ACTION_DOWN: {
                touchStartY = event.getY();
                touching = true;
                //refresh the view
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //跳转播放指定节点音乐
                Eventlrc lrc = new Eventlrc();
                lrc.setRow(currentLine);
                EventBus.getDefault().post(lrc);

                PlayerEngineAlt.getInstance().selectTrack(currentLine);
                if (scrollState == STATE_SCROLL) {
                } else if (scrollState == STATE_ZOOM) {
                }
                // Returning to idle lets setDuration resume following playback.
                scrollState = STATE_IDLE;

                // Using the values from the last draw, these bounds reduce to the highlighted row
                // between topLineY and bottomLineY, so only a touch that started inside it reaches
                // the toggle below.
                if (touchStartY > topLineY + lyrics.get(currentLine).lineNo
                        || touchStartY < bottomLineY - lyrics.get(currentLine).lineNo) {
                } else {
                    // For displayMode 0 or 1 and scrollMode 0 or 1, every branch flips displayMode
                    // between 0 and 1 when sortMode is non-zero; when sortMode is 0 nothing
                    // changes.
                    if (getDisplayMode() == 0 && getScrollMode() == 1) {
                        if (getSortMode() != 0) {
                            setDisplayMode(1);
                        }
                    } else if (getDisplayMode() == 1 && getScrollMode() == 1) {
                        if (getSortMode() != 0) {
                            setDisplayMode(0);
                        }
                    } else if (getDisplayMode() == 0 && getScrollMode() == 0) {
                        if (getSortMode() != 0) {
                            setDisplayMode(1);
                        }
                    } else if (getDisplayMode() == 1 && getScrollMode() == 0) {
                        if (getSortMode() != 0) {
                            setDisplayMode(0);
                        }
                    }
                }

                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Two pointers always mean a pinch, never a scroll.
                if (event.getPointerCount() == 2) {
                    handlePinch(event);
                    break;
                }
                if (scrollState == STATE_ZOOM) {
                    break;
                }
                handleScroll(event);
            }
            break;
        }
        return true;
    }

    /**
     * Parse a time of the form min:sec.ms into milliseconds
     */
    public static int parseTime(String time) {
        // "01:23.45" becomes {"01","23","45"}, which gives 60000 + 23000 + 450 = 83450. The third
        // field is read as a decimal fraction of a second. Fewer than three fields, or
        // non-digits, throw.
        time = time.replace('.', ':');
        String[] array = time.split(":");
        return Integer.valueOf(array[0]).intValue() * 60 * 1000
                + Integer.valueOf(array[1]).intValue() * 1000
                + Integer.valueOf((array[2] + "00").substring(0, 3)).intValue();
    }

    /**
     * Handle pinch event
     *
     * @param event
     */
    private void handlePinch(MotionEvent event) {
        //if previous events is a scroll event
        if (scrollState == STATE_SCROLL) {
            // A pinch that starts after a scroll switches to zoom and skips this sample; touching
            // is still set, so the next sample takes the branch below and records start points.
            scrollState = STATE_ZOOM;
            return;
        }
        //if the touch has just begun, record the start points
        if (touching) {
            // On the first sample the points are saved before the delta is computed, so this
            // sample yields a delta of 0.
            scrollState = STATE_ZOOM;
            invalidate();
            touching = false;
            saveTouchPoints(event);
        }

        int offset = computeZoomDelta(event);
        if (offset != 0) {
            applyZoom(offset);
            //refresh the view
            invalidate();
        }
        // Saving every sample makes each delta incremental rather than measured from the start of
        // the pinch.
        saveTouchPoints(event);
    }

    /**
     * Handle scroll event
     *
     * @param event
     */
    private void handleScroll(MotionEvent event) {
        float currentMovePointY = event.getY();
        float deltaY = currentMovePointY - touchStartY;
        // Movements under 10 px leave the state unchanged.
        if (Math.abs(deltaY) < 10) {// error tolerance
            return;
        }
        scrollState = STATE_SCROLL;

        // One line per textSize pixels of drag, truncated: with textSize 48 a drag of -100 px
        // gives 2, and dragging up advances currentLine.
        int index = (int) (Math.abs(deltaY) / textSize);
        if (deltaY < 0) {
            currentLine += index;
        } else if (deltaY > 0) {
            currentLine -= index;
        }
        currentLine = Math.max(0, currentLine);
        currentLine = Math.min(currentLine, lyrics.size() - 1);

        // touchStartY is reset only when a line actually changed, so smaller movements accumulate
        // until they reach a full line.
        if (index > 0) {
            touchStartY = currentMovePointY;
            //refresh the view
            invalidate();
        }
    }


    /**
     * save touch points
     *
     * @param event
     */
    private void saveTouchPoints(MotionEvent event) {
        startPoint.x = event.getX(0);
        startPoint.y = event.getY(0);
        endPoint.x = event.getX(1);
        endPoint.y = event.getY(1);
    }

    /**
     * apply zoom on font size
     *
     * @param offset
     */
    private void applyZoom(int offset) {
        //scale paint text size
        textSize += offset;
        // Both sizes are clamped separately, and the rows are re-measured because their heights
        // depend on textSize.
        subTextSize += offset;
        textSize = Math.max(textSize, minTextSize);
        textSize = Math.min(textSize, maxTextSize);
        subTextSize = Math.max(subTextSize, minSubTextSize);
        subTextSize = Math.min(subTextSize, maxSubTextSize);
        measureLines();
    }

    /**
     * Calculate the scale.
     *
     * @param event
     * @return
     */
    private int computeZoomDelta(MotionEvent event) {
        float startPointX0 = event.getX(0);
        float startPointY0 = event.getY(0);
        float endPointX0 = event.getX(1);
        float endPointY0 = event.getY(1);

        // The horizontal and vertical finger spreads are compared, and the axis whose spread
        // changed more decides the direction.
        float xDistanceOld = Math.abs(startPoint.x - endPoint.x);
        float xDistanceNew = Math.abs(endPointX0 - startPointX0);
        float yDistanceOld = Math.abs(startPoint.y - endPoint.y);
        float yDistanceNew = Math.abs(endPointY0 - startPointY0);

        float xDelta = Math.abs(xDistanceNew - xDistanceOld);
        float yDelta = Math.abs(yDistanceNew - yDistanceOld);
        float maxDelta = Math.max(xDelta, yDelta);

        boolean intent;
        if (maxDelta == xDelta) {
            intent = xDistanceNew > xDistanceOld;
        } else {
            intent = yDistanceNew > yDistanceOld;
        }

        if (intent) {
            // Every 10 px of spread change is 1 px of text size, truncated toward zero: a spread
            // going from 200 to 235 gives +3, and shrinking gives a negative value.
            return (int) (maxDelta / 10f);
        } else {
            return -(int) (maxDelta / 10f);
        }

    }

    /**
     * call this methods to update the lyrics items on the screen
     *
     * @param lrcLines
     */
    @Override
    public void setItems(List<LrcLine> lrcLines) {
        // measureLines writes lineNo into the caller's LrcLine objects; before layout the width is
        // 0 and measuring is skipped until onSizeChanged.
        this.lyrics = lrcLines;
        measureLines();
        invalidate();
    }

    /**
     * select the line whose time range contains the playback position
     *
     * @param progress current progress
     */
    @Override
    public void setDuration(long progress) {
        // Playback is followed only while idle, so it does not override a drag in progress.
        if (lyrics == null || lyrics.size() == 0 || scrollState != STATE_IDLE) {
            return;
        }

        // Line i is chosen when progress falls in [time(i), time(i+1)), and the last line only
        // when progress is strictly past its time; with times 0, 5000 and 9000, progress 6000
        // selects 1 and 9500 selects 2.
        for (int i = 0; i < lyrics.size(); i++) {
            LrcLine current = lyrics.get(i);
            LrcLine next = i + 1 == lyrics.size() ? null : lyrics.get(i + 1);
            if (progress >= current.time && next != null && progress < next.time) {
                setIndex(i);
                setHighlightIndex(i);
                break;
            } else if (progress > current.time && next == null) {
                setIndex(i);
                setHighlightIndex(i);
                break;
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lyrics != null) {
            measureLines();
        }
    }

    /**
     * Precondition: lyrics is non-null. Each row's height is its wrapped text height at the
     * current textSize plus linePadding.
     */
    private void measureLines() {
        int width = getWidth() - linePadding;
        // Before layout there is no width to wrap against, so the existing heights are left
        // unchanged.
        if (width <= 0) {
            return;
        }
        for (int i = 0; i < lyrics.size(); i++) {
            TextPaint tpaint = new TextPaint();
            tpaint.setColor(highlightColor);
            tpaint.setTextSize(textSize);
            tpaint.setAntiAlias(true);
            tpaint.setStyle(Paint.Style.FILL);
            String sub = lyrics.get(i).text.replace("{dot}", "");
            android.text.StaticLayout layoutContent = new android.text.StaticLayout(sub,
                    tpaint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            // Heights use the current textSize and are recomputed after a zoom.
            lyrics.get(i).lineNo = layoutContent.getHeight() + linePadding;
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getHighlightMode() {
        return highlightMode;
    }

    public void setHighlightMode(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    public List<LrcLine> getLyrics() {
        return lyrics;
    }

    /**
     * Unlike setItems, this only stores the list, without measuring rows or redrawing.
     */
    public void setLyricLines(List<LrcLine> lyricLines) {
        this.lyrics = lyricLines;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    /**
     * Unlike setIndex, this has no range check, does not redraw and does not notify the listener.
     */
    public void setCurrentLine(int currentLine) {
        this.currentLine = currentLine;
    }

    public LrcClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(LrcClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
