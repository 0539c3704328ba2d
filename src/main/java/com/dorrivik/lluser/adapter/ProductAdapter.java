/*
 * Shows order-detail products as thumbnail cells, each an item_product view holding a square image
 * loaded by Glide and a name. OrderItemAdapter creates one of these per order card and passes it
 * at most three details. Each cell tap reports the product position to OnItemClickListener, and
 * OrderItemAdapter replaces that position with the order's position.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.utils.AppUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyHolder> {

    private Context context;
    private List<DataListBean.AtOrderDetailList> list;
    private ProductAdapter.OnItemClickListener onItemClickListener;

    public ProductAdapter(Context context, List<DataListBean.AtOrderDetailList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ProductAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);

        return new ProductAdapter.MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final ProductAdapter.MyHolder holder, int position) {
        // The cast requires riIcon's parent in item_product to be a LinearLayout; otherwise a
        // ClassCastException is thrown on bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.riIcon.getLayoutParams();

        // Three cells share the screen width left after 120dp, and the height copies the width so
        // each image is square. For example, a 1080px screen where 120dp is 360px gives (1080 −
        // 360) / 3 = 240px per side. Integer division drops any remainder.
        layoutParams.width = (StringUtils.getScreenWidth(context) - AppUtil.dp2px(context, 120)) / 3;
        layoutParams.height = (layoutParams.width);
        holder.riIcon.setLayoutParams(layoutParams);


        // ic_defaut appears while the image loads and again if loading fails. Glide cancels any
        // earlier request into the same ImageView, so a recycled cell does not receive the
        // previous product's image.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position).icon).into(holder.riIcon);
        holder.tvName.setText(list.get(position).name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product position is reported as-is; the receiver decides what it stands for.
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        if (null == list) {
            return 0;
        }
        return list.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RoundedImageView riIcon;
        LinearLayout rlAll;
        TextView tvName;

        public MyHolder(View itemView) {
            super(itemView);
            riIcon = (RoundedImageView) itemView.findViewById(R.id.riIcon);
            rlAll = (LinearLayout) itemView.findViewById(R.id.rlAll);
            tvName = (TextView) itemView.findViewById(R.id.tvName);

        }
    }


    public void setOnItemClickListener(ProductAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(int firstPosition);

    }

}
