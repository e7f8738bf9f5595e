/*
 * Holds one LitePal-persisted record of lighting settings: an int type, three groups of int
 * settings named cloud, strom and lunar, and a list of Light entries. Each field has a plain
 * getter and setter with no checks, so any int, negatives included, is stored as given.
 */
package com.app.function;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class LightAllData extends LitePalSupport {
    private int type;
    private int cloudStart;
    private int cloudDuration;
    private int cloudValue;
    private int stromStart;
    private int stromDuration;
    private int stromValue;
    private int lunarStatus;
    private int lunarStart;
    private int lunarEnd;
    private int lunarValue;
    /**
     * Starts as an empty list, so a new record returns a list here rather than null until
     * setLightList is given null.
     */
    private List<Light> lightList=new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCloudStart() {
        return cloudStart;
    }

    public void setCloudStart(int cloudStart) {
        this.cloudStart = cloudStart;
    }

    public int getCloudDuration() {
        return cloudDuration;
    }

    public void setCloudDuration(int cloudDuration) {
        this.cloudDuration = cloudDuration;
    }

    public int getCloudValue() {
        return cloudValue;
    }

    public void setCloudValue(int cloudValue) {
        this.cloudValue = cloudValue;
    }

    public int getStromStart() {
        return stromStart;
    }

    public void setStromStart(int stromStart) {
        this.stromStart = stromStart;
    }

    public int getStromDuration() {
        return stromDuration;
    }

    public void setStromDuration(int stromDuration) {
        this.stromDuration = stromDuration;
    }

    public int getStromValue() {
        return stromValue;
    }

    public void setStromValue(int stromValue) {
        this.stromValue = stromValue;
    }

    public int getLunarStatus() {
        return lunarStatus;
    }

    public void setLunarStatus(int lunarStatus) {
        this.lunarStatus = lunarStatus;
    }

    public int getLunarStart() {
        return lunarStart;
    }

    public void setLunarStart(int lunarStart) {
        this.lunarStart = lunarStart;
    }

    public int getLunarEnd() {
        return lunarEnd;
    }

    public void setLunarEnd(int lunarEnd) {
        this.lunarEnd = lunarEnd;
    }

    public int getLunarValue() {
        return lunarValue;
    }

    public void setLunarValue(int lunarValue) {
        this.lunarValue = lunarValue;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it change this record.
     */
    public List<Light> getLightList() {
        return lightList;
    }

    /**
     * Keeps the passed reference rather than a copy; later changes to that list show up in this
     * record.
     */
    public void setLightList(List<Light> lightlist) {
        this.lightList = lightlist;
    }
}
