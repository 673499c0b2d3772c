// Replacement for the recycler.coverflow library's view (not on Maven Central): a RecyclerView
// laid out by a CoverFlowLayoutManger, snapping the nearest card to the centre after a fling or
// drag; the first and last cards get side space so that they too can be centred.
package recycler.coverflow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's view also offers setFlatFlow, setGreyItem, setAlphaItem and setIntervalRatio,
 * which this stub lacks.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private final CoverFlowLayoutManger mLayoutManager;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new CoverFlowLayoutManger(context);
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        addItemDecoration(new CentreEndsDecoration());
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public CoverFlowLayoutManger getCoverFlowLayout() {
        return mLayoutManager;
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        mLayoutManager.setOnSelected(listener);
    }

    /** Pads the first card's left and the last card's right so each can sit in the centre. */
    private static final class CentreEndsDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == NO_POSITION || parent.getWidth() == 0) {
                return;
            }
            int childWidth = view.getLayoutParams().width;
            if (childWidth <= 0) {
                view.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childWidth = view.getMeasuredWidth();
            }
            int side = Math.max(0, (parent.getWidth() - childWidth) / 2);
            if (position == 0) {
                outRect.left = side;
            }
            if (position == count - 1) {
                outRect.right = side;
            }
        }
    }
}
