/*
 * Performs the network side of the proxies. It can forward a URL to HttpRequestHelper, or write
 * serialized bytes to a local socket and deserialize the full reply. Failures are printed and then
 * surfaced as runtime exceptions. The only exception is an HTTP socket timeout, which stays a
 * SocketTimeoutException.
 */
package com.media.nextrtcsdk.common.rpc;

import com.media.nextrtcsdk.common.httprequest.HttpRequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络调用
 */
public class RpcClient {


    public static Object httpRequest(String url) throws SocketTimeoutException {
        try {
            return HttpRequestHelper.request(url);
        } catch (SocketTimeoutException e) {
            // The timeout is rethrown as a fresh SocketTimeoutException, so callers can still
            // catch timeouts separately from other failures.
            throw new SocketTimeoutException();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Fail to send data!");
        }
    }

    public static Object send(byte[] b) {
        Socket socket = null;
        try {
            // Connects to port 9999 on the loopback address, so the server must run on the same
            // device.
            socket = new Socket("127.0.0.1", 9999);
            //向服务器发送数据
            socket.getOutputStream().write(b);
            //从服务器接收数据
            InputStream is = socket.getInputStream();
            byte[] readByte = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            // Reads in 1024-byte chunks until the server closes its side, so the reply ends only
            // at end of stream.
            while ((n = is.read(readByte)) != -1) {
                bos.write(readByte, 0, n);
            }
            return SerializeUtils.deserialize(bos.toByteArray());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an I/O failure was caught, since a successful read returns above.
        throw new RuntimeException("Fail to send data!");
    }
}
