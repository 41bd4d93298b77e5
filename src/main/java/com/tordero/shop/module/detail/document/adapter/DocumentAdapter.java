/*
 * Binds each guide entry into a list row with a subtitle, an HTML-rendered introduction, a grid of
 * its images and three footer buttons, and passes every user action to a callback set from
 * outside. Each bind builds a new DocumentGridAdapter over the entry's image list and gives it the
 * entry's selection-status list, so selection state lives in the entry rather than in the adapter.
 * The callbacks are called directly in the click lambdas, so every setter must be called before
 * the user can tap a row.
 */
package com.tordero.shop.module.detail.document.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.common.view.ExpandGridView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.document.entities.DocumentEntity;

import java.util.List;

/**
 * <p>
 * 图文导购
 * </p>
 */

public class DocumentAdapter extends CommonAdapter<DocumentEntity.InfoBean> {

    private GridItemSelectListener gridItemSelectListener;

    private GridItemClickListener gridItemClickListener;

    private FooterCopyLinkClickListener footerCopyLinkClickListener;

    private FooterCopyTextClickListener footerCopyTextClickListener;

    private FooterSaveImageClickListener footerSaveImageClickListener;

    /**
     * Reassigned on every convert call, so it holds only the grid adapter of the row bound most
     * recently.
     */
    private DocumentGridAdapter documentGridAdapter;

    public DocumentAdapter(Context context, List<DocumentEntity.InfoBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.document_item;
    }

    @Override
    public void convert(ViewHolder holder, final DocumentEntity.InfoBean t, final int position) {
        holder.setText(R.id.document_header_introduce_tip, t.subtitle);
        final TextView documentHeaderIntroduce = holder.findViewById(R.id.document_header_introduce);
        // TextUtils.isEmpty covers both null and empty, so neither case reaches Html.fromHtml and
        // the text is set to blank instead.
        if (!TextUtils.isEmpty(t.introduce)) {
            documentHeaderIntroduce.setText(Html.fromHtml(t.introduce));
        } else {
            documentHeaderIntroduce.setText("");
        }
        // Returning false leaves the long click unconsumed, so the view's own long-click handling
        // still runs after the event is logged.
        documentHeaderIntroduce.setOnLongClickListener(view -> {
            SHAnalyticManager.onEvent("document_long_click_introduce");
            return false;
        });
        ExpandGridView documentGridView = holder.findViewById(R.id.document_grid_view);
        documentGridAdapter = new DocumentGridAdapter(context, t.images);
        // Passes the entry's own list object, so flags changed on the entry show in the grid the
        // next time it binds its cells.
        documentGridAdapter.setSelectStatus(t.selectStatus);
        documentGridView.setAdapter(documentGridAdapter);
        // Converts a tap on a grid select mark into a row-level event: i is the image index within
        // the grid, position is the row, and t is the entry.
        documentGridAdapter.setItemSelectClickListener((i, view) -> gridItemSelectListener.gridItemSelect(i, view, position, t));
        // Passes the whole image list with the tapped index, so the receiver can look up the image
        // URL itself.
        documentGridView.setOnItemClickListener((adapterView, view, i, l) -> gridItemClickListener.gridItemClick(adapterView, view, i, l, t.images));
        holder.setOnClickListener(R.id.document_footer_save_image, view -> footerSaveImageClickListener.click(position, t));
        holder.setOnClickListener(R.id.document_footer_copy_link, view -> footerCopyLinkClickListener.click());
        holder.setOnClickListener(R.id.document_footer_copy_text, view -> {
            if (!TextUtils.isEmpty(t.introduce)) {
                // The first argument is the introduction with its HTML markup parsed away, even
                // though the parameter is named html; the second is the text the view shows right
                // now.
                footerCopyTextClickListener.click(Html.fromHtml(t.introduce).toString(), documentHeaderIntroduce.getText().toString());
            }
        });
    }

    public void setGridItemSelectListener(GridItemSelectListener gridItemSelectListener) {
        this.gridItemSelectListener = gridItemSelectListener;
    }

    /**
     * For example, tapping the third image's mark in the second row calls gridItemSelect(2, view,
     * 1, entry).
     */
    public interface GridItemSelectListener {
        void gridItemSelect(int position, View view, int listItemPosition, DocumentEntity.InfoBean t);
    }

    public void setGridItemClickListener(GridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    public interface GridItemClickListener {
        void gridItemClick(AdapterView<?> adapterView, View view, int position, long l, List<String> imagePathList);
    }

    public void setFooterCopyLinkClickListener(FooterCopyLinkClickListener footerCopyLinkClickListener) {
        this.footerCopyLinkClickListener = footerCopyLinkClickListener;
    }

    public interface FooterCopyLinkClickListener {
        void click();
    }

    public void setFooterCopyTextClickListener(FooterCopyTextClickListener footerCopyTextClickListener) {
        this.footerCopyTextClickListener = footerCopyTextClickListener;
    }

    public interface FooterCopyTextClickListener {
        void click(String html, String text);
    }

    public void setFooterSaveImageClickListener(FooterSaveImageClickListener footerSaveImageClickListener) {
        this.footerSaveImageClickListener = footerSaveImageClickListener;
    }

    public interface FooterSaveImageClickListener {
        void click(int position, DocumentEntity.InfoBean t);
    }

}
