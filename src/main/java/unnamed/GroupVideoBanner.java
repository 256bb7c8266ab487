/*
 * Shows a banner in a chat screen while a group call room is active for that group, with member
 * avatars and a join action. bind must run first: it finds the container in the activity, inflates
 * the bar, wires its click handlers and records whether the chat is a group chat. Room data
 * reaches the banner in two ways: refreshBar asks the server for it, and updateRoom takes values
 * that are passed in. Both paths store members, room id and token, then call renderMembers to show
 * or hide the bar. Joining builds one extension per member plus the current user and hands the
 * list to the VoIP manager.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcRoomMemberQuery;
import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.RtcRoomMember;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;
import com.jaltabex.lxy.permission.HttpApi;
import com.jaltabex.lxy.permission.IHttpResponse;
import com.jaltabex.lxy.permission.IRequestCallback;
import com.jaltabex.lxy.permission.JavaKt;
import com.jaltabex.lxy.network.apisix.AsParameters;
import com.jaltabex.lxy.network.apisix.AsRequest;
import com.jaltabex.lxy.user.UserInfo;
import com.jaltabex.lxy.voip.IVoipManager;
import com.jaltabex.lxy.voip.IVoipV1Manager;
import com.jaltabex.lxy.voip.VoipV1UserExtension;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupVideoBanner {
    private ChatterActivity activity;
    private ChatItem chatItem;
    private View barView;
    private View textLayout;
    private RelativeLayout detailLayout;
    private TextView joinText;
    private TextView cancelText;
    private LinearLayout memberLayout;
    private TextView descText;
    /**
     * True while the detail panel replaces the one-line text. renderMembers resets it to false
     * when it hides the bar, so the bar reappears collapsed.
     */
    private boolean detailExpanded = false;
    /**
     * Set once in bind from chat type 1. refreshBar, updateRoom and renderMembers all hide the bar
     * when it is false.
     */
    private boolean isGroupChat = false;
    /**
     * Stays null until a query or an update supplies a list. A null list or one with fewer than
     * two entries keeps the bar hidden, and join then does nothing.
     */
    private List<RtcRoomMember> members = null;
    /**
     * Both room id and token stay 0 until a successful query or updateRoom stores them. Join
     * passes them to the call unchanged.
     */
    private long roomId = 0;
    private long roomToken = 0;
    private LayoutInflater inflater;
    RelativeLayout layoutRoot;

    public String getChatId() {
        return chatItem.getChatId();
    }

    /**
     * Hides only the inflated bar view. layoutRoot keeps its visibility, so isBarVisible, which
     * reads layoutRoot, is not affected.
     */
    public void hideBar() {
        if (barView != null) {
            barView.setVisibility(View.GONE);
        }
    }

    public boolean isVoipWorking() {
        return IAppManagerKt.getAppManager().getVoip().isWorking();
    }

    public boolean isBarVisible() {
        return layoutRoot != null && layoutRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Must run before refreshBar or updateRoom, because those methods read layoutRoot, chatItem
     * and the views found here. The container starts hidden.
     */
    public void bind(ChatterActivity activity, ChatItem chatItem) {
        this.activity = activity;
        this.chatItem = chatItem;
        layoutRoot = activity.findViewById(R.id.groupVideoChatLayout);
        layoutRoot.setVisibility(View.GONE);
        inflater = activity.getLayoutInflater();
        // Inflated without a parent, then added to layoutRoot at the end of bind at full width and
        // wrapped height.
        View v = inflater.inflate(R.layout.group_chat_video_bar, null);

        joinText = v.findViewById(R.id.joinTV);
        cancelText = v.findViewById(R.id.cancelTV);
        memberLayout = v.findViewById(R.id.member_layout);
        detailLayout = v.findViewById(R.id.group_video_detail_layout);
        descText = v.findViewById(R.id.group_video_text_des);
        textLayout = v.findViewById(R.id.group_video_text_layout);
        textLayout.setOnClickListener(view -> {
            setDetailExpanded(true);
        });

        cancelText.setOnClickListener(view -> {
            setDetailExpanded(false);
        });

        joinText.setOnClickListener(view -> {
            try {
                // Returning inside the try still runs the finally block, so the detail panel
                // collapses even when there is no member list.
                if (members == null) {
                    return;
                }
                IVoipV1Manager voipManager = IAppManagerKt.getAppManager().getVoip().getV1();
                int maxMember = voipManager.getMaxMemberOfGroup();
                // For example, if maxMember is 9, a room with 9 members fails 9 < 9, so the user
                // sees the warning toast and no call starts; with 8 members the join goes ahead.
                if (!(members.size() < maxMember)) {
                    String message = activity.getString(com.jaltabex.lxy.voip.R.string.manychats_max_invited_warning, maxMember);

                    CustomToast.makeCenterString(Global.getAppShared().getApplication(), message, Toast.LENGTH_LONG)
                            .show();

                    return;
                }
                // An empty list skips the call; only the collapse in finally takes effect.
                if (members.size() > 0) {
                    ArrayList<VoipV1UserExtension> targetExtensions = new ArrayList<>();

                    for (RtcRoomMember member : members) {
                        VoipV1UserExtension target = new VoipV1UserExtension();
                        target.setUid(member.getUid());
                        target.setNickname(member.getNickname());
                        target.setAvatar(member.getHeadIconUrl());
                        targetExtensions.add(target);
                    }

                    // The current user is added last, so 3 room members give the call 4
                    // extensions. A missing avatar becomes an empty string.
                    UserInfo userInfo = IAppManagerKt.getAppManager().getUser().getCurrent().getInfo();
                    VoipV1UserExtension userExtension = new VoipV1UserExtension();
                    userExtension.setUid(userInfo.getUid().toLong());
                    userExtension.setNickname(userInfo.getNickname());
                    userExtension.setAvatar(userInfo.getAvatarIcon() == null ? "" : userInfo.getAvatarIcon().toString());
                    targetExtensions.add(userExtension);

                    // The chat id is parsed as the group id. A non-numeric id throws here, and the
                    // catch below handles it.
                    voipManager.call(activity, roomId, roomToken, 0, Long.parseLong(getChatId()), IVoipManager.VOIP_CALL_NAME.CHARLIE, IVoipManager.VOIP_MEDIA_TYPE.AUDIO, IVoipManager.VOIP_BIZ_TYPE.GROUP, targetExtensions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after a call, an early return or an exception alike, so the panel always
                // closes after a tap on join.
                setDetailExpanded(false);
            }
        });

        layoutRoot.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        barView = v;
        // A chat type of 1 marks a group chat. refreshBar and updateRoom rely on this flag.
        isGroupChat = chatItem != null && chatItem.getChatType() == 1;
    }

    public void release() {
    }

    /**
     * Sends a room member query for one group through the network gateway and reports the result
     * to the given callback.
     */
    private void queryRoomMembers(long groupId, IRequestCallback<ApiRtcRoomMemberQuery.Response> callback) {
        AsRequest asRequest = new AsRequest();
        asRequest.path = ApiRtcRoomMemberQuery.Companion.getPATH();
        asRequest.setFlatResponse(true);

        final HttpApi api = new HttpApi<>(new ApiRtcRoomMemberQuery.Request(), new AsParameters(), asRequest);
        // The request model is read back from the api wrapper, and its target is set to the group
        // id before the request is sent.
        ApiRtcRoomMemberQuery.Request request = (ApiRtcRoomMemberQuery.Request) api.getModel();

        request.setTo(groupId);

        JavaKt.Request(
                Global.getAppManager().getNetwork().getGateway(),
                api,
                ApiRtcRoomMemberQuery.Response.class,
                callback
        );
    }

    /**
     * Swaps the two panels, so exactly one of the detail layout and the text layout is visible.
     */
    private void setDetailExpanded(boolean expanded) {
        detailExpanded = expanded;
        if (detailExpanded) {
            detailLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar outside group chats and during a running call. Otherwise it fetches the
     * current room from the server and renders the result asynchronously.
     */
    public void refreshBar() {
        if (!isGroupChat) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }
        if (chatItem == null || chatItem.getChatType() != 1) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        if (isVoipWorking()) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        // A non-numeric chat id throws here, and nothing in this method catches it.
        queryRoomMembers(Long.parseLong(getChatId()), new IRequestCallback<ApiRtcRoomMemberQuery.Response>() {
            @Override
            public void onFailed(@NonNull CodesException error) {
                // Clearing the members makes renderMembers hide the bar.
                setMembers(null);
                refreshMembers();
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<ApiRtcRoomMemberQuery.Response> response) {
                ApiRtcRoomMemberQuery.Response.Data data = response.getModel().getData();
                // A response without data or without a member list is handled the same way as a
                // failure.
                if (data == null || data.getRtcRoomMemberList() == null) {
                    setMembers(null);
                    refreshMembers();
                } else {
                    // The members, room id and token are all stored before rendering, so a later
                    // join uses this room.
                    setMembers(data.getRtcRoomMemberList());
                    setRoomId(data.getRtcRoomId());
                    setRoomToken(data.getRtcRoomToken());
                    refreshMembers();

                    Logger.info("VoipBanner_cmd", getMembers());
                }
            }
        });
    }

    /**
     * Applies room data passed in by a caller, with no network request. It uses the same group and
     * call checks as refreshBar.
     */
    public void updateRoom(long groupId, long roomId, long roomToken, List<RtcRoomMember> members) {
        Logger.info("VoipBanner_cmd", members);
        // Data for another group is ignored, and the bar stays as it was.
        if (!(groupId == Long.parseLong(getChatId()))) {
            return;
        }
        if (!isGroupChat) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        if (chatItem == null || chatItem.getChatType() != 1) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        if (isVoipWorking()) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        this.members = members;
        this.roomId = roomId;
        this.roomToken = roomToken;

        renderMembers();
    }

    private void renderMembers() {
        try {
            // For example, one member hides the bar and two members show it. A running call hides
            // it whatever the count.
            if (members == null || members.size() < 2 || isVoipWorking()) {
                layoutRoot.setVisibility(View.GONE);
                detailExpanded = false;
            } else {
                layoutRoot.setVisibility(View.VISIBLE);
                // Cleared first so that repeated renders do not stack duplicate avatars.
                memberLayout.removeAllViews();
                for (RtcRoomMember roomMember : members) {
                    ImageView memberView = (ImageView) inflater.inflate(R.layout.group_chat_video_bar_item, null);
                    // 34 dp is converted to pixels for the device, giving square icons.
                    int iconSize = DisplayUtils2.dpToPx(activity, 34);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                    memberLayout.addView(memberView, params);

                    // Looks up the contact by the member uid as a string. An unknown uid or a
                    // missing contact map gives a null icon URL.
                    ContactInfoItem contactInfoItem = activity.getContactMap() == null ? null : activity.getContactMap().get(String.valueOf(roomMember.getUid()));
                    String iconUrl = contactInfoItem == null ? null : contactInfoItem.getIconURL();
                    ImageLoaderManager.getInstance().displayImage(iconUrl, memberView, ImageDisplayOptions.defaultOptions());
                }
                // The description is formatted with the member count, for example 3 for a
                // three-member room.
                descText.setText(activity.getString(com.jaltabex.lxy.voip.R.string.string_group_video_chat_des, members.size()));
                // Reapplies the stored expanded state so the panel visibility matches it once the
                // bar is shown.
                setDetailExpanded(detailExpanded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar stays hidden outside group chats and while a call is running
        if (!isGroupChat) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        if (chatItem == null || chatItem.getChatType() != 1) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }

        if (isVoipWorking()) {
            layoutRoot.setVisibility(View.GONE);
            return;
        }
    }

    private List<RtcRoomMember> getMembers() {
        return members;
    }

    private void setMembers(List<RtcRoomMember> members) {
        this.members = members;
    }

    private void refreshMembers() {
        renderMembers();
    }

    private void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private void setRoomToken(long roomToken) {
        this.roomToken = roomToken;
    }
}
