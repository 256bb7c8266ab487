/*
 * Converts objects to and from byte arrays using standard Java object serialization in memory. The
 * RPC proxy uses these methods to encode requests, and RpcClient uses them to decode replies. Both
 * methods print the cause and throw a RuntimeException on failure instead of returning null. The
 * streams are closed in finally blocks, and errors during closing are only printed.
 */
package com.media.nextrtcsdk.common.rpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
 * Java对象序列化与反序列化
 */
public class SerializeUtils {

    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream os = null;
        try {
            bos = new ByteArrayOutputStream();//字节数组输出流在内存中创建一个字节数组缓冲区，所有发送到输出流的数据保存在该字节数组缓冲区中
            os = new ObjectOutputStream(bos);//创建对象输出流，并指定ByteArrayOutputStream作为其目标
            os.writeObject(object);//将对象转换为byte[]
            // Flushing pushes any data buffered in the object stream into bos before its bytes are
            // copied out.
            os.flush();//刷新缓冲区
            byte[] bytes = bos.toByteArray();//将输出流转换为byte[]
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            // This fires for any object that is not serializable, including a NetModel holding a
            // non-serializable argument.
            throw new RuntimeException("Fail to serialize!");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects bytes produced by serialize. The classes of the stored objects must be loadable
     * here, or a ClassNotFoundException leads to the RuntimeException below.
     */
    public static Object deserialize(byte[] bytes) {
        ByteArrayInputStream bis = null;
        ObjectInputStream is = null;
        try {
            bis = new ByteArrayInputStream(bytes);//字节数组输入流在内存中创建一个字节数组缓冲区，从输入流读取的数据保存在该字节数组缓冲区中
            is = new ObjectInputStream(bis);//创建对象输入流，并指定bis作为其数据源
            // Returns inside try, so the finally block still closes both streams before the object
            // reaches the caller.
            return is.readObject();//从bis中读取并返回一个对象。
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 失败时抛出异常
        throw new RuntimeException("Fail to deserialize!");
    }


}
