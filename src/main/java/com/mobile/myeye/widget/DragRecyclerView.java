/*
 * Attaches an ItemTouchHelper to itself in the constructor and passes its move callbacks to an
 * OnItemDragCallBackListener as adapter positions. The drag directions are up and down, and the
 * swipe flags are 0.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView whose rows are reordered by long-press and drag; the listener applies each move. */
public class DragRecyclerView extends RecyclerView {
    private OnItemDragCallBackListener mListener;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                // Returning true tells ItemTouchHelper that the move was done, so the listener
                // must move the item in its adapter and notify the adapter. With no listener,
                // every move is refused and the rows stay put.
                return mListener != null && mListener.onMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull ViewHolder vh, int direction) {
                if (mListener != null) mListener.onSwipe(vh.getAdapterPosition());
            }
        }).attachToRecyclerView(this);
    }

    public void setOnItemDragCallBackListener(OnItemDragCallBackListener l) {
        mListener = l;
    }

    public interface OnItemDragCallBackListener {
        boolean onMove(int from, int to);

        void onSwipe(int position);
    }
}
