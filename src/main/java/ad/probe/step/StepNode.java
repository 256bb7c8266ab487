/*
 * Holds one node of a tree of ad probe steps. Each node keeps its event id, a readable label
 * derived once from that id, a status carrying a color value, optional short text, the source
 * event and an ordered list of child nodes that the tree builder appends to.
 */
package ad.probe.step;

import java.util.ArrayList;
import java.util.List;

import ad.probe.data.model.ProbeEvent;

public class StepNode {
    public String stepName;        // 步骤名称
    public String description;
    public String innerValue;       // 节点自定义文字
    public StepStatus status;       // 步骤状态
    public List<StepNode> children; // 子节点列表
    public ProbeEvent event;
    public StepNode(String stepName, StepStatus status) {
        this.stepName = stepName;
        this.status = status;
        // The label is computed only here from stepName, so a later change to stepName does not
        // update it. A null stepName makes the string switch in eventLabel throw
        // NullPointerException.
        this.description = eventLabel(stepName);
        this.children = new ArrayList<>();
    }

    // 添加子节点
    public void addChild(StepNode child) {
        children.add(child);
    }

    /* 步骤状态枚举 */
    public enum StepStatus {
        SUCCESS(0xFF00FF00),  // 成功 - 绿色
        FAILURE(0xFFFF0000),  // 失败 - 红色
        UNKNOWN(0xFF888888);  // 未知 - 灰色

        public final int color;

        StepStatus(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
    public void setInnerValue(String innerValue) {
        this.innerValue = innerValue;
    }

    public String eventLabel(String id) {
        String description;
        // The parse and no-parse ids share one label. Ids with no case, such as the no-show id,
        // get an empty string rather than null.
        switch(id) {
            case StepTreeBuilder.EVENT_ID_MD_SDK_AD_REQ:
                description = "聚合SDK请求";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_REQ:
                description = "三方SDK请求";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_PARSE:
            case StepTreeBuilder.EVENT_ID_THIRDSDK_NO_PARSE:
                description = "三方SDK召回情况";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_AD_FILTER:
                description = "三方SDK召回过滤";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_BID_START:
                description = "参与竞价";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_BID:
                description = "竞价结果";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_SHOW_CALLBACK:
                description = "展示";
                break;
            case StepTreeBuilder.EVENT_ID_THIRDSDK_CLICK :
                description = "点击";
                break;
            default:
                description = "";
        }
        return description;
    }
    @Override
    public String toString() {
        // Each child is printed through its own toString, so the output runs through the whole
        // subtree.
        return "StepNode{" +
                "stepName='" + stepName + '\'' +
                ", description='" + description + '\'' +
                ", innerValue='" + innerValue + '\'' +
                ", event='" + event + '\'' +
                ", status=" + status +
                ", children=" + children +
                '}';
    }
}
