// Stand-in for AndroidX's SwipeRefreshLayout: only the members this app calls.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A downward drag past the touch slop, starting with the child at its top, refreshes. */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private int[] colors = new int[0];
    private float startY;
    private boolean pulled = false;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Colors of the progress indicator, from color resources. */
    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Seen before the child gets each event; once it returns true the rest go to onTouchEvent.
        return follow(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when no child took the touch, or after onInterceptTouchEvent took it.
        follow(event);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A list at its top must not keep the pull from this layout.
        if (disallow && !childCanScrollUp()) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /** Tracks one gesture; true once it has become a pull. */
    private boolean follow(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulled = false;
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!pulled && event.getY() - startY > touchSlop
                        && isEnabled() && !refreshing && !childCanScrollUp()) {
                    pulled = true;
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return pulled;
            default:
                return false;
        }
    }

    private boolean childCanScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }
}
