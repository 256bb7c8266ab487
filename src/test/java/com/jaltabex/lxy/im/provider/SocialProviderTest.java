package com.jaltabex.lxy.im.provider;

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.utils.ContactsDaoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.ContactCache;
import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SocialProviderTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The signed-in user's profile, saved the way ContactManager saves it (ContactsDaoUtils row
     * inserted into tb_contacts), reads back whole through the contact cache, even though the
     * cache had already read the table before the row came.
     */
    @Test
    public void profileRowReadsBackWholeThroughTheContactCache() {
        ContactCache cache = new ContactCache();
        cache.reload();

        ApiUserProfile.Response.Data profile = new ApiUserProfile.Response.Data();
        profile.setUid("20417");
        profile.setExid("ex20417");
        profile.setAccount("mara.k");
        profile.setPhone("13800138000");
        profile.setBirthday("1994-03-12");
        profile.setNickname("Mara");
        profile.setRiskLevel(2);
        profile.setExt("{}");
        PhotoWall photo = new PhotoWall();
        photo.setPhotoUrl("https://img.example.org/wall1.jpg");
        profile.setPhotoWallList(Collections.singletonList(photo));
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactProviderUris.contactUri, ContactsDaoUtils.toContentValues(profile));

        cache.reload();
        ContactInfoItem item = cache.getContact("20417");
        assertEquals("Mara", item.getNickName());
        assertEquals("mara.k", item.getAccount());
        assertEquals("13800138000", item.getMobile());
        assertEquals("1994-03-12", item.getBirthday());
        assertEquals(2, item.getRiskLevel());
        assertNotNull(item.getExt());
        assertEquals("https://img.example.org/wall1.jpg", item.getPhotoWallList().get(0).getPhotoUrl());
        assertEquals("20417", cache.getUidByExid("ex20417"));
    }
}
