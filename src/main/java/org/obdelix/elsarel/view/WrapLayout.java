/*
 * RelativeLayout that arranges its children in left-to-right rows, wrapping to the next row when a
 * row would exceed the width the parent allows. addView gives sequential ids to children that have
 * none. onMeasure rewrites each child's relative rules to point at those ids, then runs the normal
 * RelativeLayout measurement.
 */
package org.obdelix.elsarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class WrapLayout extends RelativeLayout {
    /**
     * Next id handed out by addView; it grows by one for each child that had no id.
     */
    int nextViewId;

    public WrapLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.nextViewId = 10000;
    }

    @Override
    public void addView(View view) {
        // Only this single-argument overload assigns ids, starting at 10000.
        if (view.getId() == View.NO_ID) {
            view.setId(this.nextViewId);
            this.nextViewId++;
        }
        super.addView(view);
    }

    // Places children side by side and wraps to a new row when the available width is exceeded.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount > 0) {
            // The first child keeps whatever rules it already has and anchors the first row.
            View firstChild = getChildAt(0);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its natural width
            // whatever the parent's size.
            firstChild.measure(0, 0);
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            View previous = firstChild;
            View rowStart = firstChild;
            int rowWidth = firstChild.getMeasuredWidth();
            for (int index = 1; index < childCount; index++) {
                View child = getChildAt(index);
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                int newRowWidth = rowWidth + childWidth;
                // The comparison is strict. With width 300 and children of 100, 120 and 90, the
                // second fits (220 < 300), but the third makes 310, so it opens a new row whose
                // width restarts at 90. A row that exactly fills the width also wraps.
                if (size > newRowWidth) {
                    // The child sits next to the previous one.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, previous.getId());
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, previous.getId());
                    // The same params persist across measure passes, so the opposite branch's
                    // rules are removed; otherwise a child that changes rows would keep both sets
                    // of anchors.
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                } else {
                    // The child starts a new row under the first child of the current row.
                    layoutParams.addRule(RelativeLayout.BELOW, rowStart.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, rowStart.getId());
                    layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                    layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                    rowStart = child;
                    newRowWidth = child.getMeasuredWidth();
                }
                previous = child;
                rowWidth = newRowWidth;
            }
        }
        // The rules set above take effect here, where the children are measured against them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
