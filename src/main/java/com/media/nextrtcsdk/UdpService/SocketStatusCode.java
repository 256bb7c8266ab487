package com.media.nextrtcsdk.UdpService;

/**
 * SocketStatusCode
 */
public interface SocketStatusCode {
    /**链接服务器成功*/
    public final int  ConnectOK=0x410;
    /**链接服务器失败*/
    public final int  ConnectFail=0x411;
    /**读 数据*/
    public final int  ReadData=0x412;

   
}
