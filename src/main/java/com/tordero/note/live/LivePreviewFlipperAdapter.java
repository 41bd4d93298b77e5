/*
 * Binds a list of LivePreviewEntity items to rows of item_live_preview for an adapter-backed list
 * view. Each row shows the avatar, live title, shop name and two renderings of the same live
 * timestamp: a date and a time. getView inflates a row only when no recycled view is offered,
 * keeps its child views in an ItemHolder stored as the view's tag, and rebinds every field from
 * the entity at the position.
 */
package com.tordero.note.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.note.entities.LivePreviewEntity;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.shop.note.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LivePreviewFlipperAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, stored by setData; while it is null, getCount reports 0.
     */
    private List<LivePreviewEntity> previewEntities;


    @Override
    public int getCount() {
        return previewEntities == null ? 0 : previewEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return previewEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        // Child lookups happen only on inflation; recycled views reuse the holder from their tag,
        // so every field must be set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_preview, parent, false);

            itemHolder = new ItemHolder();
            itemHolder.avatar = (ImageView) convertView.findViewById(R.id.live_preview_avatar);
            itemHolder.title = (TextView) convertView.findViewById(R.id.live_preview_title);
            itemHolder.name = (TextView) convertView.findViewById(R.id.live_preview_name);
            itemHolder.date = (TextView) convertView.findViewById(R.id.live_preview_date);
            itemHolder.time = (TextView) convertView.findViewById(R.id.live_preview_time);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        LivePreviewEntity previewEntity = previewEntities.get(position);

        ImageLoaderHelper.load(parent.getContext(), previewEntity.getHeadImage(), itemHolder.avatar);
        itemHolder.title.setText(previewEntity.getLiveTitle());
        itemHolder.name.setText(previewEntity.getShopName());

        // The same millisecond timestamp is formatted twice. For instance, a live at 14:05 on 9
        // March shows "03月09日" and "14:05".
        itemHolder.date.setText(getDateToString(previewEntity.getLiveDate(),"MM月dd日"));
        itemHolder.time.setText(getDateToString(previewEntity.getLiveDate(),"HH:mm"));
        return convertView;
    }

    class ItemHolder {
        ImageView avatar;
        TextView title;
        TextView name;
        TextView date;
        TextView time;
    }


    /**
     * Parses milSecond as epoch milliseconds, creates a new SimpleDateFormat on each call with
     * Locale.CHINA, and formats in the device's default time zone.
     */
    private String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    /**
     * This only stores the reference; views already shown refresh only after the caller notifies
     * the adapter.
     */
    public void setData(List<LivePreviewEntity> previewEntities){
        this.previewEntities = previewEntities;
    }
}
