/*
 * Maps view-identifier names to int values through public static non-final fields of a class that
 * cannot be instantiated. Many names differ only by style, such as camelCase against snake_case,
 * or by a prefix. Such pairs are still distinct numbers, so code comparing against one never
 * matches the other.
 */
package com.jaltabex.lxy.stroll;

public final class R$id {
    /**
     * actionButton, actionButtons and action_button are three different values: 2131361866,
     * 2131361867 and 2131361883. None of the fields are final, so none are compile-time constants,
     * and they cannot be switch case labels.
     */
    public static int actionButton=2131361866;
    public static int actionButtons=2131361867;
    public static int actionContainer=2131361868;
    public static int actionGroup=2131361871;
    public static int action_button=2131361883;
    public static int adContainer=2131361934;
    public static int add_icon=2131361957;
    public static int aiMark=2131361988;
    public static int allowFriendSwitch=2131362012;
    public static int appBarLayout=2131362027;
    public static int arrowView=2131362037;
    /**
     * avatar is 2131362084 and avatar1 to avatar5 follow it as 2131362085 to 2131362089. Each is
     * still a separate non-final field, so the run stays consecutive only while none is
     * reassigned.
     */
    public static int avatar=2131362084;
    public static int avatar1=2131362085;
    public static int avatar2=2131362086;
    public static int avatar3=2131362087;
    public static int avatar4=2131362088;
    public static int avatar5=2131362089;
    public static int avatarArea=2131362090;
    public static int avatarList=2131362094;
    /**
     * avatar_view, userAvatar, ivAvatar and postAvatar are further distinct values, separate from
     * the avatar run above.
     */
    public static int avatar_view=2131362101;
    /**
     * backButton, btnBack, ivBack and iv_back_toolbar are four different numbers for back-named
     * ids.
     */
    public static int backButton=2131362103;
    /**
     * The three badge fields hold consecutive values, 2131362111 to 2131362113.
     */
    public static int badgeComments=2131362111;
    public static int badgeFollows=2131362112;
    public static int badgeLikes=2131362113;
    public static int base_browser=2131362123;
    public static int bottomActionBar=2131362162;
    public static int bottomArea=2131362164;
    public static int bottomBar=2131362165;
    public static int btnAddFriend=2131362224;
    public static int btnBack=2131362225;
    public static int btnContainerVisitor=2131362229;
    public static int btnFollow=2131362231;
    public static int btnMessage=2131362232;
    public static int btnProfile=2131362236;
    public static int btnPublishMain=2131362237;
    /**
     * btn_close, closeButton, ivClose and ivCommentClose are all distinct values, so matching
     * against one misses the others.
     */
    public static int btn_close=2131362261;
    public static int btn_send_publish=2131362309;
    public static int cancel_img_hint_icon=2131362363;
    public static int categoryDivider=2131362396;
    public static int categoryTabLayout=2131362397;
    public static int chipGroupTags=2131362469;
    public static int cl_status_button=2131362612;
    public static int closeButton=2131362636;
    public static int closeButtonContainer=2131362637;
    public static int collapsingToolbar=2131362643;
    public static int commentBottomSpacer=2131362646;
    public static int commentButton=2131362647;
    /**
     * commentCount, count and tv_count are three separate ids.
     */
    public static int commentCount=2131362649;
    public static int commentEntry=2131362650;
    public static int commentHeaderLayout=2131362651;
    public static int commentLayout=2131362652;
    /**
     * commentList and rv_comment_list are distinct values: 2131362653 and 2131365097.
     */
    public static int commentList=2131362653;
    public static int commentListContainer=2131362654;
    public static int commentPreviewContainer=2131362655;
    public static int commentPreviewDivider=2131362656;
    public static int commentSection=2131362657;
    public static int commentSheetContainer=2131362658;
    public static int commentSheetMask=2131362659;
    public static int comment_item_layout=2131362665;
    /**
     * container, content, contentContainer, contentLayout and contentView are five separate
     * numbers despite the shared stem.
     */
    public static int container=2131362692;
    public static int content=2131362703;
    public static int contentContainer=2131362706;
    public static int contentLayout=2131362707;
    public static int contentView=2131362712;
    public static int count=2131362736;
    /**
     * coverImage, ivCover, ivPostCover, ivTargetCover, videoCover and video_cover are all
     * distinct.
     */
    public static int coverImage=2131362757;
    /**
     * deleteButton, delete_icon, ic_del and pic_delete are separate ids; deleteButton is
     * 2131362801 and delete_icon is 2131362804.
     */
    public static int deleteButton=2131362801;
    public static int delete_icon=2131362804;
    public static int descText=2131362811;
    public static int detailProgress=2131362821;
    /**
     * distance1 to distance5 are consecutive, 2131362852 to 2131362856.
     */
    public static int distance1=2131362852;
    public static int distance2=2131362853;
    public static int distance3=2131362854;
    public static int distance4=2131362855;
    public static int distance5=2131362856;
    public static int doubleLikeAnimation=2131362876;
    public static int edit_message_area=2131362909;
    /**
     * edit_text (2131362912) and edit_text_sign (2131362916) are distinct; the longer name does
     * not alias the shorter.
     */
    public static int edit_text=2131362912;
    public static int edit_text_sign=2131362916;
    public static int edt_publish_text=2131362922;
    /**
     * emojiLayout, emojiView and iv_emoji are three separate values.
     */
    public static int emojiLayout=2131362928;
    public static int emojiView=2131362931;
    public static int expandButton=2131363020;
    public static int expand_item_layout=2131363023;
    public static int fansContainer=2131363042;
    public static int favorButton=2131363062;
    public static int favorCount=2131363063;
    /**
     * following, unfollowed and mutual are plain field names with unrelated values: 2131363142,
     * 2131366141 and 2131364414.
     */
    public static int following=2131363142;
    public static int followsContainer=2131363143;
    public static int fragmentContainer=2131363154;
    public static int gap_line=2131363182;
    public static int gestureContainer=2131363196;
    public static int gestureMotionGroup=2131363197;
    public static int gestureView=2131363198;
    /**
     * gridImage, gridview and imageGrid are three distinct values.
     */
    public static int gridImage=2131363236;
    public static int gridview=2131363239;
    public static int guestPostsContainer=2131363378;
    public static int guideText=2131363380;
    /**
     * header, headerLayout and header_container hold consecutive values, 2131363411 to 2131363413,
     * yet remain three ids.
     */
    public static int header=2131363411;
    public static int headerLayout=2131363412;
    public static int header_container=2131363413;
    public static int hotCommentAvatar=2131363456;
    public static int hotCommentContainer=2131363457;
    public static int hotCommentText=2131363458;
    public static int ic_add=2131363460;
    public static int ic_del=2131363464;
    public static int imageContainer=2131363494;
    public static int imageDotIndicator=2131363495;
    public static int imageGrid=2131363496;
    public static int imageIndexIndicator=2131363497;
    public static int imageOverlayContainer=2131363498;
    public static int imageViewPager=2131363500;
    public static int image_stroke=2131363519;
    public static int image_view=2131363522;
    public static int img_drag_hints=2131363533;
    public static int img_hint_text=2131363538;
    public static int img_photo=2131363545;
    /**
     * indicator, tabIndicator, imageDotIndicator and imageIndexIndicator are all different
     * numbers.
     */
    public static int indicator=2131363555;
    public static int inputHint=2131363572;
    /**
     * The item ids from itemChat to itemWeibo are eleven separate values, in the range 2131363607
     * to 2131363618.
     */
    public static int itemChat=2131363607;
    public static int itemCopyLink=2131363608;
    public static int itemDelete=2131363609;
    public static int itemDislike=2131363610;
    public static int itemMoments=2131363611;
    public static int itemQQ=2131363612;
    public static int itemQZone=2131363613;
    public static int itemReport=2131363614;
    public static int itemWechatFriend=2131363616;
    public static int itemWechatMoments=2131363617;
    public static int itemWeibo=2131363618;
    public static int item_container=2131363623;
    public static int item_video_field=2131363661;
    /**
     * The iv-prefixed camelCase fields start here. Some of them have snake_case iv_ counterparts
     * further down that are different numbers.
     */
    public static int ivAiTag=2131363665;
    public static int ivArrow=2131363666;
    public static int ivAvatar=2131363667;
    public static int ivBack=2131363668;
    public static int ivBtnAddFriendIcon=2131363669;
    public static int ivBtnFollowIcon=2131363670;
    public static int ivCameraIcon=2131363671;
    public static int ivClose=2131363672;
    public static int ivCommentClose=2131363673;
    public static int ivCover=2131363674;
    public static int ivEditProfile=2131363676;
    public static int ivExposeCount=2131363677;
    public static int ivGender=2131363678;
    /**
     * ivLike (2131363679) and iv_like (2131363767) are distinct, as are layoutLikeAction and
     * layout_like_action below.
     */
    public static int ivLike=2131363679;
    public static int ivLikeCount=2131363680;
    public static int ivMore=2131363681;
    public static int ivPostCover=2131363682;
    public static int ivPostVisitHistory=2131363683;
    public static int ivPublishMain=2131363684;
    public static int ivReply=2131363685;
    public static int ivSetting=2131363686;
    public static int ivShare=2131363687;
    public static int ivTargetCover=2131363688;
    public static int ivVideoIcon=2131363689;
    public static int ivVideoIndicator=2131363690;
    public static int ivVipPrivilege=2131363691;
    public static int iv_back_toolbar=2131363705;
    public static int iv_emoji=2131363739;
    public static int iv_icon=2131363757;
    public static int iv_image=2131363759;
    public static int iv_keyboard=2131363765;
    public static int iv_like=2131363767;
    public static int iv_media=2131363783;
    public static int iv_status_button=2131363834;
    public static int keyboardLayout=2131363862;
    public static int layoutChannels=2131363880;
    public static int layoutContent=2131363881;
    public static int layoutExposeCount=2131363882;
    /**
     * layoutLikeAction is 2131363883 and layout_like_action is 2131363938.
     */
    public static int layoutLikeAction=2131363883;
    public static int layoutLikeCount=2131363884;
    public static int layoutReplyAction=2131363885;
    public static int layoutShareActions=2131363886;
    public static int layoutTimeCover=2131363887;
    public static int layout_like_action=2131363938;
    public static int layout_post_author_liked_tag=2131363946;
    public static int legacyTitleBar=2131363973;
    public static int likeAnim=2131363975;
    /**
     * likeButton, likeCount, tvLikeCount, tvLikesCount and tv_like_count are all separate values.
     */
    public static int likeButton=2131363976;
    public static int likeCount=2131363977;
    public static int likesContainer=2131363981;
    public static int ll_input_area=2131364048;
    public static int location_layout=2131364075;
    public static int location_section=2131364077;
    public static int lyt_pic=2131364130;
    public static int mainTabLayout=2131364175;
    public static int markView=2131364192;
    public static int mediaContainer=2131364224;
    public static int mediaOverlayContainer=2131364225;
    public static int media_recycler=2131364239;
    public static int media_top_spacer=2131364241;
    public static int menu_card_container=2131364255;
    public static int menu_list=2131364262;
    public static int meta_container=2131364289;
    public static int mutual=2131364414;
    public static int name=2131364416;
    public static int nameLayout=2131364417;
    public static int nestedScrollHost=2131364565;
    public static int nextView=2131364581;
    public static int noticeBadge=2131364612;
    public static int ownerTabLayout=2131364707;
    public static int ownerTabsContainer=2131364708;
    public static int ownerViewPager=2131364709;
    public static int pagerImage=2131364720;
    /**
     * pbLoadMore is 2131364733, pb_load_more is 2131364735 and pb_loading is 2131364736, so no two
     * are the same number.
     */
    public static int pbLoadMore=2131364733;
    public static int pb_load_more=2131364735;
    public static int pb_loading=2131364736;
    public static int pic_delete=2131364790;
    public static int pic_image=2131364791;
    public static int poiName=2131364813;
    /**
     * The post-prefixed fields postActionButton to postUserName run consecutively from 2131364831
     * to 2131364842, with no value at 2131364836.
     */
    public static int postActionButton=2131364831;
    public static int postAvatar=2131364832;
    public static int postContent=2131364833;
    public static int postDate=2131364834;
    public static int postHeaderDivider=2131364835;
    public static int postLoadingView=2131364837;
    public static int postMetaContainer=2131364838;
    public static int postProvince=2131364839;
    public static int postTime=2131364840;
    public static int postTimestamp=2131364841;
    public static int postUserName=2131364842;
    public static int postsContainer=2131364851;
    /**
     * The publish camelCase fields are consecutive from 2131364905 to 2131364916.
     * publish_container and publish_video_ follow with separate numbers.
     */
    public static int publishActions=2131364905;
    public static int publishDelete=2131364906;
    public static int publishFailureIcon=2131364907;
    public static int publishPreview=2131364908;
    public static int publishPreviewContainer=2131364909;
    public static int publishPreviewMask=2131364910;
    public static int publishPreviewProgress=2131364911;
    public static int publishProgressBar=2131364912;
    public static int publishProgressCard=2131364913;
    public static int publishRetry=2131364914;
    public static int publishStatusText=2131364915;
    public static int publishSuccessIcon=2131364916;
    public static int publish_container=2131364918;
    public static int publish_video_container=2131364924;
    public static int publish_video_cover=2131364925;
    public static int publish_video_del=2131364926;
    public static int publish_video_play=2131364927;
    /**
     * recycler (2131364959) and recyclerView (2131364960) are two distinct ids.
     */
    public static int recycler=2131364959;
    public static int recyclerView=2131364960;
    /**
     * refreshLayout and refresh_layout differ by one, 2131364980 against 2131364981, and are not
     * interchangeable.
     */
    public static int refreshLayout=2131364980;
    public static int refresh_layout=2131364981;
    public static int reply_item_layout=2131365004;
    /**
     * The six row fields are consecutive, 2131365084 for rowBirthday through 2131365089 for
     * rowTags.
     */
    public static int rowBirthday=2131365084;
    public static int rowGender=2131365085;
    public static int rowNickname=2131365086;
    public static int rowRegion=2131365087;
    public static int rowSignature=2131365088;
    public static int rowTags=2131365089;
    public static int rvCommentMedia=2131365095;
    public static int rv_comment_list=2131365097;
    public static int rv_media_list=2131365102;
    public static int scrollView=2131365132;
    public static int scrollViewChannels=2131365133;
    public static int scrollViewShareActions=2131365134;
    public static int send_button=2131365186;
    public static int shareButton=2131365242;
    public static int showAllText=2131365250;
    public static int singleImage=2131365266;
    /**
     * stateView, state_view and statusView are three distinct values: 2131365349, 2131365351 and
     * 2131365358.
     */
    public static int stateView=2131365349;
    public static int state_view=2131365351;
    public static int statsContainer=2131365356;
    public static int statusView=2131365358;
    public static int step1Container=2131365370;
    public static int step2Container=2131365373;
    public static int step2GestureView=2131365374;
    public static int step2PublicView=2131365375;
    public static int step2TipView=2131365376;
    /**
     * strollFragmentContainer differs from fragmentContainer, which is 2131363154.
     */
    public static int strollFragmentContainer=2131365397;
    public static int subTitleText=2131365402;
    /**
     * The tab fields from tabComments to tabLikes are consecutive, 2131365446 to 2131365451.
     * tabLayout and tabIndicator fall inside that run as separate ids.
     */
    public static int tabComments=2131365446;
    public static int tabFavorites=2131365447;
    public static int tabFollows=2131365448;
    public static int tabIndicator=2131365449;
    public static int tabLayout=2131365450;
    public static int tabLikes=2131365451;
    public static int tagText=2131365486;
    public static int tagsContainer=2131365523;
    public static int tipView=2131365624;
    public static int tips=2131365631;
    /**
     * title, titleBar, titleDivider, titleText, tvTitle, tv_title and tv_title_publish are seven
     * separate numbers.
     */
    public static int title=2131365633;
    public static int titleBar=2131365637;
    public static int titleDivider=2131365639;
    public static int titleText=2131365642;
    /**
     * toolbar (2131365661) and toolbarLayout (2131365664) are distinct.
     */
    public static int toolbar=2131365661;
    public static int toolbarLayout=2131365664;
    public static int top=2131365667;
    public static int topBar=2131365668;
    public static int top_gap=2131365677;
    public static int tvAction=2131365742;
    public static int tvAddCost=2131365743;
    public static int tvAge=2131365744;
    public static int tvBio=2131365749;
    public static int tvBtnAddFriendText=2131365751;
    public static int tvBtnFollowText=2131365752;
    public static int tvCity=2131365754;
    public static int tvCommentContent=2131365755;
    public static int tvCommentPreview=2131365756;
    public static int tvCommentTitle=2131365757;
    public static int tvExposeCount=2131365761;
    public static int tvFollowCount=2131365762;
    public static int tvFollowersCount=2131365763;
    public static int tvLabel=2131365767;
    public static int tvLegacyCommentTitle=2131365769;
    public static int tvLike=2131365770;
    public static int tvLikeCount=2131365771;
    public static int tvLikesCount=2131365772;
    /**
     * tvNickname and tv_nickname are different values, 2131365776 and 2131365984. The same holds
     * for tvTime and tv_time.
     */
    public static int tvNickname=2131365776;
    public static int tvPostsCount=2131365777;
    public static int tvReply=2131365778;
    public static int tvTime=2131365782;
    public static int tvTimeCover=2131365783;
    public static int tvTitle=2131365784;
    public static int tvUsername=2131365785;
    public static int tvValue=2131365786;
    public static int tv_ai_work_shop=2131365809;
    public static int tv_author_tag=2131365824;
    public static int tv_category_name=2131365849;
    public static int tv_close_publish=2131365864;
    public static int tv_content=2131365867;
    public static int tv_count=2131365870;
    public static int tv_expand=2131365911;
    public static int tv_input_hint=2131365941;
    public static int tv_like_count=2131365952;
    public static int tv_load_more=2131365960;
    public static int tv_loading=2131365961;
    public static int tv_nickname=2131365984;
    public static int tv_post_author_liked_tag=2131366008;
    public static int tv_province=2131366016;
    public static int tv_publish_location=2131366018;
    public static int tv_reply_action=2131366032;
    public static int tv_reply_content=2131366033;
    public static int tv_status_button=2131366053;
    public static int tv_tab_text=2131366059;
    public static int tv_time=2131366068;
    public static int tv_title=2131366071;
    public static int tv_title_publish=2131366077;
    public static int unfollowed=2131366141;
    public static int userAvatar=2131366170;
    public static int userName=2131366171;
    /**
     * userSlot1 to userSlot5 are consecutive, 2131366172 to 2131366176, each a separate field.
     */
    public static int userSlot1=2131366172;
    public static int userSlot2=2131366173;
    public static int userSlot3=2131366174;
    public static int userSlot4=2131366175;
    public static int userSlot5=2131366176;
    /**
     * videoContent against video_content, videoCover against video_cover, and videoPlayBtn against
     * video_play_btn each pair two distinct numbers.
     */
    public static int videoContent=2131366214;
    public static int videoCover=2131366215;
    public static int videoField=2131366216;
    public static int videoOverlayContainer=2131366217;
    public static int videoPlayBtn=2131366218;
    public static int videoProgress=2131366219;
    public static int video_content=2131366226;
    public static int video_cover=2131366227;
    public static int video_play_btn=2131366239;
    /**
     * viewPager, viewPagerContainer and viewPagerHost are consecutive values, 2131366253 to
     * 2131366255.
     */
    public static int viewPager=2131366253;
    public static int viewPagerContainer=2131366254;
    public static int viewPagerHost=2131366255;
    public static int vip_tag=2131366290;
    /**
     * Private and empty, so no instance can be created outside the class.
     */
    private R$id() {
    }
}
