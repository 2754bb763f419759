/*
 * Stand-in for the SMB client's message base as the tree reaches it under this name: a message's
 * structure size, dialect, command, session and tree ids. A message type reads its body with
 * readFrom and writes it with writeTo; a type that does not override one cannot do that step.
 */
package app.message;

import buffer.ProtocolStream;

import protocol.ProtocolException;

public class RecordBase {
    public int structureSize;
    public Header header;
    public MessageType messageType;
    public long sessionId;
    public long treeId;

    public RecordBase() {
    }

    public RecordBase(int structureSize, Header header, MessageType messageType, long sessionId, long treeId) {
        this.structureSize = structureSize;
        this.header = header;
        this.messageType = messageType;
        this.sessionId = sessionId;
        this.treeId = treeId;
    }

    public void readFrom(ProtocolStream stream) throws ProtocolException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be read");
    }

    public void writeTo(ProtocolStream stream) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be written");
    }
}
