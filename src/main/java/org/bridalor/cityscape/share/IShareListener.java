package org.bridalor.cityscape.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told how a share ended; a cancelled share counts as not successful.
 */
public interface IShareListener {

    void shareFinished(SHARE_MEDIA platform, boolean success);
}
