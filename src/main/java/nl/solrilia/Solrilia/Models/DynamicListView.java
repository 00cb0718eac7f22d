/*
 * Makes ListView rows reorderable by long press and drag. The long-press listener records which
 * row is picked up. onTouchEvent then swaps that row through the shared item list while the finger
 * moves, and clears the drag on release or cancel. setItemList must get the same list the adapter
 * shows, because the swaps change that list and then only ask the adapter to redraw.
 */
package nl.solrilia.Solrilia.Models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list whose rows can be reordered: a long press picks a row up, and dragging it over other
 * rows moves it there. The order is kept in the item list, the same list the adapter shows.
 */
public class DynamicListView extends ListView {

    /**
     * Shared with the adapter and never copied; it must be set before the first drag, since every
     * move swaps entries in it.
     */
    ArrayList<String> mItemList;
    // Position of the row being dragged, or INVALID_POSITION when nothing is picked up.
    int mDragPosition = INVALID_POSITION;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click fires for the row that
                // is picked up.
                mDragPosition = position;
                return true;
            }
        });
    }

    public void setItemList(ArrayList<String> itemList) {
        mItemList = itemList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragPosition != INVALID_POSITION) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The row under the finger; INVALID_POSITION when the finger is between rows or
                // outside them, and then nothing moves.
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    // Step one row at a time, so a fast move shifts the rows in between.
                    while (position != mDragPosition) {
                        // Example: dragging from row 2 to row 5 swaps 2↔3, 3↔4 and 4↔5, so the
                        // item lands at 5 and rows 3 to 5 each move up one.
                        int next = mDragPosition + (position > mDragPosition ? 1 : -1);
                        Collections.swap(mItemList, mDragPosition, next);
                        mDragPosition = next;
                    }
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                // Consuming the move keeps the list from scrolling while dragging.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The drop only ends the drag; the event still goes to ListView below, so normal
                // release handling runs.
                mDragPosition = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(event);
    }
}
