package unnamed;

import com.jaltabex.lxy.im.cmdProcessor.BizCmdProcessor;
import com.jaltabex.lxy.im.cmdProcessor.BoxCouponCmdProcessor;
import com.jaltabex.lxy.im.cmdProcessor.BoxGiftCmdProcessor;
import com.jaltabex.lxy.im.cmdProcessor.BoxHelpCmdProcessor;
import com.jaltabex.lxy.im.cmdProcessor.FixedLinkCmdProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM module: the command processors that act on command messages (biz settings, box cards,
 * the message tab's fixed link).
 */
public class ImModule {
    private final List<MessageProcessor> processors = new ArrayList<>();

    public ImModule() {
        processors.add(new BizCmdProcessor());
        processors.add(new BoxCouponCmdProcessor());
        processors.add(new BoxGiftCmdProcessor());
        processors.add(new BoxHelpCmdProcessor());
        processors.add(new FixedLinkCmdProcessor());
    }

    public List<MessageProcessor> getProcessors() {
        return processors;
    }
}
