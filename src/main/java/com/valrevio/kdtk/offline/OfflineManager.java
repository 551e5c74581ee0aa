/*
 * A lazily created singleton answers whether a video URL is available offline, checking the
 * finished file first and then the download queue. It starts caching by storing a list record and
 * then asking DownloadService to fetch the video. Both checks treat a null URL as absent.
 */
package com.valrevio.kdtk.offline;

import android.content.Intent;

import com.example.androidbase.application.MrApplication;
import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.component.download.DownloadManager;
import com.valrevio.kdtk.component.download.DownloadService;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAO;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAOImpl;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

/**
 * 离线视频: 本地是否已有(下载完成或在缓存队列中), 加入缓存(记入离线列表, 交给DownloadService下载)。
 */
public class OfflineManager {

    private static OfflineManager instance;

    /**
     * Synchronized, so two threads calling it first cannot create two instances.
     */
    public static synchronized OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    /**
     * 该地址已下载完成, 可以不用网络播放。
     */
    public boolean isExistLocalCompleteFile(String url) {
        return url != null && DownloadManager.getCompleteFile(url).exists();
    }

    /**
     * 已下载完成或正在缓存队列中。
     */
    public boolean isExistFile(String url) {
        return isExistLocalCompleteFile(url) || (url != null && DownloadManager.getDownloadManager().hasHandler(url));
    }

    /**
     * 加入缓存: 离线列表按地址和分组记下(列表只存这些, 名称、封面、序号和分享标志不入库),
     * 再由DownloadService下载并提示已加入缓存队列。
     */
    public void download(String url, String name, String image, String groupName, Long groupId, int position, Boolean canShare) {
        OfflineVideoEntity entity = new OfflineVideoEntity();
        entity.setUrl(url);
        entity.setGroupName(groupName);
        entity.setGroupId(groupId);
        // The record is stored before the service starts, so the offline list shows the video
        // while it is still downloading.
        OfflineVideoDAO dao = (OfflineVideoDAO) BeanManager.getBean(OfflineVideoDAOImpl.class);
        dao.store(entity);

        Intent intent = new Intent(MrApplication.getInstance(), DownloadService.class);
        intent.putExtra(DownloadService.COMMAND_KEY, DownloadService.DOWNLOAD_COMMAND);
        // Putting the entity in as an extra requires OfflineVideoEntity to be Serializable or
        // Parcelable. TIP_KEY true asks for the queued toast.
        intent.putExtra(DownloadService.DATA_KEY, entity);
        intent.putExtra(DownloadService.TIP_KEY, true);
        MrApplication.getInstance().startService(intent);
    }
}
