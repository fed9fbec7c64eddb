/*
 * Empty serializable base; the fixed serialVersionUID keeps its serialized form stable.
 */
package com.tencent.readsdk.house.model;

import java.io.Serializable;

/**
 * Base of the house service's replies.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = -8093342436283581722L;
}
