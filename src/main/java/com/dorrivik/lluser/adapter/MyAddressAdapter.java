/*
 * Shows saved addresses in a RecyclerView, one item_myaddress row each, and reports taps to a
 * single listener the host registers. onCreateViewHolder inflates a row and MyHolder looks up its
 * views once. onBindViewHolder then fills them from the DataListBean at that position and attaches
 * three click handlers. The list is stored as passed in, with no copy, so the host changes that
 * list and then notifies the adapter. setOnItemClickListener has to be called before any row can
 * be tapped, because each handler calls the listener directly.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    private MyAddressAdapter.OnItemClickListener onItemClickListener;

    public MyAddressAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyAddressAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myaddress, parent, false);

        return new MyAddressAdapter.MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyAddressAdapter.MyHolder holder, int position) {

        // Only an isDefault of exactly "0" hides the default marker; any other value shows it.
        // Both branches set the visibility, so a recycled row never keeps the previous address's
        // marker.
        if (list.get(position).isDefault.equals("0")) {
            holder.imMoren.setVisibility(View.GONE);

        } else {
            holder.imMoren.setVisibility(View.VISIBLE);

        }

        // The five address parts are joined directly with no separator. For example, "A" + "B" +
        // "C" + "" + "5" shows as "ABC5".
        holder.tvSite.setText(list.get(position).province+list.get(position).city+list.get(position).county+list.get(position).towns+list.get(position).detail);
        // Name and phone share one line, separated by three spaces.
        holder.tvName.setText(list.get(position).name+"   "+list.get(position).phone);


        // The edit, delete and whole-row handlers all pass the bound position. The host tells them
        // apart only by which interface method is called.
        holder.tvBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClickListener.OnBianji(position);
            }
        });
        holder.tvDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClickListener.OnDelate(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        if (null == list) {
            return 0;
        }
        return list.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imMoren;
        TextView tvSite;
        TextView tvName;
        TextView tvBianji;
        TextView tvDelate;

        public MyHolder(View itemView) {
            super(itemView);
            imMoren = (ImageView) itemView.findViewById(R.id.imMoren);
            tvSite = (TextView) itemView.findViewById(R.id.tvSite);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvBianji = (TextView) itemView.findViewById(R.id.tvBianji);
            tvDelate = (TextView) itemView.findViewById(R.id.tvDelate);

        }
    }


    public void setOnItemClickListener(MyAddressAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Three callbacks, each receiving the adapter position of the row that was tapped.
     */
    public interface OnItemClickListener {
        void OnItem(int position);

        void OnBianji(int position);

        void OnDelate(int position);

    }

}
