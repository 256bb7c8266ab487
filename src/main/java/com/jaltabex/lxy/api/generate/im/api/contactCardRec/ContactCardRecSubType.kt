/*
 * Pairs each extension payload kind with its integer code; the codes are not sequential.
 */
package com.jaltabex.lxy.api.generate.im.api.contactCardRec

enum class ContactCardRecSubType(val value: Int) {
    CARD_USER(25),
    RECOMMEND(21);
}
