/*
 * Holds integer resource ids for this module's drawables, one static field per resource name. The
 * fields are static but not final, so their values can be reassigned at runtime. The private
 * constructor keeps the class from being instantiated.
 */
package com.jaltabex.lxy.initprofile;

public final class R$drawable {

    /**
     * Background ids from bg_age_input to bg_welcome_button rise in the listed order, with gaps
     * between some neighbours, for example from 2131231235 to 2131231251.
     */
    public static int bg_age_input = 2131231227;

    public static int bg_age_input_error = 2131231228;

    public static int bg_agent_conversation_agent_bubble = 2131231229;

    public static int bg_agent_conversation_cta = 2131231230;

    public static int bg_agent_conversation_failure = 2131231231;

    public static int bg_agent_conversation_hint = 2131231232;

    public static int bg_agent_conversation_option = 2131231233;

    public static int bg_agent_conversation_progress = 2131231234;

    public static int bg_agent_conversation_user_bubble = 2131231235;

    public static int bg_ai_generate_button = 2131231251;

    public static int bg_ai_generate_button_new = 2131231252;

    public static int bg_ai_tag = 2131231258;

    public static int bg_avatar_circle = 2131231261;

    public static int bg_avatar_placeholder = 2131231262;

    public static int bg_avatar_rounded = 2131231263;

    public static int bg_gender_card = 2131231290;

    /**
     * bg_gender_card and its four variants take five consecutive ids, 2131231290 through
     * 2131231294.
     */
    public static int bg_gender_card_female_selected = 2131231291;

    public static int bg_gender_card_male_selected = 2131231292;

    public static int bg_gender_card_normal = 2131231293;

    public static int bg_gender_card_selected = 2131231294;

    public static int bg_init_profile_new = 2131231316;

    public static int bg_male_icon = 2131231332;

    public static int bg_message_bubble = 2131231337;

    /**
     * The nickname confirm button's enabled and disabled backgrounds and the nickname input area
     * sit on three adjacent ids, 2131231359 to 2131231361.
     */
    public static int bg_nickname_confirm_button = 2131231359;

    public static int bg_nickname_confirm_button_disabled = 2131231360;

    public static int bg_nickname_input_area = 2131231361;

    public static int bg_primary_button = 2131231368;

    public static int bg_privacy_tip = 2131231370;

    public static int bg_secondary_button = 2131231375;

    public static int bg_security_icon = 2131231376;

    public static int bg_step_dot = 2131231394;

    public static int bg_welcome_button = 2131231459;

    /**
     * Icon ids start at 2131231774, above every bg_ id, and keep rising up to
     * icon_profile_camera_new at 2131232706.
     */
    public static int ic_agent_convaersation_progress_icon = 2131231774;

    public static int ic_agent_convaersation_progress_star = 2131231775;

    public static int ic_ai_stars = 2131231871;

    public static int ic_camera = 2131231933;

    public static int ic_default_avatar = 2131232009;

    public static int ic_gender_female = 2131232113;

    public static int ic_gender_male = 2131232114;

    /**
     * The five ic_init_profile_ ids run consecutively from 2131232143 to 2131232147.
     */
    public static int ic_init_profile_ai_gen = 2131232143;

    public static int ic_init_profile_edit_delete = 2131232144;

    public static int ic_init_profile_female = 2131232145;

    public static int ic_init_profile_male = 2131232146;

    public static int ic_init_profile_new_input_cursor = 2131232147;

    public static int ic_security = 2131232360;

    public static int ic_security_icon = 2131232361;

    public static int icon_profile_camera_new = 2131232706;

    private R$drawable() {}
}
