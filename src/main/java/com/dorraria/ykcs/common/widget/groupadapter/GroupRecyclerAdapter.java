package com.dorraria.ykcs.common.widget.groupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of groups: each group is one group row followed by its
 * children (getChildCount tells how many). Subclasses create and bind the two kinds of rows; the
 * adapter maps a flat position to its group and child.
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final List<G> mGroups;

    public GroupRecyclerAdapter(List<G> groups) {
        mGroups = groups;
    }

    protected abstract int getChildCount(G group);

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + getChildCount(mGroups.get(g));
        }
        return count;
    }

    /**
     * The group (index 0) and the child within it (index 1; -1 for the group row) at a flat
     * position.
     */
    public int[] getGroupChildPosition(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int size = 1 + getChildCount(mGroups.get(g));
            if (position < start + size) {
                return new int[]{g, position - start - 1};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    public boolean isGroup(int position) {
        return getGroupChildPosition(position)[1] == -1;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = getGroupChildPosition(position);
        if (at[1] == -1) {
            onBindGroupViewHolder((GVH) holder, at[0]);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1]);
        }
    }
}
