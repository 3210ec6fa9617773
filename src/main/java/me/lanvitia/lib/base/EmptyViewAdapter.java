package me.lanvitia.lib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可以实现在数据集为空的时候，适配器能够显示空视图的适配器抽象类
 */
@SuppressWarnings("unused")
public abstract class EmptyViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    @Override
    public final int getItemCount() {
        // With no data, the adapter reports one row for the empty view, so the list is never
        // zero-sized.
        return getItemSize() == 0 ? 1 : getItemSize();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh;
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = inflaterEmptyView(parent);
            // Unchecked cast: this holder is not a subclass VH, so onBindViewHolder below keeps
            // it from the subclass's bind.
            vh = (VH) new EmptyViewHolder(emptyView);
        } else {
            vh = onCreateViewHolder(parent);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The empty view has nothing to bind; only item rows reach the subclass's typed bind.
        if (!(holder instanceof EmptyViewAdapter.EmptyViewHolder)) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // When empty, the only position is 0 and it takes the empty type.
        return getItemSize() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    /**
     * 返回所适配的数据集的大小，为了兼容 emptyView
     *
     * @return size of item
     */
    public abstract int getItemSize();


    /**
     * 创建 ViewHolder
     *
     * @param parent ViewGroup
     * @return {@link VH}
     */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /**
     * 创建数据集为空时显示的空视图
     *
     * @param parent ViewGroup
     * @return the empty view
     */
    public abstract View inflaterEmptyView(ViewGroup parent);

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
