/*
 * Builds a non-cancelable AlertDialog listing labels, each with a checkbox. Callers construct it
 * with a title, call setItem and optionally setYesClickListener (both return this for chaining),
 * then call show. Tapping a row toggles its checkbox and reports the position and new state to the
 * CheckBoxListener.
 */
package com.dorraria.ykcs.custom.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.ykcs.R;

public class ItemDialog {
	private Builder alertDialogBuilder;
	private Context ctx;
	private String[] items;
	private boolean[] checks;
	private CheckBoxListener checkBoxListener;
	private ListView listView;
	/**
	 * Returned by the setters so calls can be chained.
	 */
	private ItemDialog itemDialog = this;

	public ItemDialog(Context mContext, int titleId) {
		// The field is always null in a fresh instance, so this branch always runs.
		if (alertDialogBuilder == null) {
			ctx = mContext;
			alertDialogBuilder = new Builder(mContext);
			alertDialogBuilder.setTitle(titleId);
			alertDialogBuilder.setCancelable(false);
		}
	}

	/**
	 * checks is indexed by the same position as items, so it must be at least as long. getCount
	 * reads items.length, so this must be called before show.
	 */
	public ItemDialog setItem(String[] items, boolean[] checks, CheckBoxListener checkBoxListener) {
		this.items = items;
		this.checks = checks;
		this.checkBoxListener = checkBoxListener;
		return itemDialog;
	}

	public void show() {
		View view = LayoutInflater.from(ctx).inflate(R.layout.item_dialog, null);
		listView = (ListView) view.findViewById(R.id.item_dialog_listview);
		listView.setAdapter(new ItemDialogAdapter());
		// create uses the builder's state at this moment, so setYesClickListener must be called
		// before show to add the button.
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	public ItemDialog setYesClickListener(DialogInterface.OnClickListener listener) {
		alertDialogBuilder.setPositiveButton(R.string.dialog_yes, listener);
		return itemDialog;
	}

	class ItemDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int i) {
			return items[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ItemDialogHolder itemDialogHolder;
			if (view == null) {
				itemDialogHolder = new ItemDialogHolder();
				view = LayoutInflater.from(ctx).inflate(R.layout.item_dialog_item, null);
				itemDialogHolder.text = (TextView) view.findViewById(R.id.item_dialog_item_title);
				itemDialogHolder.box = (CheckBox) view.findViewById(R.id.item_dialog_item_check);
				view.setTag(itemDialogHolder);
			} else {
				itemDialogHolder = (ItemDialogHolder) view.getTag();
			}
			itemDialogHolder.text.setText(items[position]);
			// The box is reset from checks on every bind, and taps never write back to the array.
			// A row that is rebound shows the array's value again unless the listener updates
			// checks.
			itemDialogHolder.box.setChecked(checks[position]);
			// A new listener is attached per bind, capturing this position, so a recycled view
			// reports its current row.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v.findViewById(R.id.item_dialog_item_check);
					if (cb.isChecked()) {
						cb.setChecked(false);
					} else {
						cb.setChecked(true);
					}
					if (checkBoxListener != null) {
						// Reports the state after the toggle, e.g. true when an unchecked box was
						// tapped.
						checkBoxListener.checkBox(cb, position, cb.isChecked());
					}
				}
			});
			return view;
		}

	}

	class ItemDialogHolder {
		TextView text;
		CheckBox box;
	}

	public interface CheckBoxListener {
		public void checkBox(CompoundButton checkBox, int position, boolean isChecked);
	}
}
