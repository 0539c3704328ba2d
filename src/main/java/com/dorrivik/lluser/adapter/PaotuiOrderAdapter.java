/*
 * Lists errand orders in item_paotuiorder rows, showing creation time, pickup and delivery address
 * names, delivery cost and a status label. The label prefix depends on the order type.
 * onBindViewHolder uses the pair of type and status to pick the label and decide whether the
 * cancel control tvQuxiao is visible. It then routes row taps and cancel taps to the two methods
 * of the registered OnItemClickListener, passing the row position. The host must register the
 * listener before any tap reaches a row.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

public class PaotuiOrderAdapter extends RecyclerView.Adapter<PaotuiOrderAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    private PaotuiOrderAdapter.OnItemClickListener onItemClickListener;

    public PaotuiOrderAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PaotuiOrderAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paotuiorder, parent, false);

        return new PaotuiOrderAdapter.MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final PaotuiOrderAdapter.MyHolder holder, int position) {

        holder.tvTime.setText(list.get(position).createDate);
        holder.tvQuSite.setText(list.get(position).addressGetName);
        holder.tvShouSite.setText(list.get(position).addressSendName);
        // The delivery cost is shown as the raw string from the bean, with no formatting.
        holder.tvPaotui.setText(list.get(position).deliveryCost);

        // Only type "0" and type "1" update tvState and tvQuxiao. For other types, and for
        // statuses without a case, neither is set in this bind.
        if (list.get(position).type.equals("0")) {
            // Cancel is visible only for statuses 1, 2 and 3; statuses 0, 4, 5 (rated, still
            // completed) and 10 hide it. Each case sets visibility explicitly because holders are
            // reused.
            switch (list.get(position).status) {
                case "0":
                    holder.tvState.setText("帮我取-待支付");
                    holder.tvQuxiao.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.tvState.setText("帮我取-待接单");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                case "2":
                    holder.tvState.setText("帮我取-取件中");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                case "3":
                    holder.tvState.setText("帮我取-配送中");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                case "4":
                case "5":
                    holder.tvState.setText("帮我取-已完成");
                    holder.tvQuxiao.setVisibility(View.GONE);

                    break;

                case "10":
                    holder.tvState.setText("帮我取-已取消");
                    holder.tvQuxiao.setVisibility(View.GONE);
                    break;

            }
        } else if (list.get(position).type.equals("1")) {
            // This branch repeats the type "0" branch status for status, with the same cancel
            // visibility. Only the label prefix differs.
            switch (list.get(position).status) {
                case "0":
                    holder.tvState.setText("帮我送-待支付");
                    holder.tvQuxiao.setVisibility(View.GONE);

                    break;
                case "1":
                    holder.tvState.setText("帮我送-待接单");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                case "2":
                    holder.tvState.setText("帮我送-取件中");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                case "3":
                    holder.tvState.setText("帮我送-配送中");
                    holder.tvQuxiao.setVisibility(View.VISIBLE);

                    break;
                // As in the type "0" branch, 4 and 5 fall through to one label and both hide
                // cancel.
                case "4":
                case "5":
                    holder.tvState.setText("帮我送-已完成");
                    holder.tvQuxiao.setVisibility(View.GONE);

                    break;

                case "10":
                    holder.tvState.setText("帮我送-已取消");
                    holder.tvQuxiao.setVisibility(View.GONE);

                    break;

            }
        }


        // A tap anywhere on the row reports the position through OnItemClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(position);

            }
        });

        // The cancel handler is attached on every bind, even while tvQuxiao is GONE. A GONE view
        // receives no taps, so cancel can only fire for statuses 1, 2 and 3.
        holder.tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnQuxiaoClickListener(position);


            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (null == list) {
            return 0;
        }
        return list.size();
    }


    /**
     * Looks up the six row views once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvState;
        TextView tvQuSite;
        TextView tvShouSite;
        TextView tvPaotui;
        TextView tvQuxiao;

        public MyHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvQuSite = (TextView) itemView.findViewById(R.id.tvQuSite);
            tvShouSite = (TextView) itemView.findViewById(R.id.tvShouSite);
            tvPaotui = (TextView) itemView.findViewById(R.id.tvPaotui);
            tvQuxiao = (TextView) itemView.findViewById(R.id.tvQuxiao);


        }
    }


    public void setOnItemClickListener(PaotuiOrderAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Row taps and cancel taps arrive on separate methods. Each carries the adapter position,
     * despite the name firstPosition.
     */
    public interface OnItemClickListener {

        void OnItemClickListener(int firstPosition);

        void OnQuxiaoClickListener(int firstPosition);


    }

}
