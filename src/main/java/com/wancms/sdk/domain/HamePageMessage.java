package com.wancms.sdk.domain;

/**
 * Told when the SDK's home (gift) pages close.
 */
public interface HamePageMessage {

    /** @param hame_show whether the pages still show (false once closed). */
    void sendMessage(boolean hame_show);
}
