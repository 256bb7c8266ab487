package com.jaltabex.lxy.im;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.EventBus;
import com.jaltabex.lxy.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way a message comes in without the messaging server: the booted app (MainApp registered its
 * receivers) starts its messaging service as it does (IImManager.initMessagingService), and a made
 * packet goes to the IM layer's packet listener (IImManager.createPacketListener), where the
 * server's client would hand it over; the listener passes it to the running service's dispatch
 * (MessagingService.onPacketReceived). Rows are read back from the social provider; the events
 * that the two app buses carry are collected.
 */
public final class Incoming {
    private static int nextMid;

    public final Application app;
    public final MessagingService service;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    private Incoming() {
        app = RuntimeEnvironment.getApplication();
        Global.getAppManager().getIm().initMessagingService(ServiceStartReason.STASRT_REASON_TEST);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the messaging service was not started", start);
        assertEquals(MessagingService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(MessagingService.class, start).create().startCommand(0, 1).get();
        EventBusHelper.getInstance().register(this);
        EventBus.Companion.get().register(this);
    }

    public static Incoming start() {
        return new Incoming();
    }

    public void stop() {
        EventBusHelper.getInstance().unregister(this);
        EventBus.Companion.get().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    public static MessageProto.Message.Builder packet(String from, int type, int subType, String extension) {
        return MessageProto.Message.newBuilder()
                .setMid("m" + (++nextMid) + "-" + System.nanoTime())
                .setFrom(from)
                .setTo("10001@youni")
                .setBody("")
                .setType(type)
                .setSubType(subType)
                .setExtension(extension)
                .setCreateTime(1700000000000L + nextMid);
    }

    /** Hands the packet to the IM layer's packet listener, as the server's client would. */
    public MessageProto.Message deliver(MessageProto.Message.Builder packet) {
        MessageProto.Message msg = packet.build();
        Global.getAppManager().getIm().createPacketListener().onMessage(msg);
        return msg;
    }

    /** The stored row of the message with this mid in the common chat table, or null. */
    public ContentValues row(String mid) {
        try (Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.valnora.mobile.social.provider/tb_messages"),
                null, "packet_id=?", new String[]{mid}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            assertEquals("one row per message", 1, c.getCount());
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    /** The unread count of the conversation row of this contact relate. */
    public int unread(String contactRelate) {
        try (Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.valnora.mobile.social.provider/tb_threads"),
                new String[]{"thread_unread_count"}, "contact_relate=?", new String[]{contactRelate}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The events of this type posted so far, on either bus. */
    public <T> List<T> events(Class<T> type) {
        List<T> found = new CopyOnWriteArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** The first event of this type, waiting up to 5 s for work the app moved to other threads. */
    public <T> T await(Class<T> type) {
        until(() -> !events(type).isEmpty());
        return events(type).get(0);
    }

    /** Waits up to 5 s, letting the main looper run, until the condition holds. */
    public static void until(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
