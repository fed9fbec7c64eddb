/*
 * Pairs an Item with an id and an integer fixed_pos in a plain Serializable record with public
 * fields.
 */
package com.tencent.readsdk.model.pojo;

import java.io.Serializable;

public class FixedPosItem implements Serializable {

    private static final long serialVersionUID = -1464213030967148849L;

    public int fixed_pos;

    public Item mItem;

    public String id;
}
