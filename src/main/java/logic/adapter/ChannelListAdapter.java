/*
 * Shows a list of ChannelBean entries in a RecyclerView, one inflated custom_channel_item row per
 * entry with the channel title and a circle-cropped avatar loaded by Picasso. The list given to
 * the constructor is kept and changed in place by addItem and the delete methods. None of these
 * methods notify the adapter, so the caller must signal changes itself. The type string set at
 * construction decides whether rows show a delete button, and each ViewHolder forwards row and
 * delete taps to the single OnChannelInfoClickListener with the ChannelInfo at the tapped
 * position.
 */
package logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.squareup.picasso.Picasso;

import data.model.ChannelBean;

import java.util.List;

import logic.helpers.DataFormatConverter;
import logic.helpers.MyLogs;
import logic.listener.OnChannelInfoClickListener;

import view.custom.CircleTransform;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, so changes made outside show up here, and
     * getItemCount reads its size directly.
     */
    private List<ChannelBean> mChannelBeanList;

    private Context mActivityContext;

    /**
     * Compared against "ADAPTER_TYPE_FAV" on every bind, so it must not be null.
     */
    private String mAdapterType;

    private OnChannelInfoClickListener mOnChannelInfoClickListener;

    public ChannelListAdapter(Context activityContext, List<ChannelBean> model, String type) {
        MyLogs.LOG("ChannelListAdapter", "constructor", "...");

        mActivityContext = activityContext;
        mChannelBeanList = model;
        mAdapterType = type;

    }

    public void addItem(ChannelBean channelBeanItem) {
        MyLogs.LOG("ChannelListAdapter", "addItem", "added item: " + channelBeanItem.getChannelInfo().getTitle());
        mChannelBeanList.add(channelBeanItem);
    }

    /**
     * Removes by index through List.remove(int), which throws IndexOutOfBoundsException for a
     * position outside 0..size-1.
     */
    public void deleteItemByPosition(int position) {
        mChannelBeanList.remove(position);
    }

    public void deleteItemByObj(ChannelBean.ChannelInfo channelInfo) {
        // Wraps the given info in a fresh ChannelBean because remove(Object) needs an element to
        // compare against. It drops the first entry that equals this wrapper, so the match depends
        // entirely on ChannelBean's equals, and nothing is removed when no entry compares equal.
        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelInfo(channelInfo);
        MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "-----------------------" + " " + "before");
        // Logs every title before and after the removal so the list contents can be compared in
        // the log.
        for (ChannelBean channel : mChannelBeanList) {
            MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "item: " + channel.getChannelInfo().getTitle());
        }
        MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "-----------------------");
        mChannelBeanList.remove(channelBean);
        MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "-----------------------" + " " + "after");

        for (ChannelBean channel : mChannelBeanList) {
            MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "item: " + channel.getChannelInfo().getTitle());
        }

        MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "-----------------------");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLogs.LOG("ChannelListAdapter", "onCreateViewHolder", "...");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_channel_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyLogs.LOG("ChannelListAdapter", "onBindViewHolder", "...");


        ChannelBean mChannelBean = mChannelBeanList.get(position);

        // A null bean or null ChannelInfo skips the title and avatar, but the delete button
        // visibility below is still set.
        if (mChannelBean != null) {
            if (mChannelBean.getChannelInfo() != null) {
                ChannelBean.ChannelInfo mChannelInfo = mChannelBean.getChannelInfo();
                holder.channelTitle.setText(mChannelInfo.getTitle());

                // Shows the default avatar while loading and on failure, scales the image to the
                // view bounds with a centre crop, then crops it to a circle.
                Picasso.with(mActivityContext)
                        .load(DataFormatConverter.getHigherResIcon(mChannelInfo.getThumbnails()))
                        .error(R.drawable.ic_def_avatar)
                        .placeholder(R.drawable.ic_def_avatar)
                        .fit()
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.channelAvatar);
            }
        }

        // Only the favourites list shows the delete button
        if (mAdapterType.equals("ADAPTER_TYPE_FAV")) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mChannelBeanList.size();
    }

    public void setOnChannelInfoClickListener(OnChannelInfoClickListener mItemClickListener) {
        this.mOnChannelInfoClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView channelTitle;

        public ImageView channelAvatar;

        public ImageButton btnDelete;

        public RelativeLayout channelItemClickable;

        public ViewHolder(View v) {
            super(v);

            channelTitle = (TextView) v.findViewById(R.id.item_name);
            channelAvatar = (ImageView) v.findViewById(R.id.img_avatar);
            btnDelete = (ImageButton) v.findViewById(R.id.btn_delete_item);
            // The delete button and the whole row share this holder as their listener, and onClick
            // tells them apart by view id.
            btnDelete.setOnClickListener(this);
            channelItemClickable = (RelativeLayout) v.findViewById(R.id.whole_item);
            channelItemClickable.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives NO_POSITION when the holder no longer maps to an adapter
            // item, so such a click is logged and dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mOnChannelInfoClickListener != null) {

                switch (v.getId()) {
                    case R.id.whole_item:
                        mOnChannelInfoClickListener.onItemClick(mChannelBeanList.get(position).getChannelInfo());
                        break;

                    case R.id.btn_delete_item:
                        // Passes the current adapter position along with the info, so the listener
                        // can act on that index, for example through deleteItemByPosition.
                        mOnChannelInfoClickListener.onItemRemove(position, mChannelBeanList.get(position).getChannelInfo());
                        break;
                }

            } else {
                MyLogs.LOG("ChannelListAdapter --> ViewHolder", "onClick", "ERROR --> undefined position " + position + " or null listener");
            }
        }

    }
}
