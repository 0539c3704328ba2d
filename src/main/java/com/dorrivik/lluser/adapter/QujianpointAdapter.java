/*
 * Lists DataListBean entries as rows that show name, phone, address and distance, and passes row
 * taps to one listener by position. The list from the constructor is held by reference, and a null
 * list yields zero rows.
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

public class QujianpointAdapter extends RecyclerView.Adapter<QujianpointAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public QujianpointAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public QujianpointAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the row keeps the
        // parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_qujianpoint, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.tvSite.setText(list.get(position).name);
        holder.tvPhone.setText(list.get(position).phone);
        holder.tvXiangxiSite.setText(list.get(position).address);
        // The distance value gets a literal "m" suffix with no formatting, so 350 shows as "350m".
        holder.tvDistance.setText(list.get(position).distance+"m");


        // This listener replaces the previous one on every bind, so a reused holder reports its
        // current position. The listener must be registered before any tap, because the field is
        // used directly.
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

        /**
         * These views are looked up once in the holder's constructor, so onBindViewHolder does no
         * view lookups.
         */
        TextView tvSite, tvPhone, tvXiangxiSite,tvDistance;

        public MyHolder(View itemView) {
            super(itemView);
            tvSite = (TextView) itemView.findViewById(R.id.tvSite);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvXiangxiSite = (TextView) itemView.findViewById(R.id.tvXiangxiSite);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);

        }

    }
}
