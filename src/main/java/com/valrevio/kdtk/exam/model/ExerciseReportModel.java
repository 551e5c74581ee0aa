/*
 * Builds the knowledge-point tree for the report from the server's flat list of channel details.
 * Each channel becomes an Element whose depth comes from walking its parent ids. The full node
 * list and the list of top-level nodes are kept side by side. The other fields are plain holders
 * for per-item results and the raw channel list.
 */
package com.valrevio.kdtk.exam.model;

import com.valrevio.kdtk.component.treeview.Element;
import com.yt.ytdeep.client.dto.ExamChannelDeatil;
import com.yt.ytdeep.client.dto.ExamItemDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通练习的报告: 另有每道题的结果和知识点掌握情况(知识点树: 显示着的节点和全部节点)。
 */
public class ExerciseReportModel extends ReportModel {

    private List<ExamItemDTO> exerciseResultList;
    private List<ExamChannelDeatil> channelDetailList;
    /**
     * Both lists start empty rather than null, so the getters return a list before
     * initKnowlegeGraspData runs; that method replaces both with new lists, so references taken
     * earlier go stale.
     */
    private List<Element> elements = new ArrayList<Element>();
    private List<Element> elementsData = new ArrayList<Element>();

    /**
     * 知识点掌握情况: 每个知识点一个节点(层级按上级算), 说明是"答对/题数"; 开始只显示最上层。
     */
    public void initKnowlegeGraspData(List<ExamChannelDeatil> channelDeatilList) {
        elements = new ArrayList<Element>();
        elementsData = new ArrayList<Element>();
        // Indexed by channel id; with duplicate ids the later entry wins, so parent lookups only
        // see the last one.
        Map<Long, ExamChannelDeatil> byId = new HashMap<Long, ExamChannelDeatil>();
        for (ExamChannelDeatil each : channelDeatilList) {
            byId.put(each.getChannelId(), each);
        }
        for (ExamChannelDeatil each : channelDeatilList) {
            int level = 0;
            Long parent = each.getParentId();
            // Depth is the number of known ancestors, and the cap at the list size ends the walk
            // if parents form a cycle. Example: for chain C -> B -> A where A has no parent, A
            // gets level 0, B gets 1 and C gets 2.
            while (parent != null && byId.containsKey(parent) && level < channelDeatilList.size()) {
                level++;
                parent = byId.get(parent).getParentId();
            }
            // A parent id that is not in the list counts as no parent, so that node becomes a
            // root.
            long parentId = each.getParentId() != null && byId.containsKey(each.getParentId())
                    ? each.getParentId() : Element.NO_PARENT;
            int right = each.getRightNum() == null ? 0 : each.getRightNum();
            int total = each.getTotalNum() == null ? 0 : each.getTotalNum();
            // Missing counts become 0; for example, right null and total 5 gives "0/5".
            Element element = new Element(each.getChannelId(), parentId, level, each.getChannelName(), right + "/" + total);
            elementsData.add(element);
        }
        // Quadratic scan: a node is marked as having children as soon as any node names it as
        // parent.
        for (Element each : elementsData) {
            for (Element other : elementsData) {
                if (other.getParentId() == each.getId()) {
                    each.setHasChildren(true);
                    break;
                }
            }
            // Only roots go into the visible list; every other node is only in elementsData.
            if (each.getParentId() == Element.NO_PARENT) {
                elements.add(each);
            }
        }
    }

    public List<ExamItemDTO> getExerciseResultList() {
        return exerciseResultList;
    }

    public void setExerciseResultList(List<ExamItemDTO> exerciseResultList) {
        this.exerciseResultList = exerciseResultList;
    }

    public List<ExamChannelDeatil> getChannelDetailList() {
        return channelDetailList;
    }

    public void setChannelDetailList(List<ExamChannelDeatil> channelDetailList) {
        this.channelDetailList = channelDetailList;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<Element> getElementsData() {
        return elementsData;
    }

    public void setElementsData(List<Element> elementsData) {
        this.elementsData = elementsData;
    }
}
