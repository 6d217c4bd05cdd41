/*
 * RecyclerView adapter for inbox rows. setItems replaces the adapter's own list and redraws every
 * row. Binding reads the item at the holder's layout position, asks the view for more data at each
 * new multiple of 10, and fills the row. bind stores the model and position as view tags; onClick
 * reads them back, marks the model state, and forwards both to the InboxView. lastPosition is
 * shared across all binds.
 */
package com.ralnofen.notificationinbox.view.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.NotificationSectionType;
import com.ralnofen.common.helper.common.TimeAgoFormatter;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.notificationinbox.R;
import com.ralnofen.notificationinbox.view.listener.InboxView;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

public class NotificationInboxAdapter extends RecyclerView.Adapter<NotificationInboxAdapter.NotificationViewHolder> {

    private final ArrayList<BaseModel> items = new ArrayList<>();
    private final HashSet<Integer> itemIds = new HashSet<>();
    /**
     * Highest position that has triggered onLoadMore. It starts at -1 so that binding position 0
     * triggers too. Binding 0 to 25 triggers at 0, 10 and 20; scrolling back to 10 does not
     * trigger again.
     */
    private int lastPosition = -1;
    private final InboxView view;
    public NotificationInboxAdapter(InboxView view) {
        this.view = view;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_notification_inbox_item, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Uses the holder's layout position rather than the position argument, for both the lookup
        // and the load-more check.
        int layoutPostion = holder.getLayoutPosition();
        BaseModel item = items.get(layoutPostion);
        // Tells the view each time binding first reaches a new multiple of 10.
        if (lastPosition < layoutPostion && layoutPostion % 10 == 0) {
            lastPosition = layoutPostion;
            view.onLoadMore();
        }
        holder.bind(item, layoutPostion);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View itemView;
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView dateView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Views are looked up once per holder, and the whole row is the click target.
            iconView = (ImageView) this.itemView.findViewById(R.id.image);
            titleView = (TextView) this.itemView.findViewById(R.id.notification_title);
            dateView = (TextView) this.itemView.findViewById(R.id.notification_date);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View clickedView) {

            // Requires a view and a BaseModel tag. The position tag set in bind is read back as an
            // Integer.
            if (view != null && clickedView.getTag() instanceof BaseModel) {
                markAsRead((BaseModel)clickedView.getTag());
                view.onNotificationClicked((BaseModel) clickedView.getTag(),
                        (Integer) clickedView.getTag(R.string.key_poition_tag));
            }
        }

        /**
         * When base info is null, the method returns before tagging or filling the row.
         */
        private void bind(BaseModel item, int position) {
            BaseInfo baseInfo = item.getBaseInfo();
            if (baseInfo == null) {
                return;
            }
            itemView.setTag(item);
            itemView.setTag(R.string.key_poition_tag, position);

            if(baseInfo.isRead()) {
                itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable
                        .notification_read_bg));
            } else {
                itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable
                        .notification_unread_bg));
            }

            // Shows the title, or falls back to the message when the title is null or blank.
            titleView.setPadding(0,0,0,0);
            if(!ValueParser.isNullOrBlank(baseInfo.getTitle())) {
                titleView.setText(baseInfo.getTitle());
            }
            else {
                titleView.setText(baseInfo.getMessage());
            }

            // Picks the first non-blank URL in the order inbox, big, plain. For example, a blank
            // inbox URL and a set big URL gives the big URL. With none set, the app icon is shown.
            String iconUrl = null;
            if (!ValueParser.isNullOrBlank(baseInfo.getInboxImageUrl())) {
                iconUrl = baseInfo.getInboxImageUrl();
            } else if (!ValueParser.isNullOrBlank(baseInfo.getBigImageUrl())) {
                iconUrl = baseInfo.getBigImageUrl();
            } else if (!ValueParser.isNullOrBlank(baseInfo.getImageUrl())) {
                iconUrl = baseInfo.getImageUrl();
            }
            if(iconUrl == null) {
                iconView.setImageResource(R.mipmap.icon);
            } else {
                if(NotificationSectionType.MIMEZA_SECTION.equals(baseInfo.getSectionType())){
                    ImageLoader.load(iconUrl).placeholder(R.mipmap.icon).into(iconView);
                }else {
                    ImageLoader.load(iconUrl).placeholder(R.mipmap.icon).into(iconView);
                }
            }

            dateView.setPadding(0,0,0,0);
            // A zero timestamp clears the text, so a recycled row does not keep a previous item's
            // date.
            if(baseInfo.getTimestamp()!=0){
                dateView.setText(TimeAgoFormatter.formatTimeAgo(baseInfo.getTimestamp()));
            }else {
                dateView.setText("");
            }
        }
    }

    /**
     * Finds the list element equal to the clicked model and sets its base info state to 0. No
     * notify call follows, so the row's background changes at its next bind.
     */
    private void markAsRead (BaseModel item) {
        if (item == null) {
            return;
        }
        int position = items.indexOf(item);
        if (position >= 0) {
            item = items.get(position);
        }
        if (item!= null && item.getBaseInfo() != null) {
            item.getBaseInfo().setState(0);
        }
    }

    /**
     * Copies the given list into the adapter's own list. A null list clears it.
     */
    public void setItems(ArrayList<BaseModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
