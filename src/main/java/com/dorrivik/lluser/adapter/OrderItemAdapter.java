/*
 * Lists orders as item_order cards showing the shop name, a status label, the item count, creation
 * time, total and up to three product thumbnails in a nested RecyclerView. Each bind builds a
 * fresh ProductAdapter for the nested list. It then wires the thumbnails, the nested list's margin
 * clicks, llProduct and the card itself to the same OnItemClickListener callback with the outer
 * position, so a tap anywhere on the card reports that order. The host must set the listener
 * before any tap arrives.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.utils.RecyclerMarginClickHelper;
import com.dorrivik.lluser.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    private OrderItemAdapter.OnItemClickListener onItemClickListener;
    /**
     * This field is reassigned on every bind, so it holds only the most recently bound row's
     * adapter. Each holder's nested RecyclerView keeps its own adapter through setAdapter.
     */
    private ProductAdapter productAdapter;

    public OrderItemAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public OrderItemAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);

        return new OrderItemAdapter.MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final OrderItemAdapter.MyHolder holder, int position) {


        holder.tvShopName.setText(list.get(position).shop.name);
        // Any other status code clears tvState, so a recycled holder shows no other order's status.
        switch (list.get(position).status) {
            case "0":
                holder.tvState.setText("待支付");
                break;
            case "1":
                holder.tvState.setText("商家待接单");
                break;
            case "2":
                holder.tvState.setText("跑腿员待接单");
                break;
            case "3":
                holder.tvState.setText("取件中");
                break;
            case "4":
                holder.tvState.setText("配送中");
                break;
            case "5":
                holder.tvState.setText("已完成");
                break;
            case "6":
                holder.tvState.setText("已评价");
                break;
            case "10":
                holder.tvState.setText("已取消");
                break;
            default:
                holder.tvState.setText("");
                break;
        }

        // The count is the full size of atOrderDetailList, even when only three thumbnails are
        // shown. For example, 5 details show a count of 5 above three cells.
        holder.tvNumber.setText("共" + list.get(position).atOrderDetailList.size() + "件");

        holder.tvTime.setText(list.get(position).createDate);
        // sum must be a numeric string. The BigDecimal constructor throws NumberFormatException
        // otherwise, which aborts the bind. An empty or missing deliveryCost counts as 0.
        BigDecimal deliveryCost = new BigDecimal(StringUtil.isEmpty(list.get(position).deliveryCost) ? "0" : list.get(position).deliveryCost);
        BigDecimal sum = new BigDecimal(list.get(position).sum);
        holder.tvMoney.setText(list.get(position).sum);

        // With three or fewer details, the list itself is handed to ProductAdapter. With more, the
        // first three are copied into a new list. A three-column vertical grid therefore shows one
        // row at most. For example, 2 details give 2 cells, and 7 details give cells for indices
        // 0, 1 and 2.
        if (list.get(position).atOrderDetailList.size() <= 3) {
            holder.ryProduct.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            productAdapter = new ProductAdapter(context, list.get(position).atOrderDetailList);
            holder.ryProduct.setAdapter(productAdapter);
            // A thumbnail tap ignores the product index it receives and reports the order's
            // position, so the host sees the same event as a tap on the card.
            productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int firstPosition) {
                    onItemClickListener.OnItemClickListener(position);
                }
            });
        } else {
            // Building a separate three-element list leaves atOrderDetailList itself unchanged
            // while limiting what the nested grid can show.
            List<DataListBean.AtOrderDetailList> lists = new ArrayList<>();
            lists.add(list.get(position).atOrderDetailList.get(0));
            lists.add(list.get(position).atOrderDetailList.get(1));
            lists.add(list.get(position).atOrderDetailList.get(2));
            holder.ryProduct.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            productAdapter = new ProductAdapter(context, lists);
            holder.ryProduct.setAdapter(productAdapter);
            productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int firstPosition) {
                    onItemClickListener.OnItemClickListener(position);
                }
            });
        }


        // Any click that RecyclerMarginClickHelper routes from the nested list reaches the same
        // callback with the outer order position.
        RecyclerMarginClickHelper.setOnMarginClickListener(holder.ryProduct, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(position);
            }
        });
        // llProduct and the whole card also report the order position, so all tappable areas of a
        // card lead to one callback.
        holder.llProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(position);

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(position);

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero orders.
        if (null == list) {
            return 0;
        }
        return list.size();
    }


    /**
     * Resolves the card's views once per inflated card. Binding reuses these references instead of
     * searching the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        RecyclerView ryProduct;
        TextView tvShopName;
        TextView tvState;
        TextView tvNumber;
        TextView tvTime;
        TextView tvMoney;

        LinearLayout llProduct;

        public MyHolder(View itemView) {
            super(itemView);
            ryProduct = (RecyclerView) itemView.findViewById(R.id.ryProduct);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            llProduct = (LinearLayout) itemView.findViewById(R.id.llProduct);


        }
    }


    public void setOnItemClickListener(OrderItemAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The single method's parameter is named firstPosition, but every call in this adapter passes
     * the outer order position.
     */
    public interface OnItemClickListener {

        void OnItemClickListener(int firstPosition);
    }

}
