/*
 * A composition list item built locally through its constructor, with every field already
 * formatted for display. id and status are stored but have no getter.
 */
package com.valrevio.kdtk.main.model;

/**
 * 作文列表的一篇作文：名称、类型、难度、完成状态（都是显示用的文字）
 */
public class Composition {
    private long id;
    private String name;
    private String type;
    private String difficulty;
    private String status;

    public Composition(long id, String name, String type, String difficulty, String status) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.difficulty = difficulty;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDifficulty() {
        return difficulty;
    }
}
