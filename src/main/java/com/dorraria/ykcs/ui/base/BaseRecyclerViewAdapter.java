/*
 * Generic RecyclerView adapter that lays rows out as an optional header at position 0, then either
 * the list items, one net-error row when the list is null, or one empty row when it is empty, then
 * an optional bottom row. getItemCount decides which state applies and stores it in isEmpty and
 * isNetError, which getItemViewType, onBindViewHolder and getItem then read, so it must run before
 * them, as RecyclerView does. onCreateViewHolder builds holders only for the four special row
 * types, and item rows are left to a subclass. refresh and setData replace or extend the list, and
 * a staggered slide-in animation can run on item rows.
 */
package com.dorraria.ykcs.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.utils.DeviceUtil;

import java.util.ArrayList;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mcontext;
    /**
     * Null means the net-error state and empty means the empty state; refresh may clear this same
     * list object in place.
     */
    protected ArrayList<T> mList;
    protected boolean isEmpty;
    protected boolean isNetError;
    protected boolean isAnim;

    public void setIsAnim(boolean anim) {
        isAnim = anim;
    }

    public void setBindHeaderJustOnce(boolean bindHeaderJustOnce) {
        this.bindHeaderJustOnce = bindHeaderJustOnce;
    }

    private int headerViewId;
    private int bottomViewId;
    /**
     * hasBindHeader is never reset, so with bindHeaderJustOnce (true by default) the header
     * callback runs only on the first header bind.
     */
    private boolean hasBindHeader = false, bindHeaderJustOnce = true;
    private boolean firstLoad = false;
    private int emptyLayoutId = R.layout.common_empty_list;
    private int netErrorLayoutId = R.layout.common_net_error;
    private OnRecyclerViewListener onRecyclerViewListener;

    public void setEmptyAndErrorLayoutId(int emptyLayoutId, int netLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        this.netErrorLayoutId = netLayoutId;
    }

    public void setEmptyNotice(String emptyNotice) {
        this.emptyNotice = emptyNotice;
    }

    public void setEmptyNotice(String emptyNotice, int emptyImgResId) {
        this.emptyNotice = emptyNotice;
        this.emptyImgResId = emptyImgResId;
    }

    private String emptyNotice;
    private int emptyDataMsg;
    private int emptyImgResId;

    BindHeadBottomCallback bindHeaderCallback;
    BindHeadBottomCallback bindBottomCallback;

    public void setHeaderView(int headId, BindHeadBottomCallback headerCallback) {
        this.headerViewId = headId;
        this.bindHeaderCallback = headerCallback;
    }

    /**
     * A row exists only for ids above zero; removeBottomView uses -1 to switch the bottom row off.
     */
    public boolean hasHeaderView() {
        return this.headerViewId > 0;
    }

    public void setBottomView(int bottomId, BindHeadBottomCallback bottomCallback) {
        this.bottomViewId = bottomId;
        this.bindBottomCallback = bottomCallback;
    }

    public boolean hasBottomView() {
        return this.bottomViewId > 0;
    }


    public void removeBottomView() {
        this.bottomViewId = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Negative so they never clash with the default type 0 that super returns for item rows.
     */
    public final int VIEWTYPE_EMPTY = -1;
    public final int VIEWTYPE_NETERROR = -2;
    public final int VIEWTYPE_HEADER = -3;
    public final int VIEWTYPE_BOTTOM = -4;

    public BaseRecyclerViewAdapter(Context context, ArrayList<T> list) {
        this.mList = list;
        this.mcontext = context;
        if(mList == null || mList.size() == 0) {
            // A list that starts out empty or null shows nothing, not even the empty row, until
            // refresh or setData is called.
            firstLoad = true;
        }
        // Default empty-row text, replaced by setEmptyNotice.
        emptyNotice = context.getResources().getString(R.string.default_empty_data);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void setData(ArrayList<T> data) {
        // Unlike refresh, this does not notify; call upDataList or notifyDataSetChanged
        // afterwards.
        firstLoad = false;
        this.mList = data;
    }

    public T getItem(int position) {
        if (isEmpty || isNetError || mList == null) return null;

        // With a header, list item i sits at position i + 1.
        if (hasHeaderView() ) // 有页眉
        {
            return mList.get(position - 1);
        } else if (hasBottomView()) {

            // Without a header, the bottom row sits at position size; e.g. with 3 items and a
            // bottom row, positions 0 to 2 return items and 3 returns null.
            if (position == mList.size()) return null; // 底部
        }

        return mList.get(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEWTYPE_HEADER) {
            if (bindHeaderCallback != null) {
                if (bindHeaderJustOnce) {
                    if (!hasBindHeader) {
                        bindHeaderCallback.bindHeaderBottom(holder);
                        hasBindHeader = true;
                    }
                } else {

                    bindHeaderCallback.bindHeaderBottom(holder);
                }

            }
        } else if (getItemViewType(position) == VIEWTYPE_BOTTOM) {
            if (bindBottomCallback != null)
                bindBottomCallback.bindHeaderBottom(holder);
        } else if (isEmpty) {
            // In the empty state the only row that is neither header nor bottom has type
            // VIEWTYPE_EMPTY, whose holder is an EmptyViewHolder.
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // Views missing from a custom empty layout are skipped.
            if (!TextUtils.isEmpty(emptyNotice) && emptyHolder.tv_notice != null) emptyHolder.tv_notice.setText(emptyNotice);
            if (emptyImgResId > 0 && emptyHolder.img != null) emptyHolder.img.setImageResource(emptyImgResId);
        } else if (isNetError) {

        } else {
            if (isAnim) {
                runEnterAnimation(holder.itemView, position);
            }

            // position is captured at bind time and counts the header row, so with a header the
            // listener gets the item index plus one.
            if (onRecyclerViewListener != null)
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewListener.onItemClick(v, position);
                    }
                });
            if (onRecyclerViewListener != null)
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onRecyclerViewListener != null)
                            return onRecyclerViewListener.onItemLongClick(v, position);
                        return false;
                    }
                });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // These early cases place the header, state row and bottom row; in the net-error state
        // they decide every row, so the size check below never runs on a null list then.
        if (position == 0) {
            if (hasHeaderView())
                return VIEWTYPE_HEADER;
            else if (isNetError) {
                return VIEWTYPE_NETERROR;
            } else if (isEmpty) {
                return VIEWTYPE_EMPTY;
            } else {
            }
        } else if (position == 1) {
            if (hasHeaderView()) {
                if (isNetError) {
                    return VIEWTYPE_NETERROR;
                } else if (isEmpty) {
                    return VIEWTYPE_EMPTY;
                }
            } else if (hasBottomView() && (isNetError || isEmpty || mList.size() == 1))
                return VIEWTYPE_BOTTOM;
        } else if (position == 2) {
            // With a header, a state row and a bottom row, the rows are 0, 1 and 2; with items
            // instead, say 3 and a header, the check below puts the bottom at 4.
            if (hasHeaderView() && hasBottomView() && (isNetError || isEmpty))
                return VIEWTYPE_BOTTOM;
        }

        // Checked against list size plus the header offset, so the bottom row sits one past the
        // last item.
        if (hasBottomView() && position == mList.size() + (hasHeaderView() ? 1 : 0)) return VIEWTYPE_BOTTOM;
        // Item rows get type 0 from RecyclerView.Adapter.
        return super.getItemViewType(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // State holders are built only when their layout id is positive, the same rule
        // getItemCount uses to count the state row.
        if (VIEWTYPE_NETERROR == viewType && netErrorLayoutId > 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(netErrorLayoutId, parent, false);
            viewHolder = new NetErrorViewHolder(view);
        } else if (VIEWTYPE_EMPTY == viewType && emptyLayoutId > 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(emptyLayoutId, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (VIEWTYPE_HEADER == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(headerViewId, parent, false);
            viewHolder = new HeaderBottomViewHolder(view);
        } else if (VIEWTYPE_BOTTOM == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(bottomViewId, parent, false);
            viewHolder = new HeaderBottomViewHolder(view);
        }
        // Null for item type 0; a subclass must override this to build item holders.
        return viewHolder;
    }

    public void upDataList() {
        // Resetting this lets the first rows play their entry animation again.
        lastAnimatedPosition = -1;
        this.notifyDataSetChanged();
    }


    public int getItemCount() {
        // Also sets isEmpty and isNetError for the other methods. E.g. a header, a bottom and 3
        // items give 5; a header, a bottom and a null list with a net-error layout give 3.
        int pos = 0;
        if(!firstLoad){
            if (this.hasHeaderView()) pos += 1;
            if (this.hasBottomView()) pos += 1;

            if (mList == null) {
                isEmpty = false;
                if (this.netErrorLayoutId > 0) {
                    isNetError = true;
                    pos += 1;
                } else {
                    isNetError = false;
                    pos += 0;
                }
            } else if (mList.size() == 0) {
                isNetError = false;
                if (this.emptyLayoutId > 0) {
                    isEmpty = true;
                    pos += 1;
                } else {
                    isEmpty = false;
                    pos += 0;
                }

            } else {
                isNetError = false;
                isEmpty = false;
                pos += mList.size();
            }
        }
        return pos;
    }

// ---------------------------
// Item Anim

    protected int lastAnimatedPosition = -1;
    /**
     * Stays 0 unless a subclass sets it, and then no row animates.
     */
    protected int ANIMATED_ITEMS_COUNT;

    private void runEnterAnimation(View view, int position) {
        // E.g. with ANIMATED_ITEMS_COUNT 5, positions 0 to 3 slide up from one screen height
        // below, position 3 starting after 300 ms; lastAnimatedPosition keeps each from animating
        // twice until upDataList.
        if (position < ANIMATED_ITEMS_COUNT - 1) {
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                view.setTranslationY(DeviceUtil.getScreenHeight(mcontext));
                view.animate()
                        .translationY(0)
                        .setStartDelay(100 * (position))
                        .setInterpolator(new DecelerateInterpolator(3.f))
                        .setDuration(700)
                        .start();
            }
        }
    }

    // Adapter对用得数据刷新
    public void refresh(ArrayList<T> list, boolean isLoadMore) {
        firstLoad = false;
        // A fresh load clears the current list first, so the no-more-data toast below can only
        // fire when appending.
        if (!isLoadMore && mList != null)
            mList.clear();

        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            if (mList.size() > 0 && list.size() == 0) {
                Toast.makeText(mcontext, R.string.no_more_data,Toast.LENGTH_SHORT).show();
            }
            mList.addAll(list);
        } else {
            // A null list switches to the net-error state, shown as one row if a net-error layout
            // is set.
            mList = null;
        }
        this.notifyDataSetChanged();
    }

    // Adapter对用得数据刷新
    public void refresh(ArrayList<T> list) {
        refresh(list, false);
    }


    // 删除
    public void remove(T item) {
        // Matches by equals and removes the first match only.
        if (mList.remove(item)) {
            this.notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        // Out-of-range indexes are ignored; an index counts list items, not adapter positions.
        if (index >= 0 && index < mList.size()) {
            if (mList.remove(index) != null) {
                this.notifyDataSetChanged();
            }
        }
    }

    public ArrayList<T> getData() {
        return mList;
    }


    /**
     * The return value of onItemLongClick is passed back as the long-click result, so true
     * consumes the long click.
     */
    public interface OnRecyclerViewListener {

        void onItemClick(View view, int position);


        boolean onItemLongClick(View view, int position);

    }

    /**
     * Both views are optional in a custom empty layout and may be null.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_notice;
        public ImageView img;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tv_notice = (TextView) itemView.findViewById(R.id.tv_notice);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    public class NetErrorViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public NetErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Plain holder for header and bottom rows; the bind callbacks fill them.
     */
    public class HeaderBottomViewHolder extends RecyclerView.ViewHolder {
        public HeaderBottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the header or bottom holder when that row is bound.
     */
    public interface BindHeadBottomCallback {
        void bindHeaderBottom(final RecyclerView.ViewHolder holder);
    }

}
