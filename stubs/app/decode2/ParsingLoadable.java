/*
 * Stand-in for media3's ParsingLoadable (renamed app.decode2.ParsingLoadable in this tree): one
 * load of a document of data type `type` from dataSpec, with the response it got and the parsed
 * result.
 */
package app.decode2;

import datasource.DataSpec;
import datasource.ResponseInfo;

public final class ParsingLoadable implements Loadable {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final int type;
    public final ResponseInfo response = new ResponseInfo();
    public Object result;

    public ParsingLoadable(long loadTaskId, DataSpec dataSpec, int type) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.type = type;
    }
}
