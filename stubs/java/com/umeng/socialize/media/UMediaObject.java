// Stand-in for the Umeng social SDK (the type of anything set as share media): no members.
package com.umeng.socialize.media;

public interface UMediaObject {
}
