package com.selravan.kids.extra.datepicker;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of the adapter's items: the current item sits in the middle between two lines, with
 * its neighbours above and below. A vertical drag turns the wheel; on release it rests on the
 * item nearest the middle.
 */
public class WheelView extends View {

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int CURRENT_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private String label;
    private int visibleItems = 5;
    private int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** How far the items are dragged down from their resting place, less than half an item. */
    private float offset;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list (fewer days in a month) keeps the wheel on its last item.
        if (currentItem >= adapter.getItemsCount()) {
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Text size in pixels, and how many items show at once. */
    public void setTextSizeAndItemCount(int textSize, int itemCount) {
        setTextSize(textSize);
        visibleItems = itemCount;
        requestLayout();
        invalidate();
    }

    private void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        itemHeight = textSize * 2;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are clamped on any other. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        float textWidth = paint.measureText("0") * Math.max(maxLength, 2);
        if (label != null) {
            textWidth += paint.measureText(label);
        }
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        float labelWidth = label == null ? 0 : paint.measureText(label);
        float textX = centerX - labelWidth / 2;

        paint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            paint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            canvas.drawText(text, textX, y + baseline, paint);
            if (i == 0 && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, textX + paint.measureText(text) / 2 + 4, y + baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            // Keeps a surrounding ScrollView from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            offset += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down past half an item brings the previous item to the middle, up the next.
            while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                offset -= itemHeight;
                setCurrentItem(currentItem - 1);
            }
            while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                offset += itemHeight;
                setCurrentItem(currentItem + 1);
            }
            // At either end of a non-cyclic wheel the items go no further.
            offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            offset = 0;
            invalidate();
            break;
        }
        return true;
    }
}
