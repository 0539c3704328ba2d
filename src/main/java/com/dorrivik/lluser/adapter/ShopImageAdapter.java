/*
 * Shows a strip of images from a list of strings, each loaded by Glide into a rounded view. The
 * tapped index goes to a listener so the caller can open that image.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 图片条：每个地址一张图，点击回调位置（用于打开大图预览）
 */
public class ShopImageAdapter extends RecyclerView.Adapter<ShopImageAdapter.MyHolder> {
    private Context context;
    /**
     * Each entry is passed straight to Glide.load, so it can be any string Glide accepts, such as
     * a network address or a file path.
     */
    private List<String> list;

    public ShopImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShopImageAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopimage, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // ic_defaut covers both the loading state and failed loads.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnItemClickListener before the first tap, because there is no null
                // check here.
                onItemClickListener.OnItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * position indexes the same list the adapter was built with.
         */
        void OnItem(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the single image view found once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;

        public MyHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.image);
        }
    }
}
