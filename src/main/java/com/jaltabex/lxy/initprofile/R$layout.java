/*
 * Holds integer layout resource ids for this module's screens, fragments, list rows and views, one
 * static field per layout name.
 */
package com.jaltabex.lxy.initprofile;

public final class R$layout {

    public static int activity_agent_conversation = 2131558431;

    public static int activity_init_profile = 2131558496;

    /**
     * The four fragment_init_ layouts for avatar, gender, nickname and tags take consecutive ids,
     * 2131558645 through 2131558648.
     */
    public static int fragment_init_avatar = 2131558645;

    public static int fragment_init_gender = 2131558646;

    public static int fragment_init_nickname = 2131558647;

    public static int fragment_init_tags = 2131558648;

    public static int item_agent_conversation_agent_message = 2131558690;

    public static int item_agent_conversation_system_hint = 2131558691;

    public static int item_agent_conversation_user_message = 2131558692;

    public static int item_typing_message_row = 2131558801;

    public static int view_step_indicator = 2131559637;

    public static int view_typing_message = 2131559640;

    private R$layout() {}
}
