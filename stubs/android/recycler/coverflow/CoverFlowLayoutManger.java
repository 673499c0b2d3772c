// Replacement for the recycler.coverflow library's layout manager (not on Maven Central; name
// kept as the app spells it): a horizontal list whose cards shrink with their distance from the
// centre, whose smooth scrolls bring the target card to the centre, and which reports the card
// that is centred when scrolling stops to the OnSelected listener.
package recycler.coverflow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CoverFlowLayoutManger extends LinearLayoutManager {

    /** Reports the position of the card centred when scrolling stops. */
    public interface OnSelected {
        void onItemSelected(int position);
    }

    private static final float MIN_SCALE = 0.8f;

    private OnSelected mOnSelected;
    private int mSelectedPos = RecyclerView.NO_POSITION;

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    void setOnSelected(OnSelected onSelected) {
        mOnSelected = onSelected;
    }

    /** The adapter position of the centred card, or RecyclerView.NO_POSITION before any. */
    public int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportCentre();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) { // the adapter's count: callers scroll before the next layout
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 50f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** The child whose centre is nearest the list's centre, or null when empty. */
    View findCentreView() {
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childCentre - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void reportCentre() {
        View centreView = findCentreView();
        if (centreView == null) {
            return;
        }
        int position = getPosition(centreView);
        if (position != mSelectedPos) {
            mSelectedPos = position;
            if (mOnSelected != null) {
                mOnSelected.onItemSelected(position);
            }
        }
    }

    private void scaleChildren() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        float centre = width / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = Math.min(1f, Math.abs(childCentre - centre) / centre);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
