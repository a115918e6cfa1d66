package com.selrarex.videoTrimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrarex.videoTrimmer.view.SelectHandle;

import java.util.List;

/**
 * The start/end range over the frame strip, drawn with the two SelectHandles: the strip runs
 * between the handles' outer edges, the left handle stands left of the start and the right one
 * right of the end, and the frames outside the range are shaded. Drags go to the trimmer, which
 * applies the range rules and places the handles.
 */
public class RangeSelectView extends View {
    final List<SelectHandle> handles = SelectHandle.createHandles(getResources());
    private final Paint shade = new Paint();
    HgLVideoTrimmer trimmer;
    private SelectHandle dragged;
    private float start = 0;
    private float end = 1;

    public RangeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0xB0000000);
    }

    private int stripWidth() {
        return getWidth() - 2 * SelectHandle.getHandleWidth(handles);
    }

    /**
     * Places the handles at the given fractions of the strip (0 is its left end, 1 its right).
     */
    void setRange(float start, float end) {
        this.start = start;
        this.end = end;
        placeHandles();
        invalidate();
    }

    private void placeHandles() {
        handles.get(0).setX(start * stripWidth());
        handles.get(1).setX(SelectHandle.getHandleWidth(handles) + end * stripWidth());
        for (SelectHandle handle : handles) {
            handle.setY((getHeight() - SelectHandle.getHandleHeight(handles)) / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        placeHandles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int handleWidth = SelectHandle.getHandleWidth(handles);
        canvas.drawRect(handleWidth, 0, handles.get(0).getX() + handleWidth, getHeight(), shade);
        canvas.drawRect(handles.get(1).getX(), 0, getWidth() - handleWidth, getHeight(), shade);
        for (SelectHandle handle : handles) {
            canvas.drawBitmap(handle.getBitmap(), handle.getX(), handle.getY(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int handleWidth = SelectHandle.getHandleWidth(handles);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                for (SelectHandle handle : handles) {
                    if (event.getX() >= handle.getX() && event.getX() <= handle.getX() + handleWidth) {
                        dragged = handle;
                        // Where on the handle it was taken, so the handle does not jump.
                        handle.setOffset(event.getX() - handle.getX());
                    }
                }
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    float left = event.getX() - dragged.getOffset();
                    float position = dragged.getIndex() == 0 ? left : left - handleWidth;
                    trimmer.moveHandle(dragged.getIndex(), position / stripWidth());
                }
                return true;
            default:
                dragged = null;
                return true;
        }
    }
}
