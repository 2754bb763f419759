/*
 * Pairs an integer tag with key bytes and gives the pair value semantics, comparing the arrays by
 * content rather than by identity.
 */
package app.keys;

import java.util.Arrays;

/**
 * 以 (tag, bytes) 组合判相等/hash。
 */
public final class SizedKey
{
    // 数据字段
    public final byte[] bytes;

    // tag (整数)
    public final int tag;

    public SizedKey(int tag, byte[] key) {
        this.bytes = key.clone();
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof SizedKey)) {
            return false;
        }

        // 比较 tag
        if(((SizedKey) other).tag != this.tag) {
            return false;
        }

        // 比较数据字段
        if(!Arrays.equals(((SizedKey) other).bytes, this.bytes)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // 按字节计算哈希, 空数组为 0
        byte[] data = this.bytes;
        int hash;
        // A null array hashes as 0, in line with Arrays.equals, which treats two null arrays as
        // equal.
        if(data == null) {
            hash = 0;
        } else {
            int length = data.length;
            hash = length + 1;
            while(--length >= 0) {
                // Walks from the last byte to the first, starting from length+1 so that
                // zero-filled arrays of different lengths differ. For example, {1} starts at 2,
                // becomes 2*257 ^ 1 = 515, and is then XORed with tag.
                hash = (hash * 257) ^ data[length];
            }
        }
        return (hash ^ this.tag);
    }
}
