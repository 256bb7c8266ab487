package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import com.jaltabex.lxy.api.generate.all.api.webmuc.room.BlackListResult;

/**
 * One entry of a group's black list as the black-list page shows it: the server's entry
 * (ApiRoomBlackListQuery), whose id is the entry's id that ApiRoomBlackListRemove takes.
 */
@Keep
public class BlackUser extends BlackListResult {
}
