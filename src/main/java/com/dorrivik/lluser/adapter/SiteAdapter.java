/*
 * Renders address entries as two-line rows, the joined address and the name with phone, and
 * reports row taps to one listener by position. The list passed in is used by reference, and a
 * null list shows nothing.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public SiteAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the row keeps the
        // parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_site, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // The parts are concatenated without separators, so "A", "B", "C", "D" and "E" become
        // "ABCDE".
        holder.tvSite.setText(list.get(position).province + list.get(position).city + list.get(position).county + list.get(position).towns + list.get(position).detail);
        // Name "X" and phone "100" give "X   100", with three spaces between them.
        holder.tvName.setText(list.get(position).name + "   " + list.get(position).phone);


        // The listener is attached again on each bind, and the position is fixed at bind time. The
        // listener must already be set, because it is used without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItem(int position);
    }

    public void setOnItemClickListener(OnItemClickListener
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvSite, tvName;

        public MyHolder(View itemView) {
            super(itemView);
            tvSite = (TextView) itemView.findViewById(R.id.tvSite);
            tvName = (TextView) itemView.findViewById(R.id.tvName);

        }

    }
}
