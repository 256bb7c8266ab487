package com.velvilor.wallet.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One advert as the advert service returns it. It is cached by Java serialization
 * (SPAdvertCache), so it stays Serializable.
 */
public class SPAdvertDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String adCode;
    public String contentId;
    public String contentName;
    /** Text of a notice advert (the home marquee). */
    public String content;
    public String imgUrl;
    public String landingUrl;
    /** Third-party report urls, called when the advert is shown, on screen, or clicked. */
    public List<String> showUrls;
    public List<String> inviewUrls;
    public List<String> clickUrls;

    public String getImgUrl() {
        return imgUrl;
    }
}
