package com.jaltabex.lxy.expression;

import androidx.annotation.Keep;

/** A picture the user keeps as a favourite expression: the stored file, its cover and its MD5. */
@Keep
public class ExpressionObject {
    public String path;
    public String coverPath;
    public String md5;
}
