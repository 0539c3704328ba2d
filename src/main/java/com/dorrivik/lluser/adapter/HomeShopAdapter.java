/*
 * Binds a list of DataListBean shops to cards showing icon, name, score, sales, distance, minimum
 * order and delivery fee. When score, sales or deliveryCost is empty, the card shows a zero
 * instead. A card tap reports its position to OnItemClickListener, which must be registered
 * through setOnItemClickListener before any tap arrives.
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
import com.dorrivik.lluser.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeShopAdapter extends RecyclerView.Adapter<HomeShopAdapter.MyHolder> {

    private Context context;
    private List<DataListBean> list;
    private OnItemClickListener onItemClickListener;

    public HomeShopAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homeshop, parent, false);//引入布局
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // The icon loads through Glide, with ic_defaut used both as the placeholder and as the
        // error image.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                .error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvShopName.setText(list.get(position).name);
        // An empty score shows "0" rather than blank text.
        if (StringUtil.isEmpty(list.get(position).score)) {
            holder.tvShopStar.setText("0");
        } else {
            holder.tvShopStar.setText(list.get(position).score);
        }
        // sales gets the 月售 prefix, so "35" becomes "月售35", and an empty value becomes "月售0".
        if (StringUtil.isEmpty(list.get(position).sales)) {
            holder.tvShopYueshou.setText("月售0");
        } else {
            holder.tvShopYueshou.setText("月售" + list.get(position).sales);
        }
        // distance and startDelivery are joined to text as they stand, so a distance of 1.2 shows
        // "1.2km" and a startDelivery of 20 shows "起送¥20".
        holder.tvDistance.setText(list.get(position).distance + "km");
        holder.tvQisong.setText("起送¥" + list.get(position).startDelivery);
        // A deliveryCost of "3" shows "配送¥3", and an empty one shows "配送¥0".
        if (StringUtil.isEmpty(list.get(position).deliveryCost)) {
            holder.tvPeisong.setText("配送¥0");
        } else {
            holder.tvPeisong.setText("配送¥" + list.get(position).deliveryCost);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at bind time.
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
     * Keeps the card's icon and six text views found by id when the view is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        RoundedImageView riIcon;
        TextView tvShopName, tvShopStar, tvShopYueshou, tvQisong, tvPeisong, tvDistance;

        public MyHolder(View item) {
            super(item);
            riIcon = item.findViewById(R.id.riIcon);
            tvShopName = item.findViewById(R.id.tvShopName);
            tvShopStar = item.findViewById(R.id.tvShopStar);
            tvShopYueshou = item.findViewById(R.id.tvShopYueshou);
            tvQisong = item.findViewById(R.id.tvQisong);
            tvPeisong = item.findViewById(R.id.tvPeisong);
            tvDistance = item.findViewById(R.id.tvDistance);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void OnItem(int position);
    }
}
