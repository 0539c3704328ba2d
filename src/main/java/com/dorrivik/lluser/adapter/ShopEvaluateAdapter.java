/*
 * Displays review entries from DataListBean: avatar, name, creation date, content, a star rating
 * and an optional reply block. The score text is turned into a float rating, and the reply block
 * is shown or hidden for each item. Row taps go to a single listener by position. The list is held
 * by reference, and a null list gives no rows.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ShopEvaluateAdapter extends RecyclerView.Adapter<ShopEvaluateAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public ShopEvaluateAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShopEvaluateAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopecaluate, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // ic_defaut is both the placeholder and the error image, so riIcon shows it until the icon
        // loads, or if the load fails.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvName.setText(list.get(position).name);
        holder.tvTime.setText(list.get(position).createDate);
        holder.tvContent.setText(list.get(position).content);


        // An empty score gives zero stars. Otherwise the text is parsed: "4.5" gives a rating of
        // 4.5, and text that is not a number makes Float.parseFloat throw NumberFormatException.
        if (StringUtil.isEmpty(list.get(position).score)){
            holder.mr_score.setRating(0);
        }else {
            holder.mr_score.setRating(Float.parseFloat(list.get(position).score));
        }

        // Both branches set visibility explicitly because holders are recycled. Without the
        // VISIBLE branch, a row reused after an item with no reply would keep llHuifu hidden.
        // tvHuifu is left as it was when hidden, since it cannot be seen.
        if (StringUtil.isEmpty(list.get(position).reply)){
            holder.llHuifu.setVisibility(View.GONE);
        }else {
            holder.llHuifu.setVisibility(View.VISIBLE);
            holder.tvHuifu.setText(list.get(position).reply);
        }


        // The listener field is read at click time, so it must be set before any tap, and the
        // position passed on is the one from this bind.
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
     * Each view is resolved once per holder and reused on every later bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        RoundedImageView riIcon;
        TextView tvName, tvTime, tvContent,tvHuifu;
        MaterialRatingBar mr_score;
        LinearLayout llHuifu;

        public MyHolder(View itemView) {
            super(itemView);
            riIcon = (RoundedImageView) itemView.findViewById(R.id.riIcon);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            mr_score = (MaterialRatingBar) itemView.findViewById(R.id.mr_score);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvHuifu = (TextView) itemView.findViewById(R.id.tvHuifu);
            llHuifu = (LinearLayout) itemView.findViewById(R.id.llHuifu);

        }

    }
}
