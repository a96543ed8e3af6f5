/*
 * Supplies rows for a conversation list in one of two modes chosen by showRecentUsers. In the
 * default mode the service entries in serviceList come first, followed by the TIM conversations in
 * copyConversationList; in recent-users mode each row is an EaseUser. setMessageList and
 * setRecentUsersData switch the mode, refill the matching list and notify the view, while
 * ConversationFilter narrows copyConversationList by peer name. The colour and size fields are
 * read each time a conversation row is bound, so their setters act only on rows bound after the
 * call.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.MessageHelper;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.PushInfo;
import com.easemob.easeui.utils.ChatUtils;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.galbeto.fauna.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseConversationAdapter extends BaseAdapter {

    private static final String TAG = "ChatAllHistoryAdapter";

    private List<TIMConversation> conversationList;
    /**
     * Rows shown ahead of the conversations. The object is created once and returned by
     * getServiceList, so callers fill it in place; setMessageList also hands it to
     * MessageHelper.removeOldNotifyMsg.
     */
    private List<PushInfo> serviceList;
    /*
     用户最近联系人
     */
    private List<EaseUser> recentUsers;
    private List<TIMConversation> copyConversationList;
    private ConversationFilter conversationFilter;
    private boolean notiyfyByFilter;

    /**
     * Every conversation row gets these colours, so they need setting before rows bind: an unset 0
     * is transparent as an ARGB colour. Sizes are in pixels, and a size of 0 leaves the layout's
     * size.
     */
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;

    /**
     * ListView requires view type ids from 0 to getViewTypeCount() - 1; these three fit the count
     * of 3 returned below.
     */
    protected final int TYPE_SERVICE_NO = 0;
    protected final int TYPE_SPECIAL = 1;
    protected final int TYPE_NORMAL = 2;

    /**
     * False shows service entries and conversations; true shows recentUsers. Both data setters
     * also set this flag.
     */
    private boolean showRecentUsers = false;

    /**
     * conversationList keeps the caller's list reference. copyConversationList is a separate
     * snapshot, and it drives getCount and getItem; the filter clears and refills it in place.
     * Passing null objects throws from addAll.
     */
    public BaseConversationAdapter(Context context, int resource, List<TIMConversation> objects) {
        conversationList = objects;
        copyConversationList = new ArrayList<TIMConversation>();
        copyConversationList.addAll(objects);
        serviceList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Example: with 2 service entries and 5 conversations, the default mode returns 7;
        // recent-users mode returns 0 while recentUsers is still null.
        if(showRecentUsers) {
            return recentUsers == null ? 0 : recentUsers.size();
        } else {
            // The count comes from the copy, not from conversationList.
            return copyConversationList.size() + serviceList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(!showRecentUsers) {
            // Service entries take the first positions and conversations follow, shifted by
            // serviceList.size(). With 2 service entries, position 4 returns
            // copyConversationList.get(2). Positions past the end return null.
            if (position < serviceList.size()) {
                return serviceList.get(position);
            } else if (position - serviceList.size() < copyConversationList.size()) {
                return copyConversationList.get(position - serviceList.size());
            }
        } else {
            if (position < recentUsers.size()) {
                return recentUsers.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // All three types are declared in both modes, so ListView recycles a row view only into
        // rows of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every recent-user row is TYPE_SPECIAL, so a special-layout view is never passed to
        // initNormalConversation as convertView, and the reverse.
        if(showRecentUsers) {
            return TYPE_SPECIAL;
        } else {
            if (position < serviceList.size()) {
                return TYPE_SERVICE_NO;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if(showRecentUsers) {
            result = initSpecialConversation(position, convertView, parent);
        } else {
            result = initNormalConversation(position, convertView, parent);
        }
        return result;
    }

    @NonNull
    private View initNormalConversation(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        ViewHolder holder = null;
        // The holder is read from the tag separately from inflation, so a recycled view that lacks
        // a holder still gets one built.
        if (result == null) {
            result = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
        }
        holder = (ViewHolder) result.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) result.findViewById(R.id.name);
            holder.unreadLabel = (TextView) result.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) result.findViewById(R.id.message);
            holder.time = (TextView) result.findViewById(R.id.time);
            holder.avatar = (ImageView) result.findViewById(R.id.avatar);
            holder.msgState = result.findViewById(R.id.msg_state);
            holder.list_itease_layout = (RelativeLayout) result.findViewById(R.id.list_itease_layout);
            holder.topFlag = (TextView) result.findViewById(R.id.top_flag);
            result.setTag(holder);
        }
        // Service and conversation rows inflate the same layout but have different view types, so
        // ListView reuses each view only for rows of its own kind.
        int itemViewType = getItemViewType(position);
        if(itemViewType != TYPE_SERVICE_NO) {
            TIMConversation conversation = (TIMConversation) getItem(position);
            String username = conversation.getPeer();
            // Only C2C conversations are filled in. Any other type hides list_itease_layout, while
            // the colour and size settings below still run.
            if (conversation.getType() == TIMConversationType.C2C) {
                holder.list_itease_layout.setVisibility(View.VISIBLE);
                EaseUser user = EaseUserUtils.getUserInfo(username);
                EaseUserUtils.setUserAvatar(user, holder.avatar);
                EaseUserUtils.setUserNick(user, holder.name);
                // INVISIBLE rather than GONE keeps the badge's space when the count is zero.
                if (conversation.getUnreadMessageNum() > 0) {
                    holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMessageNum()));
                    holder.unreadLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadLabel.setVisibility(View.INVISIBLE);
                }
                if (conversation.getLastMsg() != null) {
                    TIMMessage lastMsg = conversation.getLastMsg();
                    // The last message is turned into a digest string, then into smiley text, and
                    // set as SPANNABLE so the spans stay.
                    holder.message.setText(EaseSmileUtils.getSmiledText(parent.getContext(), EaseCommonUtils.getMessageDigest(lastMsg, parent.getContext())),
                            TextView.BufferType.SPANNABLE);
                    holder.time.setText(ChatUtils.getChatTimeStr(lastMsg.timestamp()));
                    // The failure marker shows only for a message this user sent whose status is
                    // SendFail.
                    if (lastMsg.isSelf() && lastMsg.status() == TIMMessageStatus.SendFail) {
                        holder.msgState.setVisibility(View.VISIBLE);
                    } else {
                        holder.msgState.setVisibility(View.GONE);
                    }
                } else {
                    // With no last message, the fields are cleared so a reused row does not keep
                    // another conversation's text.
                    holder.message.setText("");
                    holder.time.setText("");
                    holder.msgState.setVisibility(View.GONE);
                }
            } else {
                holder.list_itease_layout.setVisibility(View.GONE);
            }
            holder.name.setTextColor(primaryColor);
            holder.message.setTextColor(secondaryColor);
            holder.time.setTextColor(timeColor);
            if (primarySize != 0)
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);

            if (secondarySize != 0)
                holder.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondarySize);

            if (timeSize != 0)
                holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        } else {
            // Service rows are filled from PushInfo: the time shows only when sendTime is
            // non-empty, and msgContent is parsed as HTML.
            PushInfo pushInfo = (PushInfo) getItem(position);
            holder.name.setText(pushInfo.msgTypeName);
            if (!TextUtils.isEmpty(pushInfo.sendTime)) {
                holder.time.setText(pushInfo.sendTime);
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            GlideUtil.getInstance().loadImage(parent.getContext(), pushInfo.msgPic, holder.avatar, MessageHelper.options());
            if (pushInfo.msgContent != null) {
                holder.message.setText(Html.fromHtml(pushInfo.msgContent));
            } else {
                holder.message.setText("");
            }
            // Only "Y" counts as read; any other isRead value, null included, shows the badge. A
            // count over 99 shows as "99+" (150 gives "99+", 7 gives "7"), and a null count shows
            // an empty badge.
            if(TextUtils.equals(pushInfo.isRead, "Y")) {
                holder.unreadLabel.setVisibility(View.GONE);
            } else {
                if (pushInfo.msgCount != null) {
                    if(pushInfo.msgCount > 99) {
                        holder.unreadLabel.setText("99+");
                    } else {
                        holder.unreadLabel.setText(pushInfo.msgCount.toString());
                    }

                } else {
                    holder.unreadLabel.setText("");
                }
                holder.unreadLabel.setVisibility(View.VISIBLE);
            }
        }
        return result;
    }

    /**
     * The holder is made only together with a new view. A convertView is taken to carry a
     * SpecialHolder, which holds because every row in this mode is TYPE_SPECIAL.
     */
    private View initSpecialConversation(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        SpecialHolder holder = null;
        if (result == null) {
            holder = new SpecialHolder();
            result = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_chat_special_layout, parent, false);
            holder.name = (TextView) result.findViewById(R.id.name);
            holder.avatar = (ImageView) result.findViewById(R.id.avatar);
            result.setTag(holder);
        } else {
            holder = (SpecialHolder) result.getTag();
        }
        EaseUser user = (EaseUser) getItem(position);
        EaseUserUtils.setUserAvatar(user, holder.avatar);
        EaseUserUtils.setUserNick(user, holder.name);
        return result;
    }

    /**
     * The filter is built once and bound to copyConversationList as it stands at that call.
     */
    public Filter getFilter() {
        if (conversationFilter == null) {
            // Example: a filter first made while the list held 3 conversations keeps filtering
            // those 3, even after setMessageList loads 10.
            conversationFilter = new ConversationFilter(copyConversationList);
        }
        return conversationFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    public List<PushInfo> getServiceList() {
        return serviceList;
    }

    public void setShowRecentUsers(boolean showRecentUsers) {
        this.showRecentUsers = showRecentUsers;
    }

    /**
     * Always switches to recent-users mode. A null argument keeps the existing rows (an empty list
     * on first use); otherwise the new contents are copied in, replacing what was there.
     */
    public void setRecentUsersData(List<EaseUser> recentUsers) {
        if(!showRecentUsers) {
            showRecentUsers = true;
        }
        if(this.recentUsers == null) {
            this.recentUsers = new ArrayList<EaseUser>();
        }
        if(recentUsers != null) {
            if(this.recentUsers.size()>0) {
                this.recentUsers.clear();
            }
            this.recentUsers.addAll(recentUsers);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches back to conversation mode; a null list keeps the current conversations. The list
     * goes to removeOldNotifyMsg together with serviceList before it is copied, so whatever that
     * call leaves in the list is what gets shown.
     */
    public void setMessageList(List<TIMConversation> list) {
        if(showRecentUsers) {
            showRecentUsers = false;
        }
        if(this .copyConversationList == null) {
            this.copyConversationList = new ArrayList<TIMConversation>();
        }
        if (list != null) {
            if (copyConversationList.size() > 0) {
                copyConversationList.clear();
            }
            MessageHelper.getInstance().removeOldNotifyMsg(list, serviceList);
            copyConversationList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views in the view's tag, so binding skips findViewById after the
     * first time.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView unreadLabel;
        TextView name;
        TextView message;
        TextView time;
        TextView topFlag;
        RelativeLayout list_itease_layout;
        View msgState;
    }

    private static class SpecialHolder {
        ImageView avatar;
        TextView name;
    }

    private class ConversationFilter extends Filter {
        List<TIMConversation> mOriginalValues = null;

        public ConversationFilter(List<TIMConversation> mList) {
            // Copies the list, so the clears and refills of copyConversationList in publishResults
            // leave this snapshot intact.
            mOriginalValues = mList == null ? null : new ArrayList<TIMConversation>(mList);
        }

        /**
         * Android's Filter runs this method on a worker thread and publishResults on the UI
         * thread. This method reads only the snapshot, not the adapter's lists.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<TIMConversation>();
            }
            // An empty or null prefix yields the whole list the filter started from.
            if (prefix == null || prefix.length() == 0) {
                results.values = mOriginalValues;
                results.count = mOriginalValues.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final ArrayList<TIMConversation> newValues = new ArrayList<TIMConversation>();

                for (int i = 0; i < count; i++) {
                    final TIMConversation value = mOriginalValues.get(i);
                    String username = value.getPeer();

                    // First match against the whole ,non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // copyConversationList, which getCount and getItem show, is emptied in place first. With
            // zero results it stays empty and the data set is invalidated instead of changed.
            copyConversationList.clear();
            if (results.count > 0) {
                // When the prefix was empty, results.values is the snapshot itself; addAll copies
                // its elements, so the adapter list and the snapshot stay separate lists.
                copyConversationList.addAll((List<TIMConversation>) results.values);
                notiyfyByFilter = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
