/*
 * Shows shop items in item_popupshop rows with a name, a price and a quantity stepper, and stores
 * the chosen quantity in each DataListBean's count field. The minus and plus handlers parse count,
 * change it by one, write it back to the bean and to the row text, then call OnItem. A plain row
 * tap calls OnItem without changing anything. Because the quantity lives in the list passed in,
 * the host reads quantities straight from that list after each callback.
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
import com.dorrivik.lluser.utils.StringUtil;

import java.util.List;

public class PopupShopAdapter extends RecyclerView.Adapter<PopupShopAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    private PopupShopAdapter.OnItemClickListener onItemClickListener;

    public PopupShopAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PopupShopAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popupshop, parent, false);

        return new PopupShopAdapter.MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final PopupShopAdapter.MyHolder holder, int position) {

        holder.tvName.setText(list.get(position).name);
        holder.tvPrice.setText(list.get(position).price);

        // An empty count is displayed as "0", but the bean keeps its empty value until a stepper
        // button is pressed.
        if (StringUtil.isEmpty(list.get(position).count)){
            holder.tvNumber.setText("0");
        }else {
            holder.tvNumber.setText(list.get(position).count);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });

        holder.imJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count is shown as "0"
                int number = StringUtil.isEmpty(list.get(position).count) ? 0 : Integer.parseInt(list.get(position).count);
                // Decrementing stops at zero. From "1" the count becomes "0"; from "0" it stays
                // "0" and no text is rewritten, yet OnItem still fires.
                if (number > 0) {
                    number--;
                    list.get(position).count = String.valueOf(number);
                    holder.tvNumber.setText(list.get(position).count);
                }
                onItemClickListener.OnItem(position);
            }
        });

        holder.imJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incrementing has no upper bound: "" becomes "1" and "4" becomes "5". A
                // non-numeric count makes Integer.parseInt throw NumberFormatException, in this
                // handler and in the minus handler.
                int number = StringUtil.isEmpty(list.get(position).count) ? 0 : Integer.parseInt(list.get(position).count);
                number++;
                // Writing the new value back to the bean makes a later rebind show the same
                // quantity, because onBindViewHolder reads count again.
                list.get(position).count = String.valueOf(number);
                holder.tvNumber.setText(list.get(position).count);
                onItemClickListener.OnItem(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (null == list) {
            return 0;
        }
        return list.size();
    }


    /**
     * Looks up the five row views once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPrice;
        ImageView imJian;
        TextView tvNumber;
        ImageView imJia;


        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            imJian = itemView.findViewById(R.id.imJian);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            imJia = itemView.findViewById(R.id.imJia);
        }
    }


    public void setOnItemClickListener(PopupShopAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * OnItem is called for a row tap and after every stepper press with only the position. The
     * host reads count from the list to learn the current quantity.
     */
    public interface OnItemClickListener {

        void OnItem(int firstPosition);

    }

}
