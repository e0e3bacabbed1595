package com.obnetor.lcok.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obnetor.lcok.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings. The selected one is drawn large in the middle, its neighbours smaller and
 * fainter above and below. Dragging moves the wheel row by row; on release the row nearest the
 * middle is selected and the wheel settles on it. A tap on a row above or below selects that row.
 * Each change of selection made by the user is reported to the onSelectListener.
 */
public class PickerView extends View {

    /** Text size of the selected row and of the farthest rows, in sp. */
    private static final float MAX_TEXT_SIZE_SP = 20f;
    private static final float MIN_TEXT_SIZE_SP = 14f;
    /** Row height, in dp. */
    private static final float ROW_HEIGHT_DP = 40f;
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 90;
    /** Time the wheel takes to settle on a row, in ms. */
    private static final long SETTLE_DURATION = 200;

    private final List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;

    private final Paint mPaint;
    private final Paint mLinePaint;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final float mRowHeight;
    private final int mTouchSlop;

    /** How far the rows are drawn below their resting place, in px (negative: above). */
    private float mMoveLen = 0;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private int mSelectedAtDown;
    private ValueAnimator mSettleAnimator;

    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        mRowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.picker_text));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.picker_line));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Replaces the rows (the list is copied) and selects the first one. The listener is not told.
     */
    public void setData(List<String> datas) {
        stopSettling();
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Selects the row at the given index (kept within the rows). The listener is not told.
     */
    public void setSelected(int selected) {
        stopSettling();
        mCurrentSelected = clamp(selected);
        mMoveLen = 0;
        invalidate();
    }

    private int clamp(int index) {
        if (mDataList.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, mDataList.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the wheel shows five rows.
        int height = resolveSize((int) (mRowHeight * 5) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // The two lines frame the selected row.
        canvas.drawLine(0, centerY - mRowHeight / 2, getWidth(), centerY - mRowHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mRowHeight / 2, getWidth(), centerY + mRowHeight / 2, mLinePaint);
        if (mDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mCurrentSelected) * mRowHeight + mMoveLen;
            if (y < -mRowHeight || y > getHeight() + mRowHeight) {
                continue;
            }
            drawRow(canvas, mDataList.get(i), y, centerY);
        }
    }

    private void drawRow(Canvas canvas, String text, float y, float centerY) {
        // Size and opacity fall off with the distance from the middle.
        float scale = 1f - Math.min(1f, Math.abs(y - centerY) / Math.max(centerY, 1f));
        mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
        mPaint.setAlpha((int) (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * scale));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = y - (fm.top + fm.bottom) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                mSelectedAtDown = mCurrentSelected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMoveLen += event.getY() - mLastY;
                    moveRows();
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap: the row under the finger comes to the middle.
                    int offset = Math.round((event.getY() - getHeight() / 2f) / mRowHeight);
                    int target = clamp(mCurrentSelected + offset);
                    mMoveLen += (target - mCurrentSelected) * mRowHeight;
                    mCurrentSelected = target;
                    performClick();
                }
                finishGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishGesture();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the selection by whole rows while the drag has carried the rows more than half a row
     * away; at either end the rows go no further than half a row past the last one.
     */
    private void moveRows() {
        while (mMoveLen > mRowHeight / 2 && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= mRowHeight;
        }
        while (mMoveLen < -mRowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
            mCurrentSelected++;
            mMoveLen += mRowHeight;
        }
        if (mMoveLen > mRowHeight / 2) {
            mMoveLen = mRowHeight / 2;
        } else if (mMoveLen < -mRowHeight / 2) {
            mMoveLen = -mRowHeight / 2;
        }
    }

    /**
     * The selection is final as the finger lifts: the listener hears of it at once, and the rows
     * then glide to rest.
     */
    private void finishGesture() {
        mDragging = false;
        if (mCurrentSelected != mSelectedAtDown && mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
        settle();
    }

    private void settle() {
        stopSettling();
        if (mMoveLen == 0) {
            invalidate();
            return;
        }
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
    }

    private void stopSettling() {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
            mSettleAnimator = null;
            mMoveLen = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSettling();
        super.onDetachedFromWindow();
    }
}
