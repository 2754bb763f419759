/*
 * Tracks fixed 65536-byte allocations: a count of those handed out and an array of up to 100 spare
 * StreamGobbler2 entries. Every method holds the instance lock. Lowering the target buffer size
 * triggers trim, which drops spares beyond what the target still needs.
 */
package app.decode2;

import Y.CompatHelper;

import java.util.Arrays;

public final class AllocationPool implements CommonUtils {
    public final int individualAllocationSize = 65536;
    public int allocatedCount = 0;
    public int availableCount = 0;
    public StreamGobbler2[] availableAllocations = new StreamGobbler2[100];
    public final boolean trimOnReset = true;
    public int targetBufferSize;

    public final synchronized int getTotalBytesAllocated() {
        return this.allocatedCount * this.individualAllocationSize;
    }

    public final synchronized void setTargetBufferSize(int targetBufferSize) {
        // Only a shrinking target trims; raising it leaves the spares untouched.
        boolean z = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (z) {
            trim();
        }
    }

    public final synchronized void trim() {
        // The number of spares to keep is the allocations the target needs minus those already
        // allocated, with a floor of 0; for example, needing 4 with 1 allocated keeps 3 spares.
        int targetAllocationCount = Math.max(0, CompatHelper.ceilDivide(this.targetBufferSize, this.individualAllocationSize) - this.allocatedCount);
        if (targetAllocationCount >= this.availableCount) {
            return;
        }
        // Nulling the dropped slots means the pool no longer references the discarded spares.
        Arrays.fill(this.availableAllocations, targetAllocationCount, this.availableCount, (Object) null);
        this.availableCount = targetAllocationCount;
    }
}
