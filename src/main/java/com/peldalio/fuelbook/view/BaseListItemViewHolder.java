package com.peldalio.fuelbook.view;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;

/**
 * Binds one row of R.layout.base_list_item: an optional section title above the row, an icon, a
 * title, a subtitle and a check mark. The list type decides which of them the row shows:
 * selection lists have the check mark, the others are plain rows.
 */
public class BaseListItemViewHolder {

    public enum ListType {
        /** A place suggestion: title only. */
        place,
        /** A selectable row with a title. */
        noImageNoSubtitle,
        /** A selectable row with an icon and a title. */
        image,
        /** A plain row with an icon, a title and a subtitle. */
        imageAndSubtitle
    }

    private final TextView sectionTitle;
    private final ImageView image;
    private final TextView title;
    private final TextView subTitle;
    private final CheckBox checkBox;
    private Object tag;

    public BaseListItemViewHolder(View view, ListType type) {
        sectionTitle = (TextView) view.findViewById(R.id.section_title);
        image = (ImageView) view.findViewById(R.id.item_image);
        title = (TextView) view.findViewById(R.id.item_title);
        subTitle = (TextView) view.findViewById(R.id.item_subtitle);
        checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);

        boolean hasImage = type == ListType.image || type == ListType.imageAndSubtitle;
        boolean selectable = type == ListType.noImageNoSubtitle || type == ListType.image;
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        subTitle.setVisibility(type == ListType.imageAndSubtitle ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        sectionTitle.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setImageResource(int resource) {
        image.setImageResource(resource);
    }

    public void setImageTint(int color) {
        image.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setSectionTitleVisible(boolean visible) {
        sectionTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSectionTitle(String text) {
        sectionTitle.setText(text);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
