/*
 * Binds DataListBean entries to rows that show icon, name, score, sales, a start-delivery amount
 * and distance, and passes row taps to one listener by position. Text fields come straight from
 * the bean, with fixed prefixes added for sales and start delivery. The list is held by reference,
 * and a null list means no rows.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShoucangShopAdapter extends RecyclerView.Adapter<ShoucangShopAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public ShoucangShopAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShoucangShopAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoucangshop, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // ic_defaut covers both loading and failure, so riIcon does not stay blank while the
        // request is pending or after it fails.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvShopName.setText(list.get(position).name);
        holder.tvPingfen.setText(list.get(position).score);
        // The prefixes are plain concatenation: sales "30" shows "月售30", and startDelivery "20"
        // shows "起送¥20".
        holder.tvNumber.setText("月售"+list.get(position).sales);
        holder.tvMoney.setText("起送¥"+list.get(position).startDelivery);
        // distance is shown exactly as given, with no unit added here.
        holder.tvDistance.setText(list.get(position).distance);

        // The listener is set on each bind, so a recycled holder reports its new position.
        // setOnItemClickListener must be called before any tap.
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


    /**
     * Each view is found once per holder and reused on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        RoundedImageView riIcon;
        TextView tvShopName, tvPingfen, tvNumber,tvMoney,tvDistance;
        ImageView imShoucang;

        public MyHolder(View itemView) {
            super(itemView);
            riIcon = (RoundedImageView) itemView.findViewById(R.id.riIcon);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvPingfen = (TextView) itemView.findViewById(R.id.tvPingfen);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            imShoucang = (ImageView) itemView.findViewById(R.id.imShoucang);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);

        }

    }
}
