/*
 * Binds a list of DataListBean to menu cells that show the icon loaded by Glide and the name. The
 * tapped cell's position goes to a listener set through setOnItemClickListener. The list is kept
 * by reference, so the caller changes it and then notifies the adapter to refresh.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

/**
 * 首页分类菜单：图标加名称，点击回调所在位置
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, List<DataListBean> list, String type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // ic_defaut is shown while the icon loads and if loading fails.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                .error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.imIcon);
        holder.tvName.setText(list.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap, since it is called without a null
                // check; it receives the bound position, an index into list.
                onItemClickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imIcon;
        TextView tvName;

        public MyHolder(View item) {
            super(item);
            imIcon = item.findViewById(R.id.imIcon);
            tvName = item.findViewById(R.id.tvName);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callback for cell taps; item is the position index, not the bean.
     */
    public interface OnItemClickListener {
        void OnItemClick(int item);
    }
}
