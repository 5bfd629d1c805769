/*
 * Places child views in rows, left to right, and starts a new row when the next child would pass
 * the right padding. onMeasure measures each visible child and walks that wrap rule to find the
 * width and height it needs. onLayout repeats the same walk with the measured sizes, so the two
 * wrap tests must stay identical. Gravity 0, the default, packs children with horizontalSpacing
 * between them. Gravity 1 collects each row and hands it to layoutRow, which spreads the leftover
 * width evenly. GONE children take no space in either pass.
 */
package me.next.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its children left to right, wrapping them into rows.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gaps in pixels after each child and between rows. From XML each defaults to 5; with the
     * one-argument constructor they stay 0.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * A flow_gravity value of 1 selects evenly spread rows through layoutRow; any other value
     * gives left-packed rows.
     */
    private int flowGravity;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read inside try/finally so the TypedArray is recycled even if a
        // lookup throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(
                    R.styleable.FlowLayout_horizontal_spacing, 5);
            verticalSpacing = typedArray.getDimensionPixelSize(
                    R.styleable.FlowLayout_vertical_spacing, 5);
            flowGravity = typedArray.getInt(R.styleable.FlowLayout_flow_gravity, 0);
        } finally {
            typedArray.recycle();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rows wrap against the width this view was given, which includes its own padding.
        final int width = right - left;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int childLeft = paddingLeft;
        int childTop = paddingTop;

        int lineHeight = 0;

        switch (flowGravity) {
            case 1:
                List<View> childrenPerLine = new ArrayList<>();
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() != GONE) {
                        final int childWidth = child.getMeasuredWidth();
                        final int childHeight = child.getMeasuredHeight();
                        lineHeight = Math.max(childHeight, lineHeight);

                        // Example: with width 200, right padding 10, childLeft 150 and childWidth
                        // 50, the test gives 210 > 200. The pending row is placed and this child
                        // opens the next row.
                        if (childLeft + childWidth + paddingRight > width) {
                            // Adding the row height first turns childTop into the bottom edge of
                            // that row, so layoutRow bottom-aligns its children.
                            childTop += lineHeight;
                            layoutRow(childrenPerLine, childTop, width, paddingLeft, paddingRight);
                            childTop += verticalSpacing;
                            childLeft = paddingLeft;
                            childrenPerLine.clear();
                            // The child that forced the wrap starts the new row's height.
                            lineHeight = childHeight;
                        }

                        childrenPerLine.add(child);
                        childLeft += childWidth + horizontalSpacing;
                    }
                }
                // The last row never reaches the wrap test, so it is placed here.
                if (childrenPerLine.size() > 0) {
                    childTop += lineHeight;
                    layoutRow(childrenPerLine, childTop, width, paddingLeft, paddingRight);
                    childrenPerLine.clear();
                }
                break;
            default:
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() != GONE) {
                        final int childWidth = child.getMeasuredWidth();
                        final int childHeight = child.getMeasuredHeight();
                        lineHeight = Math.max(childHeight, lineHeight);

                        if (childLeft + childWidth + paddingRight > width) {
                            childLeft = paddingLeft;
                            childTop += lineHeight + verticalSpacing;
                            lineHeight = childHeight;
                        }

                        // Each child is top-aligned within its row and keeps its measured size.
                        child.layout(childLeft, childTop, childLeft + childWidth,
                                childTop + childHeight);

                        childLeft += childWidth + horizontalSpacing;
                    }
                }
                break;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap at the width on offer; with no limit they never wrap.
        final int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();


        int childLeft = paddingLeft;
        int childTop = paddingTop;

        int lineHeight = 0;
        int wantedWidth = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child is measured against this view's own specs, not against the width left
                // in the current row.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                lineHeight = Math.max(childHeight, lineHeight);

                if (childLeft + childWidth + paddingRight > width) {
                    childLeft = paddingLeft;
                    childTop += lineHeight + verticalSpacing;
                    lineHeight = childHeight;
                }
                // The wanted width is the right edge of the widest row plus the right padding;
                // with no visible children it stays 0.
                wantedWidth = Math.max(wantedWidth, childLeft + childWidth + paddingRight);
                childLeft += childWidth + horizontalSpacing;
            }
        }

        // childTop is the top of the last row, so adding its height and the bottom padding gives
        // the total height.
        int wantedHeight = childTop + lineHeight + paddingBottom;

        // resolveSize returns the exact size when the spec is EXACTLY, caps the wanted size when
        // the spec is AT_MOST, and otherwise keeps the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    // Lays out one row with the free width spread evenly between and around the children.
    private void layoutRow(List<View> children, int bottom, int containerWidth, int left, int right) {
        if (children == null || children.size() == 0) return;
        int childrenWidth = 0;
        for (View view : children) {
            childrenWidth += view.getMeasuredWidth();
        }
        final int max = children.size() + 1;
        // Example: containerWidth 300, left and right padding 10, children 60 and 80 wide gives
        // (300-20-140)/3 = 46. The children then sit at 56..116 and 162..242, with gaps of 46, 46
        // and 48; integer division leaves the remainder at the end.
        final int space = (containerWidth - left - right - childrenWidth) / max;
        for (int j = 0; j < children.size(); j++) {
            View view = children.get(j);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            int viewRight;
            if (j == 0) {
                viewRight = left + childWidth;
            } else {
                viewRight = left + space + childWidth;
            }
            // left keeps the previous right edge without its +space shift, so the next child
            // starts at left + 2*space, which is one space after the shifted edge.
            left = viewRight;
            view.layout(viewRight - childWidth + space, bottom - childHeight,
                    viewRight + space, bottom);
        }
    }


    /**
     * Only stores the value; the new spacing shows on the next measure and layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
