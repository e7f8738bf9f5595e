package com.app.function;

import org.litepal.crud.LitePalSupport;

/**
 * A DIY program slot (type 1..7): whether it is in use ("1") or free ("0"), and its name.
 */
public class Diy extends LitePalSupport {
    private int type;
    private String use;
    private String name;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUse() { return use; }
    public void setUse(String use) { this.use = use; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
