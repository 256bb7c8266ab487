package com.velvilor.wallet.bizbase.net.okhttp.interceptor;

import com.velvilor.wallet.bizbase.net.okhttp.request.SPOkHttpRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The gateway's body encryption. A request marked isReqNeedEncrypt (the default of every wallet
 * request) goes out with its body sealed, and a reply marked isRespNeedDecrypt is opened, with
 * AES/GCM under the gateway key; each sealed text is Base64 of a 12-byte IV and the cipher text.
 * The key (Base64) is the setting {@value #KEY_PROPERTY}; without it such requests fail here as
 * transport errors rather than going out in plain text. Requests marked neither (getTicket) pass
 * through unchanged.
 */
public class SPEncInterceptor implements Interceptor {
    public static final String KEY_PROPERTY = "wallet.gateway.key";
    private static final int IV_BYTES = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean encrypt = flag(request, SPOkHttpRequest.KEY_REQUEST_NEED_ENCRYPT);
        boolean decrypt = flag(request, SPOkHttpRequest.KEY_RESPONSE_NEED_DECRYPT);
        if (!encrypt && !decrypt) {
            return chain.proceed(request);
        }
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null || key.isEmpty()) {
            throw new IOException("wallet gateway encryption key not available");
        }
        SecretKeySpec secret = new SecretKeySpec(Base64.getDecoder().decode(key), "AES");
        RequestBody body = request.body();
        if (encrypt && body != null) {
            Buffer plain = new Buffer();
            body.writeTo(plain);
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, secret, iv, plain.readByteArray(), 0);
            byte[] out = ByteBuffer.allocate(IV_BYTES + sealed.length).put(iv).put(sealed).array();
            request = request.newBuilder().method(request.method(),
                    RequestBody.create(body.contentType(), Base64.getEncoder().encodeToString(out))).build();
        }
        Response response = chain.proceed(request);
        if (!decrypt || !response.isSuccessful() || response.body() == null) {
            return response;
        }
        ResponseBody sealedBody = response.body();
        byte[] in;
        try {
            in = Base64.getDecoder().decode(sealedBody.string().trim());
        } catch (IllegalArgumentException e) {
            throw new IOException("wallet gateway reply is not sealed", e);
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, secret, in, in, IV_BYTES);
        return response.newBuilder().body(ResponseBody.create(sealedBody.contentType(), plain)).build();
    }

    /** Runs AES/GCM over data from offset on, with the first 12 bytes of iv as the IV. */
    private static byte[] cipher(int mode, SecretKeySpec key, byte[] iv, byte[] data, int offset) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, iv, 0, IV_BYTES));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IOException("wallet gateway cipher failed", e);
        }
    }

    private static boolean flag(Request request, String name) {
        Object tag = request.tag();
        if (!(tag instanceof Map)) {
            return false;
        }
        Object flag = ((Map<?, ?>) tag).get(name);
        return flag instanceof Boolean && (Boolean) flag;
    }
}
