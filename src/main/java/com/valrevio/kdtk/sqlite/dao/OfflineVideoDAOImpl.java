/*
 * Keeps offline video download rows in the offline_video table, one row per url. store inserts a
 * url only once, with state 0 and zero progress. updateProgress rewrites the sizes, and
 * downloadComplete sets state 5. The group queries read the group_name and group_id columns saved
 * with each row. Values go in as bound arguments, or as literals with doubled single quotes built
 * by quoteLiteral or deleteBatch.
 */
package com.valrevio.kdtk.sqlite.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.beanmanager.SingleBean;
import com.example.androidbase.sqlite.LocalDbManager;
import com.example.androidbase.sqlite.entity.AndroidQuery;
import com.example.androidbase.sqlite.entity.WhereUnit;
import com.valrevio.kdtk.offline.OfflineEntity;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SingleBean
public class OfflineVideoDAOImpl implements OfflineVideoDAO {

    /**
     * Returns true only when the url was absent and the insert did not throw. An existing url
     * leaves its row unchanged and returns false.
     */
    @Override
    public boolean store(OfflineVideoEntity entity) {

        AndroidQuery urlQuery = new AndroidQuery(new WhereUnit("url", quoteLiteral(entity.getUrl())));
        List<OfflineVideoEntity> list = LocalDbManager.getInstance().querySingleTable(urlQuery, OfflineVideoEntity.class);
        if (list == null || list.size() == 0) {
            // A new record starts with state 0, zero progress and size, and equal create and
            // modify times in epoch milliseconds.
            entity.setState(0);
            entity.setProgress(0l);
            entity.setTotalSize(0l);
            Long time = new Date().getTime();
            entity.setGmtCreate(time);
            entity.setGmtModified(time);

            try {
                LocalDbManager.getInstance().saveOrUpdate(entity, urlQuery);
                return true;
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
            }
        }
        return false;
    }

    @Override
    public List<OfflineEntity> getList() {
        // An empty query applies no filter, so every row is returned.
        AndroidQuery query = new AndroidQuery();
        return LocalDbManager.getInstance().querySingleTable(query, OfflineVideoEntity.class);
    }

    /**
     * Sets state 5 and refreshes gmt_modified on the first row for the url. Returns false when the
     * url is not stored or the save throws.
     */
    @Override
    public boolean downloadComplete(String url) {
        AndroidQuery urlQuery = new AndroidQuery(new WhereUnit("url", quoteLiteral(url)));
        List<OfflineVideoEntity> list = LocalDbManager.getInstance().querySingleTable(urlQuery, OfflineVideoEntity.class);
        boolean ret = false;
        if (list == null || list.size() == 0) {
            return ret;
        }else{
            OfflineVideoEntity entity = list.get(0);
            entity.setState(5);
            entity.setGmtModified(new Date().getTime());
            try {
                LocalDbManager.getInstance().saveOrUpdate(entity, urlQuery);
                return true;
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
            }
        }

        return ret;
    }

    /**
     * Writes through bound arguments and leaves state and gmt_modified untouched; a url with no
     * row updates nothing.
     */
    @Override
    public void updateProgress(String url, long progress,long totalSize) {
        String sql = "update offline_video set progress=?,total_size=? where url=?";
        Object[] bindArgs = {progress,totalSize,url};
        LocalDbManager.getInstance().getDbHelper().getWritableDatabase().execSQL(sql,bindArgs);
    }

    /**
     * Removes every row; this method is not part of the OfflineVideoDAO interface.
     */
    public void clearTable(){
        LocalDbManager.getInstance().getDbHelper().getWritableDatabase().execSQL("DELETE FROM offline_video", new Object[0]);
    }

    /**
     * Returns the distinct group_name and group_id pairs, or null when the table is empty. Rows
     * with an empty group name are dropped. A group_id that is not positive is left unset, which
     * is the case getListByGroupName matches when given a null groupId.
     */
    @Override
    public List<OfflineVideoEntity> getGroupList() {
        String sql = "select distinct group_name,group_id from offline_video";
        Cursor c = LocalDbManager.getInstance().getDbHelper().getReadableDatabase().rawQuery(sql, null);
        List<OfflineVideoEntity> result = null;
        if(c!=null && c.getCount()>0){
            result = new ArrayList<>();
            while (c.moveToNext()){
                int column = c.getColumnIndex("group_name");
                String gName = c.getString(column);

                OfflineVideoEntity entity = new OfflineVideoEntity();
                entity.setGroupName(gName);

                column = c.getColumnIndex("group_id");
                Long gId = c.getLong(column);
                if(gId>0){
                    entity.setGroupId(gId);
                }

                if(!TextUtils.isEmpty(gName)){
                    result.add(entity);
                }
            }
        }
        if(c!=null){
            c.close();
        }
        return result;
    }

    @Override
    public void deleteBatch(List<String> urlList) {
        if(urlList ==null || urlList.size() ==0)
            return;

        // Builds a quoted IN list: for example, urls a and it's become ('a','it''s'), and a null
        // element becomes the quoted text null.
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        for(String each : urlList){
            buf.append("'");
            // 转义单引号,防止SQL注入
            buf.append(String.valueOf(each).replace("'", "''"));
            buf.append("'");
            buf.append(",");
        }
        // Drops the comma after the last element; the list is known to be non-empty here.
        if(buf.toString().endsWith(",")){
            buf.deleteCharAt(buf.length()-1);
        }
        buf.append(")");

        LocalDbManager.getInstance().getDbHelper().getWritableDatabase().execSQL("delete from offline_video where url in "+buf.toString());
    }

    @Override
    public Map<String, OfflineVideoEntity> getListByGroupName(String groupName, Long groupId) {
        // A null groupId matches the rows that getGroupList lists without a group id.
        // The result is null when no row matches, and a repeated url keeps the last row read.
        String groupClause = groupId == null ? "(group_id is null or group_id <= 0)" : "group_id = "+groupId;
        // groupName is bound as an argument, while groupId is a Long concatenated as a number.
        // Reading in gmt_modified order means a url found twice keeps its most recently modified
        // row.
        String sql = "select url,progress,total_size,state from offline_video where group_name = ? and "+groupClause+" order by gmt_modified";
        Cursor c = LocalDbManager.getInstance().getDbHelper().getReadableDatabase().rawQuery(sql,new String[]{String.valueOf(groupName)});
        Map<String, OfflineVideoEntity> result = null;
        if(c!=null && c.getCount()>0){
            result = new HashMap<>();
            while (c.moveToNext()){
                int column = c.getColumnIndex("url");
                String url = c.getString(column);

                column = c.getColumnIndex("progress");
                Long progress = c.getLong(column);

                column = c.getColumnIndex("total_size");
                Long totalSize = c.getLong(column);

                column = c.getColumnIndex("state");
                Integer state = c.getInt(column);

                OfflineVideoEntity entity = new OfflineVideoEntity();
                entity.setProgress(progress);
                entity.setTotalSize(totalSize);
                entity.setState(state);

                result.put(url, entity);
            }
        }
        if(c!=null){
            c.close();
        }
        return result;
    }

    /**
     * Wraps a value as an SQL string literal with single quotes doubled, for use as a WhereUnit
     * value. A null value becomes the quoted text null.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * True when any row has this url, whatever its state.
     */
    @Override
    public boolean isExistOfflineEntity(String url) {
        String sql = "select state from offline_video where url = ?";
        Cursor c = LocalDbManager.getInstance().getDbHelper().getReadableDatabase().rawQuery(sql,new String[]{String.valueOf(url)});
        boolean exist = c!=null && c.getCount()>0;
        if(c!=null){
            c.close();
        }
        return exist;
    }
}
