/*
 * Supplies one row per permission to the dialog's list view, looking up each row's title,
 * description and icon from the dialog content. Items and ids are simply the row positions. Every
 * getView call inflates a fresh row, so the recycled convertView is ignored and the ViewHolder is
 * never stored for reuse.
 */
package com.mimeza.permissionhelper.utilites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeza.permissionhelper.R;
import com.mimeza.permissionhelper.entity.PermissionDisplayInfo;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;

import java.util.List;

public class PermissionListAdapter extends BaseAdapter{
    private List<Permission> permissions;
    private PermissionDialogContent dialogContent;
    private LayoutInflater inflater = null;

    public PermissionListAdapter(Context context, List<Permission> permissions, PermissionDialogContent dialogContent) {
        this.permissions = permissions;
        this.dialogContent = dialogContent;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the Permission at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView;
        // Inflating with a null parent means the layout_ attributes on the row's root element are
        // not applied.
        rowView = inflater.inflate(R.layout.item_permission, null);
        holder.descriptionView = (TextView) rowView.findViewById(R.id.permission_desc);
        holder.titleView = (TextView) rowView.findViewById(R.id.permission_title);
        holder.iconView = (ImageView) rowView.findViewById(R.id.permission_icon);
        PermissionDisplayInfo permissionDisplayInfo = dialogContent.getPermissionDisplayInfo(permissions.get(position));
        // A permission without display info still gets a row, showing the layout's default texts
        // and icon.
        if (permissionDisplayInfo != null) {
            holder.descriptionView.setText(permissionDisplayInfo.getDescription());
            holder.titleView.setText(permissionDisplayInfo.getTitle());
            holder.iconView.setImageResource(permissionDisplayInfo.getIconResId());
        }

        return rowView;
    }

    public class ViewHolder {
        TextView titleView;
        TextView descriptionView;
        ImageView iconView;
    }
}
