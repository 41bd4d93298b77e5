/*
 * Shows a list of post companies in a RecyclerView and marks one row as selected. A click on a row
 * stores its position, passes the row's text view to the listener and redraws every row. The old
 * selection then loses its mark and highlight color, and the new row gets them.
 */
package com.tordero.shop.module.market.im;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordero.shop.module.market.ItemOnClickListener;
import com.tordero.shop.module.market.im.bean.PostCompany;
import com.tordero.shopandroid_market.R;

import java.util.List;

public class PostCompanyAdapter extends RecyclerView.Adapter<PostCompanyAdapter.ViewHolder> {

    private Context context;
    private List<PostCompany> postCompanies;
    /**
     * -1 means no row is selected, so no position matches it in onBindViewHolder until the first
     * click.
     */
    private int selectedPosition = -1;
    private ItemOnClickListener<TextView> itemOnClickListener;

    public PostCompanyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.post_company_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.postCompanyItem.setText(postCompanies.get(i).getCompany());
        if (i == selectedPosition) {
            viewHolder.postCompanySelected.setVisibility(View.VISIBLE);
            viewHolder.postCompanyItem.setTextColor(context.getResources().getColor(R.color._f93450));
        } else {
            viewHolder.postCompanySelected.setVisibility(View.INVISIBLE);
            viewHolder.postCompanyItem.setTextColor(context.getResources().getColor(R.color._4c4c4c));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so the adapter can be attached before data
        // arrives.
        return postCompanies == null ? 0 : postCompanies.size();
    }

    /**
     * Stores the list without notifying the adapter; rows are redrawn only when a notify call
     * follows.
     */
    public void setCompanies(List<PostCompany> companies) {
        this.postCompanies = companies;
    }

    public void setItemOnClickListener(ItemOnClickListener<TextView> itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView postCompanyItem;
        View postCompanySelected;

        public ViewHolder(View itemView) {
            super(itemView);
            postCompanyItem = (TextView) itemView.findViewById(R.id.post_company_item);
            postCompanySelected = itemView.findViewById(R.id.post_company_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks neither change the selection nor redraw the
                    // rows.
                    if (null != itemOnClickListener) {
                        selectedPosition = getAdapterPosition();
                        itemOnClickListener.onItemClick(postCompanyItem);
                        // Rebinding every row clears the mark from the previously selected row as
                        // well as drawing it on the new one.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
