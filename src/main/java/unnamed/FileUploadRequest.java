package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST: the optional text params first, then the file
 * under fileParamName. The response body is handed to the listener as text.
 */
public class FileUploadRequest extends Request<String> {

    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> listener;
    private final File file;
    private final String fileParamName;
    private final Map<String, String> params;
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public FileUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
            File file, String fileParamName, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.fileParamName = fileParamName;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END);
                    write(out, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            if (file != null && file.isFile()) {
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + fileParamName + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                write(out, LINE_END);
            }
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            throw new AuthFailureError("cannot read the upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
