/*
 * Mutable value object, not a BaseEvent subclass, holding an int zan, an int pos and a String
 * type.
 */
package com.brarenor.event;

public class ZanUpdateEvent {
    private int zan;
    private int pos;
    private String type;

    /**
     * Takes its arguments in the order zan, type, pos, so new ZanUpdateEvent(5, "a", 2) sets zan
     * to 5 and pos to 2.
     */
    public ZanUpdateEvent(int zan, String type, int pos) {
        setZan(zan);
        setType(type);
        setPos(pos);
    }

    public int getPos() {
        return pos;
    }

    public String getType() {
        return type;
    }

    public int getZan() {
        return zan;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }
}
