/*
 * Parses SDP text into a small tree: v, o and s lines (the s node carrying its own c, t and a
 * lines) plus a list of m sections, each with c and a lines. Callers rewrite that tree, and
 * toString rebuilds SDP text from it. The constructor parses at once, so the tree is ready for
 * findAndReplaceMediaDirection and the enable*Only methods, which edit m lines and attribute lists
 * in place. Each codec method first checks that the codec name appears in the original text. It
 * then rewrites matching m lines, mostly to fixed payload lists, and prunes rtpmap lines for other
 * codecs together with the attribute lines after them. Serialization uses a fixed order, not the
 * input order, and drops every line type other than v, o, s, t, c, m and a.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SDPParser {
    /**
     * The parsed tree; every edit happens here, and toString serializes it.
     */
    SdpClass sdpClass = new SdpClass();
    /**
     * The original text, kept only for the codec-presence checks; edits to the tree never update
     * it.
     */
    private String sdp;
    public SDPParser(String s) {
        sdp = s;
        parse(sdp);
    }

    /**
     * Finds the first direction attribute (sendonly, recvonly, sendrecv or inactive) in the first
     * section whose m line contains key, and sets it to query. Returns true only when a value
     * changed. It returns false when that attribute already equals query, even if later matching
     * sections differ, or when no matching section has a direction. Example: key "audio" with
     * query "inactive" on a section holding "sendrecv" changes it and returns true.
     */
    public boolean findAndReplaceMediaDirection(String key,String query) {
        for (m_tag m:sdpClass.ms.mlist) {
            if (m.m.contains(key)) {
                for (int i = 0; i < m.a.alist.size(); i++) {
                    if (m.a.alist.get(i).equals("sendonly")
                            || m.a.alist.get(i).equals("recvonly")
                            || m.a.alist.get(i).equals("sendrecv")
                            || m.a.alist.get(i).equals("inactive")) {
                        if(m.a.alist.get(i).equals(query)) {
                            return false;
                        }
                        m.a.alist.set(i, query);
                        return true;
                    }
                }
            }
        }
        return false;
    }
        /**
         * Entered only when the SDP text mentions av1. Prunes the listed rtpmap entries from each
         * video section.
         */
        public void enableAV1OnlyIfSupported()
        {
            // The check is case-insensitive and runs against the text given to the constructor, so
            // edits made by other enable methods do not affect it.
            if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("av1")) {
                return;
            }

            for (m_tag m:sdpClass.ms.mlist) {
                if (m.m.contains("video")) {
                    // Drop each matching rtpmap together with the attribute lines following it.
                    boolean DoRemove = false;
                    Iterator<String> itr = m.a.alist.iterator();
                    while(itr.hasNext()) {
                        String s = itr.next();
                        if(s.contains("rtpmap")) {
                            // DoRemove changes only on rtpmap lines and then persists, so fmtp and
                            // rtcp-fb lines after a removed rtpmap go with it, up to the next
                            // rtpmap that is kept. Lines before the first rtpmap keep DoRemove
                            // false and survive. Example: "rtpmap:96 VP8/90000", "rtcp-fb:96
                            // nack", "rtpmap:45 AV1/90000" drops the first two and keeps the
                            // third.
                            DoRemove = ( s.toLowerCase().contains("vp8")
                                        || s.toLowerCase().contains("vp9")
                                        || s.toLowerCase().contains("h264")
                                        || s.toLowerCase().contains("h265")
                                        || s.contains("rtpmap:97")
                                        || s.contains("rtpmap:99")
                                        || s.contains("rtpmap:101")   );
                        }
                        if(DoRemove) {
                            itr.remove();
                        }
                    }

                    // Only UDP/TLS/RTP/SAVPF video m-lines are rewritten, to the payloads whose
                    // rtpmaps remain; other video sections keep theirs while their rtpmaps are
                    // still pruned.
                    if (m.m.contains("video ") && m.m.contains("UDP/TLS/RTP/SAVPF")) {
                        String payloads = "";
                        for (String s : m.a.alist) {
                            if (s.startsWith("rtpmap:")) {
                                // Takes the text between "rtpmap:" and the first space, so
                                // "rtpmap:45 AV1/90000" appends " 45". An rtpmap with no space
                                // makes indexOf return -1, and substring then throws.
                                payloads += " " + s.substring(7, s.indexOf(' '));
                            }
                        }
                        // The port becomes 5 and the payloads follow the order of the remaining
                        // rtpmaps; if every rtpmap was pruned, the line ends right after the
                        // protocol.
                        m.m = "video 5 UDP/TLS/RTP/SAVPF" + payloads; // 重设了SDP里面的m=说明.
                    }
                }
            }
        }
        public void enableVP9OnlyIfSupported()
        {
            if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("vp9")) {
                return;
            }

            for (m_tag m:sdpClass.ms.mlist) {
                if (m.m.contains("video")) {
                    // The m line gets a fixed payload list, whichever rtpmaps survive the pruning
                    // below.
                    if (m.m.contains("video ") && m.m.contains("UDP/TLS/RTP/SAVPF")) {
                        m.m = "video 5 UDP/TLS/RTP/SAVPF 98 99 124 125"; // 重设了SDP里面的m=说明.
                    }

                    boolean DoRemove = false;
                    Iterator<String> itr = m.a.alist.iterator();
                    while(itr.hasNext()) {
                        String s = itr.next();
                        if(s.contains("rtpmap")) {
                            // The same carry-over rule as in the AV1 method applies: attribute
                            // lines after a removed rtpmap are removed until a kept rtpmap resets
                            // DoRemove.
                            DoRemove = ( s.toLowerCase().contains("vp8")
                                        || s.toLowerCase().contains("h264")
                                        || s.toLowerCase().contains("h265")
                                        || s.toLowerCase().contains("av1")
                                        || s.contains("rtpmap:97")
                                        || s.contains("rtpmap:101")   );
                        }
                        if(DoRemove) {
                            itr.remove();
                        }
                    }
                }
            }
        }
        public void enableH265OnlyIfSupported()
        {
            if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("h265")) {
                return;
            }

            for (m_tag m:sdpClass.ms.mlist) {
                if (m.m.contains("video")) {
                    if (m.m.contains("video ")) {
                        m.m.contains("UDP/TLS/RTP/SAVPF");
                    }

                    boolean DoRemove = false;
                    Iterator<String> itr = m.a.alist.iterator();
                    while(itr.hasNext()) {
                        String s = itr.next();
                        if(s.contains("rtpmap")) {
                            DoRemove = (s.toLowerCase().contains("vp8")
                                        ||s.toLowerCase().contains("vp9")
                                        ||s.toLowerCase().contains("h264")
                                        ||s.contains("rtpmap:97")
                                        ||s.contains("rtpmap:99"));
                        }
                        if(DoRemove)
                            itr.remove();
                    }

                    // Only the first fmtp:127 attribute is cut down to the bare key, dropping its
                    // parameters. Unlike the VP9, H264 and VP8 methods, this one leaves the m line
                    // as it was.
                    for(int i=0; i<m.a.alist.size(); i++) {
                        if(m.a.alist.get(i).contains("fmtp:127")) {
                            String dst = "fmtp:127";
                            m.a.alist.set(i,dst);
                            break;
                        }
                    }
                }
            }
        }
        public void enableH264OnlyIfSupported()
        {
            if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("h264")) {
                return;
            }

            for (m_tag m:sdpClass.ms.mlist) {
                if (m.m.contains("video")) {
                    if (m.m.contains("video ") && m.m.contains("UDP/TLS/RTP/SAVPF")) {
                        // The fixed payload list is set before pruning and does not depend on
                        // which rtpmaps the loop below keeps.
                        m.m = "video 5 UDP/TLS/RTP/SAVPF 100 101 127 124 125";
                    }

                    boolean DoRemove = false;
                    Iterator<String> itr = m.a.alist.iterator();
                    while(itr.hasNext()) {
                        String s = itr.next();
                        if(s.contains("rtpmap")) {
                            // H264 rtpmaps, and those of codecs not named here, are kept along
                            // with the attribute lines that follow them.
                            DoRemove = ( s.toLowerCase().contains("vp8") || s.toLowerCase().contains("vp9") || s.toLowerCase().contains("h265") || s.contains("rtpmap:97") || s.contains("rtpmap:99"));
                        }
                        if(DoRemove) {
                            itr.remove();
                        }
                    }
                }
            }
        }

        public void enableVP8OnlyIfSupported()
        {
            if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("vp8")) {
                return;
            }

            for (m_tag m:sdpClass.ms.mlist) {
                if (m.m.contains("video")) {
                    if (m.m.contains("video ") && m.m.contains("UDP/TLS/RTP/SAVPF")) {
                        // VP8 counterpart of the H264 method: a fixed video payload list, then
                        // H264, VP9 and H265 rtpmaps are pruned with their trailing lines.
                        m.m = "video 5 UDP/TLS/RTP/SAVPF 96 97 127 124 125";
                    }

                    boolean DoRemove = false;
                    Iterator<String> itr = m.a.alist.iterator();
                    while(itr.hasNext()) {
                        String s = itr.next();
                        if(s.contains("rtpmap")) {
                            DoRemove = ( s.toLowerCase().contains("h264")
                                        || s.toLowerCase().contains("vp9")
                                        || s.toLowerCase().contains("h265")
                                        || s.contains("rtpmap:99")
                                        || s.contains("rtpmap:101")   );
                        }
                        if(DoRemove) {
                            itr.remove();
                        }
                    }
                }
            }
        }

    /**
     * Audio counterpart of the codec methods: audio m lines over UDP/TLS/RTP/SAVPF get a single
     * fixed payload, and only opus rtpmaps with their trailing attribute lines are removed.
     */
    public void enableG722Only()
    {
        if(TextUtils.isEmpty(sdp) || !sdp.toLowerCase().contains("g722")) {
            return;
        }

        for (m_tag m:sdpClass.ms.mlist) {
            if (m.m.contains("audio")) {
                if (m.m.contains("audio ") && m.m.contains("UDP/TLS/RTP/SAVPF")) {
                    m.m = "audio 9 UDP/TLS/RTP/SAVPF 9";
                }

                boolean DoRemove = false;
                Iterator<String> itr = m.a.alist.iterator();
                while(itr.hasNext()) {
                    String s = itr.next();
                    if(s.contains("rtpmap")) {
                        DoRemove =(s.toLowerCase().contains("opus"));
                    }
                    if(DoRemove)
                        itr.remove();
                }
            }
        }
    }
    public String toString() {
        return sdpClass.toString();
    }

    /**
     * Public; a second call appends more m sections to the same tree and overwrites the stored v,
     * o, s and t values.
     */
    public void parse (String s) {
        // Splits on LF or CRLF; split drops trailing empty strings, but an empty line between
        // others has no '=' and makes substring(0, -1) throw.
        String[] lines = s.split("\\r?\\n");
        s_tag _s = null;
        v_tag _v = null;
        a_tag _a = null;
        c_tag _c = null;
        t_tag _t = null;
        o_tag _o = null;

        // Types without a branch below, such as b, are skipped and will be missing from toString.
        for (String line:lines) {
            int index_equal = line.indexOf("=");
            // Only the first '=' splits the line, so "a=fmtp:96 x=1" gives type "a" and value
            // "fmtp:96 x=1".
            String type  = line.substring(0,index_equal);
            String value = line.substring(index_equal+1,line.length());
            if (type.equals("o")) {
                _o = sdpClass.o;
                _o.o = value;
            } else if (type.equals("s")) {
                // An s line points the a, c and t targets at the session level. c and t lines need
                // an earlier s line, and a lines an earlier s or m line; otherwise the null local
                // throws.
                _s = sdpClass.s;
                _s.s = value;
                _a = _s.a;
                _c = _s.c;
                _t = _s.t;
            } else if (type.equals("t")) {
                _t.t = value;
            } else if (type.equals("v"))  {
                _v = sdpClass.v;
                _v.v = value;
            } else if (type.equals("c"))  {
                _c.c = value;
            } else if (type.equals("m"))  {
                // Each m line opens a new section, and later a and c lines attach to it until the
                // next m line; a t line after an m line still writes to the session's t.
                m_tag _m = sdpClass.ms.put(value);
                _a = _m.a;
                _c = _m.c;
            } else if (type.equals("a"))  {
                _a.put(value);
            }
        }
    }

    public class SdpClass {
        public SdpClass () {
            v = new v_tag();
            o = new o_tag();
            s = new s_tag();
            ms = new m_tags();
        }
        public v_tag  v;
        public o_tag  o;
        public s_tag  s;
        public m_tags ms;
        public String toString() {
            // Output order is always v, o, s with the session c, t and a lines, then the m
            // sections, whatever order the input used.
            return v.toString() + o.toString() + s.toString() + ms.toString();
        }
    }

    public class v_tag {
        public v_tag () {
            v = "";
        }
        String v;
        public String toString()
        {
            // Always emitted; with no v line parsed the output is "v=" followed by CRLF.
            return "v=" + v + "\r\n";
        }
    }

    public class o_tag {
        public o_tag () {
            // Starts empty, so "o=" is still emitted when the input had no o line; the null check
            // only matters if o is later set to null.
            o = "";
        }
        String o;
        public String toString()
        {
            if(o==null)
                return "";
            return "o=" + o + "\r\n";
        }
    }

    public class t_tag {
        String t;

        t_tag() {
            // Starts empty, so the session always emits a "t=" line even when the input had none.
            t = "";
        }

        public String toString() {
            if (t == null)
                return "";
            return "t=" + t + "\r\n";
        }
    }

    public class c_tag {
        String c;
        public String toString()
        {
            // c starts null, so a c line is emitted only for a session or section that actually
            // had one.
            if(c==null)
                return "";
            return "c=" + c + "\r\n";
        }
    }

    public class a_tag {
        /**
         * Attribute values without the "a=" prefix, in input order; the codec methods remove and
         * replace entries here.
         */
        List<String> alist = new ArrayList<String>();
        public void put(String s) {
            alist.add(s);
        }

        public String toString() {
            Iterator<String> itr = alist.iterator();
            String aString = "";

            while (itr.hasNext()) {
                aString += "a=" + itr.next() + "\r\n";
            }

            return aString;
        }
    }

    public class s_tag {
        String s;
        c_tag c;
        t_tag t;
        a_tag a;
        s_tag() {
            s = "";
            c = new c_tag();
            t = new t_tag();
            a = new a_tag();
        }

        public String toString()
        {
            return "s=" + s + "\r\n" + c.toString() + t.toString() + a.toString();
        }
    }

    public class m_tag {
        String m;
        a_tag  a;
        c_tag  c;
        public m_tag(String s) {
            a = new a_tag();
            c = new c_tag();
            m = s;
        }
        public String toString() {
            return "m=" + m + "\r\n" + c.toString() + a.toString();
        }
    }

    public class m_tags {
        /**
         * Sections in input order; findAndReplaceMediaDirection and the codec methods scan this
         * list from first to last.
         */
        List<m_tag> mlist = new ArrayList<m_tag>();
        public m_tag put (String s) {
            m_tag m = new m_tag(s);
            mlist.add(m);
            return m;
        }

        public String toString() {
            Iterator<m_tag> itr = mlist.iterator();
            String mString = "";

            while(itr.hasNext()) {
                mString += itr.next().toString();
            }

            return mString;
        }
    }
}
