/*
 * Shows comments as a black name, a full-width colon, then grey comment text. The adapter keeps
 * its own copy of the list plus a separate shown count, which is what getItemCount returns.
 * setData replaces the contents and caps the count at three, and setSize lets the caller change
 * the count afterwards. A tap on a row reports the comment id to the listener only when that
 * comment is marked as the user's own.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.CommentListBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private List<CommentListBean> list;
    private Context context;
    /**
     * Number of rows shown, kept apart from list.size() so that only part of the list is
     * displayed.
     */
    private int size;

    public CommentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setData(List<CommentListBean> content) {
        list.clear();
        // Null or empty input leaves the list empty and the count at zero.
        if (content != null && !content.isEmpty()) {
            list.addAll(content);
        }
        // The first page is capped at three: 7 comments show 3, and 2 show 2.
        if (list.size() > 3) {
            this.size = 3;
        } else {
            this.size = list.size();
        }

        notifyDataSetChanged();
    }

    /**
     * The value is used as given; rows bind positions 0 to size-1 from the list, so passing
     * list.size() shows every comment.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentListBean bean = list.get(position);
        String format = "<font color='#000000'> %s：</font><font color='#6D7278'>%s</font>";
        // htmlEncode escapes the user text so that it is shown literally rather than read as
        // markup inside the colour tags; String.valueOf turns a null field into the text "null".
        holder.tv_comment.setText(Html.fromHtml(String.format(format,
                TextUtils.htmlEncode(String.valueOf(bean.getRealname())),
                TextUtils.htmlEncode(String.valueOf(bean.getComment())))));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time to pick the comment under the tap.
                    CommentListBean bean = list.get(getLayoutPosition());
                    if (onClickItemListener != null) {
                        // Only comments whose is_mine is "1" are reported; taps on other comments
                        // do nothing.
                        if ("1".equals(bean.getIs_mine())) {
                            onClickItemListener.onClickItem(bean.getId());
                        }
                    }
                }
            });
        }
    }


    public interface OnClickItemListener {
        void onClickItem(String id);
    }


    public OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
