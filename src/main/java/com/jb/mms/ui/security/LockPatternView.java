/*
 * Turns touches into a pattern string and draws it. onTouchEvent feeds every sampled point to
 * addCellAt, which maps the point to a cell and appends that cell if it is near enough and not yet
 * used. The host reacts through OnPatternListener and marks a rejected pattern with
 * setDisplayMode, which onDraw shows in red.
 */
package com.jb.mms.ui.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots. A finger drawn across it lights the dots it passes, each once; lifting it
 * hands the pattern to the listener as the string of its cells in order (cell = row * 3 + column).
 * The next touch clears the pattern. Its state is kept in a SecuritySavedState.
 */
public class LockPatternView extends View {
    static final int DISPLAY_CORRECT = 0;
    static final int DISPLAY_WRONG = 1;

    /**
     * onPatternStart fires on every touch down, before any cell is added; onPatternDetected fires
     * on lift, and only if at least one cell was lit.
     */
    interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StringBuilder pattern = new StringBuilder();
    private int displayMode = DISPLAY_CORRECT;
    private boolean tactileEnabled;
    /** Lines are drawn between the lit dots. */
    private boolean visiblePattern = true;
    /** Nothing of the pattern is shown. */
    private boolean stealthMode;
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tactileEnabled = LockPatternUtils.isTactileFeedbackEnabled();
        paint.setStrokeWidth(6);
    }

    void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    void setDisplayMode(int mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Cell centres split the view into thirds: in a 300-pixel-wide view, cell 5 (column 2) sits at
     * x = 2.5 * 100 = 250.
     */
    private float cellX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float cellY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    private void addCellAt(float x, float y) {
        // The cast truncates toward zero, so a point slightly left of or above the view still maps
        // to column or row 0; the distance test below then decides.
        int col = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return;
        }
        int cell = row * 3 + col;
        float dx = x - cellX(cell);
        float dy = y - cellY(cell);
        char c = (char) ('0' + cell);
        // The hit area is a circle of sqrt(2) times the dot radius. In a 300x300 view the radius
        // is 33.3. The point (120,140) falls in cell 4, centred at (150,150): 900 + 100 = 1000 <=
        // 2222, so the cell is added. The point (110,110) gives 3200 and is ignored. A dot crossed
        // without any sample inside its circle stays unlit.
        if (dx * dx + dy * dy <= 2 * radius() * radius() && pattern.indexOf(String.valueOf(c)) < 0) {
            pattern.append(c);
            if (tactileEnabled) {
                // These flags make the vibration follow only the tactile setting, not the view's
                // or the system's haptic settings.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.setLength(0);
                displayMode = DISPLAY_CORRECT;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event are replayed in order, so a fast stroke
                // still lights the dots it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (pattern.length() > 0 && listener != null) {
                    listener.onPatternDetected(pattern.toString());
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean show = !stealthMode;
        int litColor = displayMode == DISPLAY_WRONG ? Color.RED : Color.GREEN;
        for (int cell = 0; cell < 9; cell++) {
            boolean lit = show && pattern.indexOf(String.valueOf((char) ('0' + cell))) >= 0;
            paint.setColor(lit ? litColor : Color.GRAY);
            canvas.drawCircle(cellX(cell), cellY(cell), radius(), paint);
        }
        if (show && visiblePattern) {
            paint.setColor(litColor);
            // Lines join consecutive cells in drawing order: "048" draws 0 to 4, then 4 to 8.
            for (int i = 1; i < pattern.length(); i++) {
                int from = pattern.charAt(i - 1) - '0';
                int to = pattern.charAt(i) - '0';
                canvas.drawLine(cellX(from), cellY(from), cellX(to), cellY(to), paint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The pattern travels in the password slot and the display mode in the lock type slot;
        // restore reads them back from the same slots.
        return new SecuritySavedState(super.onSaveInstanceState(), pattern.toString(), displayMode,
                tactileEnabled, visiblePattern, stealthMode);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SecuritySavedState ss = (SecuritySavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        pattern = new StringBuilder(ss.getPassword());
        displayMode = ss.getLockType();
        tactileEnabled = ss.isTactileEnabled();
        visiblePattern = ss.isVisiblePattern();
        stealthMode = ss.isStealthMode();
    }
}
