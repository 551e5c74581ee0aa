package com.example.androidbase.sqlite.entity;

/**
 * 查询条件的一项: 列名、运算符和值。值按SQL文本原样拼入(数字直接写, 文本要自带引号),
 * 两个参数时运算符为" = "; 例如 new WhereUnit("id", " is ", " null ") 得到 id is null。
 */
public class WhereUnit {

    private final String column;

    private final String operator;

    private final String value;

    public WhereUnit(String column, String value) {
        this(column, " = ", value);
    }

    public WhereUnit(String column, String operator, String value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public String toSql() {
        return column + operator + value;
    }
}
