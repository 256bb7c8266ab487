/*
 * Turns room events from the call connection into model state. Connecting and reconnecting drive
 * the microphone and the connection state flow, while failures and disconnection become room
 * actions. The local user's signal quality becomes a quality state, and data sent without a
 * participant identity is parsed as a tip. A pending hang-up in the model's queue takes priority
 * over every event.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.tk.kernel.jvm.Logger

import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.participant.LocalParticipant

import kotlin.text.Charsets

import kotlinx.coroutines.flow.FlowCollector

class RoomEventCollector(private val model: SingleAudioBaseViewModel) : FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {

        Logger.debug(tag = "voip-v2", msg = "Room event: $value")
        //处理挂断事件队列，已处理则不再继续
        if (model.handleHangUpEventQueue()) {
            return
        }

        when (value) {
            //房间连接成功
            is RoomEvent.Connected -> {

                model.enableMicroPhoneWithConfirm()
            }

            is RoomEvent.FailedToConnect -> {
                //连接失败
                model._roomAction.emit(RoomActionCode.FAILED_TO_CONNECT)
            }

            //房间重连中
            is RoomEvent.Reconnecting -> {
                model._connectionState.emit(ConnectState.RECONNECTING)
            }

            //房间重连接成功
            is RoomEvent.Reconnected -> {
                // The microphone is requested before RECONNECTED is emitted, as on first connect.
                model.enableMicroPhoneWithConfirm()
                model._connectionState.emit(ConnectState.RECONNECTED)
            }

            //房间已断开连接
            is RoomEvent.Disconnected -> {
                model._roomAction.emit(RoomActionCode.ROOM_CLOSED)
            }

            //有人说话
            is RoomEvent.ActiveSpeakersChanged -> {

            }

            //信号质量调整
            is RoomEvent.ConnectionQualityChanged -> {
                // Quality changes of remote participants are ignored; each of the five local
                // qualities maps one to one onto a ConnectState.
                if (value.participant is LocalParticipant) {
                    when (value.quality) {
                        ConnectionQuality.EXCELLENT -> {
                            //音频显示最强
                            model._connectionState.emit(ConnectState.QUALITY_EXCELLENT)
                        }

                        ConnectionQuality.GOOD -> {
                            //音频显示较强
                            model._connectionState.emit(ConnectState.QUALITY_GOOD)
                        }

                        ConnectionQuality.POOR -> {
                            //音频显示较弱
                            model._connectionState.emit(ConnectState.QUALITY_POOR)
                        }

                        ConnectionQuality.UNKNOWN -> {
                            //UNKNOWN
                            model._connectionState.emit(ConnectState.QUALITY_UNKNOWN)
                        }

                        ConnectionQuality.LOST -> {
                            //LOST
                            model._connectionState.emit(ConnectState.QUALITY_LOST)
                        }
                    }
                }
            }

            //来自远端的消息
            is RoomEvent.DataReceived -> {
                // Only payloads whose sender has no identity, or that carry no participant, are
                // read as tips; data from identified participants falls through untouched.
                if (value.participant?.identity == null) {
                    val invokePower: Int
                    // Any throwable from decoding, parsing or emitting is swallowed so one bad
                    // payload does not end the collection; if the tip emit fails, the new power
                    // stays stored.
                    try {
                        val json = String(value.data, Charsets.UTF_8)
                        val tip = model.gson.fromJson(json, RoomTip::class.java)
                        //优先使用 消息中的功率
                        invokePower = tip.powerUnit ?: model.power.value ?: -1
                        model.tipInvokePower = invokePower
                        model._tip.emit(tip.tips)
                    } catch (t: Throwable) {
                    }
                }
            }

            else -> {
            }
        }
    }
}
