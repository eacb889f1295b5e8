/*
 * Shows a list of strings as a popup menu. The row at the given index is drawn in the app's style
 * colour and the other rows in grey. The constructor inflates the layout, wires a vertical
 * RecyclerView to the inner adapter and makes the background view dismiss the popup. The adapter
 * is an inner class, so it reads the outer index, mContext and listener. A row tap hands the whole
 * list and the tapped position to that listener, and the popup does not close itself, so the
 * listener decides whether to dismiss.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：菜单
 */
public class RankingPopupWindows extends BasePop {

    private RecyclerView recycler_view;
    private List<String> objectList;
    private RankingPopupAdapter adapter;


    /**
     * Position of the highlighted row; a value outside 0 to size-1 leaves every row grey.
     */
    private int index ;

    public RankingPopupWindows(final Context context, List<String> objectLists, int index ,
                               OnCaseRankingPopupListener onCaseRankingPopupListener) {
        super(context);
        objectList = new ArrayList<>();
        // The adapter below is given this same list reference, so rows come straight from the
        // caller's list.
        this.objectList = objectLists;
        this.index = index;
        // Stored before any row is bound, because each row's click handler calls it.
        this.onCaseRankingPopupListener = onCaseRankingPopupListener;
        /**
         * 设置popupWindow显示的布局
         */
        View view = View.inflate(context, R.layout.layout_popup_case,null);
        setContentView(view);
        adapter = new RankingPopupAdapter(objectList);


        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A layout without recycler_view is tolerated here, which leaves the popup with no list.
        if (recycler_view != null) {
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            recycler_view.setAdapter(adapter);
        }


        // 点击背景关闭弹窗
        View viewBG = view.findViewById(R.id.view_bg);
        viewBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Assumes the layout provided recycler_view; otherwise the field is null at this point.
     */
    public void setListColor(@ColorInt int color){
        recycler_view.setBackgroundColor(color);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    public class RankingPopupAdapter extends RecyclerView.Adapter<RankingPopupAdapter.ViewHolder> {
        private List<String> objectList;

        public RankingPopupAdapter(List<String> obj) {
            this.objectList = obj;
        }

        @Override
        public RankingPopupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_popup_case_item,
                    parent, false);
            RankingPopupAdapter.ViewHolder holder = new RankingPopupAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RankingPopupAdapter.ViewHolder holder, final int position) {
            // Example: index 2 colours only the third row, and every other row gets the grey
            // #7A7A7A.
            if (index == position){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_style));
            }else {
                holder.tv_title.setTextColor(Color.parseColor("#7A7A7A"));
            }

            // The handler captures this bind's position, so a recycled holder reports the row it
            // was last bound to.
            holder.llt_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCaseRankingPopupListener.onCaseRankingPopupListener(objectList,position);
                }
            });
            if (objectList != null) {
                int size = objectList.size();
                // A position past the end of the list leaves the row's previous text in place.
                if (size > position){
                    holder.tv_title.setText(objectList.get(position));
                }
            }

        }

        /**
         * The count comes straight from the shared list, which must not be null when the
         * RecyclerView asks.
         */
        @Override
        public int getItemCount() {
            return objectList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llt_container;
            public TextView tv_title;
            public ViewHolder(View itemView) {
                super(itemView);
                llt_container =  itemView.findViewById(R.id.llt_container);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }




    }

    public OnCaseRankingPopupListener onCaseRankingPopupListener;
    /**
     * Receives the popup's list and the tapped index, for example position 0 for the first row.
     */
    public  interface  OnCaseRankingPopupListener{
        public void onCaseRankingPopupListener(List objectList, int position);
    }

}
