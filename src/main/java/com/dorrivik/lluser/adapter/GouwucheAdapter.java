/*
 * Renders a two-level RecyclerView list. Each outer row shows one DataListBean's shop name and
 * sum, and decides between a pay button and a threshold notice. Each row also hosts a nested
 * GouwucheItemAdapter over that bean's atShoppingCartDetailList. Every tap inside a row, including
 * taps on nested items, goes to one OnItemClickListener with the outer position, so
 * setOnItemClickListener must be called before the user can tap anything.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.utils.StringUtil;

import java.util.List;

public class GouwucheAdapter extends RecyclerView.Adapter<GouwucheAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    /**
     * Replaced on every bind, so it holds only the nested adapter built for the most recently
     * bound row.
     */
    private GouwucheItemAdapter gouwucheItemAdapter;
    private GouwucheAdapter.OnItemClickListener onItemClickListener;

    public GouwucheAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GouwucheAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gouwuche, parent, false);//引入布局
        return new GouwucheAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final GouwucheAdapter.MyHolder holder, final int position) {
        holder.tvShopName.setText(list.get(position).shopName);
        holder.tvMoney.setText(list.get(position).sum);
        // An empty field swaps the pay button's background to login_20.
        if (StringUtil.isEmpty(list.get(position).field)) {
            holder.tvPay.setBackgroundResource(R.drawable.login_20);
        }

        // field works as a threshold against sum. If field is empty, "¥0起送" shows and pay hides.
        // Otherwise both strings are compared as doubles: field "20" with sum "15.5" gives 20 >
        // 15.5, so "¥20起送" shows and pay hides.
        if (StringUtil.isEmpty(list.get(position).field)) {
            holder.tvQisong.setVisibility(View.VISIBLE);
            holder.tvQisong.setText("¥0起送");
            holder.tvPay.setVisibility(View.GONE);
        } else {
            // Both strings must parse as decimals here. An equal field and sum fails the strict
            // comparison, so field "15" with sum "15" hides the notice and shows pay.
            if (Double.parseDouble(list.get(position).field) > Double.parseDouble(list.get(position).sum)) {
                holder.tvQisong.setVisibility(View.VISIBLE);
                holder.tvQisong.setText("¥" + list.get(position).field + "起送");
                holder.tvPay.setVisibility(View.GONE);
            } else {
                holder.tvQisong.setVisibility(View.GONE);
                holder.tvPay.setVisibility(View.VISIBLE);
            }
        }


        // A new layout manager and nested adapter are built on every bind, so a recycled holder
        // shows the new row's items, not the previous row's.
        holder.ryProduct.setLayoutManager(new LinearLayoutManager(context));
        gouwucheItemAdapter = new GouwucheItemAdapter(context, list.get(position).atShoppingCartDetailList);
        holder.ryProduct.setAdapter(gouwucheItemAdapter);
        // A nested tap reports the outer row position together with the inner item index,
        // firstposition.
        gouwucheItemAdapter.setOnItemClickListener(new GouwucheItemAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int firstposition) {
                onItemClickListener.OnProduct(position, firstposition);
            }
        });

        holder.imQingchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnQingchu(position);
            }
        });

        holder.tvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnShop(position);
            }
        });

        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnPay(position);
            }
        });

        // position is captured when the row is bound. Taps on the shop name, clear icon and pay
        // button each call their own callback, and any other tap on the row calls OnItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    /**
     * Looks up the row's child views by id once per inflated view and keeps them for rebinding.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        RecyclerView ryProduct;
        TextView tvShopName, tvMoney, tvPay, tvQisong;
        ImageView imQingchu;

        public MyHolder(View item) {
            super(item);
            ryProduct = item.findViewById(R.id.ryProduct);
            tvShopName = item.findViewById(R.id.tvShopName);
            imQingchu = item.findViewById(R.id.imQingchu);
            tvMoney = item.findViewById(R.id.tvMoney);
            tvPay = item.findViewById(R.id.tvPay);
            tvQisong = item.findViewById(R.id.tvQisong);
        }
    }

    public void setOnItemClickListener(GouwucheAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Has one callback per tappable area, and each one receives the outer row position.
     */
    public interface OnItemClickListener {
        public void OnItem(int position);

        public void OnProduct(int position, int firstposition);

        public void OnShop(int position);

        public void OnQingchu(int position);

        public void OnPay(int position);
    }
}
