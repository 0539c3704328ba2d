/*
 * Lists the cart detail entries of one outer row, showing icon, name, price and count.
 * GouwucheAdapter builds one of these for each bound row and registers a listener on it right
 * away. That listener turns an entry tap, delivered as the entry's index, into OnProduct on the
 * outer listener.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GouwucheItemAdapter extends RecyclerView.Adapter<GouwucheItemAdapter.MyHolder> {

    private Context context;
    private List<DataListBean.AtShoppingCartDetailList> list;
    private GouwucheItemAdapter.OnItemClickListener onItemClickListener;

    public GouwucheItemAdapter(Context context, List<DataListBean.AtShoppingCartDetailList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GouwucheItemAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gouwucheitem, parent, false);//引入布局
        return new GouwucheItemAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final GouwucheItemAdapter.MyHolder holder, final int position) {
        // Glide shows ic_defaut as the placeholder while loading and as the fallback if loading
        // icon fails.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                .error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvName.setText(list.get(position).name);
        holder.tvMoney.setText(list.get(position).price);
        // The count is prefixed with "x", so a count of 3 shows as "x3".
        holder.tvNumber.setText("x" + list.get(position).count);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener registered before the tap. GouwucheAdapter sets one immediately
                // after constructing this adapter.
                onItemClickListener.OnItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    /**
     * Keeps the entry's icon and text views found by id when the view is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        RoundedImageView riIcon;
        TextView tvName, tvMoney, tvNumber;

        public MyHolder(View item) {
            super(item);
            riIcon = item.findViewById(R.id.riIcon);
            tvName = item.findViewById(R.id.tvName);
            tvMoney = item.findViewById(R.id.tvMoney);
            tvNumber = item.findViewById(R.id.tvNumber);
        }
    }

    public void setOnItemClickListener(GouwucheItemAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void OnItem(int position);
    }
}
