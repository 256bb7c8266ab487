package com.jaltabex.lxy.api;

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp.ApiFetchNamelist;
import com.jaltabex.lxy.api.generate.all.api.redpack.redpack.RedpackHistory;
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice.NoticeDetail;
import com.jaltabex.lxy.api.generate.all.api.websync.syncData.H5Resource;
import com.jaltabex.lxy.api.generate.all.api.websync.syncData.MiniApps;
import com.jaltabex.tk.kernel.jvm.Json;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Plain JSON replies decode, with the app's own decoder, into their models. */
public class ApiRepliesTest {

    private static <T> T parse(String json, Class<T> type) {
        return Json.INSTANCE.parse(json.replace('\'', '"'), type);
    }

    @Test
    public void aNameListKeepsTheNicknames() {
        ApiFetchNamelist.Response.Data data = parse(
                "{'namelist':[{'id':1,'nickname':'Mara','text':'got 8'}]}", ApiFetchNamelist.Response.Data.class);
        assertEquals("Mara", data.getNamelist().get(0).getNickname());
    }

    @Test
    public void aRedPackHistoryKeepsEveryRecord() {
        RedpackHistory history = parse(
                "{'count':2,'reds':[{'redId':'r1','amount':100},{'redId':'r2','amount':50}]}", RedpackHistory.class);
        assertEquals("r2", history.getReds().get(1).getRedId());
    }

    @Test
    public void aNoticeKeepsEveryMember() {
        NoticeDetail notice = parse(
                "{'noticeId':5,'membersList':[{'id':'1','nickname':'Mara'},{'id':'2','nickname':'Ivo'}]}", NoticeDetail.class);
        assertEquals("Ivo", notice.getMembersList().get(1).getNickname());
    }

    @Test
    public void miniAppsKeepTheirResourceFields() {
        MiniApps apps = parse(
                "{'h5_resource':{'version':3,'list':[{'pkgId':9,'md5':'abc','name':'Maps','appId':'wx1'}]}}", MiniApps.class);
        H5Resource resource = apps.getH5_resource().getList().get(0);
        assertEquals("wx1", resource.getAppId());
    }
}
