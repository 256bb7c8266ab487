package com.zennora.open.sec;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;

import java.io.File;

/**
 * Keeps one cached string in two files under the app's external files dir, so either copy can
 * restore the other.
 */
public final class SdcardCache {
    private static SdcardCache _shared = new SdcardCache();
    private String _file1;
    private String _file2;
    private String _content;

    private SdcardCache() {
        this._file1 = null;
        this._file2 = null;
        this._content = null;
        // If the external files dir is unavailable, both paths stay null and load and save do
        // nothing.
        try {
            String file1 = com.jaltabex.lxy.core.Global.getAppShared().getApplication().getExternalFilesDir(null).getAbsolutePath();
            String separator = File.separator;
            StringBuilder file1sb = new StringBuilder().append(file1).append(separator).append(".wk_u1d0i2d9");
            this._file1 = file1sb.toString();

            String file2 = com.jaltabex.lxy.core.Global.getAppShared().getApplication().getExternalFilesDir(null).getAbsolutePath();
            String str = File.separator;
            // Built from brand, SDK level and manufacturer: brand "x", SDK 30 and manufacturer "y"
            // give ".../x/.30y".
            StringBuilder sb = new StringBuilder().append(file2).append(str).append(Build.BRAND).append(str).append(".").append(Build.VERSION.SDK_INT).append(Build.MANUFACTURER);
            this._file2 = sb.toString();


        } catch (Exception ex) {
            WKLog.e(ex);
        }
    }

    public static SdcardCache getInstance() {
        return _shared;
    }

    /**
     * Returns the value kept in memory by save when there is one. Otherwise returns null when no
     * path is set, the read permission is missing, or an error occurs. The
     * first file wins. When it is empty, the second file is read and copied back over the first.
     */
    public String load(Context context) {
        try {
            if (TextUtils.isEmpty((CharSequence)_file1)){
                return null;
            }
            if (_content != null) {
                return _content;
            }
            boolean isGrant= PermissionUtil.IsGrant(context,"android.permission.READ_EXTERNAL_STORAGE");
            if(isGrant){
                String str=FileUtil.ReadLines(_file1,"UTF-8");
                if(!TextUtils.isEmpty((CharSequence)str)){
                    FileUtil.Copy(_file1,_file2);
                }else{
                    String secondFileContent=FileUtil.ReadLines(_file2,"UTF-8");
                    str=secondFileContent;
                    if(!TextUtils.isEmpty((CharSequence)secondFileContent)) {
                        FileUtil.Copy(_file2, _file1);
                    }
                }
                return str;
            }else{
                WKLog.wtf("1");
            }
        }catch (Exception e){
            WKLog.e(e);
        }
    return null;
    }

    /**
     * Without write access the value is kept only in memory, in _content.
     */
    public void save(Context context,String str) {
        try {
            if(!TextUtils.isEmpty(_file1)){
                if(PermissionUtil.IsStorageWritable(context)){
                    FileUtil.WriteString(_file1,str);
                    FileUtil.WriteString(_file2,str);
                    _content=null;
                }else{
                    WKLog.wtf("1");
                    _content=str;
                }
            }
        }catch (Exception e){
            WKLog.e(e);
        }
    }
}
