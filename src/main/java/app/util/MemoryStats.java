/*
 * Converts byte counts to megabytes by truncating integer division by 1,048,576, then to gigabytes
 * as that megabyte value over 1024: 3,000,000,000 bytes gives 2861 MB and about 2.794 GB.
 */
package app.util;

public class MemoryStats {
	private long totalBytes;
	private long usedBytes;

	public MemoryStats(long usedBytes, long totalBytes) {
		this.usedBytes = usedBytes;
		this.totalBytes = totalBytes;
	}

	public long getTotalMb() {
		return totalBytes / (1024 * 1024);
	}

	public float getTotalGb() {
		return getTotalMb() * (1f) / 1024;
	}

	public long getUsedMb() {
		return usedBytes / (1024 * 1024);
	}

	public float getUsedGb() {
		return getUsedMb() * (1f) / 1024;
	}
}
