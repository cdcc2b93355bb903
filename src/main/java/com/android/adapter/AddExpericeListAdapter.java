/*
 * Lists ExpericeData entries for AddExpericeActivity, one title and one checkbox per row. Each box
 * is ticked from the entry's isUse flag. A user click calls the activity's setExpericeIsUser with
 * the row position and the resulting checked state.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.data.ExpericeData;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.mystory.AddExpericeActivity;

import java.util.List;

public class AddExpericeListAdapter extends BaseAdapter {
    
    private AddExpericeActivity context;
    private List<ExpericeData> list;
    
    /**
     * The constructor works only when given an AddExpericeActivity; any other Context makes this
     * cast throw ClassCastException.
     */
    public AddExpericeListAdapter(Context context, List<ExpericeData> list){
        this.context = (AddExpericeActivity) context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ExpericeData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and tagged with a ViewHolder. Recycled rows reuse that holder, so
        // no findViewById call is repeated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.addexpericeadapter, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_expericelistadapter_title);
            holder.mCbApply = (CheckBox) convertView.findViewById(R.id.cb_addexpericeadapter);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Bound on every call so a recycled row reports its current position
        final ViewHolder currentHolder = holder;
        holder.mCbApply.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The click has already flipped the box, so isChecked reports the value the user
                // just chose.
                context.setExpericeIsUser(position, currentHolder.mCbApply.isChecked());
            }
        });
        
        ExpericeData data = getItem(position);
        holder.mTvTitle.setText(data.getTitle());
        // The value "0" means unticked and anything else means ticked; a null isUse throws here. A
        // programmatic setChecked does not trigger the OnClickListener, so rebinding never calls
        // back into the activity.
        if(data.getIsUse().equals("0")){
            holder.mCbApply.setChecked(false);
        }else{
            holder.mCbApply.setChecked(true);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTvTitle;
        CheckBox mCbApply;

    }

}
