/*
 * Renders a vertical menu of DataListBean names and highlights each entry whose check flag is set.
 * The adapter only reads check. To move the highlight, a caller must update the beans' flags and
 * refresh the adapter. Clicks on llAll deliver the row position to the OnItem callback.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;
    private LeftAdapter.OnItemClickListener onItemClickListener;

    public LeftAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public LeftAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_left, parent, false);
        return new LeftAdapter.MyHolder(view);
    }

    public void onBindViewHolder(final LeftAdapter.MyHolder holder, final int position) {
        holder.tvTitle.setText(this.list.get(position).name);
        // A checked row gets a white background, a visible indicator and the left text color. Any
        // other row gets left_false, txt_66 text, and an INVISIBLE indicator that still takes up
        // layout space.
        if (this.list.get(position).check) {
            holder.llAll.setBackgroundResource(R.color.white);
            holder.viTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(this.context.getResources().getColor(R.color.left));
        } else {
            holder.llAll.setBackgroundResource(R.color.left_false);
            holder.viTitle.setVisibility(View.INVISIBLE);
            holder.tvTitle.setTextColor(this.context.getResources().getColor(R.color.txt_66));
        }

        // The click is bound to llAll, not to itemView.
        holder.llAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setOnItemClickListener must have been called before any tap reaches this call.
                LeftAdapter.this.onItemClickListener.OnItem(position);
            }
        });
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.list == null ? 0 : this.list.size();
    }

    public void setOnItemClickListener(LeftAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItem(int position);
    }

    /**
     * Keeps the row container, indicator view and title found by id when the view is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout llAll;
        TextView tvTitle;
        View viTitle;

        public MyHolder(View v) {
            super(v);
            this.llAll = (LinearLayout)v.findViewById(R.id.llAll);
            this.viTitle = v.findViewById(R.id.viTitle);
            this.tvTitle = (TextView)v.findViewById(R.id.tvTitle);
        }
    }
}
