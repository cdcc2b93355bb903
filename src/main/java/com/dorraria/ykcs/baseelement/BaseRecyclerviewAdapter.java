/*
 * Abstract RecyclerView adapter over an ArrayList that shows a single network-error row when the
 * list is null, or an empty-message row when it has no data items. Each placeholder row appears
 * only if its layout id is set. getItemCount picks the row count and, as a side effect, sets
 * isEmpty and isNetError, which getItemViewType, getItem, onBindViewHolder and onCreateViewHolder
 * then read. With hasHeader the first element is a header, and a list holding only it still gets
 * the empty row below. Subclasses must create and bind ordinary rows, since onCreateViewHolder
 * here returns null for them.
 */
package com.dorraria.ykcs.baseelement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;

import java.util.ArrayList;

public abstract class BaseRecyclerviewAdapter<T> extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected ArrayList<T> mList;
	protected Context mcontext;
	/**
	 * Positions below this value minus one get the slide-in animation, and only when isAnim is
	 * set; left at 0, no row animates.
	 */
	protected int ANIMATED_ITEMS_COUNT;
	/**
	 * Highest position animated so far, so each row slides in only once; upDataList resets it to
	 * -1.
	 */
	protected int lastAnimatedPosition = -1;
	private OnRecyclerViewListener onRecyclerViewListener;
	private boolean hasHeader = false;
	protected boolean isEmpty;
	protected boolean isNetError;
	protected boolean isAnim;

	/**
	 * Negative types stay clear of the 0 that super.getItemViewType returns for ordinary rows.
	 */
	private final int VIEWTYPE_EMPTY = -1;
	private final int VIEWTYPE_NETERROR = -2;

	private int emptyLayoutId;
	private int netErrorLayoutId;
	private int emptyDataMsg;
	/**
	 * True when constructed with no data; getItemCount reports 0 until the first refresh or
	 * setData, so no empty or error row flashes before loading finishes.
	 */
	private boolean firstLoad = false;

	public void setIsNetError(boolean isError) {
		this.isNetError = isError;
	}

	public void setEmptyAndErrorLayoutId(int emptyLayoutId, int errorLayoutId) {
		this.emptyLayoutId = emptyLayoutId;
		this.netErrorLayoutId = errorLayoutId;
	}

	public void setHasHeader(boolean hasHead) {
		this.hasHeader = hasHead;
	}

	public void setEmptyDataMessage(int msg) {
		this.emptyDataMsg = msg;
	}

	public BaseRecyclerviewAdapter(ArrayList<T> list, Context context) {
		this.mList = list;
		mcontext = context;
		if (mList == null || mList.size() == 0) {
			firstLoad = true;
		}
	}

	public void setOnRecyclerViewListener(
			OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	/**
	 * Swaps the list reference without notifying RecyclerView; call upDataList afterwards to
	 * redraw.
	 */
	public void setData(ArrayList<T> list) {
		firstLoad = false;
		mList = list;

	}

	/**
	 * While a placeholder row shows, only position 0 with a header maps to data; every other
	 * position returns null.
	 */
	public T getItem(int position) {

		if (isEmpty || isNetError) {
			if (hasHeader && position == 0) {
				return mList.get(0);
			} else {
				return null;
			}
		} else {

			return mList == null ? null : mList.get(position);
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {

		if (isAnim) {
			runEnterAnimation(holder.itemView, position);
		}

		// Placeholder rows get no click or long-click listeners; subclass overrides should call
		// this method to keep that.
		if (!isEmpty && !isNetError) {
			if (onRecyclerViewListener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRecyclerViewListener.onItemClick(v, position);
					}
				});
			}
			if (onRecyclerViewListener != null) {
				holder.itemView
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if (onRecyclerViewListener != null) {
									return onRecyclerViewListener
											.onItemLongClick(v, position);
								}
								return false;

							}
						});
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Error wins over empty; with a header, only position 1 is the empty row, and position 0
		// falls through to the normal type so the header still draws.
		if (isNetError) {

			return VIEWTYPE_NETERROR;
		}
		if (isEmpty) {
			if (hasHeader) {
				if (position == 1) {
					return VIEWTYPE_EMPTY;
				}
			} else {
				return VIEWTYPE_EMPTY;
			}
		}

		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder mViewerHolder = null;

		// 如果Empty Layoutid 为空则为没有数据Layout
		if (VIEWTYPE_NETERROR == viewType && netErrorLayoutId > 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					netErrorLayoutId, parent, false);
			mViewerHolder = new NetErrorViewHolder(v);

		} else if (VIEWTYPE_EMPTY == viewType && emptyLayoutId > 0) {

			View v = LayoutInflater.from(parent.getContext()).inflate(
					emptyLayoutId, parent, false);
			mViewerHolder = new EmptyViewHolder(v);
		}

		return mViewerHolder;
	}

	public void upDataList() {
		lastAnimatedPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// Examples: a null list with netErrorLayoutId set gives 1 and isNetError; an empty list
		// with emptyLayoutId gives 1 and isEmpty; a header-only list of one with emptyLayoutId
		// gives 2; five items give 5.
		int itemCount = 0;
		if (firstLoad) {
			itemCount = 0;
		} else {
			if (mList == null) {
				isEmpty = false;
				if (netErrorLayoutId > 0) {
					itemCount = 1;
					isNetError = true;
				} else {
					isNetError = false;
				}
			} else {
				if (mList.size() == 0) {
					isNetError = false;
					if (emptyLayoutId > 0) {
						itemCount = 1;
						isEmpty = true;

					} else {
						isEmpty = false;
					}
				} else {
					isNetError = false;
					if (hasHeader) {
						if (mList.size() == 1) {
							if (emptyLayoutId > 0) {
								itemCount = 2;
								isEmpty = true;

							} else {
								itemCount = 1;
								isEmpty = false;
							}
						} else {
							itemCount = mList.size();
							isEmpty = false;
						}
					} else {
						itemCount = mList.size();
						isEmpty = false;
					}
				}
			}
		}

		return itemCount;
	}

	private void runEnterAnimation(View view, int position) {
		// With ANIMATED_ITEMS_COUNT 4, positions 0 to 2 start one screen height below and slide up
		// after 0, 100 and 200 ms.
		if (position < ANIMATED_ITEMS_COUNT - 1) {
			if (position > lastAnimatedPosition) {
				lastAnimatedPosition = position;
				view.setTranslationY(DeviceInfoUtil
						.getScreenHeight(mcontext));
				// Animate to natural orientation
				view.animate().translationY(0)
						.setStartDelay(position * 100)
						.setInterpolator(new DecelerateInterpolator(3.f))
						.setDuration(700).start();
			}
		}
	}

	/**
	 * 
	 * @param list
	 *            List to add
	 * @param continueLoadPage
	 *            if is continue to load the page from http
	 * 
	 */
	public void refresh(ArrayList<T> list, boolean continueLoadPage) {
		firstLoad = false;
		// Copying when the caller passes mList itself keeps the clear below from wiping the items
		// about to be added.
		if (list != null && list == mList) {
			list = new ArrayList<T>(list);
		}
		// Without continueLoadPage the old items are dropped; with it, list is appended as a
		// further page.
		if (!continueLoadPage && mList != null) {
			mList.clear();
		}
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<T>();
			}
			// An empty page added to existing items means no more data, so a toast says so.
			if (mList.size() > 0 && list.size() == 0) {
				// Toast
				Toast.makeText(mcontext, R.string.no_more_data,
						Toast.LENGTH_SHORT).show();
			}
			mList.addAll(list);
		} else {
			// A null list switches to the network-error state on the next count.
			mList = null;
		}
		notifyDataSetChanged();
	}

	public void refresh(ArrayList<T> list) {
		refresh(list, false);

	}

	public void remove(T item) {
		// List.remove(Object) compares with equals and drops only the first match.
		if (mList.remove(item)) {
			notifyDataSetChanged();
		}
	}

	public void remove(int position) {
		// Out-of-range positions return quietly, since ArrayList.remove(int) would throw outside 0
		// to size minus one.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		if (mList.remove(position) != null) {
			notifyDataSetChanged();
		}
	}

	public ArrayList<T> getData() {
		return mList;
	}

	public class NetErrorViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_refresh;

		public NetErrorViewHolder(View v) {
			super(v);

			tv_refresh = (TextView) v.findViewById(R.id.tv_refresh);

		}
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_notice1;
		public TextView tv_notice2;

		public EmptyViewHolder(View v) {
			super(v);

			tv_notice1 = (TextView) v.findViewById(R.id.tv_notice1);
			tv_notice2 = (TextView) v.findViewById(R.id.tv_notice2);

		}
	}

	public interface OnRecyclerViewListener {
		void onItemClick(View view, int position);

		boolean onItemLongClick(View view, int position);
	}
}
