/*
 * Lets a Glide target keep its Request in a field outside the target and drop it there.
 */
package com.mivorio.dev518376.app501084;

import com.bumptech.glide.request.Request;

/**
 * Holds the Glide request of a ClearingTarget.
 */
public interface RequestHolder {
    Request getRequest();

    void setRequest(Request request);
}
