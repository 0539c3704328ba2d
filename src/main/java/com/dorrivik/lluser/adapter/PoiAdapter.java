/*
 * Lists AMap search results, one row per PoiItem with its title and snippet, and hands the tapped
 * row's position to a listener. The caller then reads the PoiItem from its own list by that index.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.dorrivik.lluser.R;

import java.util.List;

/**
 * 地址搜索结果：每行地点名和地址，点击回调位置
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.MyHolder> {
    private Context context;
    private List<PoiItem> list;

    /**
     * The list reference is stored, not copied, so new results go into the same list followed by a
     * notify call.
     */
    public PoiAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PoiAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // getTitle is the place name and getSnippet its address text as returned by the search.
        holder.tvName.setText(list.get(position).getTitle());
        holder.tvSite.setText(list.get(position).getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemClickListener must run before the first
                // tap.
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * firstPosition is the adapter position the row was bound at.
         */
        void OnItemClickListener(int firstPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvSite;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSite = (TextView) itemView.findViewById(R.id.tvSite);
        }
    }
}
