/*
 * Wraps a RecyclerView found by id in a grid layout and a LinkAdapter, and relays the adapter's
 * row click, tap and checkbox events to listeners registered on this object. Delete-button presses
 * and left swipes are not passed straight through. Each first opens a confirmation through
 * dt.alert, and only a confirmed choice reaches the delete or swipe listener. That listener's
 * boolean result decides whether the row is animated out or only rebound. Listeners may be
 * registered before or after set(), because the adapter callbacks read the fields only when an
 * event fires. An optional staggered entry animation runs after the first layout.
 */
package base.library.droidTool.dtlib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;

import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.sort.DefaultSort;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;

public class ItemList {
    DroidTool dt;
    public ItemList(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Latches after the first global layout, so the entry animation runs once per instance even
     * when set() is called again. Each layout listener removes itself after its first call.
     */
    boolean mOnceAnimate = false;
    private ArrayList<?> dataList;
    /**
     * Replaced by each set() call; the confirmation handlers read this field when the dialog is
     * answered, so they notify whichever adapter is current at that moment.
     */
    public LinkAdapter adapter = null;
    public RecyclerView recyclerView;

    /*
     * Start Custom RecyclerView Item Click Listener
     * */
    private onRecyclerViewItemClick customListenerClick = null;
    private onRecyclerViewItemDelete customListenerDelete = null;
    private onRecyclerViewItemSwipe customListenerSwipe = null;
    private onRecyclerViewItemCheck customListenerCheck = null;
    private onRecyclerViewItemTap customListenerTap = null;

    public interface onRecyclerViewItemClick {
        void onItemRowClick(Object object, int position);
    }
    public void setRecyclerViewItemClickListener(onRecyclerViewItemClick customListener) {
        this.customListenerClick = customListener;
    }

    /**
     * The result tells showAlertDelete whether the item was removed: true animates the row out,
     * while false shows the already_synced warning and rebinds the row.
     */
    public interface onRecyclerViewItemDelete {
        boolean onItemDeleteClick(Object object, int position);
    }
    public void setRecyclerViewItemDeleteListener(onRecyclerViewItemDelete customListener) {
        this.customListenerDelete = customListener;
    }

    /**
     * Receives only the adapter position of the swiped row; true removes it from view, false keeps
     * it and shows the same warning as a refused delete.
     */
    public interface onRecyclerViewItemSwipe {
        boolean onItemRowClick(int position);
    }
    public void setRecyclerViewItemSwipeListener(onRecyclerViewItemSwipe customListener) {
        this.customListenerSwipe = customListener;
    }

    public interface onRecyclerViewItemCheck {
        void onItemRowCheck(boolean isCheck, Object object, int position);
    }
    public void setRecyclerViewItemCheckListener(onRecyclerViewItemCheck customListener) {
        this.customListenerCheck = customListener;
    }

    public interface onRecyclerViewItemTap {
        void onItemRowTap(Object object, int position);
    }
    public void setRecyclerViewItemTapListener(onRecyclerViewItemTap customListener) {
        this.customListenerTap = customListener;
    }
    /*
     * End Custom RecyclerView Item Click Listener
     * */

    public RecyclerView set(int viewID, ArrayList<?> data, int cardContentID, int layoutID, int orientation, boolean reverseLayout,
                            int checkBoxID, int columnCount, boolean isSwipeEnable, boolean isAnimate, String... dialogMsg) {
        // Only the first extra string is used as confirmation text; with none, or a null array,
        // the empty string makes the dialogs fall back to R.string.want_to_delete. The
        // delete-button layout id is passed as 0.
        String msg = dialogMsg != null && dialogMsg.length > 0 ? dialogMsg[0] : "";
        return set(viewID, data, cardContentID, layoutID, orientation, reverseLayout,
                checkBoxID, columnCount, isSwipeEnable, isAnimate, 0, msg);
    }

    /**
     * The view at viewID must be a RecyclerView or the cast fails, and columnCount must be at
     * least 1 for GridLayoutManager; with 1 the grid acts as a plain list.
     */
    public RecyclerView set(int viewID, final ArrayList<?> dataList, int cardContentID, int layoutID,
                            int orientation, boolean reverseLayout, int checkID,
                            int columnCount, boolean isSwipe, boolean isAnimate, int layoutIdDeleteBtn, final String dialogMsg) {
        RecyclerView cardView = (RecyclerView) dt.ui.find(viewID);
        cardView.setHasFixedSize(false);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(dt.c, columnCount, orientation, reverseLayout);
        cardView.setLayoutManager(layoutManager);

        // Stored before the listeners and animation are wired, because those callbacks read
        // recyclerView and adapter from the fields.
        this.dataList = dataList;
        recyclerView = cardView;

        adapter = new LinkAdapter(dt, dataList, cardContentID, layoutID, checkID, layoutIdDeleteBtn);
        cardView.setAdapter(adapter);

        adapter.setClickResponseListener(new LinkAdapter.onAdapterItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                if (customListenerClick != null) {
                    customListenerClick.onItemRowClick(object, position);
                }
            }
        });

        // Every delete press goes through the confirmation dialog; the caller's delete listener is
        // consulted only after the user confirms.
        adapter.setDeleteResponseListener(new LinkAdapter.onAdapterItemDelete() {
            @Override
            public void onItemDeleteClick(Object object, int position) {
                showAlertDelete(object, position, dialogMsg);
            }
        });

        adapter.setTapResponseListener(new LinkAdapter.onAdapterItemTap() {
            @Override
            public void onItemTap(Object object, int position) {
                if (customListenerTap != null) {
                    customListenerTap.onItemRowTap(object, position);
                }
            }
        });

        adapter.setCheckboxResponseListener(new LinkAdapter.onAdapterItemCheck() {
            @Override
            public void onItemChecked(boolean isCheck, Object object, int position) {
                if (customListenerCheck != null) {
                    customListenerCheck.onItemRowCheck(isCheck, object, position);
                }
            }
        });

        if (isAnimate) {
            // Waits for the first global layout so the children exist and the list has a measured
            // width before animating.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so later layouts from scrolling or data changes do not trigger
                    // it again.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!mOnceAnimate) {
                        mOnceAnimate = true;
                        animate();
                    }
                }
            });
        }

        if (isSwipe) {
            // Drag directions 0 and swipe direction LEFT: rows cannot be dragged, and only a
            // leftward swipe is handled.
            ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(
                    0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    // ItemTouchHelper has already moved the row off-screen; the confirmation
                    // handler later removes or rebinds it.
                    final int position = viewHolder.getAdapterPosition();
                    showAlertSwipe(position, dialogMsg);
                }
            };

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        return recyclerView;
    }

    /**
     * Spruce staggers the RecyclerView's children 100 ms apart with DefaultSort and plays a 500 ms
     * shrink together with a 500 ms translationY from an offset equal to the list's width back to
     * 0. The list must already be laid out, which is why set() calls this from a layout listener.
     */
    public void animate() {
        new Spruce.SpruceBuilder(recyclerView)
                .sortWith(new DefaultSort(100))
                .animateWith(DefaultAnimations.shrinkAnimator(recyclerView, 500),
                        ObjectAnimator.ofFloat(recyclerView, "translationY", recyclerView.getWidth(), 0f)
                                .setDuration(500))
                .start();
    }

    /**
     * The swipe listener is called only when the alert reports isCancel false; with isCancel true
     * the row is just refreshed. Every branch notifies the adapter so the row ItemTouchHelper swiped
     * away is redrawn.
     */
    public void showAlertSwipe(final int position, String dialogMsg) {
        String msg = TextUtils.isEmpty(dialogMsg) ? dt.gStr(R.string.want_to_delete) : dialogMsg;
        dt.alert.showWarning(msg);
        // dt.alert is shared, so this listener replaces any earlier one; it is attached right
        // after the warning is shown.
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                if (!isCancel) {
                    if (customListenerSwipe != null) {

                        if (customListenerSwipe.onItemRowClick(position)) {
                            // The range change rebinds rows from position onward so their bound
                            // positions match the shifted data; if the listener removed row 2 of
                            // 6, the old rows 3 to 5 rebind as 2 to 4.
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        } else {
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.already_synced));
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        }
                    } else {
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    }
                } else {
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * Same flow as showAlertSwipe, but the item object is passed to the delete listener; with no
     * delete listener, a confirmed delete leaves the adapter untouched, while cancelling still
     * rebinds from position onward.
     */
    public void showAlertDelete(final Object object, final int position, String dialogMsg) {
        String msg = TextUtils.isEmpty(dialogMsg) ? dt.gStr(R.string.want_to_delete) : dialogMsg;
        dt.alert.showWarning(msg);
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                if (!isCancel) {
                    if (customListenerDelete != null) {

                        if (customListenerDelete.onItemDeleteClick(object, position)) {

                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        } else {
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.already_synced));
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        }
                    }
                } else {

                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * dataList must not be null. Each view changes only from the opposite state (VISIBLE or GONE),
     * so a view set to INVISIBLE keeps that state, and a view whose lookup returns null is
     * skipped.
     */
    public void showHideNoRecordMessage(ArrayList<?> dataList, int resIDCardView, int resIDNoRecordMessage) {
        TextView textViewNoRecord = dt.ui.textView.getObject(resIDNoRecordMessage);
        RecyclerView list = dt.ui.recyclerView.getRes(resIDCardView);
        if (dataList.size() > 0) {
            if (textViewNoRecord != null && textViewNoRecord.getVisibility() == View.VISIBLE) {
                textViewNoRecord.setVisibility(View.GONE);
            }
            if (list != null && list.getVisibility() == View.GONE) {
                list.setVisibility(View.VISIBLE);
            }
        } else {
            if (textViewNoRecord != null && textViewNoRecord.getVisibility() == View.GONE) {
                textViewNoRecord.setVisibility(View.VISIBLE);
            }
            if (list != null && list.getVisibility() == View.VISIBLE) {
                list.setVisibility(View.GONE);
            }
        }
    }
}
