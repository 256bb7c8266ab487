/*
 * Sends a link message of type 28 along one of three paths chosen in execute. If the first rich
 * item has showType 6 and a non-remote cover, the cover file is uploaded and CoverUploadCallback
 * sends the message later. Otherwise the status parsed from data3 decides between two paths. One
 * sends now through an enqueued LinkSendCallback. The other first requests link info through
 * ShareManager and hands the item to a LinkShareCallback. A missing cover file or an unparsable
 * rich message reports the message and finishes the task.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.database.utils.LinkMsgHelper;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.RichMsgExVo;
import com.jaltabex.lxy.share.ShareLinkBean;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import java.io.File;

public class LinkMessageTask extends MessageTask {

    /**
     * These fields go into the outgoing protobuf; sender also supplies the messaging service, the
     * upload helper and the share context.
     */
    public final MessageSender sender;
    public final String mid;
    public final String to;
    public final int flag;
    public final String body;

    public LinkMessageTask(MessageSender s, MessageVo mvo, String mid, String to, int flag, String body) {
        super(mvo);
        this.sender = s;
        this.mid = mid;
        this.to = to;
        this.flag = flag;
        this.body = body;
    }

    @Override
    public void execute() {
        // Only a first item with showType 6 supplies a cover; for example, a cover beginning with
        // http is nulled below, so that message falls through to the status check instead of
        // uploading.
        RichMsgExVo richMsgExVo = MessageUtil.parseRichMsgEx(super.messageVo);
        String embeddingThumb = null;
        if (richMsgExVo != null && richMsgExVo.items != null && richMsgExVo.items.size() > 0) {
            if (richMsgExVo.items.get(0).showType == 6) {
                embeddingThumb = richMsgExVo.items.get(0).cover;
                if (!TextUtils.isEmpty(embeddingThumb) && embeddingThumb.startsWith("http")) {
                    // remote pic do not need upload
                    embeddingThumb = null;
                }
            }
        }

        // check thumb image upload
        if (!TextUtils.isEmpty(embeddingThumb)) {
            // image task enqueue
            File thumbFile = BitmapSaver.fetchFile(embeddingThumb, false);
            // A local cover path that yields no existing file ends the task with a report, without
            // sending.
            if (thumbFile == null || !thumbFile.exists()) {
                JsonUtils.report(this.messageVo, null, null, null, null);
                this.finish();
                return;
            }
            thumbFile.getAbsolutePath();
            // On this path nothing is sent here; CoverUploadCallback builds and sends the message
            // once the upload succeeds, or reports and finishes on failure.
            UploadCallback2 cb = new CoverUploadCallback(this, richMsgExVo);
            UploadTask task = new UploadTask(thumbFile, 4, true,
                    BitmapSaver.getMimeType(thumbFile.getName()), cb,
                    MessageSender.getUploadHelper(this.sender), this.messageVo.mid, this.sender, to);
            // The upload task is enqueued on this task before execute(false) starts it.
            this.enqueueUpload(task);
            task.execute(false);
        } else {
            // Reached when there is no item, the showType is not 6, or the cover is empty or
            // remote.
            Logger2.logEvent(LogTags.MESSAGE, 3, new LinkStatusMap(this), null);

            int status = LinkMsgHelper.Companion.getStatusFromDB(messageVo.data3);
            // Status 0 sends immediately with data1 as it is stored; any other status goes through
            // a link-info request first.
            if (status == 0) {
                MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                        .setFrom(ChatItemIdResolver.getSelfId())
                        .setMid(mid)
                        .setType(28)
                        .setTo(this.to)
                        .setBody(body)
                        .setFlag(flag);
                builder.setSubType(messageVo.getSubTypeForSend());
                if (!TextUtils.isEmpty(messageVo.bizExtension)) {
                    builder.setExtension(MessageVo.mergeJsonStrings(
                            messageVo.bizExtension, messageVo.data1));
                } else {
                    builder.setExtension(messageVo.data1);
                }
                builder.setExType(MessageUtil.getExType(this.messageVo));
                MessageProto.Message imsg = builder.build();

                LinkSendCallback cb = new LinkSendCallback(this, imsg, MessageSender
                        .getMessagingService(this.sender), flag, "sendLinkMessage");
                this.enqueue(cb);
                cb.send();
            } else {
                // Status -2 first sets the stored message status to -1 through
                // MessageStatusUpdater, and the link-info request still follows.
                if (status == -2) {
                    MessageStatusUpdater.updateStatus(messageVo, -1);
                }

                // A message that does not parse to a rich message with at least one item ends the
                // task with a report.
                richMsgExVo = MessageUtil.parseRichMsgEx(super.messageVo);
                if (richMsgExVo == null || richMsgExVo.items == null || richMsgExVo.items.size() == 0) {
                    JsonUtils.report(this.messageVo, null, null, null, null);
                    this.finish();
                    return;
                }
                RichMsgExVo.RichMsgExItemVo itemVo = richMsgExVo.items.get(0);
                ShareLinkBean shareLinkBean = new ShareLinkBean();
                // The first item's url serves as both the original and the request url of the link
                // lookup.
                shareLinkBean.setOriginUrl(itemVo.url);
                shareLinkBean.setUrl(itemVo.url);
                ShareManager.getInstance().requestLinkInfo(MessageSender.getShareContext(this.sender),
                        shareLinkBean, new LinkShareCallback(this, itemVo, richMsgExVo));
            }
        }
    }
}
