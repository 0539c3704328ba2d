/*
 * Shows a read-only list of DataListBean messages. Each row gets the bean's title, createDate and
 * content as given, with no formatting and no click handling.
 */
package com.dorrivik.lluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;

import java.util.List;

/**
 * 消息列表：标题、时间、内容
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;

    public MessageAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Each field is set as is, so a null value leaves that TextView empty.
        holder.tvTitle.setText(list.get(position).title);
        holder.tvTime.setText(list.get(position).createDate);
        holder.tvContent.setText(list.get(position).content);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter reports zero rows, so it can be created before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the three text views found once per inflated row, so binding does no lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvContent;

        public MyHolder(View item) {
            super(item);
            tvTitle = item.findViewById(R.id.tvTitle);
            tvTime = item.findViewById(R.id.tvTime);
            tvContent = item.findViewById(R.id.tvContent);
        }
    }
}
