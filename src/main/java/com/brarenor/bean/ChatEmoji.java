/*
 * Holds one emoji: an int image id, its text code and a face name, each set through a setter.
 */
package com.brarenor.bean;

/**
 * 表情：id 为图片资源，character 为文字编码
 */
public class ChatEmoji {

    private int id;
    private String character;
    /**
     * Written by setFaceName.
     */
    private String faceName;

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
