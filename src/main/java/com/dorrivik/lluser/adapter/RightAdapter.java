/*
 * Shows DataListBean items as rows with an image, name, introduction, price and a sales count.
 * Each row reports two taps to one listener: the row itself through OnItem and imJia through
 * OnAdd. Images load through Glide from each item's icon value. The list is kept by reference, and
 * getItemCount returns 0 when the list is null.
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
import com.dorrivik.lluser.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public RightAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RightAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_right, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // The same ic_defaut drawable serves as the placeholder while loading and as the error
        // image, so riIcon still shows something when the icon is missing or fails to load.
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvShopName.setText(list.get(position).name);
        holder.tvRemark.setText(list.get(position).introduction);
        holder.tvPrice.setText(list.get(position).price);



        // StringUtil.isEmpty chooses between a fixed zero and the item's value. Empty sales reads
        // "月售0", and sales "12" reads "月售12".
        if (StringUtil.isEmpty(list.get(position).sales)){
            holder.tvNumber.setText("月售0");
        }else {
            holder.tvNumber.setText("月售"+list.get(position).sales);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItem(position);
            }
        });

        // OnAdd receives the same bind-time position that OnItem gets, so the receiver can look up
        // the same DataListBean for either tap.
        holder.imJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnAdd(position);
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

    /**
     * Implementers receive adapter positions that index into the list passed to the constructor,
     * as it was when the row was last bound.
     */
    public interface OnItemClickListener {
        void OnItem(int position);

        void OnAdd(int position);
    }

    public void setOnItemClickListener(OnItemClickListener
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RoundedImageView riIcon;
        TextView tvShopName, tvRemark, tvNumber,tvPrice;
        ImageView imJia;

        public MyHolder(View itemView) {
            super(itemView);
            riIcon = (RoundedImageView) itemView.findViewById(R.id.riIcon);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvRemark = (TextView) itemView.findViewById(R.id.tvRemark);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            imJia = (ImageView) itemView.findViewById(R.id.imJia);

        }

    }
}
