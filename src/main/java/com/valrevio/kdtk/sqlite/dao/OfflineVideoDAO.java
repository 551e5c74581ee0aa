/*
 * Declares the offline video download records: adding a download by url, marking it complete,
 * saving progress, listing rows and groups, reading one group's status by url, deleting by url and
 * checking whether a url is stored.
 */
package com.valrevio.kdtk.sqlite.dao;

import com.valrevio.kdtk.offline.OfflineEntity;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import java.util.List;
import java.util.Map;

public interface OfflineVideoDAO {

    /**
     * 保存记录
     */
    boolean store(OfflineVideoEntity entity);

    /**
     * 下载完成
     */
    boolean downloadComplete(String url);

    /**
     * 更新下载进度
     */
    void updateProgress(String url,long progress,long totalSize);

    /**
     * 获得离线视频列表
     */
    List<OfflineEntity> getList();

    /**
     * 获得分组列表
     */
    List<OfflineVideoEntity> getGroupList();

    /**
     * @return <URL,OfflineVideoEntity(进度,容量,状态)>
     */
    Map<String,OfflineVideoEntity> getListByGroupName(String groupName, Long groupId);

    void deleteBatch(List<String> delList);

    boolean isExistOfflineEntity(String url);

}
