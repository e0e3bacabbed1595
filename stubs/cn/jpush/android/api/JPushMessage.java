// Stand-in for the JPush SDK's JPushMessage (not served): the result of an alias or tag call, as
// the push stand-in hands it to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final Set<String> tags;
    private final String checkTag;
    private final boolean tagCheckStateResult;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, Set<String> tags, String checkTag,
                        boolean tagCheckStateResult, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.tags = tags;
        this.checkTag = checkTag;
        this.tagCheckStateResult = tagCheckStateResult;
        this.errorCode = errorCode;
    }

    /** The sequence the app passed with the call. */
    public int getSequence() {
        return sequence;
    }

    /** The alias the device holds after the call (null when none). */
    public String getAlias() {
        return alias;
    }

    /** The tags the device holds after the call (never null). */
    public Set<String> getTags() {
        return tags;
    }

    /** The tag that checkTagBindState asked about. */
    public String getCheckTag() {
        return checkTag;
    }

    /** Whether the checked tag is bound to the device. */
    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias='" + alias + "', tags=" + tags
                + ", checkTag='" + checkTag + "', tagCheckStateResult=" + tagCheckStateResult
                + ", errorCode=" + errorCode + '}';
    }
}
