package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag and drop of the edit page's rows: a press on a row that may be dragged picks it up, moving
 * the finger onto another row moves it there, lifting the finger drops it.
 */
public class ECEditItemTouchHelper implements View.OnTouchListener {
    private final ECEditItemTouchCallback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;
    private float downY;

    public ECEditItemTouchHelper(ECEditItemTouchCallback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The helper takes every touch of the list; returning true keeps that event from the
        // list's own handling.
        recyclerView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                RecyclerView.ViewHolder holder = child == null ? null : recyclerView.getChildViewHolder(child);
                // A press on no row, below the draggable rows or on a row without a drag flag
                // picks nothing up, so the list scrolls as usual.
                if (holder == null || callback.beyondY(event.getY()) || !callback.hasDragFlag(recyclerView, holder)) {
                    return false;
                }
                selected = holder;
                downY = event.getY();
                callback.onSelectedChanged(selected, ItemTouchHelper.ACTION_STATE_DRAG);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves without a picked-up row are left to the list.
                if (selected == null) {
                    return false;
                }
                View under = recyclerView.findChildViewUnder(event.getX(), event.getY());
                RecyclerView.ViewHolder target = under == null ? null : recyclerView.getChildViewHolder(under);
                if (target != null && target != selected && callback.onMove(recyclerView, selected, target)) {
                    // After a move the row sits in the target's place, so its offset restarts from
                    // the finger's current y.
                    downY = event.getY();
                }
                // The row follows the finger by the distance since the press or the last move,
                // e.g. down at 100 and now at 140 gives 40.
                selected.itemView.setTranslationY(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected == null) {
                    return false;
                }
                // The offset is cleared before selected is dropped, so the row does not stay
                // shifted.
                selected.itemView.setTranslationY(0);
                selected = null;
                callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
                return true;
            default:
                return false;
        }
    }
}
