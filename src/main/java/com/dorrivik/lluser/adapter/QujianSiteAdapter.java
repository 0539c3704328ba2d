/*
 * Renders each DataListBean as a row with a joined address and a name and phone line, and forwards
 * taps to a single registered listener. The list is held by reference, so the caller's changes
 * appear only after the caller notifies the adapter, and a null list shows no rows. Each row
 * reports two kinds of tap by adapter position: one on the whole row through OnItem, and one on
 * tvBianji through OnBianji.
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

public class QujianSiteAdapter extends RecyclerView.Adapter<QujianSiteAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public QujianSiteAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public QujianSiteAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_qujiansite, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // The five address parts are joined with no separator, so province "A", city "B", county
        // "C", towns "D" and detail "E" show as "ABCDE".
        holder.tvSite.setText(list.get(position).province + list.get(position).city + list.get(position).county + list.get(position).towns + list.get(position).detail);
        // Three spaces separate name and phone, so name "X" and phone "100" give "X   100".
        holder.tvName.setText(list.get(position).name+"   "+list.get(position).phone);


        // Listeners are attached again on every bind, so a recycled holder reports the position it
        // was last bound to. setOnItemClickListener must be called before any row is tapped,
        // because the field is used without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });


        holder.tvBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnBianji(position);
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

        void OnBianji(int position);

    }

    public void setOnItemClickListener(OnItemClickListener
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvSite, tvName, tvBianji;

        public MyHolder(View itemView) {
            super(itemView);
            tvSite = (TextView) itemView.findViewById(R.id.tvSite);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvBianji = (TextView) itemView.findViewById(R.id.tvBianji);

        }

    }
}
