package com.example.androidbase.sqlite.entity;

/**
 * 单表查询条件: 各WhereUnit以AND连接, orderBy原样接在条件后面(如" order by dbid desc")。
 * 没有条件时针对整张表。
 */
public class AndroidQuery {

    private final WhereUnit[] whereUnits;

    private String orderBy;

    public AndroidQuery(WhereUnit... whereUnits) {
        this.whereUnits = whereUnits != null ? whereUnits : new WhereUnit[0];
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * " where a = 1 and b is null", 没有条件时为空串。
     */
    public String getWhereSql() {
        if (whereUnits.length == 0) {
            return "";
        }
        StringBuilder sql = new StringBuilder(" where ");
        for (int i = 0; i < whereUnits.length; i++) {
            if (i > 0) {
                sql.append(" and ");
            }
            sql.append(whereUnits[i].toSql());
        }
        return sql.toString();
    }
}
