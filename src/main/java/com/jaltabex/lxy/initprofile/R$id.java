/*
 * Holds integer view ids for this module's layouts, one static field per id name, with values
 * rising in the listed order. The fields are static but not final, and the private constructor
 * keeps the class from being instantiated.
 */
package com.jaltabex.lxy.initprofile;

public final class R$id {

    public static int answerTextView = 2131362024;

    public static int avatarGen = 2131362091;

    public static int avatarImageView = 2131362092;

    public static int avatarPreview = 2131362095;

    public static int avatarPreviewContainer = 2131362096;

    public static int bottomActionArea = 2131362161;

    public static int bottomActionPanel = 2131362163;

    /**
     * Button ids from btnBack through btnSkipTag fall between 2131362225 and 2131362242, with gaps
     * in between.
     */
    public static int btnBack = 2131362225;

    public static int btnClearNickname = 2131362227;

    public static int btnConfirm = 2131362228;

    public static int btnNext = 2131362233;

    public static int btnOptionA = 2131362234;

    public static int btnOptionB = 2131362235;

    public static int btnRecommendation = 2131362238;

    public static int btnSkip = 2131362239;

    public static int btnSkipAvatar = 2131362240;

    public static int btnSkipGender = 2131362241;

    public static int btnSkipTag = 2131362242;

    public static int bubbleLayout = 2131362318;

    public static int bubbleScrollView = 2131362319;

    /**
     * cardFemale and cardMale have adjacent ids, 2131362369 and 2131362370.
     */
    public static int cardFemale = 2131362369;

    public static int cardMale = 2131362370;

    public static int chatContent = 2131362441;

    public static int circle = 2131362474;

    public static int container = 2131362692;

    public static int contentArea = 2131362704;

    public static int disclaimerText = 2131362841;

    public static int dynamic = 2131362895;

    public static int etNickname = 2131362955;

    public static int failureView = 2131363041;

    public static int genderOptions = 2131363187;

    public static int hintTextView = 2131363435;

    public static int inputArea = 2131363571;

    /**
     * messageContainer, messageList and messageTextView sit at 2131364273, 2131364274 and
     * 2131364276.
     */
    public static int messageContainer = 2131364273;

    public static int messageList = 2131364274;

    public static int messageTextView = 2131364276;

    public static int optionsContainer = 2131364689;

    /**
     * The twelve physics_layout_ ids form one unbroken run from 2131364778 through 2131364789: six
     * adapter tags, the body tag, four bound ids and the config tag.
     */
    public static int physics_layout_adapter_attachment_tag = 2131364778;

    public static int physics_layout_adapter_initial_center_tag = 2131364779;

    public static int physics_layout_adapter_item_id_tag = 2131364780;

    public static int physics_layout_adapter_managed_tag = 2131364781;

    public static int physics_layout_adapter_pending_placement_tag = 2131364782;

    public static int physics_layout_adapter_view_type_tag = 2131364783;

    public static int physics_layout_body_tag = 2131364784;

    public static int physics_layout_bound_bottom = 2131364785;

    public static int physics_layout_bound_left = 2131364786;

    public static int physics_layout_bound_right = 2131364787;

    public static int physics_layout_bound_top = 2131364788;

    public static int physics_layout_config_tag = 2131364789;

    /**
     * The four progress ids, progressBar through progressText, are consecutive, from 2131364888 to
     * 2131364891.
     */
    public static int progressBar = 2131364888;

    public static int progressContainer = 2131364889;

    public static int progressStar = 2131364890;

    public static int progressText = 2131364891;

    public static int recommendContainer = 2131364946;

    public static int rectangle = 2131364957;

    public static int sendingProgress = 2131365195;

    public static int stateView = 2131365349;

    public static int statik = 2131365355;

    public static int stepIndicator = 2131365382;

    /**
     * titleBar and titleBarBackground are adjacent, at 2131365637 and 2131365638.
     */
    public static int titleBar = 2131365637;

    public static int titleBarBackground = 2131365638;

    public static int typingMessageView = 2131366136;

    /**
     * viewPager carries the highest id in this class, 2131366253.
     */
    public static int viewPager = 2131366253;

    private R$id() {}
}
