package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView, which no served package holds: it lays out the
 * adapter's item views one under another (a vertical list, as this project's layout managers ask
 * for), with the offsets of its item decorations, and recycles their holders by view type when the
 * data change. It does not scroll. Only the members this project calls.
 */
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> attached = new ArrayList<ViewHolder>();
    private final SparseArray<List<ViewHolder>> pool = new SparseArray<List<ViewHolder>>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        pool.clear();
        layoutItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutItems();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        layoutItems();
    }

    public void onScrolled(int dx, int dy) {
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : attached) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Puts every holder back in the pool of its view type, then shows each position with a holder
     * from the pool, or a new one, bound to it.
     */
    void layoutItems() {
        for (ViewHolder holder : attached) {
            List<ViewHolder> free = pool.get(holder.itemViewType);
            if (free == null) {
                free = new ArrayList<ViewHolder>();
                pool.put(holder.itemViewType, free);
            }
            free.add(holder);
        }
        attached.clear();
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            List<ViewHolder> free = pool.get(type);
            ViewHolder holder = free == null || free.isEmpty() ? adapter.onCreateViewHolder(this, type) : free.remove(0);
            holder.itemViewType = type;
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                // State is passed as null here; the support class always passes a State.
                decoration.getItemOffsets(offsets, holder.itemView, this, null);
            }
            // Only width and height carry over, so the item's own margins are replaced by the
            // offsets; the support class adds offsets to them.
            ViewGroup.LayoutParams own = holder.itemView.getLayoutParams();
            LayoutParams params = own == null ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(own.width, own.height);
            params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            attached.add(holder);
            addView(holder.itemView, params);
        }
    }

    /** Moves a shown item without binding it again. */
    void moveItem(int from, int to) {
        ViewHolder holder = attached.remove(from);
        attached.add(to, holder);
        View view = getChildAt(from);
        removeViewAt(from);
        addView(view, to);
        for (int i = 0; i < attached.size(); i++) {
            attached.get(i).position = i;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.layoutItems();
            }
        }

        /**
         * Rebinds every item; the support class binds only the inserted one.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            if (recyclerView != null) {
                recyclerView.moveItem(fromPosition, toPosition);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;

        public ViewHolder(View itemView) {
            // A null itemView is accepted here; the support class throws IllegalArgumentException.
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }
}
