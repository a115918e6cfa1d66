/*
 * Models the two draggable trim handles, left and right, each carrying its drawable bitmap, size,
 * position and an offset. Handles can only be built through createHandles, which fixes index 0 as
 * left and 1 as right and reads width and height from the decoded bitmap. The static size helpers
 * read only the first handle, assuming both drawables share one size.
 */
package com.selrarex.videoTrimmer.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrarex.videocallrecorder.R;

import java.util.List;
import java.util.Vector;

public class SelectHandle {
    private float x = 0;
    private int width;
    private float y = 0;
    private int height;
    /**
     * Set and read by callers only; nothing in this class uses it.
     */
    private float offset;
    private Bitmap bitmap;
    private int index;
    
    private SelectHandle() {}

    public int getIndex() {
        return this.index;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Width and height are copied from the bitmap here, so they stay 0 until a bitmap is set; a
     * null bitmap would throw.
     */
    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * Returns exactly two handles: index 0 gets the left drawable and index 1 the right one, in
     * that list order.
     */
    public static List<SelectHandle> createHandles(Resources resources) {
        List<SelectHandle> selectHandles = new Vector<>();
        for (int i = 0; i < 2; i++) {
            SelectHandle selectHandle = new SelectHandle();
            selectHandle.setIndex(i);
            if (i == 0) {
                selectHandle.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.apptheme_text_select_handle_left));
            } else {
                selectHandle.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.apptheme_text_select_handle_right));
            }
            selectHandles.add(selectHandle);
        }
        return selectHandles;
    }

    /**
     * Reads the left handle only; the list must hold at least one handle or get(0) throws.
     */
    public static int getHandleWidth(List<SelectHandle> selectHandles) {
        return selectHandles.get(0).getWidth();
    }

    /**
     * Same rule as getHandleWidth: only the first handle's height is used.
     */
    public static int getHandleHeight(List<SelectHandle> selectHandles) {
        return selectHandles.get(0).getHeight();
    }

    public float getOffset() {
        return this.offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public int getWidth() {
        return this.width;
    }

    private int getHeight() {
        return this.height;
    }
}
