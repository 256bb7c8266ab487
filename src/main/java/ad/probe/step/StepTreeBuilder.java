/*
 * Turns a flat list of probe events into a StepNode tree for one aggregated ad request, following
 * a fixed chain of event ids from that request down to the click. buildStepTree groups the events
 * by id and adds synthetic ad-filter events. It then takes the first aggregated-request event as
 * root, and buildChildren walks the chain depth-first. Events are linked by requestId through
 * isParentChild, and canAddChild limits how many children a node may take. Two instance
 * collections, childCounts and addedEvents, are shared by every recursive call: they record how
 * many children each node has and which events are already placed.
 */
package ad.probe.step;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.probe.data.model.ProbeEvent;

public class StepTreeBuilder {
    /*
        md_sdk_ad_req
        |---da_thirdsdk_req
            |---da_thirdsdk_parse / da_thirdsdk_noparse
                |---da_thirdsdk_adfilter (da_thirdsdk_parse)
                    |---da_thirdsdk_bidstart
                        |---da_thirdsdk_bid
                            |---da_thirdsdk_showcallback / da_thirdsdk_noshow
                                |---da_thirdsdk_click
     */
    public static final String EVENT_ID_MD_SDK_AD_REQ = "md_sdk_ad_req"; // 聚合SDK请求
    public static final String EVENT_ID_THIRDSDK_REQ = "da_thirdsdk_req"; // 三方SDK请求
    public static final String EVENT_ID_THIRDSDK_PARSE = "da_thirdsdk_parse"; // 三方SDK召回
    public static final String EVENT_ID_THIRDSDK_NO_PARSE = "da_thirdsdk_noparse"; // 三方SDK没有召回
    public static final String EVENT_ID_THIRDSDK_AD_FILTER = "da_thirdsdk_adfilter"; // 三方SDK召回过滤
    public static final String EVENT_ID_THIRDSDK_BID_START = "da_thirdsdk_bidstart"; // 三方SDK开始竞价
    public static final String EVENT_ID_THIRDSDK_BID = "da_thirdsdk_bid"; // 三方广告平台竞价
    public static final String EVENT_ID_THIRDSDK_NO_SHOW = "da_thirdsdk_noshow"; // 没有获胜不展示
    public static final String EVENT_ID_THIRDSDK_SHOW_CALLBACK = "da_thirdsdk_showcallback"; // 三方广告平台上报展示
    public static final String EVENT_ID_THIRDSDK_CLICK = "da_thirdsdk_click"; // 三方广告平台上报点击

    // 用于追踪每个节点的子节点数量
    public final Map<StepNode, Integer> childCounts = new HashMap<>();

    /**
     * 构建步骤树结构
     *
     * @param events 事件列表
     * @return 聚合SDK请求节点
     */
    public StepNode buildStepTree(List<ProbeEvent> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        Log.d("AdProbe-StepTreeBuilder", "buildStepTree: 开始构建树形结构，事件数：" + events.size());
        // 按事件ID分组
        Map<String, List<ProbeEvent>> groupedEvents = new HashMap<>();
        for (ProbeEvent ev : events) {
            // Each group keeps the input order of its events. That order decides which candidate
            // is attached first when a parent may take only one child.
            List<ProbeEvent> list = groupedEvents.get(ev.eventId);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(ev);
            groupedEvents.put(ev.eventId, list);
        }

        // 补充缺失的召回过滤事件
        addMissingAdFilters(groupedEvents);

        // 根据聚合SDK请求作为根节点
        List<ProbeEvent> rootEvents = groupedEvents.get(EVENT_ID_MD_SDK_AD_REQ);
        // This runs after addMissingAdFilters, so synthetic ad-filter events are already in the
        // map. With no aggregated-request group there is no root, and null is returned.
        if (rootEvents == null || rootEvents.isEmpty()) {
            return null;
        }
        Log.d("AdProbe-StepTreeBuilder", "buildStepTree: rootEvents.get(0) " + rootEvents.get(0));
        // Only the first aggregated-request event becomes the root; any others in that group are
        // never placed in the tree.
        StepNode root = createStepNode(rootEvents.get(0));
        buildChildren(root, groupedEvents);
        return root;
    }

    // 构建子节点
    public final void buildChildren(StepNode parent, Map<String, List<ProbeEvent>> groupedEvents) {
        // parent.event must be set, as createStepNode does; a node without an event throws
        // NullPointerException here.
        String parentId = parent.event.eventId;
        List<String> possibleChildEventIds = getExpectedChildIds(parentId);
        if (possibleChildEventIds == null || possibleChildEventIds.isEmpty()) {
            Log.d("AdProbe-StepTreeBuilder", "buildTree: possibleChildEventIds is null or empty");
            return;
        }
        Log.d("AdProbe-StepTreeBuilder", "buildTree: parent Id " + parentId + " child Id " + possibleChildEventIds.get(0));
        // Candidate ids are tried in the order getExpectedChildIds gives them. Under a third-party
        // request, parse events come before no-parse events; under a bid, the show callback comes
        // before no-show.
        for (String possibleChildEventId : possibleChildEventIds) {
            List<ProbeEvent> list = groupedEvents.get(possibleChildEventId);
            if (list == null || list.isEmpty()) {
                continue;
            }
            // 找到所有可能的匹配子事件
            for (ProbeEvent ev : list) {
                // 检查是否是父子关系
                if (!isParentChild(parent.event, ev)) {
                    continue;
                }

                // 检查子事件是否已被添加 / 子节点添加条件
                if (addedEvents.contains(ev)) {
                    Log.d("AdProbe-StepTreeBuilder", "buildTree: 子节点事件已被添加 " + ev);
                    continue;
                } else {
                    // For example, take a bid node whose requestId matches both a show-callback
                    // event and a no-show event. The show callback is added first and the count
                    // becomes 1, so canAddChild then rejects the no-show.
                    if (!canAddChild(parent, ev)) {
                        continue;
                    }
                }

                // 创建子节点
                StepNode childNode = createStepNode(ev);
                parent.addChild(childNode);
                addedEvents.add(ev);
                // 增加计数器，记录父节点的子节点数量
                int currentCount = childCounts.containsKey(parent) ? childCounts.get(parent) : 0;
                // The count is raised before the recursive call that follows. That call builds
                // this child's whole subtree before the next candidate sibling is checked.
                childCounts.put(parent, currentCount + 1);
                // 递归为子节点构建子节点
                buildChildren(childNode, groupedEvents);
            }
        }
    }
    // parent不是请求、申请广告的事件类型，最多只有一个子节点， 防止重复数据显示
    public final boolean canAddChild(StepNode parent, ProbeEvent ev) {
        if (parent == null || ev == null) {
            return false;
        }
        String parentType = parent.event.eventId;
        // Aggregated-request and third-party-request parents take any number of children. This
        // lets the root hold every matching third-party request, and lets each request hold
        // several recall results.
        if (EVENT_ID_THIRDSDK_REQ.equals(parentType) || EVENT_ID_MD_SDK_AD_REQ.equals(parentType)) {
            return true;
        }
        int count = childCounts.containsKey(parent) ? childCounts.get(parent) : 0;
        // Every other parent is capped at one child. The count comes from childCounts, which
        // buildChildren raises after each add.
        if (count >= 1) {
            Log.d("AdProbe-StepTreeBuilder", "canAddChild: 父节点已达到最大子节点限制 " + parent.event);
            return false;
        }
        return true;
    }

    /*md_sdk_ad_req
      |---da_thirdsdk_req
          |---da_thirdsdk_parse / da_thirdsdk_noparse
              |---da_thirdsdk_adfilter (da_thirdsdk_parse)
                  |---da_thirdsdk_bidstart
                      |---da_thirdsdk_bid
                          |---da_thirdsdk_showcallback / da_thirdsdk_noshow
                              |---da_thirdsdk_click
    */
    public final List<String> getExpectedChildIds(String eventId) {
        // Returns candidate child ids in the order buildChildren tries them. Ids outside the
        // chain, among them no-parse, no-show and click, give an empty list, which ends recursion
        // at that node. isExpectedChild holds the same table and must be changed together with
        // this one.
        switch (eventId) {
            case EVENT_ID_MD_SDK_AD_REQ:
                return Collections.singletonList(EVENT_ID_THIRDSDK_REQ);
            case EVENT_ID_THIRDSDK_REQ:
                return Arrays.asList(EVENT_ID_THIRDSDK_PARSE, EVENT_ID_THIRDSDK_NO_PARSE);
            case EVENT_ID_THIRDSDK_PARSE:
                return Collections.singletonList(EVENT_ID_THIRDSDK_AD_FILTER);
            case EVENT_ID_THIRDSDK_AD_FILTER:
                return Collections.singletonList(EVENT_ID_THIRDSDK_BID_START);
            case EVENT_ID_THIRDSDK_BID_START:
                return Collections.singletonList(EVENT_ID_THIRDSDK_BID);
            case EVENT_ID_THIRDSDK_BID:
                return Arrays.asList(EVENT_ID_THIRDSDK_SHOW_CALLBACK, EVENT_ID_THIRDSDK_NO_SHOW);
            case EVENT_ID_THIRDSDK_SHOW_CALLBACK:
                return Collections.singletonList(EVENT_ID_THIRDSDK_CLICK);
            default:
                return Collections.emptyList();
        }
    }

    /* 三方SDK召回过滤修复，添加缺失事件 */

    // 跟踪已添加的事件，避免重复
    public final Set<ProbeEvent> addedEvents = new HashSet<>();

    public final void addMissingAdFilters(Map<String, List<ProbeEvent>> groupedEvents) {
        // Makes each recall event with a non-null requestId have an ad-filter event with the same
        // requestId, creating one from the recall event when none exists. Without this, the chain
        // below a recall would stop at the missing filter step.
        List<ProbeEvent> parseEvents = groupedEvents.get(EVENT_ID_THIRDSDK_PARSE);
        // 遍历所有三方SDK召回事件
        if (parseEvents == null || parseEvents.isEmpty()){
            return;
        }
        // 检查是否已存在对应的adfilter事件
        List<ProbeEvent> adFilter =  groupedEvents.get(EVENT_ID_THIRDSDK_AD_FILTER);
        if (adFilter == null) {
            adFilter = new ArrayList<>();
            // The new list is put into the map here, so filters appended below are seen by
            // buildChildren.
            groupedEvents.put(EVENT_ID_THIRDSDK_AD_FILTER, adFilter);
        }

        // 查找是否存在相同requestId的adfilter
        Set<String> existingRequestIds = new HashSet<>();
        for (ProbeEvent filterEv : adFilter) {
            // Filters with a null requestId are not counted here. Recall events with a null
            // requestId get no synthetic filter below.
            if (filterEv.requestId != null) {
                existingRequestIds.add(filterEv.requestId);
            }
        }

        // 添加不存在的adfilter事件
        for (ProbeEvent parseEv : parseEvents) {
            // Example: recall events with requestIds a and b, plus one existing filter for a,
            // produce one new filter for b; a keeps the filter that was reported.
            if (parseEv.requestId != null && !existingRequestIds.contains(parseEv.requestId)) {
                // 创建新的adfilter事件
                ProbeEvent filterEvent = toAdFilterEvent(parseEv);
                adFilter.add(filterEvent);
            }
        }
    }


    /* 创建树节点和数据处理 */

    // 创建节点
    public final StepNode createStepNode(ProbeEvent event) {
        // Status and inner text are both derived from the event. The event is stored on the node
        // because buildChildren and canAddChild read it through parent.event.
        Log.d("AdProbe-StepTreeBuilder", "createStepNode: " + event);
        StepNode.StepStatus status = determineStatus(event);
        String innerMessage = nodeMessage(event);
        StepNode node = new StepNode(event.eventId, status);
        node.setInnerValue(innerMessage);
        node.event = event;
        return node;
    }

    /**
     * 判断两个事件是否存在父子关系。
     *
     * @param parent 父事件
     * @param child  子事件
     * @return 如果两个事件存在父子关系，则返回 true；否则返回 false。
     */
    public final boolean isParentChild(ProbeEvent parent, ProbeEvent child) {
        if (parent == null || child == null) {
            return false;
        }

        // 预定义的父子关系
        if (!isExpectedChild(parent.eventId, child.eventId)) {
            return false;
        }

        // 聚合SDK请求作为根节点
        if (parent.eventId.equals(EVENT_ID_MD_SDK_AD_REQ) && isExpectedChild(parent.eventId, child.eventId)) {
            return true;
        }

        // 请求ID不为"null"、不为空，且与子事件相同
        if (parent.requestId != null && !parent.requestId.equals("null") && !parent.requestId.isEmpty() && parent.requestId.equals(child.requestId)) {
            Log.d("AdProbe-StepTreeBuilder", "确认是父子关系: " + parent + " " + child );
            return true;
        }
        return false;
    }

    /**
     * 判断两个事件是否是预定义的父子关系。
     */
    public final boolean isExpectedChild(String parentId, String childId) {
        // A yes/no form of the getExpectedChildIds table. A null parentId makes the string switch
        // throw NullPointerException.
        switch (parentId) {
            case EVENT_ID_MD_SDK_AD_REQ:
                return childId.equals(EVENT_ID_THIRDSDK_REQ);
            case EVENT_ID_THIRDSDK_REQ:
                return childId.equals(EVENT_ID_THIRDSDK_PARSE) || childId.equals(EVENT_ID_THIRDSDK_NO_PARSE);
            case EVENT_ID_THIRDSDK_PARSE:
                return childId.equals(EVENT_ID_THIRDSDK_AD_FILTER);
            case EVENT_ID_THIRDSDK_AD_FILTER:
                return childId.equals(EVENT_ID_THIRDSDK_BID_START);
            case EVENT_ID_THIRDSDK_BID_START:
                return childId.equals(EVENT_ID_THIRDSDK_BID);
            case EVENT_ID_THIRDSDK_BID:
                return childId.equals(EVENT_ID_THIRDSDK_SHOW_CALLBACK) || childId.equals(EVENT_ID_THIRDSDK_NO_SHOW);
            case EVENT_ID_THIRDSDK_SHOW_CALLBACK:
                return childId.equals(EVENT_ID_THIRDSDK_CLICK);
            default:
                return false;
        }
    }

    /**
     * 创建Adfilter事件
     * 沿用召回事件的字段，结果标记为 "1"
     */
    public final ProbeEvent toAdFilterEvent(ProbeEvent sadParseEvent) {
        // Session, request, ad space, network, type, price, SDK type, media and time are copied
        // from the recall event; only the event id and the literal "1" are new.
        return new ProbeEvent(EVENT_ID_THIRDSDK_AD_FILTER, sadParseEvent.sessionId,
                sadParseEvent.requestId, sadParseEvent.adSpaceId, "1",
                sadParseEvent.adnId, sadParseEvent.adType, sadParseEvent.price
                , sadParseEvent.sdkType, sadParseEvent.mediaId, sadParseEvent.eventTime);
    }

    /* 每个步骤点位状态 */
    public final StepNode.StepStatus determineStatus(ProbeEvent event) {
        Log.d("AdProbe-StepTreeBuilder", "determineStatus: " + event);
        if (event == null) {
            return StepNode.StepStatus.UNKNOWN;
        }
        // Only ad-filter and bid events depend on result, and they succeed only when it is exactly
        // "1"; null or any other value gives failure. No-parse is always a failure. Every other
        // id, no-show included, counts as success.
        switch (event.eventId) {
            case EVENT_ID_THIRDSDK_AD_FILTER:
            case EVENT_ID_THIRDSDK_BID:
                if ("1".equals(event.result)) { // 成功
                    return StepNode.StepStatus.SUCCESS;
                } else {
                    return StepNode.StepStatus.FAILURE;
                }
            case EVENT_ID_THIRDSDK_NO_PARSE:
                return StepNode.StepStatus.FAILURE;
            default:
                return StepNode.StepStatus.SUCCESS;
        }
    }
    // 自定义生成节点显示的字符串
    public final String nodeMessage(ProbeEvent event) {
        Log.d("AdProbe-StepTreeBuilder", "generateNodeMessage: " + event);
        try {
            if (event != null) {
                // sdkType must be a decimal integer; for example "5" gives "G". A null or
                // non-numeric value makes parseInt throw NumberFormatException, which the catch
                // turns into null. Any code other than 1, 2, 5, 6 or 7 also gives null.
                int type = Integer.parseInt(event.sdkType);
                if (type == 1) {
                    return "C";
                } else if (type == 2) {
                    return "W";
                } else if (type == 5) {
                    return "G";
                } else if (type == 6) {
                    return "K";
                } else if (type == 7) {
                    return "B";
                }
            }
            return null;
        } catch (Throwable ignored) {
            // ignored
        }
        return null;
    }
}
