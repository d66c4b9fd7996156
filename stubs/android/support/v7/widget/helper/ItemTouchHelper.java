package android.support.v7.widget.helper;

/**
 * Stand-in for the support library's ItemTouchHelper: its direction and action-state constants.
 */
public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;
}
