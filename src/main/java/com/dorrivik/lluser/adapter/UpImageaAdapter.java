/*
 * Shows image strings as equal square cells, three across, each loaded with Glide. Every cell
 * except a bundled resource shows imDelate. Taps on the cell and on imDelate go to separate
 * listener methods with the item's position, and changing the list is left to the caller. The list
 * is held by reference, and a null list yields no cells.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.utils.AppUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UpImageaAdapter extends RecyclerView.Adapter<UpImageaAdapter.MyHolder> {
    private Context context;
    private List<String> list;

    public UpImageaAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public UpImageaAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_uploadimage, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // The cast requires rlAll to sit inside a LinearLayout in item_uploadimage. Any other
        // parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlAll.getLayoutParams();
        // The screen width minus the pixel value for 92 is split in three with integer division.
        // For example, if getScreenWidth returns 1080 and dp2px returns 276, each cell is 804 / 3
        // = 268 pixels wide.
        params.width = (StringUtils.getScreenWidth(context) - AppUtil.dp2px(context, 92)) / 3;
        // Equal height keeps each cell square, and setLayoutParams on the next line makes the view
        // lay out again at the new size.
        params.height = params.width;
        holder.rlAll.setLayoutParams(params);


        // Bundled resource images (the "add" placeholder) cannot be deleted
        if (list.get(position).contains("android.resource://")){
            // The match uses contains, so any string holding that scheme text anywhere hides
            // imDelate.
            holder.imDelate.setVisibility(View.GONE);

            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position)).into(holder.image);
        }else {
            // Both branches load the image the same way, and only imDelate's visibility differs.
            // Setting it in both branches keeps recycled holders from carrying over the previous
            // cell's state.
            holder.imDelate.setVisibility(View.VISIBLE);

            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(list.get(position)).into(holder.image);
        }



        // OnDelateClickListener gets the bind-time position. After the caller removes an item, the
        // adapter must be refreshed so the remaining cells rebind with their new positions.
        holder.imDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnDelateClickListener(position);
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
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    private OnItemClickListener onItemClickListener;

    /**
     * The two methods separate a tap on the cell from a tap on imDelate, and each receives the
     * same position index into the list.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(int position);

        void OnDelateClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        ImageView imDelate;
        RelativeLayout rlAll;

        public MyHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.image);
            imDelate = (ImageView) itemView.findViewById(R.id.imDelate);
            rlAll = (RelativeLayout) itemView.findViewById(R.id.rlAll);

        }

    }
}
