/*
 * Uploads the file at filePath as the "headImg" field through the shared Volley queue, and the
 * result goes to the caller's listeners. upload() checks its inputs, builds the request URL from
 * UrlConstants.HEAD_IMG_UPLOAD, queues the request, and records it in the inherited mRequests.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import jaltabex.lxy.volley.dao.DaoException;

/** 
 * 头像上传. <br/> 
 *  
 */
public class HeadImageUploader extends BaseRequest{

	public static final String encodeKey = UrlConstants.HEAD_IMG_UPLOAD;

	public Response.Listener<String> successListener;
	public Response.ErrorListener errorListener;

	public String filePath;

	public boolean flag;

	public HeadImageUploader(Response.Listener<String> successListener,
			Response.ErrorListener errorListener, String filePath, boolean flag) {
		super();
		this.successListener = successListener;
		this.errorListener = errorListener;
		this.filePath = filePath;
		this.flag = flag;
	}

	public void upload() throws DaoException, JSONException {
		// Both listeners and a non-empty path are required. If any of them is missing, upload
		// throws DaoException before anything is queued.
		if(this.errorListener == null || this.successListener == null || TextUtils.isEmpty(this.filePath)) {
			throw new DaoException("dao initial erro");
		}
		RequestQueue mQueue = VolleyHelper.getRequestQueue();
		try {
			String vCode = generateEncodedURL(encodeKey);
			File file = new File(filePath);

			FileUploadRequest fileUploadRequest = new FileUploadRequest(vCode, errorListener, successListener, file, "headImg", null);
			// The timeout is 30000 ms with zero retries, so a slow upload fails once and is not
			// sent again.
			fileUploadRequest.setRetryPolicy(
					new DefaultRetryPolicy(30000,
							0,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mQueue.add(fileUploadRequest);
			mRequests.add(fileUploadRequest);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure while building the URL is rethrown as DaoException, so callers
			// handle only DaoException and JSONException.
			throw new DaoException("base 64 encode error");
		}
	}
}
