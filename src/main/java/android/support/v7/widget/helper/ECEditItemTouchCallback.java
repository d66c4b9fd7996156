package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;

import java.util.List;

/**
 * Rules of the event center's edit page for ECEditItemTouchHelper: which rows may be dragged, and
 * a move of a row onto another one's place in the list.
 */
public class ECEditItemTouchCallback {
    private final RecyclerView.Adapter adapter;
    private final int dragDirs;
    private final int swipeDirs;
    private List datas;

    public ECEditItemTouchCallback(RecyclerView.Adapter adapter, int dragDirs, int swipeDirs) {
        this.adapter = adapter;
        this.dragDirs = dragDirs;
        this.swipeDirs = swipeDirs;
    }

    public void setDatas(List datas) {
        this.datas = datas;
    }

    protected boolean hasDragFlag(RecyclerView recyclerView, ViewHolder viewHolder) {
        // Any row may be dragged once a drag direction is given; the row itself is not looked at.
        return dragDirs != 0;
    }

    protected boolean hasSwipeFlag(RecyclerView recyclerView, ViewHolder viewHolder) {
        return swipeDirs != 0;
    }

    /**
     * Whether y lies below the rows that may be dragged; a drag does not start there.
     */
    public boolean beyondY(float y) {
        return false;
    }

    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Removing first shifts the rows after from down by one, so the row ends at index to of
        // the list as it then stands; moving from 2 to 5 in six rows leaves it last, at 5.
        datas.add(to, datas.remove(from));
        // The adapter hears of the move only after the list has changed, with the same two
        // positions.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * The dragged row, with ACTION_STATE_DRAG, or null with ACTION_STATE_IDLE when the drag ends.
     */
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
    }
}
