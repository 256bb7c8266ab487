package unnamed;

/**
 * The notice card over the conversation list, made from a dialog message's "affiche": its icon,
 * texts and banner, how it is drawn (style), the dialog message it came from (id, mid) and where
 * a tap leads (dest).
 */
public class ThreadNotice {
    public String icon;
    public String title;
    public String body;
    public String btnText;
    public String bannerUrl;
    public int style;
    public int id;
    public String dest;
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
